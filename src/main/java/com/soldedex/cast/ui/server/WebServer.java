/*
 * Runs an embedded Jetty HTTP server on a given port, mapping fixed paths to servlets for
 * broadcasts, keyboard events, text changes, download completion and upload cancellation. The
 * server and its handler are built on the first start and reused by later starts. start and stop
 * are synchronized, so concurrent calls do not interleave. BroadcastServlet is mounted through
 * getInstance, so listeners added to that instance receive the requests.
 */
package com.soldedex.cast.ui.server;

import android.content.Context;

import com.soldedex.cast.apps.TvDownloadServlet;
import com.soldedex.cast.apps.upload.CancelUploadServlet;
import com.soldedex.cast.keyboard.KeyboardDownServlet;
import com.soldedex.cast.keyboard.KeyboardUpServlet;
import com.soldedex.cast.keyboard.TextChangeServlet;
import com.soldedex.cast.ui.broadcast.BroadcastServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class WebServer {
    private Server server;
    private int port;
    private Context context;
    /**
     * The paths are static but not final, so they must be set before the first start. Later
     * changes do not affect the handler already built.
     */
    public static String broadcastPath = "/broadcast";
    public static String keyboardUpPath = "/keyboardup";
    public static String textChangePath = "/textchange";//键盘输入
    public static String keyboardDownPath = "/keyboarddown";//键盘down

    public static String downloadFinishPath = "/downloadfinish";
    public static String cancelUploadPath = "/cancelupload";

    public WebServer(int port, Context ctx){
        this.port = port;
        this.context = ctx;
    }

    public synchronized void start(){
        // Already running: start is a no-op.
        if(server != null && server.isStarted()){
            //it is already running,just return
        }else{
            if(server == null){
                //create the server
                ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
                handler.addServlet(new ServletHolder(BroadcastServlet.getInstance()),broadcastPath);
                handler.addServlet(new ServletHolder(KeyboardUpServlet.getInstance()),keyboardUpPath);
                handler.addServlet(new ServletHolder(TextChangeServlet.getInstance()),textChangePath);
                handler.addServlet(new ServletHolder(KeyboardDownServlet.getInstance()),keyboardDownPath);
                handler.addServlet(new ServletHolder(TvDownloadServlet.getInstance()),downloadFinishPath);
                // The only servlet created with new instead of getInstance.
                handler.addServlet(new ServletHolder(new CancelUploadServlet()),cancelUploadPath);
                server = new Server(port);
                server.setHandler(handler);
            }
            try {
                server.start();
            } catch (Exception e) {
                // Start failures, such as a port already in use, are only printed. server stays
                // non-null, so a later start retries the same instance.
                e.printStackTrace();
            }
        }

    }

    public synchronized void stop(){
        if(server != null){
            // stop keeps the Server object, so a following start reuses it with the same port and
            // handler.
            if(!server.isStopped()){
                try {
                    server.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
