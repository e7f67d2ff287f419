/*
 * Request body for one page of services of a type. code() returns CODE, and its answer type is
 * ServiceSearchResponse.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Pages through the services of one type. needLogin() is false.
 */
public class ServiceSearchRequest implements BaseRequest<ServiceSearchResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_2010";

    /**
     * A type code whose values are defined by the server.
     */
    private Short type;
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

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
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
