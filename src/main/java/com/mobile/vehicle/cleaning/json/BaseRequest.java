/*
 * Contract each request class implements: the type parameter ties it to its response class, code()
 * supplies a fixed code string and needLogin() a Boolean flag.
 */
package com.mobile.vehicle.cleaning.json;

public interface BaseRequest<T extends BaseResponse> {

    public static final String SECRET = "YOUR_API_SECRET";
    public static final String TYPE_JSON = "json";
    public static final String VERSION = "1.0";
    public static final String USERAGENT = "mbmobile-android";

    String code();

    Boolean needLogin();
}
