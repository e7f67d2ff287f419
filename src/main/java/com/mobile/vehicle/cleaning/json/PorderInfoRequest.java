/*
 * Request bound to PorderInfoResponse that carries one porderId; code() returns F_5012 and
 * needLogin() returns true.
 */
package com.mobile.vehicle.cleaning.json;

public class PorderInfoRequest implements BaseRequest<PorderInfoResponse> {

    public static final String CODE = "F_5012";

    /**
     * Null until setPorderId is called.
     */
    private Integer porderId;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public Integer getPorderId() {
        return porderId;
    }

    public void setPorderId(Integer porderId) {
        this.porderId = porderId;
    }
}
