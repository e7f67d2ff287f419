/*
 * Plain data holder returned for PorderInfoRequest. It extends BaseResponse with three public
 * static code strings and the fields of one porder, from contact name and mobile through car,
 * address, comment, service content, money and status codes to a list of PorderDetail rows. Every
 * field is private with a getter and setter that store and return the value unchanged, so nothing
 * is validated or derived here. The boxed Integer, Short and BigDecimal fields stay null for any
 * value the setters never received.
 */
package com.mobile.vehicle.cleaning.json;

import com.mobile.vehicle.cleaning.json.mian.PorderDetail;

import java.math.BigDecimal;
import java.util.List;

public class PorderInfoResponse extends BaseResponse {

    public static String CODE_ERROR_ID = "F_501201";
    public static String CODE_ERROR_USER = "F_501202";
    public static String CODE_ERROR_DELETED = "F_501203";

    private Integer porderId;
    private String name;
    private String mobile;
    private String car;
    private String carAddr;
    private String comment;
    private String serviceContent;
    /**
     * BigDecimal keeps the amount as an exact decimal rather than a binary floating value, so sums
     * and comparisons done on it avoid rounding error.
     */
    private BigDecimal money;
    /**
     * status, payType, remarked and type are boxed Short codes with no named constants in this
     * class; compare them with equals, not ==.
     */
    private Short status;
    private Short payType;
    private Short remarked;
    /**
     * Held as a String; no parsing into a date or time happens in this class.
     */
    private String washTime;
    private Short type;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getPorderDetails.
     */
    private List<PorderDetail> porderDetails;

    public Integer getPorderId() {
        return porderId;
    }

    public void setPorderId(Integer porderId) {
        this.porderId = porderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCarAddr() {
        return carAddr;
    }

    public void setCarAddr(String carAddr) {
        this.carAddr = carAddr;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Short getPayType() {
        return payType;
    }

    public void setPayType(Short payType) {
        this.payType = payType;
    }

    public Short getRemarked() {
        return remarked;
    }

    public void setRemarked(Short remarked) {
        this.remarked = remarked;
    }

    public List<PorderDetail> getPorderDetails() {
        return porderDetails;
    }

    public void setPorderDetails(List<PorderDetail> porderDetails) {
        this.porderDetails = porderDetails;
    }

    public String getWashTime() {
        return washTime;
    }

    public void setWashTime(String washTime) {
        this.washTime = washTime;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }
}
