/*
 * Request body for the reset step. code() names the operation, and its answer type is
 * ForgetPasswordResponse.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Sets a new password with the code sent to the phone of the same session. needLogin() is false.
 */
public class ForgetPasswordRequest implements BaseRequest<ForgetPasswordResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_1022";

    /**
     * Carried as given; nothing here hashes or checks it.
     */
    private String password;
    /**
     * Must be the code obtained through ForgetPhoneRequest.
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
