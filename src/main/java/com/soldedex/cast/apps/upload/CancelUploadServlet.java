/*
 * Turns a cancel request into a cancelTag("upload") call on a new MyOkHttp. GET and POST do the
 * same thing, and neither writes a body or sets a status.
 */
package com.soldedex.cast.apps.upload;

import android.util.Log;

import com.soldedex.cast.update.MyOkHttp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 电视取消了安装包上传：取消正在进行的上传请求（tag "upload"），上传回调随之收到失败。
 */
public class CancelUploadServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        // GET goes to doPost, so either HTTP method starts the cancellation.
        doPost(httpServletRequest, httpServletResponse);
    }

    @Override
    protected void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        Log.i("Servlet", "CancelUploadServlet");
        new MyOkHttp().cancelTag("upload");
    }
}
