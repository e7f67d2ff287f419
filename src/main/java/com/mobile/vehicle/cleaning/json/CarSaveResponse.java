package com.mobile.vehicle.cleaning.json;

/**
 * Declares no fields of its own, so everything it holds comes from BaseResponse.
 */
public class CarSaveResponse extends BaseResponse {
}
