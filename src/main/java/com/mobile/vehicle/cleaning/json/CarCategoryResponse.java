/*
 * Response for CarCategoryRequest carrying a list of CarCategory entries; the field and its
 * accessors are spelled categorys and pass the list through unchanged.
 */
package com.mobile.vehicle.cleaning.json;

import com.mobile.vehicle.cleaning.json.mian.CarCategory;

import java.util.List;

public class CarCategoryResponse extends BaseResponse {

    private List<CarCategory> categorys;


    public List<CarCategory> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<CarCategory> categorys) {
        this.categorys = categorys;
    }
}
