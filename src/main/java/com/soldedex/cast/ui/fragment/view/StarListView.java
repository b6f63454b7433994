/*
 * A ListView that can be dragged past its ends. At the top or bottom, touch moves lay the whole
 * view out again, shifted by half the finger distance. Release, cancel, a non-pulling move or a
 * touch outside the recorded bounds slides it back with a 150 ms CosineInterpolator animation. The
 * first layout records the resting bounds that every pull is measured from. overScrollBy records
 * the scroll direction, which StarListScrollListener reads to bounce the list when a fling settles
 * at an edge.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soldedex.cast.util.CosineInterpolator;

public class StarListView extends ListView {

	/**
	 * Reference Y for the current pull; it is reset on each down and on every move that is not a
	 * pull, so an edge pull is measured from where it began.
	 */
	private float startY;
	// 是否正在下拉
	private boolean isPulling = false;
	// ListView原始的位置(left,top,right,bottom)
	private Rect originalBounds;
	boolean isAnimating = false;
	// 是否把onTouch事件交给ListView自身处理
	private boolean passThroughTouch = false;

	boolean isScrolling = false;
	boolean scrollDirectionUp = true;

	public StarListView(Context context) {
		this(context, null);
	}

	public StarListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnScrollListener(new StarListScrollListener(this));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Pulling calls layout with shifted bounds, and that call lands here too; only the first
		// layout is kept, so the resting bounds never take a pulled position.
		super.onLayout(changed, left, top, right, bottom);
		// 如果originalBounds为null的话记录ListView原始的bounds
		if (originalBounds == null)
			originalBounds = new Rect(getLeft(), getTop(),
					getRight(), getBottom());
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		if (deltaY < 0) {
			scrollDirectionUp = true;
		} else {
			scrollDirectionUp = false;
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	private GestureDetector gestureDetector = new GestureDetector(getContext(),
			new GestureFlingListener());

	private class GestureFlingListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i("onFling", "onFling: " + velocityY);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.i("getLastVisiblePosition", "onTouchEvent: "
				+ getLastVisiblePosition());

		boolean cancelPull = false;
		// A touch at or beyond either recorded edge springs back any pull in progress and is
		// consumed; without a pull it goes to normal scrolling.
		if (ev.getY() + getTop() >= originalBounds.bottom
				|| ev.getY() + getTop() <= originalBounds.top)
			cancelPull = true;

		if (cancelPull) {
			if (isPulling) {
				resetPosition();
			} else {
				return super.onTouchEvent(ev);
			}

		} else {

			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				// 按下后继续按移动的逻辑处理

			case MotionEvent.ACTION_MOVE:
				// A zero startY is treated as unset, so a move that arrives without a recorded
				// down starts measuring from itself.
				if (startY == 0)
					startY = ev.getY();

				int offset = (int) (ev.getY() - startY);
				if ((isAtTop() && offset > 0) || (offset < 0 && isAtBottom())) {
					// 计算移动偏移量
					offset *= 0.5f;
					// The offset is halved in int arithmetic, so a drag of 81 px down at the top
					// moves the bounds 40 px lower; it is measured from startY each time, not
					// added up.
					layout(originalBounds.left, originalBounds.top + offset,
							originalBounds.right, originalBounds.bottom + offset);

					isPulling = true;
					passThroughTouch = false;
				} else {

					// Not at a pullable edge: rebase startY here, spring back any earlier pull and
					// let ListView scroll, marking the gesture so the release also reaches
					// ListView.
					startY = ev.getY();
					isPulling = false;
					passThroughTouch = true;
					resetPosition();
					return super.onTouchEvent(ev);
				}

				break;

			case MotionEvent.ACTION_UP:
				// A release springs back a pull and is consumed; if the last move was passed
				// through, ListView gets the up event too and finishes its own gesture.
				if (isPulling)
					resetPosition();
				if (passThroughTouch)
					return super.onTouchEvent(ev);
				break;

			default:
				if (ev.getAction() == MotionEvent.ACTION_CANCEL)
					resetPosition();
				return super.onTouchEvent(ev);

			}
		}

		return true;
	}

	/**
	 * A null adapter counts as at the top. With the first item shown or an empty adapter, the list
	 * is at the top unless the first child's top is negative, such as -12 after a partial scroll.
	 */
	final boolean isAtTop() {
		boolean result = true;
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			if (getFirstVisiblePosition() == 0 || adapter.getCount() == 0) {
				boolean hasChild = getChildCount() > 0 ? true : false;
				int childTop = hasChild ? getChildAt(0).getTop() : 0;
				if (childTop < 0) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * A null adapter counts as at the bottom. Otherwise the last visible position must reach
	 * adapter count - 1 - header count. That child, clamped to the last child, must also end
	 * within the view's height: a bottom of 900 in an 880 px view fails, and a missing child also
	 * fails.
	 */
	final boolean isAtBottom() {
		boolean result = true;
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			int count = adapter.getCount() - 1;
			count -= getHeaderViewsCount();
			int lastPosition = getLastVisiblePosition();
			Log.i("getLastVisiblePosition", "isCanPullUp: "
					+ getLastVisiblePosition());

			if (lastPosition >= count) {
				int endIndex = Math.min(lastPosition - getFirstVisiblePosition(),
						getChildCount() - 1);
				View childView = getChildAt(endIndex);
				if (childView != null) {
					int endY = childView.getBottom();
					int winHeight = getBottom() - getTop();
					if (endY > winHeight) {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 回缩动画
	 */
	private void resetPosition() {

		// ListView回到原位
		if (isPulling) {
			// 设置动画
			if (!isAnimating) {
				// Starts drawn at the current pull distance, getTop() - originalBounds.top (for
				// example 40 px), and slides to 0, so the layout back to the resting bounds below
				// looks like a glide. The bounds are reset even when an animation is already
				// running.
				TranslateAnimation ta = new TranslateAnimation(0, 0,
						getTop() - originalBounds.top, 0);
				ta.setInterpolator(new CosineInterpolator());
				ta.setDuration(150);
				ta.setAnimationListener(animationListener);
				this.startAnimation(ta);
			}

			// 设置回到原位
			layout(originalBounds.left, originalBounds.top,
					originalBounds.right, originalBounds.bottom);

			isPulling = false;
		}
	}

	Animation.AnimationListener animationListener = new StarAnimationListener(
			this);
}
