/*
 * Stand-in for jUPnP's Android service (org.jupnp.android.AndroidUpnpServiceImpl, not served): an Android
 * Service that creates and starts jUPnP's UpnpServiceImpl and hands it out through its binder. Its network
 * address factory binds only to the phone's own address that the settings give (prefs "update_url", key
 * "local_address", default 127.0.0.1; an empty value leaves jUPnP's own choice of interfaces).
 */
package org.jupnp.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.net.InetAddress;
import java.net.NetworkInterface;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;

public class AndroidUpnpServiceImpl extends Service {

    public UpnpService upnpService;
    protected UpnpBinder binder = new UpnpBinder();
    private String bindAddress;

    @Override
    public void onCreate() {
        super.onCreate();
        createUpnpService();
    }

    /** Builds a new UPnP stack on the configured address and starts it. */
    public void createUpnpService() {
        bindAddress = getSharedPreferences("update_url", Context.MODE_PRIVATE).getString("local_address", "127.0.0.1");
        upnpService = new UpnpServiceImpl(createConfiguration());
        upnpService.startup();
    }

    protected UpnpServiceConfiguration createConfiguration() {
        return new DefaultUpnpServiceConfiguration(false) {
            // the runtime check is off: under Robolectric jUPnP takes the JVM for Android
            // jUPnP 2.7.1's default hands the Jetty transport a null client configuration
            @Override
            public StreamClient createStreamClient() {
                return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
            }

            @Override
            protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
                return new BoundAddressFactory(streamListenPort, multicastResponsePort);
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (upnpService != null) {
            upnpService.shutdown();
        }
        super.onDestroy();
    }

    public class UpnpBinder extends android.os.Binder {
        public UpnpService get() {
            return upnpService;
        }
    }

    /** jUPnP announces the configured stream port, so port 0 (any) becomes a free one here. */
    private int freePort(int port) {
        if (port != 0 || bindAddress == null || bindAddress.length() == 0) {
            return port;
        }
        try {
            java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getByName(bindAddress));
            int free = socket.getLocalPort();
            socket.close();
            return free;
        } catch (java.io.IOException e) {
            return port;
        }
    }

    /** Uses only the interface and address of the setting, loopback included. */
    class BoundAddressFactory extends NetworkAddressFactoryImpl {

        BoundAddressFactory(int streamListenPort, int multicastResponsePort) {
            super(freePort(streamListenPort), multicastResponsePort);
        }

        @Override
        protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
            if (bindAddress == null || bindAddress.length() == 0) {
                return super.isUsableNetworkInterface(iface);
            }
            return iface.isUp() && getInetAddresses(iface).contains(InetAddress.getByName(bindAddress));
        }

        @Override
        protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
            if (bindAddress == null || bindAddress.length() == 0) {
                return super.isUsableAddress(iface, address);
            }
            return address.getHostAddress().equals(bindAddress);
        }
    }
}
