/*
 * Shows a full-screen gamepad whose shoulder, face, system and direction buttons and two joysticks
 * are each bound to a JoyKey in onViewCreated, and publishes itself as
 * FragmentNavigator.currentGameFragment. On each resume it overlays a RemoteGuideFragment while
 * the "is_first_game" preference is still true. onClick restores the system UI or clears that
 * static reference before the base class handles the click. addChildFragment shows a child in
 * place of this fragment only when no ModeSelectedFragment is attached.
 */
package com.soldedex.cast.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldedex.cast.R;
import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.fragment.ModeSelectedFragment;
import com.soldedex.cast.remote.net.JoyKey;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.callback.ActivityCheck;
import com.soldedex.cast.ui.fragment.view.DirectionKeyView;
import com.soldedex.cast.ui.fragment.view.JoystickView;
import com.soldedex.cast.ui.fragment.view.RemoteKeyImageButton;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.PreferenceHelper;

public class SimulateGameFragment extends AbsRemoteAreaFragment {

    private final String tag = "SimulateGameFragment";
    private RelativeLayout gameLayout = null;
    /**
     * Re-read from preferences on every onResume, so it reflects the stored flag rather than
     * whether this is the first creation.
     */
    private boolean firstRun = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simulate_game_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gameLayout = (RelativeLayout) view.findViewById(R.id.game);
        // Hides the status bar while the pad is shown; the backToMutilBtn branch of onClick resets
        // this to SYSTEM_UI_FLAG_VISIBLE.
        gameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Called on the class rather than on one button, so a single application reference serves
        // every RemoteKeyImageButton, and it is set before any of them is bound below.
        RemoteKeyImageButton.setApplication((StarApplication) getActivity().getApplication());
        RemoteKeyImageButton LT = (RemoteKeyImageButton) view.findViewById(R.id.game_lt_key);
        RemoteKeyImageButton LB = (RemoteKeyImageButton) view.findViewById(R.id.game_lb_key);
        RemoteKeyImageButton RT = (RemoteKeyImageButton) view.findViewById(R.id.game_rt_key);
        RemoteKeyImageButton RB = (RemoteKeyImageButton) view.findViewById(R.id.game_rb_key);
        RemoteKeyImageButton select = (RemoteKeyImageButton) view.findViewById(R.id.game_select_key);
        RemoteKeyImageButton start = (RemoteKeyImageButton) view.findViewById(R.id.game_start_key);
        RemoteKeyImageButton back = (RemoteKeyImageButton) view.findViewById(R.id.game_back_key);
        RemoteKeyImageButton menu = (RemoteKeyImageButton) view.findViewById(R.id.game_menu_key);
        RemoteKeyImageButton y = (RemoteKeyImageButton) view.findViewById(R.id.game_y_key);
        RemoteKeyImageButton x = (RemoteKeyImageButton) view.findViewById(R.id.game_x_key);
        RemoteKeyImageButton b = (RemoteKeyImageButton) view.findViewById(R.id.game_b_key);
        RemoteKeyImageButton a = (RemoteKeyImageButton) view.findViewById(R.id.game_a_key);
        DirectionKeyView directionKeyView = (DirectionKeyView) view.findViewById(R.id.direction_keys);
        // The direction pad and both joysticks receive the application per instance, unlike the
        // buttons above.
        directionKeyView.setApplication((StarApplication) getActivity().getApplication());
        JoystickView box1 = (JoystickView) view.findViewById(R.id.joystick_roll_1);
        JoystickView box2 = (JoystickView) view.findViewById(R.id.joystick_roll_2);
        box1.setApplication((StarApplication) getActivity().getApplication());
        box2.setApplication((StarApplication) getActivity().getApplication());
        // The two sticks share a view class and are told apart only by the key each is given:
        // ROLL1 for the first, ROLL2 for the second.
        box1.setKey(JoyKey.JOY_KEY_ROLL1);
        box2.setKey(JoyKey.JOY_KEY_ROLL2);

        // Layout IDs pair as LT to L1, LB to L2, RT to R1 and RB to R2; changing a pairing changes
        // which key the button reports.
        LT.setJoyStickKey(JoyKey.JOY_KEY_L1);
        LB.setJoyStickKey(JoyKey.JOY_KEY_L2);
        RT.setJoyStickKey(JoyKey.JOY_KEY_R1);
        RB.setJoyStickKey(JoyKey.JOY_KEY_R2);
        select.setJoyStickKey(JoyKey.JOY_KEY_SELECT);
        start.setJoyStickKey(JoyKey.JOY_KEY_START);
        back.setJoyStickKey(JoyKey.JOY_KEY_BACK);
        menu.setJoyStickKey(JoyKey.JOY_KEY_MENU);
        y.setJoyStickKey(JoyKey.JOY_KEY_Y);
        x.setJoyStickKey(JoyKey.JOY_KEY_X);
        b.setJoyStickKey(JoyKey.JOY_KEY_B);
        a.setJoyStickKey(JoyKey.JOY_KEY_A);

        StarApplication.getInstance().sendScreenView("Game Stick Mode");
        // Cleared again in onClick when the mode choice button is pressed, so it points at this
        // fragment only while game mode is active.
        FragmentNavigator.currentGameFragment = SimulateGameFragment.this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing preference counts as true, so the guide is added on the first resume and again
        // on every later resume until the flag is stored as false; the same key is passed to the
        // guide as "remoteType".
        firstRun = PreferenceHelper.getPreferences().getBoolean("is_first_game", true);
        if (firstRun){
            RemoteGuideFragment fragment = new RemoteGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putString("remoteType","is_first_game");
            fragment.setArguments(bundle);
            FragmentNavigator.addFragment(getActivity(), R.id.remote_content_area, fragment);
            ((MainActivity) getActivity()).addFragmentCallback(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Both branches run before super.onClick, so the UI flags and the static reference are
        // settled before the base class acts on the same click.
        if (v.getId() == R.id.backToMutilBtn) {
            if (gameLayout != null) {
                gameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }else if (v.getId() == R.id.mode_choice_btn){
            FragmentNavigator.currentGameFragment = null;
        }
        super.onClick(v);
    }

    @Override
    public void addChildFragment(Fragment fragment) {
        super.addChildFragment(fragment);
        // Looks in the activity's fragment manager, not the child manager, because the mode
        // selection screen is added at activity level.
        FragmentManager fm = getActivity().getFragmentManager();
        Fragment tempFragment = fm.findFragmentByTag(ModeSelectedFragment.TAG);
        if(tempFragment == null) {
            // Reached only when no mode selection screen is present; otherwise only
            // super.addChildFragment runs. The fragment must implement ActivityCheck, or the cast
            // on the next call throws ClassCastException.
            FragmentNavigator.hideAndAddFragmentWithMode(getActivity(), R.id.remote_content_area,
                    this, fragment, RemoteMode.GAME_MODE.getValue());
            ((MainActivity) getActivity()).addFragmentCallback((ActivityCheck)fragment);
        }
    }

}
