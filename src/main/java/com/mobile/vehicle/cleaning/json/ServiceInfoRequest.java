/*
 * Request bound to ServiceInfoResponse carrying one serviceId; code() returns F_2011 and
 * needLogin() returns false.
 */
package com.mobile.vehicle.cleaning.json;

public class ServiceInfoRequest implements BaseRequest<ServiceInfoResponse> {

    public static final String CODE = "F_2011";

    /**
     * Null until setServiceId is called.
     */
    private Integer serviceId;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return false;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }
}
