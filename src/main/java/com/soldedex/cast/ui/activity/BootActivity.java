/*
 * Startup screen. On creation it starts DlnaSearchService and loads or creates a persistent device
 * ID, which it passes to StarApplication as the area name. On each resume it reads the first-boot
 * flag and schedules message 0 to BootHandler 2000 ms later. If the activity is destroyed while
 * launched is still false, it drops that message and exits the process.
 */
package com.soldedex.cast.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.soldedex.cast.R;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.service.DlnaSearchService;
import com.soldedex.cast.util.ActivityHelper;
import com.soldedex.cast.util.PreferenceHelper;

import java.util.UUID;

public class BootActivity extends BaseActivity {
    /**
     * Package-visible; while false at onDestroy, the process is terminated.
     */
    boolean launched = false;
    boolean firstBoot = false;
    /**
     * Created with this activity so message 0 can act on it after the delay.
     */
    private Handler delayHandler = new BootHandler(this);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        ActivityHelper.addActivity(this);
        setContentView(R.layout.activity_boot);
        getApplication().startService(new Intent(this, DlnaSearchService.class));
        initDeviceId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        firstBoot = PreferenceHelper.getPreferences().getBoolean("is_first_boot", true);
        // Each resume replaces any pending message 0 with one that fires 2000 ms later.
        delayHandler.removeMessages(0);
        delayHandler.sendEmptyMessageDelayed(0, 2000);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending message is removed before System.exit, so it cannot fire during shutdown.
        if (!launched) {
            delayHandler.removeMessages(0);
            System.exit(0);
        }
    }

    private void initDeviceId() {
        String deviceId = "";
        SharedPreferences prefs = getSharedPreferences("CastData", MODE_PRIVATE);
        // The default is an empty string, so a missing key and a stored empty value both lead to a
        // new ID.
        deviceId = prefs.getString("deviceID", "");
        if (deviceId == null || deviceId.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            deviceId = generateDeviceId();
            editor.putString("deviceID", deviceId);
            // commit writes synchronously, so the ID is saved before it is handed to
            // StarApplication.
            editor.commit();
        }
        System.out.print("deviceID " + deviceId);
        StarApplication.getInstance().setAreaName(deviceId);
    }

    /**
     * A 36-character UUID loses its four hyphens and becomes 32 hex characters, followed by the
     * suffix _android_cast.
     */
    private String generateDeviceId() {
        String deviceID = UUID.randomUUID().toString();
        deviceID = deviceID.replaceAll("-", "");
        deviceID = deviceID + "_android_cast";
        return deviceID;
    }
}
