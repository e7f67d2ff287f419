/*
 * Order list request by status, one page at a time. code() returns CODE, and its answer type is
 * PorderSearchResponse.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Pages through the user's orders of one status. needLogin() is true.
 */
public class PorderSearchRequest implements BaseRequest<PorderSearchResponse> {

    /**
     * Returned by code(). It is public so callers can match the operation without an instance.
     */
    public static final String CODE = "F_5011";

    /**
     * A status code defined by the server. It is null unless set.
     */
    private Short status;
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
        return true;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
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
