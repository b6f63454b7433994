/*
 * Closes the no-network dialog, then opens the system wireless settings as a new task.
 */
package com.soldedex.cast.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.soldedex.cast.view.UpdateDialog;

/**
 * OK of the no-network dialog: closes it and opens the system wireless settings.
 */
final class NetworkSettingsClickListener implements View.OnClickListener {
    final UpdateDialog dialog;
    final Context context;

    NetworkSettingsClickListener(UpdateDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is not left open behind the settings screen.
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // NEW_TASK lets the context be one that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
