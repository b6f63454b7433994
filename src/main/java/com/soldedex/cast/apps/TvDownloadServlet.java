/*
 * Handles an HTTP request that reports the outcome for one package. The package name is dropped
 * from StarApplication's pending list and, when the result is true, the registered listener is
 * told that a download completed. GET is handled the same as POST, and getInstance lazily creates
 * one shared servlet object.
 */
package com.soldedex.cast.apps;

import android.util.Log;

import com.soldedex.cast.application.StarApplication;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 接收电视发来的信息,如:apk下载安装结果的通知
 */
 public class TvDownloadServlet extends HttpServlet {
    private static final String TAG = TvDownloadServlet.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile TvDownloadServlet instance;

    public static TvDownloadServlet getInstance(){
        if(instance == null){
            synchronized (TvDownloadServlet.class){
                if(instance == null){
                    instance = new TvDownloadServlet();
                }
            }
        }
        return instance;
    }

    private OnTvDownloadListener mOnTvDownloadListener ;

    public interface OnTvDownloadListener{
        void onDownloadComplete();
    }

    public void setOnTvDownloadListener(OnTvDownloadListener listener){
        // There is one listener slot, so a new call replaces the previous listener. doPost expects
        // one to be set before a true result arrives.
        mOnTvDownloadListener = listener;
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doPost(req,resp);
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String packageName = req.getParameter("packagename");
        // parseBoolean gives true only for "true" in any letter case, so a missing or different
        // value counts as false.
        boolean result = Boolean.parseBoolean(req.getParameter("result"));

        List<String> packages = StarApplication.getInstance().getPendingPackages();
        Log.i(TAG,"doPost "+packageName + " "+result + " "+packages.size());

        // Iterator.remove drops every matching entry without a ConcurrentModificationException. A
        // null packagename matches nothing and removes nothing.
        for (Iterator<String> it = packages.iterator(); it.hasNext();) {
            String s = it.next();
            if (s.equals(packageName)) {
                it.remove();
            }
        }
        Log.i(TAG,"update "+packages.size());

        //如果安装成功
        if (result){
            mOnTvDownloadListener.onDownloadComplete();
        }
    }

}
