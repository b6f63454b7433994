/*
 * Supplies a spinner with string items. The closed view comes from ArrayAdapter's own handling of
 * spinner_item, while each dropdown row uses the spinner_item_show layout.
 */
package com.soldedex.cast.epg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.soldedex.cast.R;

public class SpinnerStringAdapter extends ArrayAdapter<String> {

    private Context context;

    public SpinnerStringAdapter(Context context, String[] dateArray) {
        super(context, R.layout.spinner_item, dateArray);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; the layout must contain spinner_textView, or
        // setText below is called on null.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_show, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.spinner_textView)).setText(getItem(position));
        return convertView;
    }
}
