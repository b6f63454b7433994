/*
 * Builds a list row with a title and a check mark, inflated from language_item by the constructor
 * chain. Callers set the text with setTitle and show or hide the mark with setCheckImageVisible.
 * Both methods skip the change when that view was not found in the layout.
 */
package com.soldedex.cast.ui.fragment.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedex.cast.R;

public class LanguageItem extends RelativeLayout {

    private TextView titleView;
    private ImageView checkImage;

    public LanguageItem(Context context) {
        this(context, null);
    }

    public LanguageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.language_item, this);
        titleView = root.findViewById(R.id.title);
        checkImage = root.findViewById(R.id.checkImage);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * When hidden, the mark uses GONE rather than INVISIBLE, so it gives up its space in the row.
     */
    public void setCheckImageVisible(boolean visible){
        if (checkImage != null) {
            checkImage.setVisibility(visible?View.VISIBLE:View.GONE);
        }    
    }
}
