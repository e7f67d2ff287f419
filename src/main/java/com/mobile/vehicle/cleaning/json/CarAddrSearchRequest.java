/*
 * Request bound to CarAddrSearchResponse that holds a single carAddrId; code() returns F_5030 and
 * needLogin() returns true.
 */
package com.mobile.vehicle.cleaning.json;

public class CarAddrSearchRequest implements BaseRequest<CarAddrSearchResponse> {

    public static final String CODE = "F_5030";

    /**
     * Null until setCarAddrId is called.
     */
    private Integer carAddrId;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public Integer getCarAddrId() {
        return carAddrId;
    }

    public void setCarAddrId(Integer carAddrId) {
        this.carAddrId = carAddrId;
    }
}
