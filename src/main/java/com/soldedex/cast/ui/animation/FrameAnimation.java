/*
 * Base for animations driven by a single interpolated value. Each frame stores the value, counts
 * the frame and hands the value to the subclass's applyValue. The class listens to itself, so
 * running is true from construction until its own end callback.
 */
package com.soldedex.cast.ui.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class FrameAnimation extends Animation implements Animation.AnimationListener {
	private boolean running = false;
	private float lastValue = 0.0f;
	private int frameCount = 0;
	
	
	
	public FrameAnimation() {
		// Registering itself as listener is what lets onAnimationEnd clear running.
		this.setAnimationListener(this);
		running = true;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The identity check means an end event for any other animation leaves running unchanged.
		if(animation == this) {
			running = false;
			
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// interpolatedTime has already been through the interpolator, so subclasses receive the
		// eased value, usually between 0 and 1.
		lastValue = interpolatedTime;
		applyValue(interpolatedTime);
		frameCount++;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	protected abstract void applyValue(float interpolatedTime);

}
