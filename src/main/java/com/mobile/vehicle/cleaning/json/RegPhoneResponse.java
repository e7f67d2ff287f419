/*
 * Response type whose only additions are two public static code strings.
 */
package com.mobile.vehicle.cleaning.json;

public class RegPhoneResponse extends BaseResponse {

    public static String CODE_ERRORUSERNAME = "F_101001";
    public static String CODE_HASREGED = "F_101002";
}
