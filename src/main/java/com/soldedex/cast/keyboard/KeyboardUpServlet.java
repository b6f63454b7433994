/*
 * Handles a remote client's request to show the keyboard. It reads the text, the action code and a
 * numeric-input flag from the request parameters. It stores them as the application's current
 * input state and marks input as active. It then disables the flying remote and notifies the show
 * listener first and the hidden listener second.
 */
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
        String text = httpServletRequest.getParameter("primarytext");
        int action;
        try {
            // Integer.parseInt also throws NumberFormatException on null, so a missing action and
            // a value like "abc" both get 400. This happens before any state changes.
            action = Integer.parseInt(httpServletRequest.getParameter("action"));
        } catch (NumberFormatException e) {
            httpServletResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        // Boolean.parseBoolean is true only for "true" in any letter case. A missing or other
        // value gives false.
        boolean isNumber = Boolean.parseBoolean(
                httpServletRequest.getParameter("isnumber"));

        Log.i("KeyboardUpServlet", text+" "+action+" "+isNumber);
        // text is stored as received, even null when primarytext is absent.
        StarApplication.getInstance().setInputText(text);
        StarApplication.getInstance().setInputAction(action);
        StarApplication.getInstance().setInputNumber(isNumber);
        // ModePagerAdapter.showMode checks this flag to relaunch the input screen when the user
        // switches to a non-game mode.
        StarApplication.getInstance().setInputActive(true);

        FlyingRemoteFragment.flyEnabled = false;

        if (keyBroadShowListener != null) keyBroadShowListener.onShow(text, action, isNumber);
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
        void onShow(String text, int action, boolean isNumber);
    }

    private HiddenListener flyHiddenListener;
    public void setFlyHiddenListener(HiddenListener flyHiddenListener) {
        this.flyHiddenListener = flyHiddenListener;
    }


    public interface HiddenListener{
        void onHidden();
    }

}
