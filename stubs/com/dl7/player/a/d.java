// Stand-in for the IjkPlayerView fork's obfuscated blur helper: written from the app's caller
// (ui/fragment/view/DlnaDevicePopup). A blurred, darkened copy of the bitmap as a drawable.
package com.dl7.player.a;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class d {

    public static Drawable a(Bitmap source) {
        // scaling down to 1/8 and back up with filtering averages neighbouring pixels
        int w = Math.max(source.getWidth() / 8, 1);
        int h = Math.max(source.getHeight() / 8, 1);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        if (!blurred.isMutable()) {
            blurred = blurred.copy(Bitmap.Config.ARGB_8888, true);
        }
        new Canvas(blurred).drawColor(0x66000000);
        return new BitmapDrawable(Resources.getSystem(), blurred);
    }
}
