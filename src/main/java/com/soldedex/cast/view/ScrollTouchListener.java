/*
 * Touch listener set on the dialog's description scroll view: a press on the close button
 * dismisses the dialog, and each move rechecks whether the scroll has reached the end so the
 * shadow image can be hidden.
 */
package com.soldedex.cast.view;

import android.view.MotionEvent;
import android.view.View;

import com.soldedex.cast.R;

class ScrollTouchListener implements View.OnTouchListener {
    final UpdateDialog updateDialog;
    
    ScrollTouchListener(final UpdateDialog updateDialog) {
        this.updateDialog = updateDialog;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
          
            case MotionEvent.ACTION_DOWN:
                if (view.getId() == R.id.close_btn) {
                    updateDialog.dialog.dismiss();
                } 
                break;
                
            case MotionEvent.ACTION_MOVE:
                // 滚动到底部时隐藏阴影
                if (updateDialog.shadowView != null) {
                    // The end is reached when the content height is no more than the visible
                    // height plus the scroll offset, e.g. content 800, view 500, scrollY 300 hides
                    // the shadow.
                    if (updateDialog.scrollView.getChildAt(0).getMeasuredHeight() <= view
                            .getHeight() + view.getScrollY()) {
                        updateDialog.shadowView.setVisibility(View.INVISIBLE);
                    } else {
                        updateDialog.shadowView.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event to the ScrollView, so it still scrolls.
        return false;
    }

}
