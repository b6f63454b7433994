/*
 * Receives MainActivity's messages and acts on its package-private state: keyListeners for
 * keyboard visibility, and dialog, upgradeChecker and the click listeners for the update prompt.
 */
package com.soldedex.cast.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.soldedex.cast.R;
import com.soldedex.cast.ui.fragment.view.AbsSlidingCenterFragment;
import com.soldedex.cast.util.AppVersionHelper;
import com.soldedex.cast.view.UpdateDialog;

/**
 * Created in a MainActivity field, so it runs on the main thread. Message 1 reports the keyboard
 * as hidden, 2 does nothing, 3 shows the new-version dialog, and 4 calls
 * AbsSlidingCenterFragment.closeSlidingMenu().
 */
class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        for (MainActivity.KeyListener listener : activity.keyListeners) {
          if (listener != null) {
            listener.onKeyboardVisible(false);
          }
        }
      } else if (msg.what == 2) {
      } else if (msg.what == 3) {
        String id = AppVersionHelper.getAppSignature(activity.getBaseContext());
        // The dialog appears only when the app signature equals this fixed value and
        // UpgradeCallback set arg1 to 1 for a newer remote version. If either check fails, dialog
        // is left unchanged.
        if (id.equals("a7a7cd6704b0feacae3bc8a7e953b9d6") && msg.arg1 == 1) {
          // Each time, a new dialog replaces the field; its Download button goes to
          // UpdateClickListener and its cancel button to CancelClickListener.
          activity.dialog = new UpdateDialog(activity, UpdateDialog.DialogLayout.new_version);
          activity.dialog.setOkClickListerner(activity.updateListener);
          activity.dialog.setCancleClickListerner(activity.cancelListener);
          activity.dialog.setTitle(activity.getResources().getString(R.string.check_the_update));
          String text = activity.getResources().getString(R.string.discover_the_new_version_online);
          // upgradeChecker must still be non-null here; the latest version number fills the
          // placeholder in the format text.
          activity.dialog.setDesc(String.format(text, activity.upgradeChecker.getLatestVersionNumber()));
          String detail = activity.upgradeChecker.getDescription() + "\n";
          activity.dialog.setDetail(detail);
          activity.dialog.setUpdateButtonText(activity.getString(R.string.download));
          activity.dialog.show();
        }
      } else if (msg.what == 4) {
        AbsSlidingCenterFragment.closeSlidingMenu();
      }
    }

}
