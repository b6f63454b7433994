/*
 * Stand-in for the TV box's DLNA MediaRenderer (a device, not rebuilt), built on jUPnP's support classes:
 * AVTransport and ConnectionManager, announced by SSDP on the box's loopback address only. It fetches each
 * pushed URL from the phone over HTTP and keeps the transport state and position, so GetTransportInfo and
 * GetPositionInfo answer from what happened. At the end of the media it clears it (NO_MEDIA_PRESENT), and, as the
 * phone reads it, names that state after the ended URI in GetPositionInfo's TrackURI.
 */
package standin.tv;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.connectionmanager.ConnectionManagerService;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.ProtocolInfos;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;
import org.jupnp.support.model.item.Item;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.impl.ServletStreamServerConfigurationImpl;
import org.jupnp.transport.impl.ServletStreamServerImpl;
import org.jupnp.transport.spi.ServletContainerAdapter;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.impl.jetty.JettyStreamClientImpl;
import org.jupnp.transport.impl.jetty.StreamClientConfigurationImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import javax.servlet.Servlet;

import javax.xml.transform.Source;

/**
 * Starts a jUPnP stack restricted to the interface and address equal to box.host, with its stream
 * server on a Jetty of its own, then registers a MediaRenderer whose UDN is derived from the host,
 * so the same host always yields the same device id. The AVTransport manager hands out the single
 * Transport in the field, so the phone's actions and the test's reads share one state. Position is
 * not timed by a thread: every query calls tick, which adds the wall time since playingSince.
 * SetAVTransportURI starts one daemon fetch that records into fetched, and close shuts jUPnP down.
 */
public class TvRenderer implements AutoCloseable {

    public final TvBox box;
    public final Transport transport = new Transport();
    /** Bytes the TV got for each URL it fetched from the phone (-HTTP status when it failed). */
    public final Map<String, Long> fetched = new ConcurrentHashMap<>();
    private UpnpService upnp;

    private TvRenderer(TvBox box) {
        this.box = box;
    }

    public static TvRenderer install(TvBox box) throws Exception {
        TvRenderer renderer = new TvRenderer(box);
        renderer.start();
        box.addPart(renderer);
        return renderer;
    }

    private void start() throws Exception {
        final String host = box.host;
        upnp = new UpnpServiceImpl(new DefaultUpnpServiceConfiguration(false) { // no runtime check: Robolectric looks like Android
            // jUPnP 2.7.1's default hands the Jetty transport a null client configuration
            @Override
            public StreamClient createStreamClient() {
                return new JettyStreamClientImpl(new StreamClientConfigurationImpl(getSyncProtocolExecutorService()));
            }

            // jUPnP's Jetty container is one per process, and the phone's stack uses it: the TV gets its own
            @Override
            public StreamServer createStreamServer(NetworkAddressFactory factory) {
                return new ServletStreamServerImpl(new ServletStreamServerConfigurationImpl(new OwnJetty(), factory.getStreamListenPort()));
            }

            @Override
            protected NetworkAddressFactory createNetworkAddressFactory(int streamPort, int responsePort) {
                return new NetworkAddressFactoryImpl(freePort(host, streamPort), responsePort) {
                    @Override
                    protected boolean isUsableNetworkInterface(NetworkInterface iface) throws Exception {
                        return iface.isUp() && getInetAddresses(iface).contains(InetAddress.getByName(host));
                    }

                    @Override
                    protected boolean isUsableAddress(NetworkInterface iface, InetAddress address) {
                        return address.getHostAddress().equals(host);
                    }
                };
            }
        });
        upnp.startup();

        AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
        LocalService<Transport> avt = binder.read(Transport.class);
        avt.setManager(new DefaultServiceManager<Transport>(avt, Transport.class) {
            @Override
            protected Transport createServiceInstance() {
                return transport;
            }
        });
        LocalService<ConnectionManagerService> cm = binder.read(ConnectionManagerService.class);
        final ConnectionManagerService connections = new ConnectionManagerService(
                new ProtocolInfos(), new ProtocolInfos("http-get:*:image/jpeg:*,http-get:*:image/png:*,"
                + "http-get:*:audio/mpeg:*,http-get:*:video/mp4:*,http-get:*:video/m3u8:*,http-get:*:*:*"));
        cm.setManager(new DefaultServiceManager<ConnectionManagerService>(cm, ConnectionManagerService.class) {
            @Override
            protected ConnectionManagerService createServiceInstance() {
                return connections;
            }
        });
        LocalDevice device = new LocalDevice(
                new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(("renderer " + host).getBytes()))),
                new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(box.name, new ManufacturerDetails("Soldedex"),
                        new ModelDetails("Soldedex TV", "Stand-in TV renderer", "1")),
                new LocalService[]{avt, cm});
        upnp.getRegistry().addDevice(device);
    }

    @Override
    public void close() {
        if (upnp != null) {
            upnp.shutdown();
            upnp = null;
        }
    }

    /** Reads the whole URL as the TV's player would, and notes how much arrived. */
    void fetch(final String uri) {
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(5000);
                int status = connection.getResponseCode();
                if (status != 200) {
                    fetched.put(uri, (long) -status);
                    return;
                }
                long total = 0;
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        total += n;
                    }
                }
                fetched.put(uri, total);
            } catch (Exception e) {
                fetched.put(uri, -1L);
            }
        }, "tv-fetch");
        thread.setDaemon(true);
        thread.start();
    }

    /** jUPnP announces the configured stream port, so port 0 (any) is turned into a free one here. */
    static int freePort(String host, int port) {
        if (port != 0) {
            return port;
        }
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, InetAddress.getByName(host))) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            return port;
        }
    }

    static String time(long ms) {
        long s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static long millis(String time) {
        if (time == null || !time.contains(":")) {
            return 0;
        }
        // H:MM:SS, and MM:SS as the phone writes short durations; a fraction of a second is dropped
        long seconds = 0;
        for (String part : time.split("\\.")[0].split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }

    /** A Jetty server of the TV's own for jUPnP's servlet stream server. */
    static class OwnJetty implements ServletContainerAdapter {
        private final Server server = new Server();

        @Override
        public void setExecutorService(ExecutorService executorService) {
        }

        @Override
        public int addConnector(String host, int port) throws java.io.IOException {
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(host);
            connector.setPort(port);
            connector.open();
            server.addConnector(connector);
            return connector.getLocalPort();
        }

        @Override
        public void registerServlet(String contextPath, Servlet servlet) {
            ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
            handler.setContextPath(contextPath.isEmpty() ? "/" : contextPath);
            ServletHolder holder = new ServletHolder(servlet);
            holder.setAsyncSupported(true);
            handler.addServlet(holder, "/*");
            server.setHandler(handler);
        }

        @Override
        public void startIfNotRunning() {
            try {
                if (!server.isStarted()) {
                    server.start();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void stopIfRunning() {
            try {
                server.stop();
            } catch (Exception ignored) {
            }
        }
    }

    /** jUPnP's AVTransport LastChange parser, minus the schema its jar doesn't carry. */
    static class LastChangeParser extends AVTransportLastChangeParser {
        @Override
        protected Source[] getSchemaSources() {
            return null;
        }
    }

    /** The AVTransport of instance 0: one medium, its state and position. */
    public class Transport extends AbstractAVTransportService {
        public volatile String uri = "";
        public volatile String metadata = "";
        /** The URI that played to its end, until the next one is set. */
        private String ended = "";
        public volatile TransportState state = TransportState.NO_MEDIA_PRESENT;
        private long durationMs;
        private long positionMs;
        private long playingSince;

        Transport() {
            super(new LastChange(new LastChangeParser()));
        }

        /** Moves the clock on; a played-out medium is cleared. */
        private synchronized void tick() {
            if (state == TransportState.PLAYING) {
                long now = System.currentTimeMillis();
                positionMs += now - playingSince;
                playingSince = now;
                if (durationMs > 0 && positionMs >= durationMs) {
                    box.received.add("AVTransport end " + uri);
                    ended = uri;
                    uri = "";
                    metadata = "";
                    positionMs = 0;
                    durationMs = 0;
                    state = TransportState.NO_MEDIA_PRESENT;
                }
            }
        }

        public synchronized long positionMs() {
            tick();
            return positionMs;
        }

        @Override
        public synchronized void setAVTransportURI(UnsignedIntegerFourBytes id, String currentURI, String currentURIMetaData) throws AVTransportException {
            box.received.add("AVTransport SetAVTransportURI " + currentURI);
            uri = currentURI;
            ended = "";
            metadata = currentURIMetaData == null ? "" : currentURIMetaData;
            durationMs = 0;
            try {
                Item item = new DIDLParser().parse(metadata).getItems().get(0);
                durationMs = millis(item.getFirstResource().getDuration());
            } catch (Exception ignored) {
                // no DIDL-Lite or no duration: the medium plays until stopped
            }
            positionMs = 0;
            state = TransportState.STOPPED;
            fetch(currentURI);
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes id, String nextURI, String nextURIMetaData) {
        }

        @Override
        public synchronized MediaInfo getMediaInfo(UnsignedIntegerFourBytes id) {
            return new MediaInfo(uri, metadata, new UnsignedIntegerFourBytes(uri.isEmpty() ? 0 : 1), time(durationMs), StorageMedium.NETWORK);
        }

        @Override
        public synchronized TransportInfo getTransportInfo(UnsignedIntegerFourBytes id) {
            tick();
            return new TransportInfo(state);
        }

        @Override
        public synchronized PositionInfo getPositionInfo(UnsignedIntegerFourBytes id) {
            tick();
            String track = uri.isEmpty() && !ended.isEmpty() ? ended + " " + TransportState.NO_MEDIA_PRESENT : uri;
            return new PositionInfo(uri.isEmpty() ? 0 : 1, time(durationMs), metadata, track, time(positionMs), time(positionMs), 0, 0);
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes id) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes id) {
            return new TransportSettings();
        }

        @Override
        public synchronized void stop(UnsignedIntegerFourBytes id) {
            box.received.add("AVTransport Stop");
            tick();
            if (state != TransportState.NO_MEDIA_PRESENT) {
                state = TransportState.STOPPED;
                positionMs = 0;
            }
        }

        @Override
        public synchronized void play(UnsignedIntegerFourBytes id, String speed) throws AVTransportException {
            box.received.add("AVTransport Play");
            tick();
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw new AVTransportException(701, "no media");
            }
            if (state != TransportState.PLAYING) {
                state = TransportState.PLAYING;
                playingSince = System.currentTimeMillis();
            }
        }

        @Override
        public synchronized void pause(UnsignedIntegerFourBytes id) throws AVTransportException {
            box.received.add("AVTransport Pause");
            tick();
            if (state == TransportState.PLAYING) {
                state = TransportState.PAUSED_PLAYBACK;
            }
        }

        @Override
        public void record(UnsignedIntegerFourBytes id) throws AVTransportException {
            throw new AVTransportException(711, "no recording");
        }

        @Override
        public synchronized void seek(UnsignedIntegerFourBytes id, String unit, String target) throws AVTransportException {
            box.received.add("AVTransport Seek " + unit + " " + target);
            tick();
            if (state == TransportState.NO_MEDIA_PRESENT) {
                throw new AVTransportException(701, "no media");
            }
            positionMs = millis(target);
            playingSince = System.currentTimeMillis();
        }

        /**
         * Next, Previous, SetPlayMode and SetRecordQualityMode accept any call, raise no error and
         * change nothing.
         */
        @Override
        public void next(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void previous(UnsignedIntegerFourBytes id) {
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes id, String newPlayMode) {
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes id, String newRecordQualityMode) {
        }

        @Override
        protected synchronized TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes id) {
            tick();
            if (state == TransportState.NO_MEDIA_PRESENT) {
                return new TransportAction[0];
            }
            return new TransportAction[]{TransportAction.Play, TransportAction.Pause, TransportAction.Stop, TransportAction.Seek};
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }
    }
}
