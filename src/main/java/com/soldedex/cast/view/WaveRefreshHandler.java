/*
 * Handler bound to the constructing thread: each message with what 1 redraws the wave view and
 * advances its angle, only while its running flag is true.
 */
package com.soldedex.cast.view;

import android.os.Handler;
import android.os.Message;

class WaveRefreshHandler
  extends Handler
{
  final VoiceWaveView view;

  WaveRefreshHandler(VoiceWaveView view)
  {
    this.view = view;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1: 
      if (view.running)
      {
        view.invalidate();
        view.advancePhase();
      }
      break;
    }
  }
}
