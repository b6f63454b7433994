/*
 * Joins the first candidate "w" of each "cw" list in the "ws" array, in order. For example, words
 * "he" and "llo" give "hello".
 */
package com.soldedex.cast.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResultParser {
	public static String parseResultText(String json){
		StringBuffer ret = new StringBuffer(); 
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject obj = new JSONObject(tokener);
			JSONArray ws = obj.getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++) {
				JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
				String word = cw.getJSONObject(0).getString("w");
				ret.append(word);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
