/*
 * Plain data holder for one service item of an order.
 */
package com.mobile.vehicle.cleaning.json.mian;

import java.math.BigDecimal;

/**
 * One service item of an order; remarkContent is null until it is rated.
 */
public class PorderDetail {
    private Integer porderDetailId;
    private String name;
    private String summary;
    /**
     * BigDecimal keeps the amount exact; adding prices must use add rather than converting to
     * double.
     */
    private BigDecimal price;
    /**
     * A small picture address for the item.
     */
    private String smallUrl;
    /**
     * Checking this field for null tells a rated item from an unrated one.
     */
    private String remarkContent;

    public Integer getPorderDetailId() {
        return porderDetailId;
    }

    public void setPorderDetailId(Integer porderDetailId) {
        this.porderDetailId = porderDetailId;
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

    public String getRemarkContent() {
        return remarkContent;
    }

    public void setRemarkContent(String remarkContent) {
        this.remarkContent = remarkContent;
    }
}
