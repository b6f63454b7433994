/*
 * Sets how many grid spans each cell takes, based on the adapter's view type: type 0 takes two
 * spans and every other type takes one.
 */
package com.soldedex.cast.video.adapter;

import android.support.v7.widget.GridLayoutManager;

class BodySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final VideoBodyAdapter adapter;

    BodySpanSizeLookup(VideoBodyAdapter adapter) {
        super();
        this.adapter = adapter;
    }


    @Override
    public int getSpanSize(int position) {

        int spanSize = 1;

        switch (adapter.getItemViewType(position)) {

            case 0:
                spanSize = 2;
                break;

        }
        return spanSize;
    }
}
