/*
 * Builds a list row for one PeerDevice. The row shows the device's name and description on two
 * lines, a check mark when its status is CONNECTED, and a running shadow effect while it is
 * CONNECTING. The three constructors chain to the last one, which inflates device_item into this
 * layout and caches the child views. setDevice then refreshes all three views from the device each
 * time it is called, so the same row can be rebound to another device.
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
import com.soldedex.cast.remote.net.PeerDevice;
import com.soldedex.cast.ui.fragment.view.ShadowLayout;
import com.soldedex.mutilscreen.remote.ConnectMode;

public class DeviceItem extends RelativeLayout {
    private ShadowLayout shadowLayout;
    private TextView titleView;
    private ImageView checkImage;
    private PeerDevice device;
    public DeviceItem(Context context) {
        this(context, null);
    }

    public DeviceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are looked up once, here. A view missing from the layout stays null, and the
     * null checks in setDevice then skip it.
     */
    public DeviceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.device_item, this);
        shadowLayout = root.findViewById(R.id.deviceShadow);
        titleView = root.findViewById(R.id.title);
        checkImage = root.findViewById(R.id.checkImage);
    }

    public void setDeviceName(String name){
    }

    /**
     * The device must not be null, because getName is called before any guard. Binding a device
     * again after its status changed starts or stops the shadow to match.
     */
    public void setDevice(PeerDevice device) {
        this.device = device;

        String name = device.getName();
        if (titleView != null) {
            // Example: the name TV and the description Living room produce TV, a line break, then
            // Living room.
            titleView.setText(name + "\n" + device.getDescription());
        }

        if (checkImage != null) {
            boolean showCheck = device.getStatus() == ConnectMode.CONNECTED;
            checkImage.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        }

        if (shadowLayout != null) {
            boolean isConnecting = device.getStatus() == ConnectMode.CONNECTING;
            if (isConnecting) {
                shadowLayout.start();
            } else {
                shadowLayout.stop();
            }
        }
    }
}
