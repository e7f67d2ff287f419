/*
 * Request bound to WashtimeResponse carrying a single Short type; code() returns F_5015 and
 * needLogin() returns true.
 */
package com.mobile.vehicle.cleaning.json;

public class WashtimeRequest implements BaseRequest<WashtimeResponse> {

    public static final String CODE = "F_5015";

    /**
     * Null until setType is called.
     */
    private Short type;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }
}
