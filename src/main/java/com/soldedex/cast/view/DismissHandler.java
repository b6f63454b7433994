/*
 * Handler that, on any message, clears the dialog's auto-dismiss flag and then closes the dialog
 * if one exists; UpdateDialog posts it three seconds after showing.
 */
package com.soldedex.cast.view;

import android.os.Handler;
import android.os.Message;

class DismissHandler
  extends Handler
{
  final UpdateDialog updateDialog;

  DismissHandler(UpdateDialog updateDialog)
  {
    this.updateDialog = updateDialog;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    updateDialog.autoDismiss = false;
    if (updateDialog.dialog != null) {
      updateDialog.dialog.dismiss();
    }
  }
}
