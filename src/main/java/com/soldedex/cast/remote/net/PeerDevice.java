/*
 * Plain holder for one discovered peer: name, description, address and a ConnectMode status.
 * P2pEventForwarder fills it from a platform WifiP2pDevice.
 */
package com.soldedex.cast.remote.net;

import com.soldedex.mutilscreen.remote.ConnectMode;

public class PeerDevice {
	private String name;
	private String description;
	private String address;
	/**
	 * Stays ConnectMode.DEFAULT unless setStatus is called with a mapped platform status.
	 */
	private int status = ConnectMode.DEFAULT;
	private boolean available = true;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

}
