/*
 * Plain data holder for one car of the user, as listed in CarSearchResponse.
 */
package com.mobile.vehicle.cleaning.json.mian;

/**
 * A user's car; picUrl is relative to the picture host.
 */
public class Car {
    /**
     * The id that PorderAddRequest.carId refers to.
     */
    private Integer carId;
    /**
     * carCategoryId and carCategory match a CarCategory's id and name, the same pair
     * SortListActivity hands back.
     */
    private Integer carCategoryId;
    private String carCategory;
    private String plateNo;
    private String color;
    /**
     * Needs the picture host prefixed before it can be loaded.
     */
    private String picUrl;

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public Integer getCarCategoryId() {
        return carCategoryId;
    }

    public void setCarCategoryId(Integer carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public String getCarCategory() {
        return carCategory;
    }

    public void setCarCategory(String carCategory) {
        this.carCategory = carCategory;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
