package com.soldedex.mutilscreen.dlna;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.soldedex.mutilscreen.dlna.device.DlnaDevice;
import com.soldedex.mutilscreen.dlna.metadata.DidlMetadataBuilder;

import org.fourthline.cling.a.b;
import org.fourthline.cling.b.d.c;
import org.fourthline.cling.b.h.ae;
import org.fourthline.cling.d_2;

/**
 * 推送上屏图片
 *
 */
public class ImagePushControl {

    private c registry;
    private d_2 upnpService;
    private b executor;
    private String pushUrl;
    private String metadata;

    Handler handler = new ImagePushHandler(this);

    PlaybackCallback callback;

    public ImagePushControl(DlnaDevice dev, d_2 upnpService) {
        this.registry = dev.getDevice();
        this.upnpService = upnpService;
        this.executor = this.upnpService.b();
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Each request method looks up AVTransport and does nothing if it is missing. Exceptions are
     * only printed.
     */
    public void play() {
        try {
            org.fourthline.cling.b.d.o connectionService = registry.b(new ae("AVTransport"));
            if (connectionService != null) {
                executor.a(new PushSetupSubscription(this, connectionService,
                        pushUrl, metadata));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            org.fourthline.cling.b.d.o connectionService = registry.b(new ae("AVTransport"));
            if (connectionService != null) {
                executor.a(new PushPlaySubscription(this, connectionService));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            org.fourthline.cling.b.d.o connectionService = registry.b(new ae("AVTransport"));
            if (connectionService != null) {
                executor
                        .a(
                                new PushTransportSubscription(this, connectionService));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seek() {
        try {
            org.fourthline.cling.b.d.o connectionService = registry.b(new ae("AVTransport"));
            if (connectionService != null) {
                executor.a(new PushSeekSubscription(this, connectionService));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对 URL 进行转码
     */
    private String encodeUrl(String url) {
        String result = "";
        String[] strs = url.split("//");
        if (strs.length <= 0){
            return result;
        } else if (strs.length < 3) {
            return result;
        } else {
            String str = null;
            try {
                str = URLEncoder.encode(strs[2], "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            String str_head = strs[0] + "//" + strs[1] + "//";
            str_head += str;
            return str_head;
        }
    }

    /**
     * Starts the push chain: connection request, then stop(), play() and pause(), each triggered
     * by a handler message.
     */
    public void setMedia(org.fourthline.cling.d.d.b.c data) {
        this.pushUrl = (data.g()).l();
        // An empty result stays in pushUrl and is later sent by play().
        pushUrl =  encodeUrl(pushUrl);
        Log.e("ImagePushControl", "mPushUrl:" + pushUrl);
        try {
            this.metadata = new DidlMetadataBuilder().createMetadata(data);
            org.fourthline.cling.b.d.o service = registry.b(new ae(
                    "ConnectionManager"));
            if (service == null)
                return;

            executor.a(new PushConnectionSubscription(this, service, executor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
