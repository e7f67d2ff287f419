/*
 * Request body for asking for a password-reset code. Its answer type is ForgetPhoneResponse, and
 * code() returns CODE.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Asks for a verification code to reset the password of a registered phone. needLogin() is false.
 */
public class ForgetPhoneRequest implements BaseRequest<ForgetPhoneResponse> {

    public static final String CODE = "F_1021";

    /**
     * The registered phone number the code is requested for.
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
