/*
 * Answer with a page of ServiceInfo entries on top of the common answer fields.
 */
package com.mobile.vehicle.cleaning.json;

import com.mobile.vehicle.cleaning.json.mian.ServiceInfo;

import java.util.List;

/**
 * One page of services.
 */
public class ServiceSearchResponse extends BaseResponse {

    /**
     * Null when the answer omits it.
     */
    private List<ServiceInfo> serviceInfos;

    public List<ServiceInfo> getServiceInfos() {
        return serviceInfos;
    }

    public void setServiceInfos(List<ServiceInfo> serviceInfos) {
        this.serviceInfos = serviceInfos;
    }
}
