/*
 * Base of the answer classes, holding the fields that every answer shares.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Common part of every answer: success, an error code and a message.
 */
public class BaseResponse {
    /**
     * Boxed, so a missing value stays null; unboxing it directly needs a null check first.
     */
    private Boolean success;
    private String code;
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
