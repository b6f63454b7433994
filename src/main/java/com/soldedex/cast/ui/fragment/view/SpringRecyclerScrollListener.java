/*
 * Adds a short bounce to a SpringRecylerView when a scroll comes to rest at an end. onScrolled
 * records the direction of the latest scroll step. onScrollStateChanged sets isScrolling while the
 * list settles and clears it at idle. At idle it starts a 150 ms TranslateAnimation from 70 or -70
 * px back to 0 with a PullInterpolator, but only when the list rests at the end it was moving
 * toward and no animation is already running.
 */
package com.soldedex.cast.ui.fragment.view;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.animation.TranslateAnimation;

import com.soldedex.cast.util.PullInterpolator;

class SpringRecyclerScrollListener extends RecyclerView.OnScrollListener {

    final SpringRecylerView springView;

    SpringRecyclerScrollListener(SpringRecylerView springView) {
        this.springView = springView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 列表惯性滑动时为 true
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            springView.isScrolling = true;
        }
        // 状态静止
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            springView.isScrolling = false;
            // scrollDirectionUp holds the last scroll direction: up starts the bounce 70 px above
            // rest at the top, down starts it 70 px below at the bottom.
            int moveDis = springView.scrollDirectionUp? 70: -70;
            // Because && binds tighter than ||, this reads (up and at top, or down and at bottom)
            // and not animating; for example, a last dy of -12 at the top bounces from 70 px.
            if ((springView.scrollDirectionUp && springView.isAtTop() || !springView.scrollDirectionUp && springView.isAtBottom()) && !springView.isAnimating) {
                // 一系列动画效果
                TranslateAnimation translateAnimation =
                        new TranslateAnimation(0, 0, moveDis, 0);
                //设置阻尼动画
                PullInterpolator pullInterpolator = new PullInterpolator();
                translateAnimation.setInterpolator(pullInterpolator);
                translateAnimation.setDuration(150);
                // The view's own animationListener receives the start and end callbacks of each
                // bounce.
                translateAnimation.setAnimationListener(springView.animationListener);
                springView.startAnimation(translateAnimation);
                Log.i("onScrollStateChanged", "Up");
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A negative dy means the step moved toward the top; a dy of 0 counts as down, so a
        // callback with no vertical movement resets the direction.
        springView.scrollDirectionUp = dy < 0;
        Log.i("onScrolled", "onScrolled: dy" + dy);
    }
}
