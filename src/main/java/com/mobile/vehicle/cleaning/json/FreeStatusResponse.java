/*
 * Answer telling whether the free service is still open, on top of the common fields.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * status is true while the free service can still be taken.
 */
public class FreeStatusResponse extends BaseResponse {

    /**
     * Boxed, so it is null when the answer omits it.
     */
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
