/*
 * Pager adapter with one clickable icon page per mode. Clicking a page maps its position to a
 * RemoteMode and swaps the fragment in the remote content area. It then persists that mode under
 * the REMOTE_MODE preference. The context must be a MainActivity, since showMode casts it to
 * Activity and MainActivity. If keyboard input is active, the input screen is relaunched unless
 * game mode was chosen.
 */
package com.soldedex.cast.remote.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.AbsRemoteAreaFragment;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.util.InputLauncher;
import com.soldedex.cast.util.PreferenceHelper;

public class ModePagerAdapter extends PagerAdapter{
    private Context context;
    private int[] modeIcons;

    public ModePagerAdapter(Context context, int[] modeIcons) {
        this.context = context;
        this.modeIcons = modeIcons;
    }

    @Override
    public int getCount() {
        return modeIcons.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.mode_selected_item_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_mode);

        imageView.setImageResource(modeIcons[position]);
        // The listener keeps this position, so a click selects the mode whose value equals the
        // page index.
        imageView.setOnClickListener(new ModeClickListener(this, position));
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    void selectMode(int index) {
        RemoteMode remoteMode = RemoteMode.getModeByValue(index);
        // showMode must run before saveMode. showMode finds the fragment on screen through the
        // stored mode, and saving first would look up the new mode's fragment and leave the old
        // one in place.
        showMode(remoteMode);
        saveMode(remoteMode);
    }

    private void saveMode(RemoteMode remoteMode) {
        PreferenceHelper.getEditor().putInt("REMOTE_MODE", remoteMode.getValue()).commit();
    }

    public void showMode(RemoteMode remoteMode) {
        FragmentManager fragmentManager = ((Activity)context).getFragmentManager();

        // The tag is the simple class name of the fragment for the stored mode, or for the default
        // mode when nothing is stored yet.
        String tag = RemoteMode.getRemoteAreaFragment(
                RemoteMode.getModeByValue(PreferenceHelper.getPreferences().getInt("REMOTE_MODE",
                        RemoteMode.getDefaultValue().getValue()))).getClass().getSimpleName();
        if (tag != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                FragmentNavigator.removeFragment(((Activity) context), fragment);
            }
        }
        // The same pair of pops that ModeSelectedFragment.closeFragment makes.
        FragmentNavigator.popBackStack(((Activity) context));
        ((MainActivity)context).popFragment();

        AbsRemoteAreaFragment remoteAreaFragment = RemoteMode.getRemoteAreaFragment(remoteMode);
        FragmentNavigator.replaceFragment(((Activity)context), R.id.remote_content_area, remoteAreaFragment);

        // For example, with input active after a keyboard show request, picking gesture mode
        // relaunches the input screen with the stored text, action and number flag. Picking game
        // mode does not.
        if (remoteMode != RemoteMode.GAME_MODE && StarApplication.getInstance().isInputActive()){
            InputLauncher.startInputActivity(context,
                    StarApplication.getInstance().getInputText(),
                    StarApplication.getInstance().getInputAction(),
                    StarApplication.getInstance().isInputNumber());
        }
    }
}
