package com.soldedex.mutilscreen.dlna.server;

import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.container.Container;

/**
 * One object of the local media server: a container, or an item with the file it serves.
 */
public class DlnaRegistryEntry {
    private final String id;
    private final DIDLObject object;
    private final String path;

    public DlnaRegistryEntry(String id, Container container) {
        this(id, container, null);
    }

    public DlnaRegistryEntry(String id, DIDLObject object, String path) {
        this.id = id;
        this.object = object;
        this.path = path;
    }

    public Container getContainer() {
        return (Container) object;
    }

    DIDLObject getObject() {
        return object;
    }

    String getPath() {
        return path;
    }
}
