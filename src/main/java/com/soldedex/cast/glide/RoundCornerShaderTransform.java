/*
 * Glide bitmap transformation that center-crops the image to the target size, then paints it
 * through a BitmapShader into a rounded rectangle so the corners stay transparent. The radius is
 * given in dp and converted to pixels once, in the constructor.
 */
package com.soldedex.cast.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundCornerShaderTransform extends BitmapTransformation {

    private float cornerRadius = 0f;

    public RoundCornerShaderTransform(Context context, int dp) {
        super();
        // Uses the system display density, so 8 dp at density 2.0 gives a 16 px radius; the
        // context argument is not consulted.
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
        // Reuses a pooled bitmap of the same size when Glide has one, otherwise allocates a new
        // one. ARGB_8888 keeps the alpha channel that the transparent corners need.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader covers exactly the source size, so the CLAMP edges never come into play.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), cornerRadius, cornerRadius, paint);

        return bitmap;
    }
}
