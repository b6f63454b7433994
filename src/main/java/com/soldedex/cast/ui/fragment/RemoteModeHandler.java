/*
 * Runs on the looper passed in and opens the input screen when it receives msgStartInput. It reads
 * the stored REMOTE_MODE value, falling back to RemoteMode's default value. It then launches
 * InputLauncher with the fragment's stateName, stateValue and stateFlag. The launch is skipped
 * when the mode is GAME_MODE or the fragment is no longer attached to an activity.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.util.InputLauncher;
import com.soldedex.cast.util.PreferenceHelper;

class RemoteModeHandler extends Handler {
        private final RemoteFragment outer;

        RemoteModeHandler(RemoteFragment outer, Looper looper) {
            super(looper);
            this.outer = outer;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RemoteFragment.msgStartInput:
                    int type = PreferenceHelper.getPreferences().getInt("REMOTE_MODE",
                            RemoteMode.getDefaultValue().getValue());
                    Log.i("RemoteFragment", outer.getActivity() + " " + type);
                    // getActivity is null once the fragment is detached, so a message that arrives
                    // late launches nothing.
                    if (outer.getActivity() != null && type != RemoteMode.GAME_MODE.getValue())
                        InputLauncher.startInputActivity(outer.getActivity(), outer.stateName, outer.stateValue,
                                outer.stateFlag);
                    break;
            }

        }
    }
