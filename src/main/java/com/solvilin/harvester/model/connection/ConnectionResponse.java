/*
 * Holds the message, code and connection id as given; only the connection id can be read back,
 * because message and code have setters but no getters.
 */
package com.solvilin.harvester.model.connection;

/**
 * Answer of a create-connection call, filled by ConnectionDeserializer.
 */
public class ConnectionResponse {

    private String message;
    private String code;
    private String connectionId;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }
}
