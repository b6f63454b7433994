package com.soldedex.mutilscreen.dlna.device;

import org.jupnp.model.meta.RemoteDevice;

/**
 * A renderer found on the network, with the names shown for it. Two entries are equal when they
 * stand for the same device (same UDN), so a freshly built entry finds the listed one.
 */
public class DlnaDevice {

    private final RemoteDevice device;
    private final String friendlyName;
    private final String displayString;
    private final String typeLabel;

    public DlnaDevice(RemoteDevice device, String friendlyName, String displayString, String typeLabel) {
        this.device = device;
        this.friendlyName = friendlyName;
        this.displayString = displayString;
        this.typeLabel = typeLabel;
    }

    public RemoteDevice getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DlnaDevice)) {
            return false;
        }
        return device.getIdentity().getUdn().equals(((DlnaDevice) o).device.getIdentity().getUdn());
    }

    @Override
    public int hashCode() {
        return device.getIdentity().getUdn().hashCode();
    }

    @Override
    public String toString() {
        return friendlyName + " " + displayString + " " + typeLabel;
    }
}
