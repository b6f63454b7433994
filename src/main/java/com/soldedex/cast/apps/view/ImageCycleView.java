/*
 * Shows a self-advancing image banner, with a row of indicator dots, on a CycleViewPager.
 * setBannerItems builds one dot per item, installs a BannerPagerAdapter whose views are filled
 * through the caller's BannerListener, and schedules the auto-scroll task. The task is posted on a
 * Handler 3000 ms after each reset. A reset happens when items are set, when the view is attached
 * to the window and whenever paging goes idle, and detaching cancels it. BannerPageListener maps
 * the padded pager position back to a dot index so that exactly one dot is highlighted.
 */
package com.soldedex.cast.apps.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldedex.cast.R;
import com.soldedex.cast.apps.download.NameHolder;

import java.util.ArrayList;

public class ImageCycleView extends LinearLayout {
    CycleViewPager viewPager = null;
    private ImageView pointView = null;
    ImageView[] pointViews = null;
    /**
     * This is a position in the padded pager, not a dot index. It starts at 1, the first real
     * page, and the matching dot index is currentPage - 1.
     */
    int currentPage = 1;
    private BannerPagerAdapter pagerAdapter;
    private float density;
    private Handler handler = new Handler();

    private Context context;
    private Runnable autoScrollTask = new AutoScrollTask(this);
    private ViewGroup pointContainer;

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        this.viewPager = (CycleViewPager) findViewById(R.id.pager_banner);
        // The pager wraps this listener, so it receives padded positions.
        this.viewPager.setOnPageChangeListener(new BannerPageListener());
        this.viewPager.setOnTouchListener(new AboutDismissListener(this));
        this.pointContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * Removing before posting keeps at most one pending auto-scroll task, so repeated resets
     * restart the 3000 ms delay instead of stacking runs.
     */
    final void resetAutoScroll() {
        this.handler.removeCallbacks(this.autoScrollTask);
        this.handler.postDelayed(this.autoScrollTask, 3000);
    }

    final void stopAutoScroll() {
        this.handler.removeCallbacks(this.autoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling only resumes once items exist, because before setBannerItems there is nothing
        // to scroll.
        if (this.pagerAdapter != null) {
            resetAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending task so the handler holds no posted callback for a detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    public void setBannerItems(ArrayList<NameHolder> items, BannerListener listener) {
        // Clears dots left by any earlier call so that repeated calls don't pile up indicators.
        this.pointContainer.removeAllViews();
        
        int totalSize = items.size();
        this.pointViews = new ImageView[totalSize];
        for(int i = 0; i < totalSize; i++) {
            this.pointView = new ImageView(this.context);
            int margin = (int) (20.0F * this.density + 0.5F);
            margin = (int) (5.0F * this.density + 0.5F);
            // Each dot is a square the size of the dp5 dimension, with that same margin on its
            // left and right.
            LinearLayout.LayoutParams lp = new LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.dp5), this.getResources().getDimensionPixelSize(R.dimen.dp5));
            lp.setMargins(this.getResources().getDimensionPixelSize(R.dimen.dp5), 0, this.getResources().getDimensionPixelSize(R.dimen.dp5), 0);
            this.pointView.setLayoutParams(lp);
            this.pointViews[i] = this.pointView;
            // The first dot starts highlighted because the pager starts on the first real item.
            if(i == 0) {
                this.pointViews[i].setBackgroundResource(R.drawable.icon_point_pre);
            } else {
                this.pointViews[i].setBackgroundResource(R.drawable.icon_point);
            }
            this.pointContainer.addView(this.pointViews[i]);
        }
        
        this.pagerAdapter = new BannerPagerAdapter(this.context, items, listener);
        // CycleViewPager.setAdapter wraps this adapter and selects position 1.
        this.viewPager.setAdapter(this.pagerAdapter);
        resetAutoScroll();
    }

    class BannerPagerAdapter extends PagerAdapter {
        private Context context;
        ArrayList<NameHolder> items = new ArrayList<NameHolder>();
        BannerListener listener;

        /**
         * Views removed in destroyItem are pooled here, and instantiateItem reuses them in
         * first-in, first-out order, so scrolling does not keep creating ImageViews.
         */
        private ArrayList<ImageView> recycledViews;
        
        public BannerPagerAdapter(Context context, ArrayList<NameHolder> items,
                BannerListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
            recycledViews = new ArrayList<ImageView>();
        }
        
        @Override
        public int getCount() {        
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                int position) {
            // position is already a real index, because CycleViewPager's wrapper maps the padded
            // position before calling this.
            NameHolder item = items.get(position);
            String str = item.getName();
            
            final ImageView iv;
            // New views get wrap-content size and FIT_XY scaling, and pooled views keep those
            // settings from when they were created.
            if (recycledViews.isEmpty()) {
                iv = new ImageView(context);
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                iv = recycledViews.remove(0);
            }
            
            // The click listener is replaced on every instantiation because a pooled view may last
            // have shown another position.
            iv.setOnClickListener(new ItemClickListener(this, position));            
            container.addView(iv);
            // The item's name string is passed to loadImage as its url argument.
            listener.loadImage(str, iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            ImageView iv = (ImageView) object;
            container.removeView(iv);
            recycledViews.add(iv);
        }
    }

    /**
     * Callbacks supplied together with the items: loadImage fills a page's ImageView, and
     * onItemClick takes the item, its position and its view.
     */
    public static abstract interface BannerListener {
        public abstract void loadImage(String url,
                ImageView imageView);
        
        public abstract void onItemClick(NameHolder item, int position, View view);
        
    }

    private final class BannerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Restarting the countdown on every idle state means a manual swipe delays the next
            // automatic advance by a full 3000 ms.
            if (state == ViewPager.SCROLL_STATE_IDLE)
                ImageCycleView.this.resetAutoScroll();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions 0 and length+1 are the padded copies, so they are ignored here. The dots
            // update when CycleViewPager jumps to the matching real page and that page is
            // selected.
            if (position == 0
                    || position == ImageCycleView.this.pointViews.length + 1) {
                return;
            }
            ImageCycleView.this.currentPage = position;
            // With 3 items, padded position 2 gives dot index 1.
            int arrayIndex = ImageCycleView.this.currentPage - 1;
            ImageCycleView.this.pointViews[arrayIndex]
                    .setBackgroundResource(R.drawable.icon_point_pre);
            
            for (int i = 0; i < ImageCycleView.this.pointViews.length; i++) {
                if (arrayIndex != i) {
                    ImageCycleView.this.pointViews[i]
                            .setBackgroundResource(R.drawable.icon_point);
                }
            }
        }
    }
}
