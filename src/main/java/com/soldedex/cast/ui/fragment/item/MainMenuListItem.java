/*
 * Builds a single-title row for the slide menu by inflating slide_menu_list_item into itself and
 * keeping its title view.
 */
package com.soldedex.cast.ui.fragment.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedex.cast.R;

public class MainMenuListItem extends RelativeLayout {

    private TextView titleView;

    public MainMenuListItem(Context context) {
        this(context, null);
    }

    public MainMenuListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMenuListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        titleView = LayoutInflater.from(context).inflate(R.layout.slide_menu_list_item, this, true).findViewById(R.id.title);
    }

    /**
     * Unlike the other rows, this has no null check, so the layout must contain a title view or
     * this call throws.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
