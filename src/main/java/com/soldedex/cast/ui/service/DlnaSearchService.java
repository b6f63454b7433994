/*
 * Android service on jUPnP's AndroidUpnpServiceImpl that finds UPnP media renderers, publishes a
 * local renderer and web server, and keeps a device list for the application. onCreate runs
 * HostSearchTask on a new thread to choose a local IPv4 address. That task, DeviceListener,
 * LocalBinder and NetworkStateReceiver post msg codes to ServiceHandler, which starts the
 * services, tracks devices and restarts on the handler's thread. The searching flag, host fields,
 * devices, renderer and httpServer are shared by these classes.
 */
package com.soldedex.cast.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.soldedex.cast.connection.ConnectionInfo;
import com.soldedex.cast.application.StarApplication;
import com.soldedex.cast.ui.server.WebServer;
import com.soldedex.cast.util.GlobalState;
import com.soldedex.mutilscreen.dlna.server.DlnaController;
import com.soldedex.mutilscreen.dlna.device.DlnaDevice;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.jupnp.android.AndroidUpnpServiceImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.Registry;

public class DlnaSearchService extends AndroidUpnpServiceImpl
{
  private final String logTag = "DlnaSearchService";
  /**
   * Known renderers in arrival order; the handler changes it and sends the whole list to the app
   * after each add or remove.
   */
  ArrayList<DlnaDevice> devices = new ArrayList();
  Context context;
  private LocalBinder binder = new LocalBinder();
  DlnaController renderer;
  WebServer httpServer;
  DeviceListener deviceListener;
  private AndroidUpnpServiceImpl.UpnpBinder upnpBinder;
  /**
   * The msg.what codes ServiceHandler handles; every class that posts to it uses these names.
   */
  final int msgAddDevice = 1;
  final int msgRemoveDevice = 2;
  final int msgStartSearch = 3;
  final int msgBroadcastChange = 4;
  final int msgCheckNetwork = 5;
  final int msgRestart = 6;
  /**
   * True from onCreate, startSearch or a restart until msgBroadcastChange clears it; while true,
   * network checks wait.
   */
  boolean searching = false;

  /**
   * Address the renderer binds to, with hostName as its interface; null until HostSearchTask or a
   * network check sets them.
   */
  String hostAddress;

  String hostName;

  StarApplication app;
  private List<ConnectionInfo> networkAddresses = new ArrayList();

  /**
   * Bound to the looper of the thread that constructs the service, the main thread for Android
   * services.
   */
  protected Handler handler = new ServiceHandler(this);

  private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);

  /**
   * Linear scan returning the first listed device whose descriptor URL has the same host as the
   * given one, or null; devices on one host are thus treated as a single entry.
   */
  DlnaDevice findDeviceByHost(DlnaDevice device)
  {
    Iterator iterator = this.devices.iterator();
    while (true)
    {
      if (!iterator.hasNext())
        return null;
      DlnaDevice listedDevice = (DlnaDevice)iterator.next();
      String listedHost = listedDevice.getDevice().getIdentity().getDescriptorURL().getHost();
      if (device.getDevice().getIdentity().getDescriptorURL().getHost().equals(listedHost))
        return listedDevice;
    }
  }

  public IBinder onBind(Intent intent)
  {
    this.upnpBinder = ((AndroidUpnpServiceImpl.UpnpBinder)super.onBind(intent));
    return this.binder;
  }

  public boolean onUnbind(Intent intent)
  {
    return super.onUnbind(intent);
  }

  @Override
  public void onCreate() {
	super.onCreate();

	// Marks a search in progress before any device work starts; every path out of HostSearchTask
	// ends in a msgBroadcastChange that clears it.
	this.searching = true;
	GlobalState.enabled = true;
	Log.e(logTag, "into the onCreate.");
	app = (StarApplication)getApplication();
    // context must exist before registerNetworkReceiver uses it, and deviceListener before
    // msgStartSearch adds it to the registry.
    context = getApplication().getApplicationContext();
    deviceListener = new DeviceListener();
    registerNetworkReceiver();
    new Thread(new HostSearchTask(this)).start();
  }

  /**
   * Rebuilds networkAddresses from every non-loopback IPv4 address of every interface; the port
   * field holds the address's index within its interface, so an interface with two such addresses
   * yields entries 0 and 1.
   */
  final void collectLocalAddresses() {
	try {

	  Enumeration en = NetworkInterface.getNetworkInterfaces();
	  networkAddresses.clear();
	  while (en.hasMoreElements()) {
		NetworkInterface netinterf = (NetworkInterface)en.nextElement();
		String name = netinterf.getDisplayName();
		Log.e("MutilScreenService" , "getName:" + netinterf.getName() + " getDisplayName:" + netinterf.getDisplayName());
		Enumeration inetAddresses = netinterf.getInetAddresses();
		int count = 0;
		while (inetAddresses.hasMoreElements()) {
		  InetAddress inetAddress = (InetAddress)inetAddresses.nextElement();
		  if ((!inetAddress.isLoopbackAddress()) && (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())))
		  {
			ConnectionInfo item = new ConnectionInfo();
			item.setPort(count);
			count = count + 1;
			Log.e("MutilScreenService" , "hostAddress:" + inetAddress.getHostAddress());
			item.setName(name);
			item.setAddress(inetAddress.getHostAddress());
			networkAddresses.add(item);
		  }
		}
	  }
	} catch (SocketException ex) {
	  Log.e("jdoe", "获取本地ip地址失败");
	  ex.printStackTrace();
	}
  }

  boolean hasAddressChanged(ConnectionInfo info)
  {
    boolean hasChanged = false;
    if (info != null)
      if ((this.hostAddress == null) && (info != null))
        hasChanged = true;
      else if ((!info.getAddress().equals(this.hostAddress)) || 
        (!info.getName().equals(this.hostName)))
        hasChanged = true;
    return hasChanged;
  }

  // Prefers a p2p interface, then wlan, then any other interface with an address.
  final ConnectionInfo selectBestAddress() {
    ConnectionInfo address = null;
    // The phone's own address is a setting (prefs update_url, key local_address); empty means the pick below.
    String setting = getSharedPreferences("update_url", MODE_PRIVATE).getString("local_address", "127.0.0.1");
    if (setting.length() > 0) {
      address = new ConnectionInfo();
      address.setName("lo");
      address.setAddress(setting);
      return address;
    }
    if ((this.networkAddresses == null) || (this.networkAddresses.size() == 0))
      return address;
    ConnectionInfo other = null;
    ConnectionInfo wlan = null;
	// Later entries overwrite earlier ones in each group, and p2p is tested first, so a name like
	// p2p-wlan0-0 counts as p2p; e.g. [wlan0, rmnet0] yields wlan0.
	for (ConnectionInfo info : this.networkAddresses)
	  if (info.getName().contains("p2p") && info.getAddress() != null)
		address = info;
	  else if (info.getName().contains("wlan") && info.getAddress() != null)
		wlan = info;
	  else if (info.getAddress() != null)
		other = info;
	if (address == null) {
	  if (wlan != null)
	    address = wlan;
	  else
	    address = other;
	}
	return address;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    unregisterNetworkReceiver();
    Log.d("DlnaSearchService", "into the onDestroy");
    stopRenderer();
    stopHttpServer();
    this.upnpService = null;
  }

  /**
   * Hotspot, connectivity and Wi-Fi Direct changes all reach NetworkStateReceiver; unregistering
   * must use this same application context.
   */
  private void registerNetworkReceiver()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    filter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
    this.context.registerReceiver(this.networkReceiver, filter);
  }

  private void unregisterNetworkReceiver() {
    this.context.unregisterReceiver(this.networkReceiver);
  }

  final void stopRenderer() {
    if (this.renderer != null)
      this.renderer.stop();
  }

  final void stopHttpServer()
  {
    if (this.httpServer != null)
      this.httpServer.stop();
  }

  /**
   * startSearch does nothing while upnpService is null; otherwise it searches and ends the search
   * state two seconds later.
   */
  public class LocalBinder extends Binder
  {
    public LocalBinder()
    {
    }

    public void startSearch()
    {
      if (DlnaSearchService.this.upnpService != null)
      {
        DlnaSearchService.this.searching = true;
        GlobalState.enabled = true;
        DlnaSearchService.this.upnpService.getControlPoint().search();

        DlnaSearchService.this.handler.sendEmptyMessageDelayed(msgBroadcastChange, 2000L);
      }
    }

    public boolean isSearching() {
      return DlnaSearchService.this.searching;
    }
  }

  /**
   * Registry callbacks only build DlnaDevice wrappers and post them, so changes to devices happen
   * on the handler's thread; registered when msgStartSearch runs.
   */
  class DeviceListener extends org.jupnp.registry.DefaultRegistryListener
  {
    private DeviceListener()
    {
    }

    // Remote device added to the registry.
    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device)
    {
      Log.d(DlnaSearchService.this.logTag, "into the remoteDeviceAdded.");
      Log.d(DlnaSearchService.this.logTag, "Namespace:" + device.getType().getNamespace() + " Type:" + device.getType().getType());

      Log.d(DlnaSearchService.this.logTag, "FriendlyName:" + device.getDetails().getFriendlyName()+ " DisplayString:"+device.getDisplayString()+" TypeString:"+device.getType().getDisplayString());
      Log.d(DlnaSearchService.this.logTag, "remoteIP:" + device.getIdentity().getDescriptorURL().getHost());
      Log.d(DlnaSearchService.this.logTag, "Type:" + device.getType().toString());
      Log.d(DlnaSearchService.this.logTag, "Details:" + device.getDetails().toString());

      // Only renderers whose display string contains "MStar" or "Soldedex" are added.
      if(device.getType().getNamespace().equals("schemas-upnp-org") && device.getType().getType().equals("MediaRenderer")){
    	  if(device.getDisplayString().contains("MStar") || device.getDisplayString().contains("Soldedex")){
    	      DlnaDevice newDevice=new DlnaDevice(
    	    	device, device.getDetails().getFriendlyName(), 
    	        device.getDisplayString(),
    	        "(" + "REMOTE" + ") " + device.getType().getDisplayString()
    	      );
    	      // msgAddDevice lets the handler replace any listed device on the same host, so a
    	      // renderer that reappears is not listed twice.
    	      Message message = DlnaSearchService.this.handler.obtainMessage(msgAddDevice, newDevice);
    	      DlnaSearchService.this.handler.sendMessage(message);
    	  }
      }
    }

    // Remote device removed from the registry.
    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device)
    {
      Log.d(DlnaSearchService.this.logTag, "into the remoteDeviceRemoved.");
      // No display-string filter here, so removals of any media renderer are posted; the handler
      // ignores those not found in devices.
      if(device.getType().getNamespace().equals("schemas-upnp-org") && device.getType().getType().equals("MediaRenderer")){
	      DlnaDevice oldDevice=new DlnaDevice(
	      device, device.getDetails().getFriendlyName(),
	        device.getDisplayString(),
	        "(" + "REMOTE" + ") " + device.getType().getDisplayString()
	      );
	      Message message = DlnaSearchService.this.handler.obtainMessage(msgRemoveDevice, oldDevice);
	      DlnaSearchService.this.handler.sendMessage(message);
      }
    }
  }
}
