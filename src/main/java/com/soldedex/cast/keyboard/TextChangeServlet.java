/*
 * GET and POST share one path. The request is decoded as UTF-8 and changetext is read; a missing
 * value gets a 400 reply, otherwise the text is logged and posted. An empty string is still
 * posted.
 */
package com.soldedex.cast.keyboard;

import android.util.Log;

import com.soldedex.cast.keyboard.text.KeyboardText;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 电视输入框的文字变了：参数 changetext 作为 KeyboardText 发到 EventBus（输入页显示）。
 */
public class TextChangeServlet extends HttpServlet {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static TextChangeServlet instance = null;

    public static TextChangeServlet getInstance() {
        if (instance == null) {
            instance = new TextChangeServlet();
        }
        return instance;
    }

    @Override
    protected void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        doPost(httpServletRequest, httpServletResponse);
    }

    @Override
    protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        // Must come before getParameter, because the encoding must be set before any parameter is
        // read, or non-ASCII text may be decoded wrongly.
        httpServletRequest.setCharacterEncoding("UTF-8");
        String text = httpServletRequest.getParameter("changetext");
        // Only an absent parameter is rejected; an empty value is not null, so it is posted.
        if (text == null) {
            httpServletResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        Log.i("TextChangeServlet", text);
        // post is called on the request's thread; each subscriber's thread mode decides where it
        // is delivered.
        EventBus.getDefault().post(new KeyboardText(text));
    }
}
