/*
 * Request type bound to AdvResponse; code() returns the constant F_3001 and needLogin() returns
 * false.
 */
package com.mobile.vehicle.cleaning.json;

public class AdvRequest implements BaseRequest<AdvResponse> {

    public static final String CODE = "F_3001";

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return false;
    }
}
