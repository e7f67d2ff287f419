/*
 * Fieldless request bound to CarCategoryResponse; code() yields F_5025 and needLogin() returns
 * true.
 */
package com.mobile.vehicle.cleaning.json;

public class CarCategoryRequest implements BaseRequest<CarCategoryResponse> {

    public static final String CODE = "F_5025";

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }
}
