/*
 * Response type adding two public static code strings, F_102201 and F_102202.
 */
package com.mobile.vehicle.cleaning.json;

public class ForgetPasswordResponse extends BaseResponse {

    public static String CODE_ERRVALIDCODE = "F_102201";
    public static String CODE_ERRPASSWORD = "F_102202";

}
