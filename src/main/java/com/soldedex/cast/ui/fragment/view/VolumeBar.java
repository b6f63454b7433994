/*
 * Draws a vertical ruler of 49 evenly spaced ticks, with every fifth tick long, and turns vertical
 * drags on it into volume key commands. A touch sets curSeekPosition to the finger's Y and
 * animates degressHeight from 0 to 1. That widens and recolours the ticks within five tick heights
 * of the point. Dragging sends one volume step each time the finger is at least 20 px from the
 * last sent point, at most every 45 ms. On release, the position snaps to the nearest tick in 50
 * ms and the highlight fades out. The position then returns to -1.
 */
package com.soldedex.cast.ui.fragment.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.remote.net.RemoteKey;
import com.soldedex.cast.ui.fragment.callback.ActionListener;
import com.soldedex.cast.util.AnimUtils;

/**
 * 
 * 音量条
 */
public class VolumeBar extends View {

	private float longBarWidth;
	private float longBarEndWidth;
	private float shortBarWidth;
	private float barHeight;
	private int barColor;
	private int highlightColor;

	float curSeekPosition = -1f;
	private float degressHeight;
	ObjectAnimator seekAnimator;
	private float downY = -1, lastY = -1;
	private long lastMoveTime;
	private ActionListener volumeKeyListener;

	public VolumeBar(Context context) {
		this(context, null);
	}

	public VolumeBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VolumeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a = obtainStyleArray(context, attrs,
				R.styleable.VolumeBar);
		if (a != null) {
			try {
				// Entries are read by index 0 to 5, so their order in R.styleable.VolumeBar must
				// match; missing dimensions default to 0 and colors to default_color.
				longBarWidth = a.getDimension(0, 0);
				shortBarWidth = a.getDimension(1, 0);
				barHeight = a.getDimension(2, 0);
				longBarEndWidth = a.getDimension(3, 0);
				highlightColor = a
						.getColor(
								4,
								getResources().getColor(R.color.default_color));
				barColor = a.getColor(5,
						getResources().getColor(R.color.default_color));
			} finally {
				a.recycle();
			}
			// Being clickable makes View.onTouchEvent return true, so the view keeps receiving the
			// move and up events of a gesture after the down.
			setClickable(true);
			setFocusableInTouchMode(true);
		}
	}

	private TypedArray obtainStyleArray(Context context, AttributeSet attr,
			int[] styleable) {
		return context.obtainStyledAttributes(attr, styleable, 0, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int totalHeight = getMeasuredHeight();
		getMeasuredWidth();
		// Integer division: a 500 px view gives ticks 10 px apart rather than 10.2, with the last
		// tick starting at 480.
		float tickHeight = totalHeight / 49;
		Paint paint = new Paint();
		paint.setColor(barColor);

		float top = 0;
		for (int i = 1; i <= 49; i++) {
			// Distance from the seek point to this tick's top; ticks within 5 * tickHeight, 50 px
			// in that example, are highlighted.
			float positionY = Math.abs(curSeekPosition - top);
			float barWidth = i % 5 == 0 ? longBarWidth : shortBarWidth;
			RectF rect;
			Paint barPaint;
			if (!(positionY > 5 * tickHeight) && !(curSeekPosition < 0f)) {
				// Width tapers from a peak, which is barWidth moved toward longBarEndWidth by
				// degressHeight, down to barWidth at the highlight's edge. With barWidth 20,
				// longBarEndWidth 60 and degressHeight 1, a tick 25 px away in a 50 px reach gets
				// 40.
				rect = new RectF(0f,
						top,
						interpolateClampedMonotonic(positionY, 0f,
								5 * tickHeight, interpolateClamped(
										degressHeight, 0f, 1f, barWidth,
										longBarEndWidth), barWidth), top
								+ barHeight);
				barPaint = new Paint();
				int alpha = (int) AnimUtils.lerpFloatClamped(positionY, 0f,
						5 * tickHeight, (int) AnimUtils.lerpFloatClamped(
								degressHeight, 0f, 1f, 68f, 255f), 68f);
				barPaint.setColor(AnimUtils
						.lerpColor(positionY, 0f, 5 * tickHeight, AnimUtils
								.lerpColor(degressHeight, 0f, 1f, barColor,
										highlightColor, 255), barColor, alpha));
			} else {
				rect = new RectF(0f,
						top,
						barWidth,
						top + barHeight);
				barPaint = paint;
			}
			canvas.drawRect(rect, barPaint);
			top += tickHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			cancelSeekAnimation();
			downY = event.getY();
			lastY = downY;
			lastMoveTime = System.currentTimeMillis();
			setCurSeekPosition(downY);
		} else if (action == MotionEvent.ACTION_MOVE) {
			adjustVolume(event.getY());
			setCurSeekPosition(event.getY());
		} else {
			// Any action other than down or move ends the drag; zeroing lastMoveTime lets this
			// last adjustVolume pass the 45 ms throttle.
			lastMoveTime = 0l;
			adjustVolume(event.getY());
			animateSeekToTick();
		}
		return super.onTouchEvent(event);
	}

	private void adjustVolume(float y) {
		// Division truncates toward zero: going from lastY 100 to 145 gives 2, and going to 115
		// gives 0 and sends nothing. lastY only moves when a command is sent, so slow drags build
		// up.
		int deltaY = (int) ((y - lastY) / 20.0f);
		int moveCount = Math.abs(deltaY);
		long currentTime = System.currentTimeMillis();
		if (moveCount < 1 || currentTime - lastMoveTime < 45l) {
			return;
		}
		lastY = y;
		lastMoveTime = currentTime;
		// One command per accepted call, whatever the step count; moving down lowers the volume
		// and moving up raises it.
		if (deltaY > 0) {
			sendVolumeCommand(RemoteKey.APP_VOLUME_DOWN);
		} else if(deltaY < 0){
			sendVolumeCommand(RemoteKey.APP_VOLUME_UP);
		}
		downY = y;
	}

	/**
	 * Maps position linearly from startValue..endValue onto startResult..endResult and holds the
	 * end results outside that range: 5 on 0..10 mapped to 20..60 gives 40.
	 */
	public static float interpolateClamped(float position, float startValue,
			float endValue, float startResult, float endResult) {
		float result = 0.0f;
		if (position < startValue) {
			result = startResult;
		} else if (position > endValue) {
			result = endResult;
		} else {
			float t = (position - startValue) / (endValue - startValue);
			result = startResult + t * (endResult - startResult);
		}
		return result;
	}

	/**
	 * Inside the range it interpolates only when startResult is not below endResult, and otherwise
	 * returns startResult; outside the range it behaves like interpolateClamped.
	 */
	public static float interpolateClampedMonotonic(float position,
			float startValue, float endValue, float startResult, float endResult) {
		float result = 0f;
		if (position < startValue) {
			result = startResult;
		} else if (position > endValue) {
			result = endResult;
		} else {
			if (!(startResult < endResult)) {
				result = interpolateClamped(position, startValue, endValue,
						startResult, endResult);
			} else {
				result = startResult;
			}
		}
		return result;
	}

	private void cancelSeekAnimation() {
		if (seekAnimator != null) {
			seekAnimator.cancel();
			seekAnimator = null;
		}
		animateHeightIn();
	}

	private void animateSeekToTick() {
		if (getMeasuredHeight() == 0) {
			return;
		}
		float tickHeight = getMeasuredHeight() / 49;
		// Rounds to the nearest tick: with 10 px ticks, a position of 137 gives index 14 and a
		// target of 140.
		float tickIndex = Math.round(curSeekPosition / tickHeight);
		float targetPosition = tickHeight * tickIndex;
		// The property name resolves to setCurSeekPosition, which redraws on every frame; the
		// animator is kept so a new touch or a detach can cancel it.
		seekAnimator = ObjectAnimator.ofFloat(VolumeBar.this, "curSeekPosition",
				new float[] { curSeekPosition, targetPosition });
		seekAnimator.setDuration(50l);
		seekAnimator.addListener(new SeekAnimationEndListener(VolumeBar.this, targetPosition));
		seekAnimator.start();
	}

	public void animateHeightIn() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(this,
				"degressHeightProgress", new float[] { 0f, 1f });
		animator.setDuration(300l);
		animator.start();
	}

	public void animateHeightOut() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(this,
				"degressHeightProgress", new float[] { 1f, 0f });
		animator.setDuration(300l);
		// resetListener sets the seek position back to -1 once the fade finishes, which removes
		// the highlight.
		animator.addListener(resetListener);
		animator.start();
	}

	private Animator.AnimatorListener resetListener = new SeekAnimationResetListener(
			this);


	public void setDegressHeightProgress(float degressHeightProgress) {
		this.degressHeight = degressHeightProgress;
		invalidate();
	}

	public void setCurSeekPosition(float curSeekPosition) {
		this.curSeekPosition = curSeekPosition;
		invalidate();
	}

	public void setOnVolumeKeyListener(ActionListener volumeKeyListener) {
		this.volumeKeyListener = volumeKeyListener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (seekAnimator != null) {
			seekAnimator.cancel();
			seekAnimator = null;
		}
	}
	
	/**
	 * 发送音量控制命令
	 * 
	 * @param appvolume
	 *            control command
	 */
	private void sendVolumeCommand(RemoteKey appvolume) {
		StarApplication.getInstance().getControlPoint().sendIrKey(appvolume.getValue());
	}
}
