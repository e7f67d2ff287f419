/*
 * Order request body listing who orders, which car, where, which services, how to pay and when to
 * wash. code() returns CODE, and its answer type is PorderAddResponse. All fields are boxed, so
 * any left unset stay null.
 */
package com.mobile.vehicle.cleaning.json;

import java.util.List;

/**
 * Places an order. needLogin() is true.
 */
public class PorderAddRequest implements BaseRequest<PorderAddResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_5010";

    private String name;
    private String mobile;
    /**
     * Matches the carId of a Car from CarSearchResponse.
     */
    private Integer carId;
    /**
     * Matches the carAddrId of a CarAddr.
     */
    private Integer carAddrId;
    /**
     * The service ids to order. An empty or null list is not checked here.
     */
    private List<Integer> services;
    private String comment;
    /**
     * Short codes whose meanings are defined by the server, not in this class.
     */
    private Short payType;
    private Short type;
    /**
     * Boxed, so it is null unless set.
     */
    private Long washTime;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public Integer getCarAddrId() {
        return carAddrId;
    }

    public void setCarAddrId(Integer carAddrId) {
        this.carAddrId = carAddrId;
    }

    public List<Integer> getServices() {
        return services;
    }

    public void setServices(List<Integer> services) {
        this.services = services;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Short getPayType() {
        return payType;
    }

    public void setPayType(Short payType) {
        this.payType = payType;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public Long getWashTime() {
        return washTime;
    }

    public void setWashTime(Long washTime) {
        this.washTime = washTime;
    }
}
