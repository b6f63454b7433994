/*
 * Controls one UPnP renderer through jupnp. Each command looks up the AVTransport service, or
 * ConnectionManager for setMedia and setMediaUri, wraps it in a callback object and executes it on
 * the control point. A missing service makes the command do nothing, and exceptions are only
 * printed. Callbacks report back by posting codes to handler, which ControllerHandler turns into
 * further controller calls, or by calling listener. setMedia starts a chain:
 * ConnectionManagerAction, once it has protocol info, posts message 1, which runs
 * checkTransportInfo.
 */
package com.soldedex.mutilscreen.dlna;

import android.os.Handler;

import com.soldedex.mutilscreen.dlna.device.DlnaDevice;
import com.soldedex.mutilscreen.dlna.metadata.DidlMetadataBuilder;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.meta.Device;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.UpnpService;

public class RendererController {
    final String tag = RendererController.class.getSimpleName();

    private UpnpService upnpService;
    private Device device;
    private ControlPoint controlPoint;
    /**
     * currentUri and lastUdn are static, so every controller shares them; currentUri is volatile
     * so other threads see each write.
     */
    static volatile String currentUri;
    /**
     * Per-instance metadata that applyMediaUri sends with currentUri; setMedia and setMediaUri
     * write it.
     */
    private String currentMetadata;
    /**
     * May be null; the callers in ConnectionManagerAction and ControllerHandler check for null
     * before each call.
     */
    PlaybackCallback listener;
    /**
     * stopped stays true until play() or setMedia() runs; while it is false, message 13 keeps
     * rescheduling itself in ControllerHandler.
     */
    boolean stopped = true;
    /**
     * Written by ConnectionManagerAction with the UDN of the device whose ConnectionManager
     * answered, on both success and failure.
     */
    static String lastUdn;
    /**
     * play() and setMedia() set this to TRANSITIONING before sending their actions.
     */
    org.jupnp.support.model.TransportState transportState;

    /**
     * Handler's no-argument constructor binds to the constructing thread's Looper, so this
     * controller must be built on a thread that has one, or construction throws.
     */
    Handler handler = new ControllerHandler(this);

    /**
     * The control point is captured once, and every later command executes through it.
     */
    public RendererController(DlnaDevice render, UpnpService service) {
        device = render.getDevice();
        upnpService = service;
        controlPoint = upnpService.getControlPoint();
    }

    public void setListener(PlaybackCallback listener){
        this.listener = listener;
    }


    /**
     * make player to play...
     */
    public void play() {
        try {
            stopped = false;
            transportState = org.jupnp.support.model.TransportState.TRANSITIONING;
            org.jupnp.model.meta.Service av = device.findService(new UDAServiceType("AVTransport"));
            if (av != null) {
                MediaStateSubscription transportServiceSubscription =
                        new MediaStateSubscription(this, av);
                controlPoint.execute(transportServiceSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called on each message 13 tick while the controller is not stopped.
     */
    public void getTransportInfo(){
        try {
            org.jupnp.model.meta.Service av = device.findService(new UDAServiceType("AVTransport"));
            if (av != null) {
                PlaybackStateListener transportServiceSubscription =
                        new PlaybackStateListener(this, av);
                controlPoint.execute(transportServiceSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on message 1, which ConnectionManagerAction posts after receiving protocol info.
     */
    public void checkTransportInfo() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                TransportStateSubscription transportStopped = new TransportStateSubscription(this, service);
                controlPoint.execute(transportStopped);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called on every message 13 tick, even when stopped.
     */
    public void getPositionInfo() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                LastChangeListener mediaControlSubscription = new LastChangeListener(this, service);
                controlPoint.execute(mediaControlSubscription);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on message 2. It reads the static currentUri, so it sends the URI most recently set by
     * any controller, together with this controller's metadata.
     */
    public void applyMediaUri() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                RenderingSubscription mediaControlSubscription = new RenderingSubscription(this, service, currentUri, currentMetadata);
                controlPoint.execute(mediaControlSubscription);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stop() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                VolumeSubscription mediaControlSubscription = new VolumeSubscription(this, service);
                controlPoint.execute(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * target is passed unchanged to jupnp's Seek callback in SetPlayModeAction, whose failures are
     * swallowed.
     */
    public void seek(String target) {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                SetPlayModeAction mediaControlSubscription = new SetPlayModeAction(this, service, target);
                controlPoint.execute(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Failure posts message 15 through GetMuteAction, and no listener result follows.
     */
    public void pause() {
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("AVTransport"));
            if (service != null) {
                GetMuteAction mediaControlSubscription = new GetMuteAction(this, service);
                controlPoint.execute(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setMedia(org.jupnp.support.model.item.Item item) {
        stopped = false;
        transportState = org.jupnp.support.model.TransportState.TRANSITIONING;
        currentUri = item.getFirstResource().getValue();
        try {
            // If building the metadata fails, the method returns early: stopped is already false
            // and the shared URI is already replaced, but no action is sent.
            currentMetadata = new DidlMetadataBuilder().build(item);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // The queued poll is cancelled before the protocol query, so no position poll runs until
        // something posts message 13 again.
        handler.removeMessages(13);
        try {
            org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("ConnectionManager"));
            if (service != null) {
                ConnectionManagerAction mediaControlSubscription = new ConnectionManagerAction(this, service, controlPoint);
                controlPoint.execute(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ignored unless both arguments are non-null. Unlike setMedia, it leaves stopped,
     * transportState and queued messages as they are.
     */
    public void setMediaUri(String mediaUri, String metadata) {

        if(mediaUri != null && metadata != null)
        {
            currentUri = mediaUri;
            currentMetadata = metadata;


            try {
                org.jupnp.model.meta.Service service = device.findService(new UDAServiceType("ConnectionManager"));
                if (service != null) {
                    TransportSubscription mediaControlSubscription = new TransportSubscription(this, service, controlPoint);
                    controlPoint.execute(mediaControlSubscription);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }



}
