/*
 * Fieldless request bound to VersionResponse; code() returns F_3005 and needLogin() returns false.
 */
package com.mobile.vehicle.cleaning.json;

public class VersionRequest implements BaseRequest<VersionResponse> {

    public static final String CODE = "F_3005";

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return false;
    }
}
