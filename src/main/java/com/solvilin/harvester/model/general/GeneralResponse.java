package com.solvilin.harvester.model.general;

/**
 * Status-only answer of the update calls, filled by GeneralDeserializer.
 */
public class GeneralResponse {

    private String message;
    private String code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
