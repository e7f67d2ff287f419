/*
 * Response type adding three public static code strings: F_101101, F_101102 and F_101103.
 */
package com.mobile.vehicle.cleaning.json;

public class RegInfoResponse extends BaseResponse {

    public static String CODE_ERRORVALIDCODE = "F_101101";
    public static String CODE_ERRORPASSWORD = "F_101102";
    public static String CODE_ERRORNAME = "F_101103";

}
