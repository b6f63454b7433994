package com.soldedex.mutilscreen.dlna;

public interface PlaybackCallback{
     /**
      * isStop is the controller's stopped flag, which the listeners never reset.
      */
     void onMediaChanged(String title, String url, boolean isStop);

     void onPaused();

     void onPlaying();

     void onTransportStateChanged(String name, org.jupnp.support.model.TransportState state);

	void onCommandResult(int result_case);

}
