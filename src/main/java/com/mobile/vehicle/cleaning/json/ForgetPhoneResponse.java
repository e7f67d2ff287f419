/*
 * Response type whose only additions are two public static code strings.
 */
package com.mobile.vehicle.cleaning.json;

public class ForgetPhoneResponse extends BaseResponse {
    public static String CODE_ERRPHONE = "F_102101";
    public static String CODE_REG = "F_102102";

}
