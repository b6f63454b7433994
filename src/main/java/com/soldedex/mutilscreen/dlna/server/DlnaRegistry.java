package com.soldedex.mutilscreen.dlna.server;

import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.WriteStatus;
import org.jupnp.support.model.container.Container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The objects the local media server offers, by id; "0" is the root container.
 */
public class DlnaRegistry {
    private static final Map<String, DlnaRegistryEntry> entries = new ConcurrentHashMap<String, DlnaRegistryEntry>();

    static {
        Container root = new Container("0", "-1", "Root", "GNaP MediaServer",
                new DIDLObject.Class("object.container"), 0);
        root.setRestricted(true);
        root.setWriteStatus(WriteStatus.NOT_WRITABLE);
        entries.put("0", new DlnaRegistryEntry("0", root));
    }

    public static DlnaRegistryEntry getRoot() {
        return entries.get("0");
    }

    public static void register(String id, DlnaRegistryEntry entry) {
        entries.put(id, entry);
    }

    public static DlnaRegistryEntry get(String id) {
        return entries.get(id);
    }
}
