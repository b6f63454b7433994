// Stand-in for the IjkPlayerView fork's obfuscated screen-capture helper: written from the app's
// caller (ui/fragment/view/DlnaDevicePopup). Draws the bottom of the activity's window into a bitmap.
package com.dl7.player.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class c {

    /** The lowest `height` px of the activity's window (all of it if height is 0 or too large). */
    public static Bitmap a(Activity activity, int height) {
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int fullHeight = Math.max(decor.getHeight(), 1);
        int h = height <= 0 || height > fullHeight ? fullHeight : height;
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, h - fullHeight);
        decor.draw(canvas);
        return bitmap;
    }
}
