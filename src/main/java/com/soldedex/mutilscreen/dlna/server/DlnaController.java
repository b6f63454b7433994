package com.soldedex.mutilscreen.dlna.server;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.ContentDirectoryErrorCode;
import org.jupnp.support.contentdirectory.ContentDirectoryException;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The phone's media server: a UPnP MediaServer device (ContentDirectory over DlnaRegistry) and
 * the HTTP server that hands each registered file to the TV.
 * Paths served: "/audio-item-N", "/video-item-N" (optionally with the file's extension) and
 * "//" + URL-encoded file path (pictures and thumbnails, "/storage/..." too).
 */
public class DlnaController {
    private static final String TAG = "DlnaController";
    private static String serverUrl = "";
    private static String castName = "";

    private final LocalDevice localDevice;
    private final Server server;

    public DlnaController(Context context, String iface, String ip) throws ValidationException {
        castName = Build.MODEL;
        server = new Server(new InetSocketAddress(ip, 0));
        server.setHandler(new FileHandler());
        try {
            server.start();
        } catch (Exception e) {
            throw new ValidationException("media server can't start on " + ip, e);
        }
        serverUrl = "http://" + ip + ":" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        Log.d(TAG, "media server at " + serverUrl + " on " + iface);

        LocalService<ContentDirectory> directory = new AnnotationLocalServiceBinder().read(ContentDirectory.class);
        directory.setManager(new DefaultServiceManager<ContentDirectory>(directory, ContentDirectory.class));
        localDevice = new LocalDevice(
                new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(("GNaP MediaServer " + castName + iface).getBytes()))),
                new UDADeviceType("MediaServer", 1),
                new DeviceDetails(castName, new ManufacturerDetails("GNaP"), new ModelDetails("GNaP MediaServer", castName, "1")),
                directory);
    }

    public LocalDevice getLocalDevice() {
        return localDevice;
    }

    public static String getCastName() {
        return castName;
    }

    /** "http://ip:port", no trailing slash. */
    public static String getServerUrl() {
        return serverUrl;
    }

    public void stop() {
        try {
            server.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The file a request path stands for, or null. */
    static File resolve(String rawPath) throws IOException {
        if (rawPath.startsWith("//")) {
            return allowed(new File("/" + URLDecoder.decode(rawPath.substring(2), "UTF-8")));
        }
        String path = URLDecoder.decode(rawPath, "UTF-8");
        String id = path.substring(1);
        int dot = id.lastIndexOf('.');
        DlnaRegistryEntry entry = DlnaRegistry.get(id);
        if (entry == null && dot > 0) {
            entry = DlnaRegistry.get(id.substring(0, dot));
        }
        if (entry != null && entry.getPath() != null) {
            return new File(entry.getPath());
        }
        return allowed(new File(path));
    }

    /** Only files on the shared storage, where MediaStore's files are. */
    private static File allowed(File file) throws IOException {
        String root = Environment.getExternalStorageDirectory().getCanonicalPath();
        return file.getCanonicalPath().startsWith(root + "/") ? file : null;
    }

    static class FileHandler extends AbstractHandler {
        @Override
        public void handle(String target, Request baseRequest, HttpServletRequest request,
                           HttpServletResponse response) throws IOException {
            baseRequest.setHandled(true);
            File file = resolve(baseRequest.getHttpURI().getPath());
            if (file == null || !file.isFile()) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            String range = request.getHeader("Range");
            if (range != null && range.matches("bytes=(\\d+-\\d*|-\\d+)")) {
                String[] parts = range.substring(6).split("-", -1);
                start = parts[0].isEmpty() ? Math.max(0, length - Long.parseLong(parts[1])) : Long.parseLong(parts[0]);
                if (!parts[0].isEmpty() && !parts[1].isEmpty()) {
                    end = Math.min(end, Long.parseLong(parts[1]));
                }
                if (start > end) {
                    response.setHeader("Content-Range", "bytes */" + length);
                    response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
                    return;
                }
                response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
                response.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            response.setContentType(type != null ? type : "application/octet-stream");
            response.setHeader("Accept-Ranges", "bytes");
            response.setContentLengthLong(end - start + 1);
            if ("HEAD".equals(request.getMethod())) {
                return;
            }
            InputStream in = new FileInputStream(file);
            OutputStream out = response.getOutputStream();
            try {
                in.skip(start);
                byte[] buffer = new byte[16384];
                long left = end - start + 1;
                int n;
                while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                    out.write(buffer, 0, n);
                    left -= n;
                }
            } finally {
                in.close();
            }
        }
    }

    /** Browses DlnaRegistry: an object's metadata, or a container's children. */
    public static class ContentDirectory extends AbstractContentDirectoryService {
        @Override
        public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
                                   long maxResults, SortCriterion[] orderby) throws ContentDirectoryException {
            DlnaRegistryEntry entry = DlnaRegistry.get(objectID);
            if (entry == null) {
                throw new ContentDirectoryException(ContentDirectoryErrorCode.NO_SUCH_OBJECT);
            }
            DIDLContent content = new DIDLContent();
            DIDLObject object = entry.getObject();
            long total = 1;
            if (browseFlag == BrowseFlag.METADATA) {
                add(content, object);
            } else if (object instanceof Container) {
                List<DIDLObject> children = new ArrayList<DIDLObject>(((Container) object).getContainers());
                children.addAll(((Container) object).getItems());
                total = children.size();
                long last = maxResults == 0 ? total : Math.min(total, firstResult + maxResults);
                for (long i = firstResult; i < last; i++) {
                    add(content, children.get((int) i));
                }
            } else {
                total = 0;
            }
            try {
                return new BrowseResult(new DIDLParser().generate(content), content.getCount(), total);
            } catch (Exception e) {
                throw new ContentDirectoryException(ContentDirectoryErrorCode.CANNOT_PROCESS, e.toString());
            }
        }

        private static void add(DIDLContent content, DIDLObject object) {
            if (object instanceof Container) {
                content.addContainer((Container) object);
            } else {
                content.addItem((Item) object);
            }
        }
    }
}
