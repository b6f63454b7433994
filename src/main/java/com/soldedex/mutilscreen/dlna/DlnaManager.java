/*
 * Holds one process-wide manager that routes cast commands for a single renderer device to three
 * controllers: audio, video and image push. init builds the manager from a device and UPnP
 * service, and getInstance hands it out, so callers must call init first. Media items are routed
 * by their type, while play, pause, seek and URI setting each go to one fixed controller.
 */
package com.soldedex.mutilscreen.dlna;

import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import org.jupnp.support.model.item.Item;
import org.jupnp.UpnpService;

public class DlnaManager {
    private static DlnaManager instance;

    /**
     * A null device or service clears the instance instead of building one, so getInstance then
     * returns null.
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

    private RendererController audioController;

    // 图片推送控制类
    private ImagePushControl imagePush;

    private RendererController videoController;

    /**
     * Audio and video are separate RendererController instances sharing one device and
     * service.
     */
    private DlnaManager(DlnaDevice device, UpnpService upnpService) {
        imagePush = new ImagePushControl(device, upnpService);
        audioController = new RendererController(device, upnpService);
        videoController = new RendererController(device, upnpService);
    }

    /**
     * rendererId 1, 2 and 3 pick the audio, video or image-push target. Any other value is
     * ignored.
     */
    public void setCallback(int rendererId, PlaybackCallback callback) {
        if (rendererId == 1) {
            audioController.setListener(callback);
        } else if (rendererId == 2) {
            videoController.setListener(callback);
        } else if (rendererId == 3) {
            imagePush.setCallback(callback);
        }
    }

    public void setCallback(PlaybackCallback callback) {
        imagePush.setCallback(callback);
    }

    /**
     * Stops at most one target: the first of image push, audio and video whose field is non-null.
     */
    public void stop() {
        if (imagePush != null)
            imagePush.stop();
        else if (audioController != null)
            audioController.stop();
        else if (videoController != null)
            videoController.stop();
    }

    /**
     * play() and seek() act on the video controller only, and pause() on the audio controller
     * only.
     */
    public void play() {
        videoController.play();
    }

    public void pause() {
        audioController.pause();
    }

    public void seek(String target) {
        videoController.seek(target);
    }

    /**
     * Routes by subtype: one subtype goes to image push and two others to the audio or video
     * controller. Other subtypes are ignored.
     */
    public void dispatchTransport(Item data) {
        // A null item matches none of the instanceof checks and is ignored.
        if (data instanceof org.jupnp.support.model.item.ImageItem)
            imagePush.setMedia(data);
        else{
            if (data instanceof org.jupnp.support.model.item.MusicTrack) {
                audioController.setMedia(data);
            } else if (data instanceof org.jupnp.support.model.item.VideoItem)
                videoController.setMedia(data);
        }
    }

    /**
     * Goes only to the video controller.
     */
    public void setUriWithMetadata(String mUri,String metaData) {
        videoController.setMediaUri(mUri, metaData);
    }
}
