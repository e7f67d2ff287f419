/*
 * Request body that completes registration with a name, a password and the received code. code()
 * returns CODE, and its answer type is RegInfoResponse.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Second step of registration with the code sent to the phone of the same session. needLogin() is false.
 */
public class RegInfoRequest implements BaseRequest<RegInfoResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_1011";

    private String name;
    /**
     * Carried as given; nothing here hashes or checks it.
     */
    private String password;
    /**
     * Must be the code obtained through RegPhoneRequest.
     */
    private String validCode;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }
}
