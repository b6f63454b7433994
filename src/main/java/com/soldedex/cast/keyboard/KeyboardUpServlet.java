package com.soldedex.cast.keyboard;

import android.util.Log;

import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.fragment.FlyingRemoteFragment;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class KeyboardUpServlet extends HttpServlet {
    private static KeyboardUpServlet instance = null;

    public static KeyboardUpServlet getInstance() {
        if (instance == null) {
            instance = new KeyboardUpServlet();
        }
        return instance;
    }

    @Override
    protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        String name = httpServletRequest.getParameter("primarytext");
        int position;
        try {
            position = Integer.parseInt(httpServletRequest.getParameter("action"));
        } catch (NumberFormatException e) {
            httpServletResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        boolean isNumber = Boolean.parseBoolean(
                httpServletRequest.getParameter("isnumber"));

        Log.i("KeyboardUpServlet", name+" "+position+" "+isNumber);
        StarApplication.getInstance().setDeviceName(name);
        StarApplication.getInstance().setPosition(position);
        StarApplication.getInstance().setReady(isNumber);
        StarApplication.getInstance().setLocalPlayback(true);

        FlyingRemoteFragment.flyEnabled = false;

        if (keyBroadShowListener != null) keyBroadShowListener.onShow(name, position, isNumber);
        if (flyHiddenListener != null) flyHiddenListener.onHidden();
    }


    @Override
    protected void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        doPost(httpServletRequest,  httpServletResponse);
    }

    private ShowListener keyBroadShowListener;


    public void setKeyBroadShowListener(ShowListener keyBroadShowListener) {
        this.keyBroadShowListener = keyBroadShowListener;
    }

    public interface ShowListener{
        void onShow(String name, int position, boolean isNumber);
    }

    private HiddenListener flyHiddenListener;
    public void setFlyHiddenListener(HiddenListener flyHiddenListener) {
        this.flyHiddenListener = flyHiddenListener;
    }


    public interface HiddenListener{
        void onHidden();
    }

}
