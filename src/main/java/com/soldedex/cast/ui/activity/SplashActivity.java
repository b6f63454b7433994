/*
 * First-use guide: a ViewPager of full-size guide images, one indicator dot per page, and a start
 * button shown only on the last page. onCreate builds one ImageView per drawable in guideImages,
 * loads each through Glide, and hands the list to the adapter. Page changes move the enabled dot
 * and toggle the button. Tapping start stores is_first_boot as false and opens MainActivity.
 */
package com.soldedex.cast.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.media.picture.adapter.ViewPagerAdapter;
import com.soldedex.cast.util.ActivityHelper;
import com.soldedex.cast.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 显示新手引导的viewpager
     */
    private ViewPager viewPager;

    /**
     * viewpager要展现的所有view
     */
    private List<View> pageViews = new ArrayList<View>();

    /**
     * viewpager适配器
     */
    private ViewPagerAdapter pagerAdapter;

    /**
     * 当前展现的view是第几页
     */
    private int currentPage;

    /**
     * The page count comes from this array; the dots and the last-page check both follow its
     * length.
     */
    private int[] guideImages = {
        R.drawable.guide_live,
            R.drawable.guide_mutil,
            R.drawable.guide_remote,
            R.drawable.guide_app,
            R.drawable.guide_recommand,
    };

    /**
     * 开始按钮
     */
    private View startButton;

    /**
     * indicators[i] is the i-th child of the dot container; the enabled one marks the current
     * page.
     */
    private ImageView[] indicators;

    /**
     * 开始按钮已被点击
     */
    private boolean clicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.root);
        startButton = findViewById(R.id.startButton);
        startButton.setOnClickListener(this);

        // One shared LayoutParams wraps content for every page view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(params);
            // Each image skips the memory cache and caches the decoded resource on disk. The same
            // drawable is the placeholder and the error image, so a failed load still shows it.
            Glide.with(this).load(guideImages[i]).apply(new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(guideImages[i])
                    .error(guideImages[i])
                    .dontAnimate()
                    .priority(Priority.NORMAL)).into(imageView);
            pageViews.add(imageView);
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Routes onPageSelected here to move the dot and show or hide the start button.
        viewPager.setOnPageChangeListener(this);
        initIndicators();
    }

    /**
     * 设置圆点
     */
    private void initIndicators() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        indicators = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            // The dot container must hold at least guideImages.length ImageView children. Each dot
            // starts disabled and is tagged with its page index.
            indicators[i] = (ImageView) ll.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setTag(i);
        }
        // Page 0 starts selected, matching the pager's first page.
        currentPage = 0;
        indicators[currentPage].setEnabled(true);
    }

    /**
     * 设置当前页面的圆点
     */
    private void selectPage(int position) {
        // Ignores positions out of range and a repeat of the current page. With 5 pages, 5 or -1
        // returns early; moving from 1 to 3 enables dot 3, then disables dot 1.
        if (position < 0 || position > guideImages.length - 1 || currentPage == position) {
            return;
        }
        indicators[position].setEnabled(true);
        indicators[currentPage].setEnabled(false);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
        // With 5 images only position 4 shows the start button; going back hides it again.
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }

    }

    /**
     * 标记首次使用完成
     */
    private void markFirstBootDone() {
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        PreferenceHelper.getEditor().putBoolean("is_first_boot", false).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {

        // The flag means repeated taps start MainActivity only once.
        if (clicked) {
            return;
        }
        clicked = true;
        markFirstBootDone();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears Glide's memory cache once the guide pages are gone.
        Glide.get(this).clearMemory();
    }

}
