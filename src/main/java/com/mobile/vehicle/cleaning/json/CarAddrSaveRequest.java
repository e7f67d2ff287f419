/*
 * Request paired with CarAddrSaveResponse that carries an address, a carAddrId and a no field.
 * code() returns the constant F_5031 and needLogin() returns true.
 */
package com.mobile.vehicle.cleaning.json;

public class CarAddrSaveRequest implements BaseRequest<CarAddrSaveResponse> {

    public static final String CODE = "F_5031";

    private String address;
    /**
     * Boxed Integer, so it stays null until setCarAddrId is called.
     */
    private Integer carAddrId;
    private String no;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getCarAddrId() {
        return carAddrId;
    }

    public void setCarAddrId(Integer carAddrId) {
        this.carAddrId = carAddrId;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
