/*
 * Request bound to RemarkSaveResponse carrying a porderDetailId and a content string; code()
 * returns F_5040 and needLogin() returns true.
 */
package com.mobile.vehicle.cleaning.json;

public class RemarkSaveRequest implements BaseRequest<RemarkSaveResponse> {

    public static final String CODE = "F_5040";

    private Integer porderDetailId;
    private String content;

    @Override
    public String code() {
        return CODE;
    }

    @Override
    public Boolean needLogin() {
        return true;
    }

    public Integer getPorderDetailId() {
        return porderDetailId;
    }

    public void setPorderDetailId(Integer porderDetailId) {
        this.porderDetailId = porderDetailId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Static counterpart to code(), returning the same CODE without needing an instance.
     */
    public static String getCode() {
        return CODE;
    }
}
