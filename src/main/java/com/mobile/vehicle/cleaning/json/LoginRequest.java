/*
 * Login request body. code() returns CODE, and its answer type is LoginResponse.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Request carrying username (the phone number) and password. needLogin() is false.
 */
public class LoginRequest implements BaseRequest<LoginResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_1001";

    private String username;
    /**
     * Carried as given; nothing in this class hashes or checks it.
     */
    private String password;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return false;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
