/*
 * Glide transformation that center-crops the image and draws it into a rounded rectangle. It first
 * fills the same shape with white, so transparent parts of the source show white inside the shape
 * while the area outside the corners stays transparent. loadRoundCorner wraps the transform in a
 * ready-made request: one resource serves as both placeholder and error image, the transformed
 * result is cached on disk, and it cross-fades into the view.
 */
package com.soldedex.cast.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

public class RoundCornerTransform extends BitmapTransformation {

    private float cornerRadius = 0f;

    public RoundCornerTransform(Context context, int dp) {
        super();
        // Radius in pixels is the system display density times dp; for example, 10 dp at density
        // 3.0 gives 30 px.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (null == source) return null;
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The white base shape must be drawn first so the shaded image is composited over it;
        // reversing the two draws would hide the image.
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // A new Paint carries only the shader and anti-aliasing into the second pass.
        paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);


        return bitmap;
    }


    /**
     * dimension is the corner radius in dp passed to RoundCornerTransform; defResId is shown while
     * loading and when loading fails.
     */
    public static void loadRoundCorner(Context context, final String url, final ImageView imageView, int dimension, int defResId) {

        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(defResId)
                        .error(defResId)
                        .transform(new RoundCornerTransform(context, dimension))
                        .priority(Priority.HIGH)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }
}
