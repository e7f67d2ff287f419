/*
 * Response holding a list of Porder objects; getter and setter pass the same list reference in and
 * out.
 */
package com.mobile.vehicle.cleaning.json;

import com.mobile.vehicle.cleaning.json.mian.Porder;

import java.util.List;

public class PorderSearchResponse extends BaseResponse {

    private List<Porder> porders;

    public List<Porder> getPorders() {
        return porders;
    }

    public void setPorders(List<Porder> porders) {
        this.porders = porders;
    }
}
