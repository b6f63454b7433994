/*
 * Feeds a pager with one image page per URL. Each image is loaded through Glide into a freshly
 * created centre-cropped ImageView. instantiateItem adds that view to the container and returns
 * the view itself as the page key, which isViewFromObject compares by identity and destroyItem
 * removes. Taps go to an AdvertClickListener built from this adapter and the page position, and
 * callers register an OnAdvertListener through the setter.
 */
package com.soldedex.cast.epg.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldedex.cast.R;

import java.util.List;

public class AdvertAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageUrls;
    OnAdvertListener listener;

    public AdvertAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The size check matters when the adapter sits inside LoopAdapterWrapper: with no URLs the
        // wrapper still reports two pages and maps both to position 0, so this guard skips
        // imageUrls.get(0) and leaves a blank view.
        if(imageUrls.size() > 0)
            loadImage(context,imageUrls.get(position),imageView,0, R.drawable.advertise_default);
        imageView.setOnClickListener(new AdvertClickListener(this,position));
        container.addView(imageView);
        return imageView;
    }

    public void loadImage(Context context, String url, ImageView imageView, int error, int placeholder) {
        // The placeholder drawable is shown both while the image loads and if loading fails, and
        // the high priority asks Glide to start this request ahead of normal ones.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                .skipMemoryCache(false)//使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//磁盘缓存处理后的图片
                .placeholder(placeholder)//在图片加载出来前显示图片
                .error(placeholder)//在图片加载失败时显示图片
                .priority(Priority.HIGH))//优先级
                .into(imageView);
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOnAdvertListener(OnAdvertListener listener){
        this.listener = listener;
    }
    public interface OnAdvertListener {
        void onAdvertClick(int position);
    }
}
