/*
 * Runs each state change of DlnaSearchService on the handler's thread, dispatching on msg.what. A
 * start always ends with msgBroadcastChange, and a detected address change leads to msgRestart,
 * which tears everything down and posts msgStartSearch again.
 */
package com.soldedex.cast.ui.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.soldedex.cast.R;
import com.soldedex.cast.connection.ConnectionInfo;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.server.WebServer;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.cast.util.ToastUtils;
import com.soldedex.mutilscreen.dlna.server.DlnaController;
import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import org.jupnp.model.ValidationException;

class ServiceHandler extends Handler
{
  final DlnaSearchService service;

  ServiceHandler(DlnaSearchService service)
  {
    this.service = service;
  }

  public void handleMessage(Message msg)
  {
    // 1: device added
    if (msg.what == this.service.msgAddDevice)
    {
      DlnaDevice device = (DlnaDevice)msg.obj;
      if (this.service.findDeviceByHost(device) != null)
      {
        DlnaDevice sameHostDevice = this.service.findDeviceByHost(device);
        this.service.devices.remove(sameHostDevice);
        this.service.devices.add(device);
  	    this.service.app.updateDevices(this.service.devices);
  	    this.service.app.connectDevice(device);
      } else if (!this.service.devices.contains(device)) {
        this.service.devices.add(device);

        this.service.app.updateDevices(this.service.devices);
        this.service.app.connectDevice(device);
      } else {
        // An equal entry is removed and re-added, moving it to the end of the list.
        this.service.devices.remove(device);
        this.service.devices.add(device);
        this.service.app.updateDevices(this.service.devices);
        this.service.app.connectDevice(device);
      }
    }
    // 2: device removed
    else if (msg.what == this.service.msgRemoveDevice) {
      DlnaDevice device = (DlnaDevice)msg.obj;
      // Relies on DlnaDevice equality, since the message carries a new wrapper, not the listed
      // instance.
      if (this.service.devices.contains(device)) {
        this.service.devices.remove(device);
        this.service.app.updateDevices(this.service.devices);
        this.service.app.disconnectDevice(device);
      }
    }
    // 3: start renderer, web server and search
    else if (msg.what == this.service.msgStartSearch) {
      // Without an address, a toast is shown and the search state ends after one second instead of
      // starting anything.
      if ((this.service.hostName == null) || (this.service.hostAddress == null)) {
        ToastUtils.makeText(service.getApplicationContext(), service.getString(R.string.no_good_wifi), Toast.LENGTH_LONG).show();
        this.service.handler.sendEmptyMessageDelayed(this.service.msgBroadcastChange, 1000L);
      }
      else
      {
        Log.e("DlnaSearchService", "mHostName:" + this.service.hostName + " mHostAddress:" + this.service.hostAddress);
        // Whichever call throws ValidationException, the rest of the try is skipped, but UPnP
        // setup below still runs.
        try {
          this.service.renderer = new DlnaController(this.service.context, this.service.hostName, this.service.hostAddress);
          this.service.httpServer = new WebServer(8087, this.service.context);
          this.service.httpServer.start();
        }
        catch (ValidationException e)
        {
          Log.e("", "ValidationException:" + e.toString());
          e.printStackTrace();
        }

        if (this.service.upnpService != null)
        {
          // The listener is attached before clearing and searching so it hears every device the
          // new search reports; the local renderer is published in the same registry.
          this.service.upnpService.getRegistry().addListener(this.service.deviceListener);
          if (this.service.renderer != null) {
            this.service.upnpService.getRegistry().addDevice(this.service.renderer.getLocalDevice());
          }
          this.service.upnpService.getControlPoint().getRegistry().removeAllRemoteDevices();

          this.service.upnpService.getControlPoint().search();
          StarApplication.getInstance().setUpnpService(this.service.upnpService);
          if (this.service.renderer != null) {
            StarApplication.getInstance().setCastName(DlnaController.getCastName());
          }
        }
        // Gives the search three seconds before msgBroadcastChange announces the result.
        this.service.handler.sendEmptyMessageDelayed(this.service.msgBroadcastChange, 3000L);
      }
    }
    // 4: search finished, notify listeners
    else if (msg.what == this.service.msgBroadcastChange) {
      this.service.searching = false;
      GlobalState.enabled = false;
      // The intent carries no extras, only the action.
      Intent intent = new Intent("com.soldedex.dlna.BROADCAST_DLNA_DEVICE_CHANGE");
      this.service.getApplicationContext().sendBroadcast(intent);
    }
    // 5: network changed, restart if the local address changed
    else if (msg.what == this.service.msgCheckNetwork) {
      // While a search runs, pending checks are replaced by one three seconds later, so a burst of
      // broadcasts yields a single check.
      if (this.service.searching) {
    	this.service.handler.removeMessages(this.service.msgCheckNetwork);
        this.service.handler.sendEmptyMessageDelayed(this.service.msgCheckNetwork, 3000L);
        return;
      }
      this.service.collectLocalAddresses();
      ConnectionInfo localAddress = this.service.selectBestAddress();
      if (this.service.hasAddressChanged(localAddress)) {
        this.service.hostAddress = localAddress.getAddress();
        this.service.hostName = localAddress.getName();
        this.service.handler.sendEmptyMessage(this.service.msgRestart);
      }
    }
    // 6: tear down and restart
    else if (msg.what == this.service.msgRestart) {
      // Setting searching first makes network checks during the restart wait; the
      // msgBroadcastChange that follows msgStartSearch clears it.
      this.service.searching = true;
      GlobalState.enabled = true;
      this.service.stopHttpServer();
      this.service.stopRenderer();
      if (this.service.upnpService != null) {
        this.service.upnpService.getControlPoint().getRegistry().removeAllRemoteDevices();
        this.service.upnpService.shutdown();
      }
      if (this.service.app != null) {
        this.service.app.resetSelectedDevice();
      }
      // The list is emptied and a fresh UPnP service created before msgStartSearch binds a new
      // renderer and web server to the updated address.
      this.service.devices.clear();
      this.service.createUpnpService();

      this.service.handler.sendEmptyMessage(this.service.msgStartSearch);
    }
  }
}
