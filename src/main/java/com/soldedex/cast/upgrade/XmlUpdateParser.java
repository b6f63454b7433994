/*
 * Reads a flat XML version description into a map from element name to the text that follows its
 * start tag. Every start tag except the update root is stored, so the four named branches behave
 * exactly like the general one.
 */
package com.soldedex.cast.upgrade;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 版本描述文件解析类
 *
 */
public class XmlUpdateParser {
    public static String TAG = "ParseXmlService";

    /**
     * 解析版本描述xml文件
     *
     * @return 返回Map对象，<String, String>键值对。
     */
    public static HashMap<String, String> parseVersionXml(InputStream inputStream) throws Exception{
        HashMap<String, String> hashMap=new HashMap<String, String>() ;
        XmlPullParser xmlPullParser= Xml.newPullParser() ;
        xmlPullParser.setInput(inputStream, "UTF-8");
        int evtType=xmlPullParser.getEventType();
        // Walks events until the end of the document; only start tags act, all other events are
        // skipped.
        while(evtType != XmlPullParser.END_DOCUMENT){
            switch(evtType){
                case XmlPullParser.START_TAG:
                    if(xmlPullParser.getName().equals("version")){
                        // Advancing moves onto the element's text, whose value is stored; the
                        // loop's own next() then steps past it, so elements are expected to hold
                        // plain text.
                        xmlPullParser.next();
                        hashMap.put("version", xmlPullParser.getText()) ;
                    }else if(xmlPullParser.getName().equals("name")){
                        xmlPullParser.next();
                        hashMap.put("name",xmlPullParser.getText()) ;
                    }else if(xmlPullParser.getName().equals("url")){
                        xmlPullParser.next();
                        hashMap.put("url", xmlPullParser.getText()) ;
                    }else if(xmlPullParser.getName().equals("description")){
                        xmlPullParser.next();
                        hashMap.put("description", xmlPullParser.getText()) ;
                    }else if(!xmlPullParser.getName().equals("update")){
                        String key = xmlPullParser.getName();
                        // Example: <update><size>12</size></update> stores "size" mapped to "12";
                        // a repeated tag keeps its last value.
                        xmlPullParser.next();
                        String value = xmlPullParser.getText();
                        hashMap.put(key, value);
                    }
                    break ;
                default:
                    break ;
            }
            evtType=xmlPullParser.next() ;
        }
        return hashMap ;
    }
}
