/*
 * Hosts the remote-control screen and swaps in the control area that matches the saved remote
 * mode. On each view creation it posts two events, registers as the keyboard servlet's show
 * listener and as an activity callback, then loadMode reads REMOTE_MODE and calls applyMode.
 * onShow stores the IME state and hands control to a handler on the main looper. When the activity
 * calls isAvailable, the fragment vibrates, stops the flying remote if that mode is active, pops
 * the back stack and asks the activity to pop its fragment.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.holder.PlaceholderOne;
import com.soldedex.cast.apps.download.FlagHolder;
import com.soldedex.cast.keyboard.KeyboardUpServlet;
import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.InputLauncher;
import com.soldedex.cast.util.PreferenceHelper;

public class RemoteFragment extends Fragment implements KeyboardUpServlet.ShowListener, ActivityCheck {

    /**
     * Shared servlet instance; this fragment becomes its show listener again each time the view is
     * created.
     */
    private KeyboardUpServlet keyboard;
    /**
     * Package-private copies of the last onShow arguments; onShow overwrites all three before
     * posting msgStartInput.
     */
    String stateName;
    int stateValue;
    boolean stateFlag;
    static final int msgStartInput = 1;
    /**
     * Bound to the main looper, so whichever thread calls onShow, the message is handled on the UI
     * thread.
     */
    private Handler handler = new RemoteModeHandler(this, Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.i("RemoteFragment", "onCreateView");
        // Each view creation posts FlagHolder(false) and then the remote-opened event (PlaceholderOne), in that order.
        FlagHolder f = new FlagHolder(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(f);
        PlaceholderOne p = new PlaceholderOne();
        org.greenrobot.eventbus.EventBus.getDefault().post(p);

        keyboard = KeyboardUpServlet.getInstance();
        keyboard.setKeyBroadShowListener(this);
        ((MainActivity) getActivity()).addFragmentCallback(this);
        return inflater.inflate(R.layout.remote_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadMode();
    }


    /**
     * 加载遥控方式
     */
    private void loadMode() {

        SharedPreferences sharedPreferences = PreferenceHelper.getPreferences();
        // If the key is missing, the default mode's value is used, so a first run applies the
        // default mode.
        int modeValue = sharedPreferences.getInt("REMOTE_MODE", RemoteMode.getDefaultValue().getValue());
        RemoteMode mode = RemoteMode.getModeByValue(modeValue);
        applyMode(mode);
    }

    private void applyMode(RemoteMode mode) {
        // The area fragment is chosen by mode and replaces whatever is in remote_content_area.
        AbsRemoteAreaFragment fragment = RemoteMode.getRemoteAreaFragment(mode);
        FragmentNavigator.replaceFragment(getActivity(), R.id.remote_content_area, fragment);
        // Every mode except GAME_MODE opens the input activity while the TV input is active.
        if (mode != RemoteMode.GAME_MODE && StarApplication.getInstance().isInputActive()) {
            // Passes the stored text, action and number flag so that the input screen opens in the
            // same input state.
            InputLauncher.startInputActivity(getActivity(), StarApplication.getInstance().getInputText(),
                    StarApplication.getInstance().getInputAction(), StarApplication.getInstance().isInputNumber());
        }
        // Runs after the replacement, whatever the mode.
        FragmentNavigator.updateFlyingRemoteState(getActivity());

    }


    @Override
    public void onShow(String imeId, int count, boolean show) {
        this.stateName = imeId;
        this.stateValue = count;
        this.stateFlag = show;
        Log.i("RemoteFragment", imeId + " " + count + " " + show);
        // Only the what code travels in the message; the IME id, count and flag are passed through
        // the fields set just above.
        handler.sendEmptyMessage(msgStartInput);
    }


    @Override
    public boolean isAvailable(Activity activity) {
        // Exits first, then asks the activity to pop its fragment.
        exitRemote();
        ((MainActivity) getActivity()).popFragment();
        return true;
    }

    public void exitRemote() {
        SlideFragment.vibrate(StarApplication.getInstance().isVibrateEnabled());
        int modeValue = PreferenceHelper.getPreferences().getInt("REMOTE_MODE", RemoteMode.getDefaultValue().getValue());
        RemoteMode mode = RemoteMode.getModeByValue(modeValue);
        // A new area fragment is built only to obtain the class name, which serves as the tag for
        // looking up the fragment already added.
        AbsRemoteAreaFragment fragment = RemoteMode.getRemoteAreaFragment(mode);
        String name = fragment.getClass().getSimpleName();
        if (name != null) {
            Fragment flyingFragment = getActivity().getFragmentManager().findFragmentByTag(name);
            // Only in FLYING_REMOTE mode is the found fragment cast to FlyingRemoteFragment and
            // told to stop flying.
            if (flyingFragment != null && RemoteMode.getModeByValue(modeValue) == RemoteMode.FLYING_REMOTE) {
                ((FlyingRemoteFragment) flyingFragment).stopFlying();
            }
        }

        // Pops the back stack whether or not a flying fragment was found.
        FragmentNavigator.popBackStack(getActivity());
    }
}
