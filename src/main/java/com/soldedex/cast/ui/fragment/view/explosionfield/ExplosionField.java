/*
 * Overlay view, placed over an activity's content by attach, that replaces a view with a snapshot
 * cut into a 6 by 6 grid. The pieces move outward and fade over 600 ms. explode captures the view
 * into a bitmap, hides the view and starts one Explosion. Each animation frame invalidates the
 * field, and onDraw paints every running explosion. An explosion removes itself from the list when
 * its animator ends, and clear cancels them all.
 */
package com.soldedex.cast.ui.fragment.view.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-window overlay on which a view breaks into fading pieces that fly apart.
 */
public class ExplosionField extends View {
    private static final int GRID = 6;
    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint();
    private final int[] location = new int[2];

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        // It is added last to the content root at full size, so it draws over the existing
        // content.
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(final View view) {
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        // The visible rectangle is shifted by the field's position on screen, so it is in the
        // field's own coordinates for drawing.
        getLocationOnScreen(location);
        bounds.offset(-location[0], -location[1]);
        // A view with no visible area or no size is only hidden; no bitmap is made and no
        // animation runs.
        if (bounds.isEmpty() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The view is hidden only after its drawing is captured, so the snapshot shows it as it
        // was.
        view.setVisibility(View.INVISIBLE);
        final Explosion explosion = new Explosion(bitmap, bounds);
        explosions.add(explosion);
        explosion.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the finished explosion and redrawing clears its last frame from the
                // field, and the original view stays invisible.
                explosions.remove(explosion);
                invalidate();
            }
        });
        explosion.animator.start();
    }

    public void clear() {
        // Iterates over a copy because cancelling can run the end listener, which removes entries
        // from explosions while the loop is walking it.
        for (Explosion explosion : new ArrayList<>(explosions)) {
            explosion.animator.cancel();
        }
        explosions.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            explosion.draw(canvas);
        }
    }

    private class Explosion {
        final Bitmap bitmap;
        final Rect bounds;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        float fraction;

        Explosion(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }

        // 按网格切块，每块从中心向外飞出并淡出
        void draw(Canvas canvas) {
            // Piece size is rounded up by one pixel so that six pieces always cover the bitmap: a
            // 100 px wide bitmap gives 17 px pieces spanning 102 px.
            int pieceW = bitmap.getWidth() / GRID + 1;
            int pieceH = bitmap.getHeight() / GRID + 1;
            // The shared paint's alpha falls from 255 to 0; halfway through it is 127.
            paint.setAlpha((int) (255 * (1f - fraction)));
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    Rect src = new Rect(i * pieceW, j * pieceH, (i + 1) * pieceW, (j + 1) * pieceH);
                    // Column offsets run from -2.5 to +2.5 piece widths, doubled and scaled by
                    // progress. At the end, a column 0 of 17 px pieces has moved 85 px left.
                    float dx = (i - GRID / 2f + 0.5f) * pieceW * 2 * fraction;
                    float dy = (j - GRID / 2f + 0.5f) * pieceH * 2 * fraction;
                    int left = (int) (bounds.left + src.left + dx);
                    int top = (int) (bounds.top + src.top + dy);
                    canvas.drawBitmap(bitmap, src, new Rect(left, top, left + pieceW, top + pieceH), paint);
                }
            }
        }
    }
}
