/*
 * Finishes the snap animation VolumeBar starts on release. It pins curSeekPosition to the tick the
 * animator targeted, redraws, and drops the bar's animator reference. It then starts fading the
 * highlight out. Start, cancel and repeat do nothing.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.Animator;

class SeekAnimationEndListener implements Animator.AnimatorListener {
	final VolumeBar volumeBar;
	final float targetPosition;
	
	SeekAnimationEndListener(VolumeBar bar,float position){
		volumeBar=bar;
		targetPosition=position;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		volumeBar.curSeekPosition = targetPosition;
		volumeBar.invalidate();
		volumeBar.seekAnimator = null;
		volumeBar.animateHeightOut();
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

}
