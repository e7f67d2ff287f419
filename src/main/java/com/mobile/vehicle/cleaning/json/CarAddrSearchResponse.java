/*
 * Response for CarAddrSearchRequest holding a list of CarAddr objects; the setter stores the
 * caller's list reference as given.
 */
package com.mobile.vehicle.cleaning.json;

import com.mobile.vehicle.cleaning.json.mian.CarAddr;

import java.util.List;

public class CarAddrSearchResponse extends BaseResponse {

    private List<CarAddr> carAddrs;

    public List<CarAddr> getCarAddrs() {
        return carAddrs;
    }

    public void setCarAddrs(List<CarAddr> carAddrs) {
        this.carAddrs = carAddrs;
    }
}
