/*
 * Request body asking for a registration code. code() returns CODE, and its answer type is
 * RegPhoneResponse.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * First step of registration: asks for a verification code for the phone in username. needLogin() is false.
 */
public class RegPhoneRequest implements BaseRequest<RegPhoneResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_1010";

    /**
     * The phone number that receives the code.
     */
    private String username;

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
}
