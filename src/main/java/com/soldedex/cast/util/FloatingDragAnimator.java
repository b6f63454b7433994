/*
 * Switches a floating button between a playing state, with a mode-specific icon and the tip
 * animation, and an idle state with the default icon. The tip animation is loaded once on first
 * use and then reused. updateButtonState returns it, so the result is null until the first visible
 * call.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.FloatingDragButton;

public class FloatingDragAnimator {

	private Animation tipAnimation;
	private Context context;
	
	// current mode
	private int mode;
	
	public FloatingDragAnimator(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public Animation updateButtonState(FloatingDragButton floatingBtn,
			boolean visibility) {
		if (floatingBtn == null)
			return null;

		if (visibility) {
			// Mode 1 picks the music icon and mode 2 the video icon; any other mode keeps the
			// current background but still starts the animation.
			switch (mode) {
			case 1:
				floatingBtn.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.music_playing_icon));
				break;
			case 2:
				floatingBtn.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.video_playing_icon));
				break;
			default:
				break;
			}
			floatingBtn.startAnimation(loadTipAnimation());

		} else {
			// The icon is reset only when an animation is attached, so hiding a button that never
			// played leaves its background as it is.
			if (floatingBtn.getAnimation() != null) {
				floatingBtn.clearAnimation();
				floatingBtn.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.floating_btn_icon));
			}
		}
		return tipAnimation;
	}

	private Animation loadTipAnimation() {
		if (tipAnimation == null) {
			tipAnimation = AnimUtils.loadAnimation(context, R.anim.tip);
			LinearInterpolator lir = new LinearInterpolator();
			tipAnimation.setInterpolator(lir);
		}
		return tipAnimation;
	}
}
