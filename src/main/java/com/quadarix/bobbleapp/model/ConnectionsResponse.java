package com.quadarix.bobbleapp.model;

import java.util.List;

/**
 * The user's connections and how many there are in total.
 */
public class ConnectionsResponse {
    private List<Connection> connectionList;
    private int connectionCount;

    public List<Connection> getConnectionList() {
        return connectionList;
    }

    public void setConnectionList(List<Connection> connectionList) {
        this.connectionList = connectionList;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }
}
