package com.soldedex.mutilscreen.dlna;

public interface PlaybackCallback{
     /**
      * stopped is the controller's stopped flag, which the listeners never reset.
      */
     void onMediaChanged(String relTime, String trackUri, boolean stopped);

     void onPaused();

     void onPlaying();

     void onTransportStateChanged(String trackUri, org.jupnp.support.model.TransportState state);

	void onCommandResult(int result);

}
