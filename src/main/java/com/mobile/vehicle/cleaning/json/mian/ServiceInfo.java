/*
 * Plain data holder for one service in a ServiceSearchResponse page.
 */
package com.mobile.vehicle.cleaning.json.mian;

import java.math.BigDecimal;

/**
 * A wash service; smallUrl is relative to the picture host.
 */
public class ServiceInfo {
    /**
     * ServiceRemarkRequest and PorderAddRequest.services refer to services by this id.
     */
    private Integer serviceId;
    private String name;
    private String summary;
    /**
     * BigDecimal keeps the amount exact.
     */
    private BigDecimal price;
    /**
     * Must be prefixed with the picture host before loading.
     */
    private String smallUrl;

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }
}
