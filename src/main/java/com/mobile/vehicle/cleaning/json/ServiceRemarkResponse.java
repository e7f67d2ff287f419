/*
 * Answer with a page of ServiceRemark entries on top of the common answer fields.
 */
package com.mobile.vehicle.cleaning.json;

import com.mobile.vehicle.cleaning.json.mian.ServiceRemark;

import java.util.List;

/**
 * One page of a service's ratings.
 */
public class ServiceRemarkResponse extends BaseResponse {

    /**
     * Null when the answer omits it.
     */
    private List<ServiceRemark> serviceRemarks;

    public List<ServiceRemark> getServiceRemarks() {
        return serviceRemarks;
    }

    public void setServiceRemarks(List<ServiceRemark> serviceRemarks) {
        this.serviceRemarks = serviceRemarks;
    }
}
