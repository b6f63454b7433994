/*
 * Sends a getCapture request. While Volley parses the reply, a non-empty body whose PicType header
 * is "screenShot" is saved as a JPEG in the capture directory. The new file goes to the media
 * scanner, and its path is posted to the fragment's handler as MSG_1, which shows the preview and
 * schedules it to hide. On every path the normal StringRequest parsing still runs, so the string
 * listener sees the reply whether or not a file was written.
 */
package com.soldedex.cast.ui.fragment;

import android.media.MediaScannerConnection;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.soldedex.cast.update.util.PathConstants;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class CapturePictureRequest extends StringRequest{
    private final MyAppFragment outer;

    CapturePictureRequest(MyAppFragment outer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.outer = outer;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Log.e("MyAppFragment", "response.data.length:" + response.data.length);
        Log.e("MyAppFragment", "response.statusCode:" + response.statusCode);
        // Both checks must pass; an empty body or any other PicType skips the file work.
        if (response.data.length > 0 && "screenShot".equals(response.headers.get("PicType"))) {
            String path = PathConstants.capturePath;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            // File name is a timestamp plus ".jpeg", also kept in GlobalState.captureFileName.
            GlobalState.captureFileName = TimeUtil.formatCurrentTime() + ".jpeg";
            String pathName = path + "/" + GlobalState.captureFileName;
            File jpegFile = new File(pathName);
            try {
                // An existing file with the same timestamp name is replaced rather than appended
                // to.
                if (jpegFile.exists()) {
                    jpegFile.delete();
                }
                jpegFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(jpegFile);
                // The inner finally closes the stream even when write or flush throws, and the
                // outer catch then handles that IOException.
                try {
                    fos.write(response.data);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                Log.e("MyAppFragment", "IOException");
                // On failure the media scan and MSG_1 are skipped, but the string response is
                // still produced.
                return super.parseNetworkResponse(response);
            }
            MediaScannerConnection.scanFile(outer.getActivity(), new String[]{pathName}, null, null);
            // Volley parses responses off the main thread, so the path reaches the views through
            // the handler instead of being used here.
            Message msg = outer.handler.obtainMessage(MyAppFragment.MSG_1, pathName);
            outer.handler.sendMessage(msg);

        }
        return super.parseNetworkResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        HashMap<String, String> map = new HashMap<String, String>();
        // Volley encodes this map into the form body it sends with the request.
        map.put("requestType", "getCapture");
        return map;
    }
}
