/*
 * Request body for one page of a service's ratings. code() returns CODE, and its answer type is
 * ServiceRemarkResponse.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Pages through the ratings of one service. needLogin() is false.
 */
public class ServiceRemarkRequest implements BaseRequest<ServiceRemarkResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_2012";

    /**
     * The serviceId of a ServiceInfo.
     */
    private Integer serviceId;
    /**
     * currentPage selects the page, and limit is the number of rows per page. Neither is
     * range-checked here.
     */
    private Integer currentPage;
    private Integer limit;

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

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
