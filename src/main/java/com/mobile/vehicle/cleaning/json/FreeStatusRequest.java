/*
 * Request bound to FreeStatusResponse with no fields; code() gives F_5050 and needLogin() returns
 * true.
 */
package com.mobile.vehicle.cleaning.json;

public class FreeStatusRequest implements BaseRequest<FreeStatusResponse> {

    public static final String CODE = "F_5050";

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }
}
