/*
 * Answer listing cars on top of the shared success, code and message fields.
 */
package com.mobile.vehicle.cleaning.json;

import com.mobile.vehicle.cleaning.json.mian.Car;

import java.util.List;

/**
 * The user's cars.
 */
public class CarSearchResponse extends BaseResponse {

    private List<Car> cars;

    public List<Car> getCars() {
        return cars;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }
}
