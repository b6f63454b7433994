/*
 * Receives HTTP notices and passes each one to every registered listener. WebServer mounts the
 * object returned by getInstance, so listeners that register through that same instance receive
 * the requests. doGet and doPost share one path: it reads the notice code, package name and
 * version from request parameters, maps the code to a BroadcastType, and calls each listener,
 * skipping codes outside 0–4.
 */
package com.soldedex.cast.ui.broadcast;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BroadcastServlet extends HttpServlet{
    /**
     * Shared instance, created lazily on the first getInstance call.
     */
    private static BroadcastServlet instance;
    public static interface BroadcastListener{
        public void onBroadcast(BroadcastType type,String packageName,int version);
    }
    private List<BroadcastListener> callBacksList = new ArrayList<BroadcastListener>();

    public static BroadcastServlet getInstance(){
        if(instance == null){
            instance = new BroadcastServlet();
        }
        return instance;
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Log.e("BroadcastServlet","BroadcastServlet dopost");
        resp.setContentType("text/html;charset=UTF-8");
        // Integer.valueOf throws NumberFormatException when notice or version is missing or not a
        // number, so such a request fails before any listener is called.
        int value = Integer.valueOf(req.getParameter("notice"));
        String packageName = req.getParameter("packageName");
        int version = Integer.valueOf(req.getParameter("version"));
        BroadcastType broadcastType = BroadcastType.getTypeByValue(value);
        for(BroadcastListener listener:callBacksList){
            // Unknown codes map to BORADCAST__MAX_DISTANCE and are dropped here. For example,
            // notice=7 reaches no listener.
            if(listener != null && broadcastType != BroadcastType.BORADCAST__MAX_DISTANCE){
                listener.onBroadcast(broadcastType,packageName,version);
            }
        }
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doPost(req,resp);
    }

    public void addIBroadcastListener(BroadcastListener listener){
        // Duplicate registrations are ignored, so a listener is called at most once per notice.
        if(!callBacksList.contains(listener)){
            callBacksList.add(listener);
        }
    }

    public void removeIBroadcastListener(BroadcastListener listener){
        if(callBacksList.contains(listener)){
            callBacksList.remove(listener);
        }
    }
}
