/*
 * Adds setters for the protected Item fields plus a checked flag, so a selection screen can build
 * an item field by field from the empty constructor. There is no url setter, so url stays null
 * unless the full constructor is used.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

/**
 * A service that can be checked in a selection; it travels in intents.
 */
public class ItemS extends Item {
	private boolean checked;

	public ItemS() {
	}

	public ItemS(String url, String name, String detail, String price, int serviceID) {
		super(url, name, detail, price, serviceID);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
