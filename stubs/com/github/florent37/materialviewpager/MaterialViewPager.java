// Stand-in for MaterialViewPager (com.github.florent37:materialviewpager): written from the app's
// callers. A ViewPager under a header (image + tab strip) that lies over the pages' top; on each page
// the listener's HeaderDesign sets the header colour and image. Pages' lists make room for the header
// with MaterialViewPagerHeaderDecorator.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.github.florent37.materialviewpager.header.HeaderDesign;

public class MaterialViewPager extends FrameLayout {

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    private final ViewPager viewPager;
    private final LinearLayout header;
    private final ImageView headerImage;
    private final PagerSlidingTabStrip tabStrip;
    private Listener listener;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        // The attrs are passed on but none of their values are read here, unlike the library,
        // which reads its own XML attributes for the header and colours.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerImage.setVisibility(GONE);
        header.addView(headerImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (160 * getResources().getDisplayMetrics().density)));
        tabStrip = new PagerSlidingTabStrip(context);
        header.addView(tabStrip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        // Here the header stays fixed over the pages; in the library it moves as the pages'
        // content scrolls.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                applyHeaderDesign(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return tabStrip;
    }

    public void setMaterialViewPagerListener(Listener materialViewPagerListener) {
        listener = materialViewPagerListener;
        applyHeaderDesign(viewPager.getCurrentItem());
    }

    /** Height of the header lying over the pages. */
    public int getHeaderHeight() {
        if (header.getHeight() > 0) {
            return header.getHeight();
        }
        int height = tabStrip.getLayoutParams().height;
        if (headerImage.getVisibility() != GONE) {
            height += headerImage.getLayoutParams().height;
        }
        return height;
    }

    private void applyHeaderDesign(int page) {
        if (listener == null) {
            return;
        }
        HeaderDesign design = listener.getHeaderDesign(page);
        if (design == null) {
            return;
        }
        // Here colour and image switch at once, without the fade the library plays between pages'
        // designs.
        if (design.getColorRes() != 0) {
            header.setBackgroundColor(getResources().getColor(design.getColorRes()));
        }
        String url = design.getImageUrl();
        if (url == null || url.isEmpty()) {
            headerImage.setVisibility(GONE);
        } else {
            headerImage.setVisibility(VISIBLE);
            Glide.with(getContext()).load(url).into(headerImage);
        }
    }
}
