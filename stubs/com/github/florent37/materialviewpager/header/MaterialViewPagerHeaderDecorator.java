// Stand-in for MaterialViewPager's MaterialViewPagerHeaderDecorator: written from the app's callers.
// Pushes a page's first row below the MaterialViewPager header that lies over the page.
package com.github.florent37.materialviewpager.header;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.github.florent37.materialviewpager.MaterialViewPager;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != 0) {
            return;
        }
        for (ViewParent p = parent.getParent(); p != null; p = p.getParent()) {
            if (p instanceof MaterialViewPager) {
                outRect.top = ((MaterialViewPager) p).getHeaderHeight();
                return;
            }
        }
    }
}
