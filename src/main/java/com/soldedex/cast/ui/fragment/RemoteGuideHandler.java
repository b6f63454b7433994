/*
 * Sets the visibility of the guide's start buttons. Message 0 shows startButtonV only when arg1 is
 * 1 and hides it for any other value; for example, arg1 of 0 or 2 hides it. Message 1 shows
 * startButtonH, and this handler never hides that button.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RemoteGuideHandler extends Handler
{
        private final RemoteGuideFragment outer;

        RemoteGuideHandler(RemoteGuideFragment outer) {
            super();
            this.outer = outer;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    int lastPage = msg.arg1;
                    if (lastPage == 1){
                        outer.startButtonV.setVisibility(View.VISIBLE);
                    }else{
                        outer.startButtonV.setVisibility(View.GONE);
                    }

                    break;
                case 1:
                    outer.startButtonH.setVisibility(View.VISIBLE);

                    break;
            }
        }
    }
