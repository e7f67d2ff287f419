/*
 * Fieldless request bound to WeatherResponse; code() returns F_1500 and needLogin() returns false.
 */
package com.mobile.vehicle.cleaning.json;

public class WeatherRequest implements BaseRequest<WeatherResponse> {

    public static final String CODE = "F_1500";

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return false;
    }
}
