/*
 * Plain data holder for an order record: an order id, a car, creation and wash times kept as
 * strings, and a short type code, each with a getter and setter and null until set.
 */
package com.mobile.vehicle.cleaning.json.mian;

public class Porder {
    private Integer porderId;

    private String car;

    private String createTime;

    private String washTime;

    /**
     * Boxed Short, so an unset type reads as null rather than zero.
     */
    private Short type;

    public Integer getPorderId() {
        return porderId;
    }

    public void setPorderId(Integer porderId) {
        this.porderId = porderId;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWashTime() {
        return washTime;
    }

    public void setWashTime(String washTime) {
        this.washTime = washTime;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }
}
