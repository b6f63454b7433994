/*
 * Lets a remote client close the on-screen keyboard over HTTP. Any GET or POST, whatever its
 * parameters, is logged and then passed to the registered CloseListener, if there is one.
 * getInstance hands out one shared object, so the listener set on it is the one that requests
 * reach.
 */
package com.soldedex.cast.keyboard;

import android.util.Log;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class KeyboardDownServlet extends HttpServlet {
    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static KeyboardDownServlet instance = null;

    public static KeyboardDownServlet getInstance() {
        if (instance == null) {
            instance = new KeyboardDownServlet();
        }
        return instance;
    }

    @Override
    protected void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        // GET is handled exactly like POST.
        doPost(httpServletRequest,  httpServletResponse);
    }

    @Override
    protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        Log.i("Servlet", "KeyboardDownServlet finish");
        // With no listener set, the request is only logged. Nothing is written to the response in
        // either case.
        if (keyBroadCloseListener != null){
            keyBroadCloseListener.onClose();
        }
    }

    private CloseListener keyBroadCloseListener;

    public void setKeyBroadCloseListener(CloseListener keyBroadCloseListener) {
        this.keyBroadCloseListener = keyBroadCloseListener;
    }

    public interface CloseListener{
        void onClose();
    }
}
