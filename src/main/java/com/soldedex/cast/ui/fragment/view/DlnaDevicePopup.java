/*
 * Popup that lists DLNA devices in a RecyclerView backed by the given DlnaDeviceAdapter, with an
 * empty-state text when the adapter has no data. The constructor inflates one of two layouts by
 * the isFullWidth flag, wires the list, size, animation and dismiss-on-touch, and records itself
 * in the matching static slot. show branches on the flag again: the full-width path resizes the
 * list and paints a bitmap background through update, then anchors at the bottom. The other path
 * only toggles visibility, fills a flat color and anchors on the right. Tapping the assistant text
 * closes the popup and opens a help fragment in portrait.
 */
package com.soldedex.cast.ui.fragment.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldedex.cast.R;
import com.soldedex.cast.util.FragmentNavigator;
import com.soldedex.cast.video.adapter.DlnaDeviceAdapter;
import com.soldedex.cast.video.fragment.CastHelpFragment;
import com.soldedex.cast.video.fragment.VideoPlayFragment;

/**
 * DLNA 设备列表 popup
 */
public class DlnaDevicePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Holds the most recently constructed popup of each kind; each slot is null until one is
     * built, and a later construction replaces the earlier reference.
     */
    private static DlnaDevicePopup fullWidthInstance;
    private static DlnaDevicePopup halfWidthInstance;

    private DlnaDeviceAdapter adapter;
    private Context context;

    private TextView assistantText, emptyText;
    private RecyclerView deviceList;
    private View contentView;

    public static DlnaDevicePopup getFullWidthInstance() {
        return fullWidthInstance;
    }

    public static DlnaDevicePopup getHalfWidthInstance() {
        return halfWidthInstance;
    }

    public DlnaDevicePopup(Context context, DlnaDeviceAdapter adapter, boolean isFullWidth) {
        this.context = context;
        this.adapter = adapter;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isFullWidth) {
            contentView = inflater.inflate(R.layout.dlna_device_layout, null);
            // Measuring with spec 0 (unspecified width and height) gives the full-width content a
            // measured height that update can read before the popup is ever shown.
            contentView.measure(0, 0);
        } else {
            contentView = inflater.inflate(R.layout.dlna_device_layout_h, null);
        }
        assistantText = (TextView) contentView.findViewById(R.id.dlna_assistant);
        deviceList = (RecyclerView) contentView.findViewById(R.id.dlna_device_rv);
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        deviceList.setAdapter(adapter);
        emptyText = (TextView) contentView.findViewById(R.id.no_dlna_device);
        setContentView(contentView);
        if (isFullWidth) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimationStyle(R.style.MyPopupWindow_anim_style);
        } else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setAnimationStyle(R.style.MyPopupWindow_anim_style_h);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        //加这句，点击屏幕时popupwindow消失
        contentView.setOnTouchListener(new DlnaPopupTouchListener(this));
        assistantText.setOnClickListener(this);
        if (isFullWidth) {
            fullWidthInstance = this;
        } else {
            halfWidthInstance = this;
        }
    }

    /**
     * @param view
     * @param isFullWidth 判断当前设备方向
     */
    public void show(View view, boolean isFullWidth) {
        // The flag passed here picks the display path on its own, separately from the layout
        // chosen in the constructor.
        if (isFullWidth) {
            // 显示出来的位置
            update();
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dimBackground();
            showAtLocation(view, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void update() {
        int count = adapter.getData().size();
        if (count > 0) {
            emptyText.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = deviceList.getLayoutParams();
            // The visible list height is one dp60 row per device, capped at three rows: 2 devices
            // give 2 rows, 5 give 3 and the rest scroll. The dimension is cast to int before
            // multiplying, so a 157.5 px row gives 157 * 3 = 471.
            if (count > 3) {
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp60) * 3;
            } else {
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp60) * count;
            }
            deviceList.setLayoutParams(layoutParams);
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
        }
        // Reads the height from the last measure pass, such as the constructor's measure(0, 0),
        // not the list height set above. context must be an Activity here and in onClick, or the
        // casts throw ClassCastException.
        int contentHeight = getContentView().getMeasuredHeight();
        Bitmap bitmap = com.dl7.player.a.c.a((Activity) context, contentHeight);
        contentView.setBackgroundDrawable(com.dl7.player.a.d.a(bitmap));
    }

    public void dimBackground() {
        // Uses the same visibility toggle as update, but does not resize the list and sets a fixed
        // color instead of the bitmap background.
        if (adapter.getData().size() > 0) {
            emptyText.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.GONE);
        }
        contentView.setBackgroundColor(Color.parseColor("#80000000"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlna_assistant:
                // Dismisses first, then forces portrait and adds a new CastHelpFragment into
                // mActivityRoot, passing VideoPlayFragment's simple class name as the tag
                // argument.
                dismiss();
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                CastHelpFragment castHelpFragment = new CastHelpFragment();
                FragmentNavigator.addFragmentHidingTag((Activity) context, R.id.mActivityRoot, VideoPlayFragment.class.getSimpleName(),
                        castHelpFragment);
                break;
            default:
                break;
        }
    }
}
