/*
 * Plain data holder for one address of the user, with the car's spot there.
 */
package com.mobile.vehicle.cleaning.json.mian;

/**
 * A user's address and the car's position there.
 */
public class CarAddr {
    /**
     * The id that PorderAddRequest.carAddrId refers to.
     */
    private Integer carAddrId;
    private String address;
    /**
     * The car's position at the address.
     */
    private String no;

    public Integer getCarAddrId() {
        return carAddrId;
    }

    public void setCarAddrId(Integer carAddrId) {
        this.carAddrId = carAddrId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
