/*
 * Runs the voice remote's UI work on the handler's thread, reading and writing the fields of the
 * one FlyingRemoteFragment it holds. Messages chain into each other: a recognizer error arrives as
 * 4 and is turned into 3 or into a delayed runnable, 3 shows the outcome, and 3 then queues 7 to
 * reset the wave view. Every branch of 3 and 4 first clears the whole queue, so only the newest
 * chain of messages stays pending.
 */
package com.soldedex.cast.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.util.RemoteKeyDispatcher;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.cast.control.RemoteKeyHandler;

/**
 * Messages: 1 switches between the motion panel and the number keyboard, 7 resets the view and
 * state, 6 selects a channel, 3 shows the outcome of a round, and 4 routes recognizer errors.
 */
class FlyingRemoteHandler extends Handler {
    /**
     * Shared with the listeners: resultCode, resultText, speechText, waveView and recognizer are
     * read and written here.
     */
    final FlyingRemoteFragment fragment;

    FlyingRemoteHandler(FlyingRemoteFragment flyingremotefragment)
    {
        fragment = flyingremotefragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Only case 3 reads obj as text, and only case 6 reads it as an Integer.
        Object msgObj = msg.obj;
        switch (msg.what)
        {
        default:
            return;

        case 1:
            fragment.toggleKeyboard();
            return;
            
        case 7:
            fragment.waveView.stop();
            fragment.hideWave();
            fragment.voiceActive = false;
            return;
        case 6:
            // The unboxing requires obj to be a non-null Integer. Channel 12, for example, is sent
            // as the digit keys "12".
            int channelID = (Integer)msgObj;
            RemoteKeyDispatcher.dispatchNumberKeys(String.valueOf(channelID));
            StarApplication.getInstance().sendEvent("Voice", "ChannelSelect");
            return;

        case 3:
            // Clears every pending message and runnable, including an earlier delayed 7, so an
            // older reset cannot fire in the middle of this result.
            removeCallbacksAndMessages(null);
            // arg1 1 or 2 shows the timeout toast, and 4 shows the unknown-error toast. In both
            // cases the view resets at once through 7 and no result text is shown.
            if(msg.arg1 == 1 || msg.arg1 == 2){
                fragment.handler.sendEmptyMessage(7);
                ToastUtils.createToast(fragment.getActivity().getApplicationContext(), fragment.getText(R.string.net_timeout), Toast.LENGTH_SHORT).display();
                return;
            }else if(msg.arg1 == 4){
                fragment.handler.sendEmptyMessage(7);
                ToastUtils.createToast(fragment.getActivity().getApplicationContext(), fragment.getText(R.string.unknown_error), Toast.LENGTH_SHORT).display();
                return;
            }
            // arg1 3 shows the nothing-said text. Otherwise a non-empty obj is passed to
            // RemoteKeyHandler, but speechText shows the fragment's resultText rather than obj.
            if(msg.arg1 == 3){
                fragment.speechText.setText(fragment.getText(R.string.voice_nothing_said));
            }else if(!TextUtils.isEmpty(msgObj != null ? msgObj.toString() : null)){
                String str = msgObj.toString();
                fragment.speechText.setText(fragment.resultText);
                // When a key is handled and a recognizer exists, recognition is cancelled. In
                // every other case the not-supported notice goes under the shown text.
                if(RemoteKeyHandler.handleKey(str) && fragment.recognizer != null){
                    fragment.recognizer.cancel();
                }else{
                    fragment.speechText.setText((new StringBuilder()).append(fragment.speechText.getText()).append("\n\n\n\n").append(fragment.getText(R.string.voice_not_todo)).toString());
                }
            }
            // The text stays for 2000 ms before 7 hides the wave and clears voiceActive.
            fragment.handler.sendEmptyMessageDelayed(7, 2000L);
            return;

        case 4:
            fragment.waveView.setInputEnd(true);
            // The first test reads arg1, the others read resultCode. Each branch drops pending
            // work and zeroes resultCode, so an error is handled once. Unlisted codes only end
            // the input.
            if (msg.arg1 == 20001) {
                removeCallbacksAndMessages(null);
                fragment.resultCode = 0;
                // After a 1500 ms delay, RetryMessageRunnable runs with this handler.
                postDelayed(new RetryMessageRunnable(this), 1500L);
                
            } else if (fragment.resultCode == 5) {
                removeCallbacksAndMessages(null);
                fragment.resultCode = 0;
                // resultCode 5 is not set anywhere by the recognizer listener's onError, so some
                // other code has to set it.
                postDelayed(new ErrorMessageRunnable(this), 500L);
            } else if (fragment.resultCode == 20002) {
                removeCallbacksAndMessages(null);
                fragment.resultCode = 0;
                // Timeouts and connect failures both become message 3 with arg1 2 and show the
                // timeout toast. For example, 10212 leads to 3 with arg1 2, then the toast, then
                // 7.
                fragment.handler.sendMessage(fragment.handler.obtainMessage(3, 2, 0));
            } else if(fragment.resultCode == 10118){
                removeCallbacksAndMessages(null);
                fragment.resultCode = 0;
                // Error 10118 leads to 3 with arg1 3. The nothing-said text shows, and 7 resets
                // the view 2000 ms later.
                fragment.handler.sendMessage(fragment.handler.obtainMessage(3, 3, 0));
            }else if(fragment.resultCode == 10212){
                removeCallbacksAndMessages(null);
                fragment.resultCode = 0;
                fragment.handler.sendMessage(fragment.handler.obtainMessage(3, 2, 0));
            }
            return;
        }
    }
}
