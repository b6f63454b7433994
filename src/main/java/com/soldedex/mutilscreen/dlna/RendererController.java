package com.soldedex.mutilscreen.dlna;

import android.os.Handler;

import com.soldedex.mutilscreen.dlna.model.DlnaRenderer;
import com.soldedex.mutilscreen.dlna.util.DidlMetadataBuilder;

import org.fourthline.cling.a.b;
import org.fourthline.cling.b.d.c;
import org.fourthline.cling.b.h.ae;
import org.fourthline.cling.d_2;

/**
 * Each command builds a callback object and passes it to controlPoint; if the service lookup
 * yields null, nothing is sent, and exceptions are printed and swallowed.
 */
public class RendererController {
    final String tag = RendererController.class.getSimpleName();

    private d_2 upnpService;
    private c registry;
    private b controlPoint;
    /**
     * currentUri and lastValue are static, so every controller shares them; currentUri is volatile
     * so other threads see each write.
     */
    static volatile String currentUri;
    private String currentMetadata;
    PlaybackCallback listener;
    /**
     * stopped stays true until play() or bindDevice() runs; while it is false, message 13 keeps
     * rescheduling itself in ControllerHandler.
     */
    boolean stopped = true;
    static String lastValue;
    org.fourthline.cling.d.d.n transportState;

    /**
     * ControllerHandler uses the plain Handler constructor, so this controller must be created on
     * a thread that has a Looper.
     */
    Handler handler = new ControllerHandler(this);

    public RendererController(DlnaRenderer render, d_2 service) {
        registry = render.getRegistry();
        upnpService = service;
        controlPoint = upnpService.b();
    }

    public void setListener(PlaybackCallback listener){
        this.listener = listener;
    }


    /**
     * make player to play...
     */
    public void play() {
        try {
            // The state changes before the lookup, so it changes even when no service is found or
            // an exception follows.
            stopped = false;
            transportState = org.fourthline.cling.d.d.n.TRANSITIONING;
            org.fourthline.cling.b.d.o av = registry.b(new ae("AVTransport"));
            if (av != null) {
                AVTransportServiceSubscription transportServiceSubscription =
                        new AVTransportServiceSubscription(this, av);
                controlPoint.a(transportServiceSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getTransportInfo(){
        try {
            org.fourthline.cling.b.d.o av = registry.b(new ae("AVTransport"));
            if (av != null) {
                TransportInfoSubscription transportServiceSubscription =
                        new TransportInfoSubscription(this, av);
                controlPoint.a(transportServiceSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stop() {
        try {
            org.fourthline.cling.b.d.o service = registry.b(new ae("AVTransport"));
            if (service != null) {
                TransportStoppedSubscription transportStopped = new TransportStoppedSubscription(this, service);
                controlPoint.a(transportStopped);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getPositionInfo() {
        try {
            org.fourthline.cling.b.d.o service = registry.b(new ae("AVTransport"));
            if (service != null) {
                PositionInfoSubscription mediaControlSubscription = new PositionInfoSubscription(this, service);
                controlPoint.a(mediaControlSubscription);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends whatever currentUri and currentMetadata hold at this moment; ControllerHandler calls
     * this for message 2.
     */
    public void applyMediaUri() {
        try {
            org.fourthline.cling.b.d.o service = registry.b(new ae("AVTransport"));
            if (service != null) {
                SetMediaUriAction mediaControlSubscription = new SetMediaUriAction(this, service, currentUri, currentMetadata);
                controlPoint.a(mediaControlSubscription);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pause() {
        try {
            org.fourthline.cling.b.d.o service = registry.b(new ae("AVTransport"));
            if (service != null) {
                AudioVolumeSubcription mediaControlSubscription = new AudioVolumeSubcription(this, service);
                controlPoint.a(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPlayMode(String playMode) {
        try {
            org.fourthline.cling.b.d.o service = registry.b(new ae("AVTransport"));
            if (service != null) {
                SetPlayModeAction mediaControlSubscription = new SetPlayModeAction(this, service, playMode);
                controlPoint.a(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getMute() {
        try {
            org.fourthline.cling.b.d.o service = registry.b(new ae("AVTransport"));
            if (service != null) {
                GetMuteAction mediaControlSubscription = new GetMuteAction(this, service);
                controlPoint.a(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindDevice(org.fourthline.cling.d.d.b.c device) {
        stopped = false;
        transportState = org.fourthline.cling.d.d.n.TRANSITIONING;
        // currentUri is set before the metadata is built, so it stays changed even when building
        // throws and the method returns early.
        currentUri = device.g().l();
        try {
            currentMetadata = new DidlMetadataBuilder().build(device);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // Pending position polls are cancelled before the connection setup starts.
        handler.removeMessages(13);
        try {
            org.fourthline.cling.b.d.o service = registry.b(new ae("ConnectionManager"));
            if (service != null) {
                ConnectionManagerAction mediaControlSubscription = new ConnectionManagerAction(this, service, controlPoint);
                controlPoint.a(mediaControlSubscription);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setMediaUri(String mediaUri, String metadata) {

        // Both values are required; if either is null, nothing is stored or sent.
        if(mediaUri != null && metadata != null)
        {
            currentUri = mediaUri;
            currentMetadata = metadata;


            try {
                // This lookup uses the ConnectionManager service, not AVTransport.
                org.fourthline.cling.b.d.o service = registry.b(new ae("ConnectionManager"));
                if (service != null) {
                    TransportSubscription mediaControlSubscription = new TransportSubscription(this, service, controlPoint);
                    controlPoint.a(mediaControlSubscription);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }



}
