/*
 * Plain data holder for one rating in a ServiceRemarkResponse page.
 */
package com.mobile.vehicle.cleaning.json.mian;

/**
 * One rating of a service.
 */
public class ServiceRemark {
    private String name;
    /**
     * The rater's car category as text.
     */
    private String carCategory;
    private String content;
    /**
     * Kept as the text the server sent; it is not parsed into a date here.
     */
    private String createDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarCategory() {
        return carCategory;
    }

    public void setCarCategory(String carCategory) {
        this.carCategory = carCategory;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
