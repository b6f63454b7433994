/*
 * Static helpers that run fragment transactions on an Activity's platform FragmentManager, adding,
 * hiding, replacing or removing fragments in a container view. Each helper that adds or replaces a
 * fragment tags it with its class's simple name. addFragmentWithAnimation, updateFlyingRemoteState
 * and enterVideoPlayFragment later use that tag to find it. Helpers that call addToBackStack can
 * be undone with popBackStack, but the replace helpers, addFragmentSimple and removeFragment
 * cannot. enterVideoPlayFragment also keeps MainActivity.fragmentStack in step with the back stack
 * by popping both together.
 */
package com.soldedex.cast.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.soldedex.cast.R;
import com.soldedex.cast.mode.RemoteMode;
import com.soldedex.cast.ui.activity.MainActivity;
import com.soldedex.cast.ui.fragment.FlyingRemoteFragment;
import com.soldedex.cast.ui.fragment.SimulateGameFragment;
import com.soldedex.cast.video.fragment.VideoPlayFragment;

/**
 * 页面导航器
 */
public class FragmentNavigator {

	/**
	 * popBackStack is asynchronous, so the top entry may still be in place when this returns.
	 */
	public static void popBackStack(Activity activity) {
		FragmentManager fm = activity.getFragmentManager();
		fm.popBackStack();
	}

	public static void addFragment(Activity activity, int viewId,
			Fragment fragment) {
		FragmentManager fm = activity.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The unnamed back-stack entry lets a back press undo this add.
		transaction.addToBackStack(null);
		// Two instances of the same class share this tag, and a later findFragmentByTag returns
		// only one of them.
		transaction.add(viewId, fragment, fragment.getClass().getSimpleName());
		transaction.commit();
	}

	public static void addFragmentHidingTag(Activity activity, int viewId,
			String tag, Fragment fragment) {
		FragmentManager fm = activity.getFragmentManager();
		// The fragment to hide is found by tag before the transaction, so it must already be
		// attached under that tag.
		Fragment originFragment = fm.findFragmentByTag(tag);
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction.add(viewId, fragment, fragment.getClass().getSimpleName());
		transaction.hide(originFragment);
		transaction.show(fragment);
		transaction.commit();
	}

	public static void hideAndAddFragment(Activity mActivity, int viewId,
			Fragment fragmentHide, Fragment fragmentAdd) {
		FragmentTransaction transaction = mActivity.getFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction
				.hide(fragmentHide)
				.add(viewId, fragmentAdd,
						fragmentAdd.getClass().getSimpleName());
		transaction.commit();
	}

	public static void hideAndAddFragmentWithMode(Activity mActivity,
			int viewId, Fragment fragmentHide, Fragment fragmentAdd, int mode) {
		// The mode travels as the int argument "mode". setArguments must run before the fragment
		// is attached, which is why it comes before the transaction.
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		fragmentAdd.setArguments(bundle);
		FragmentTransaction transaction = mActivity.getFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);
		transaction
				.hide(fragmentHide)
				.add(viewId, fragmentAdd,
						fragmentAdd.getClass().getSimpleName());
		transaction.commit();
	}

	public static void addFragmentWithAnimation(Activity activity, int viewId,
			Fragment fragment, int enterAnim, int exitAnim) {
		FragmentManager fm = activity.getFragmentManager();
		// The add runs only when no fragment of this class is tagged or the tagged one is not
		// added, so repeated calls do not stack duplicates.
		Fragment f = fm.findFragmentByTag(fragment.getClass().getSimpleName());

		if (f == null || !f.isAdded()) {
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// Arguments are enter, exit, pop-enter and pop-exit, so only the new fragment
			// animates, in on add and out on back.
			transaction.setCustomAnimations(enterAnim, 0, 0, exitAnim);
			transaction.add(viewId, fragment, fragment.getClass()
					.getSimpleName());
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	public static SimulateGameFragment currentGameFragment = null;

	public static void addFragmentAnimatedHidingTag(Activity activity,
			int viewId, String fragmentHideTag, Fragment fragment,
			int enterAnim, int exitAnim) {
		FragmentManager fm = activity.getFragmentManager();
		Fragment fragmentHide = fm.findFragmentByTag(fragmentHideTag);
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Same animation split as in addFragmentWithAnimation: the new fragment slides in on add
		// and out on back, while the hidden one is not animated.
		transaction.setCustomAnimations(enterAnim, 0, 0, exitAnim);
		transaction.addToBackStack(null);
		transaction.add(viewId, fragment, fragment.getClass().getSimpleName());
		transaction.hide(fragmentHide);
		transaction.show(fragment);
		transaction.commit();
	}

	public static void replaceFragmentWithAnimation(Activity activity,
			int viewId, Fragment fragment, int enterAnim, int exitAnim) {
		FragmentTransaction transaction = activity.getFragmentManager()
				.beginTransaction();
		// The two-argument form sets only the enter and exit animations, and with no back-stack
		// entry a back press cannot undo this replace.
		transaction.setCustomAnimations(enterAnim, exitAnim);
		transaction
				.replace(viewId, fragment, fragment.getClass().getSimpleName());
		transaction.commit();
	}

	public static void replaceFragment(Activity activity, int viewId,
			Fragment fragment) {
		FragmentTransaction transaction = activity.getFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction
				.replace(viewId, fragment, fragment.getClass().getSimpleName());
		transaction.commit();
	}

	public static void addFragmentSimple(Activity activity, int viewId,
			Fragment fragment) {
		FragmentTransaction transaction = activity.getFragmentManager()
				.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(viewId, fragment, fragment.getClass().getSimpleName());
		transaction.commit();
	}

	public static void removeFragment(Activity activity, Fragment f) {
		FragmentTransaction transaction = activity.getFragmentManager()
				.beginTransaction();
		transaction.remove(f);
		transaction.commit();
	}

	/**
	 * Sets FlyingRemoteFragment.flyEnabled to true only when the stored mode is flying remote and
	 * its fragment is found by tag; it never sets it false. The context must be a
	 * FragmentActivity.
	 */
	public static void updateFlyingRemoteState(Context context) {
		// Reads the saved remote mode, falling back to the default mode's value when none is
		// stored.
		int remoteMode = PreferenceHelper.getPreferences().getInt(
				"REMOTE_MODE",
				RemoteMode.getDefaultValue().getValue());
		// The tag is the simple class name of the fragment that RemoteMode maps to this mode,
		// matching the tags used by the add helpers.
		String mTag = RemoteMode.getRemoteAreaFragment(
				RemoteMode.getModeByValue(remoteMode)).getClass().getSimpleName();
		if (mTag != null) {
			Fragment f = ((FragmentActivity) context).getFragmentManager()
					.findFragmentByTag(mTag);
			if (f != null) {
				if (RemoteMode.getModeByValue(remoteMode) == RemoteMode.FLYING_REMOTE) {
					FlyingRemoteFragment.flyEnabled = true;
				}
			}
		}
	}

	public static void enterVideoPlayFragment(Activity activity, Bundle b) {
		String tag = VideoPlayFragment.class.getSimpleName();
		FragmentManager fragmentManager = activity.getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// An attached VideoPlayFragment is reused rather than a second one being added.
		if (fragmentManager.findFragmentByTag(tag) != null) {
			// pop fragments until the video player is the first entry
			while (MainActivity.fragmentStack.size() > 0) {
				// Non-matching entries are popped from both the back stack and
				// MainActivity.fragmentStack. The loop depends on popFragment shrinking that list,
				// or it would not end.
				if (MainActivity.fragmentStack.get(0) instanceof VideoPlayFragment) {
					Log.i("Fragment", "enterVideoPlayFragment: fragment is not null");
					((VideoPlayFragment) MainActivity.fragmentStack.get(0)).setArguments(b);
					break;
				} else {
					FragmentNavigator.popBackStack(activity);
					((MainActivity) activity).popFragment();
				}
			}
		} else {
			Log.i("Fragment", "enterVideoPlayFragment: fragment is null");
			Fragment videoPlayFragment = new VideoPlayFragment();
			videoPlayFragment.setArguments(b);
			// The new player gets the same tag checked above, so the next call finds and reuses
			// it.
			transaction.addToBackStack(null);
			transaction.add(R.id.mActivityRoot, videoPlayFragment, tag)
					.commit();
		}

	}
}
