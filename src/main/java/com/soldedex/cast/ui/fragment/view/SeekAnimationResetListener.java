/*
 * Sets a VolumeBar's seek position to -1 when the highlight fade-out ends or is cancelled; onDraw
 * treats any negative position as no highlight and draws every tick plain.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.Animator;

class SeekAnimationResetListener implements Animator.AnimatorListener {
	final VolumeBar volumeBar;

	SeekAnimationResetListener(VolumeBar bar) {
		volumeBar = bar;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		volumeBar.setCurSeekPosition(-1);
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		volumeBar.setCurSeekPosition(-1);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}
}
