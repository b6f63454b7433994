package com.soldedex.mutilscreen.dlna;

import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import org.jupnp.support.model.item.Item;
import org.jupnp.UpnpService;

public class DlnaManager {
    private static DlnaManager instance;

    /**
     * A null device or service clears the singleton, so getInstance returns null until a later
     * init succeeds.
     */
    public static void init(DlnaDevice device, UpnpService upnpService) {
        if (device == null || upnpService == null) {
            instance = null;
        } else{
            synchronized(DlnaManager.class){
                instance = new DlnaManager(device,upnpService);
            }
        }
    }

    public static DlnaManager getInstance() {
        return instance;
    }

    private RendererController primaryController;

    // 图片推送控制类
    private ImagePushControl imagePush;

    private RendererController secondaryController;

    /**
     * Primary and secondary are separate RendererController instances sharing one device and
     * service.
     */
    private DlnaManager(DlnaDevice device, UpnpService upnpService) {
        imagePush = new ImagePushControl(device, upnpService);
        primaryController = new RendererController(device, upnpService);
        secondaryController = new RendererController(device, upnpService);
    }

    /**
     * rendererId 1, 2 and 3 pick the primary, secondary or image-push target. Any other value is
     * ignored.
     */
    public void setCallback(int rendererId, PlaybackCallback callback) {
        if (rendererId == 1) {
            primaryController.setListener(callback);
        } else if (rendererId == 2) {
            secondaryController.setListener(callback);
        } else if (rendererId == 3) {
            imagePush.setCallback(callback);
        }
    }

    public void setCallback(PlaybackCallback callback) {
        imagePush.setCallback(callback);
    }

    /**
     * Calls only the first non-null target in this order. The constructor assigns all three.
     */
    public void stop() {
        if (imagePush != null)
            imagePush.stop();
        else if (primaryController != null)
            primaryController.stop();
        else if (secondaryController != null)
            secondaryController.stop();
    }

    public void play() {
        secondaryController.play();
    }

    public void pause() {
        primaryController.pause();
    }

    public void seek(String target) {
        secondaryController.seek(target);
    }

    /**
     * Routes by subtype: one subtype goes to image push and two others to the primary or secondary
     * controller. Other subtypes are ignored.
     */
    public void dispatchTransport(Item data) {
        if (data instanceof org.jupnp.support.model.item.ImageItem)
            imagePush.setMedia(data);
        else{
            if (data instanceof org.jupnp.support.model.item.MusicTrack) {
                primaryController.setMedia(data);
            } else if (data instanceof org.jupnp.support.model.item.VideoItem)
                secondaryController.setMedia(data);
        }
    }

    public void setUriWithMetadata(String mUri,String metaData) {
        secondaryController.setMediaUri(mUri, metaData);
    }
}
