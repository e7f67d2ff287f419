/*
 * Login and registration answer that adds the user's nickname to the common fields.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * Answer to login and registration; name is the user's nickname.
 */
public class LoginResponse extends BaseResponse {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
