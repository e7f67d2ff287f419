/*
 * Request bound to CarSearchResponse carrying one carId; code() returns F_5020 and needLogin()
 * returns true.
 */
package com.mobile.vehicle.cleaning.json;

public class CarSearchRequest implements BaseRequest<CarSearchResponse> {

    public static final String CODE = "F_5020";

    /**
     * Null until setCarId is called.
     */
    private Integer carId;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }
}
