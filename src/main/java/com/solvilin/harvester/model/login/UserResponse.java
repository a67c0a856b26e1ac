/*
 * Holds the server's answer to a login/facebook request as plain fields. Device.signIn reads the
 * id and token through the getters and saves them as the ID and TOKEN preferences, and it checks
 * the code to tell success from failure.
 */
package com.solvilin.harvester.model.login;

/**
 * Answer of login/facebook, filled by UserDeserializer. The profile fields are set only for code
 * "100".
 */
public class UserResponse {

    private String message;
    private String code;
    /**
     * Stays 0 when the code is not "100", because an int field defaults to zero and the setter is
     * then never called.
     */
    private int id;
    private String token;
    /**
     * Defaults to false until the deserializer sets it.
     */
    private boolean trained;
    private String name;
    private String telephoneNumber;
    private String mobilephoneNumber;
    private String email;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Null when the login failed, since the profile fields are then left unset.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrained(boolean trained) {
        this.trained = trained;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public void setMobilephoneNumber(String mobilephoneNumber) {
        this.mobilephoneNumber = mobilephoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
