/*
 * Request bound to CarSaveResponse that carries a car's category id, its own id, color, plate
 * number and picture. code() is fixed to F_5021 and needLogin() returns true; every field is a
 * plain getter and setter pair with no checks.
 */
package com.mobile.vehicle.cleaning.json;

public class CarSaveRequest implements BaseRequest<CarSaveResponse> {

    public static final String CODE = "F_5021";

    private Integer carCategoryId;

    /**
     * Boxed Integer that stays null until setCarId is called.
     */
    private Integer carId;

    private String color;

    //保存的是Base64后的字符串
    private String picBase64;

    private String plateNo;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public Integer getCarCategoryId() {
        return carCategoryId;
    }

    public void setCarCategoryId(Integer carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPicBase64() {
        return picBase64;
    }

    /**
     * Stores the string as given; nothing here encodes or checks it, so callers must already have
     * converted the picture to Base64 text.
     */
    public void setPicBase64(String picBase64) {
        this.picBase64 = picBase64;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }
}
