/*
 * Drag listener for the dialog's detail text that keeps a dialog reference and returns false,
 * declining every drag event.
 */
package com.soldedex.cast.view;

import android.view.DragEvent;
import android.view.View;

class DialogDragListener implements View.OnDragListener {
    final UpdateDialog dialog;
    
    DialogDragListener(final UpdateDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public boolean onDrag(View v, DragEvent event) {
        return false;
    }
}
