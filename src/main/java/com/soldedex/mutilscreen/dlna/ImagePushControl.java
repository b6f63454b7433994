/*
 * Pushes one image to a renderer through a fixed chain of UPnP actions, each started by the
 * handler when the previous callback posts its code. setMedia stores the encoded URL and DIDL
 * metadata and asks ConnectionManager for protocol info. Success leads to checkTransportInfo, then
 * applyMediaUri, then play on the AVTransport service. pushUrl and metadata are the state shared
 * by these steps, so setMedia must run before the later ones. Results reach the registered
 * callback from the handler.
 */
package com.soldedex.mutilscreen.dlna;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.soldedex.mutilscreen.dlna.device.DlnaDevice;
import com.soldedex.mutilscreen.dlna.metadata.DidlMetadataBuilder;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.UpnpService;

/**
 * 推送上屏图片
 *
 */
public class ImagePushControl {

    private Device device;
    private UpnpService upnpService;
    private ControlPoint controlPoint;
    private String pushUrl;
    private String metadata;

    /**
     * Created with the no-argument Handler constructor, so this object must be built on a thread
     * with a Looper; callbacks from UPnP threads post codes that then run on that thread.
     */
    Handler handler = new ImagePushHandler(this);

    PlaybackCallback callback;

    public ImagePushControl(DlnaDevice dev, UpnpService upnpService) {
        this.device = dev.getDevice();
        this.upnpService = upnpService;
        this.controlPoint = this.upnpService.getControlPoint();
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Each action method looks up AVTransport afresh; if the device lacks it, nothing is sent and
     * no code is posted, so the chain stops silently.
     */
    public void applyMediaUri() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                controlPoint.execute(new PushSetupSubscription(this, service,
                        pushUrl, metadata));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                controlPoint.execute(new PushPlaySubscription(this, service));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkTransportInfo() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                controlPoint
                        .execute(
                                new PushTransportSubscription(this, service));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the AVTransport Stop action; only a failure posts a code, and the handler has no
     * branch for it.
     */
    public void stop() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                controlPoint.execute(new PushSeekSubscription(this, service));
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
     * Starts the push chain: connection request, then checkTransportInfo(), applyMediaUri() and
     * play(), each triggered by a handler message.
     */
    public void setMedia(org.jupnp.support.model.item.Item data) {
        this.pushUrl = (data.getFirstResource()).getValue();
        // An empty result stays in pushUrl and is later sent by applyMediaUri().
        pushUrl =  encodeUrl(pushUrl);
        Log.e("ImagePushControl", "mPushUrl:" + pushUrl);
        try {
            this.metadata = new DidlMetadataBuilder().build(data);
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType(
                    "ConnectionManager"));
            if (service == null)
                return;

            controlPoint.execute(new PushConnectionSubscription(this, service, controlPoint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
