/*
 * Plain holder for a connection's name, address, port and label, filled through setters. Fields
 * start null or zero, except label.
 */
package com.soldedex.cast.connection;

public class ConnectionInfo {
    private String name;
    private String label = "";
    private String address;

    public void setPort(int port) {
        this.port = port;
    }

    private int port;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
