/*
 * Service value used as a list cell. Its fields are set only by the constructor, and only
 * subclasses such as ItemS, which share the protected fields, can change them afterwards. It is
 * Serializable, so it can be passed whole.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import java.io.Serializable;

/**
 * A service as a list shows it: picture address, name, detail, price text and id. An id of -1
 * marks an empty cell.
 */
public class Item implements Serializable {
	protected String url;
	protected String name;
	protected String detail;
	protected String price;
	protected int serviceID;

	public Item() {
	}

	public Item(String url, String name, String detail, String price, int serviceID) {
		this.url = url;
		this.name = name;
		this.detail = detail;
		this.price = price;
		this.serviceID = serviceID;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return detail;
	}

	public String getPrice() {
		return price;
	}

	public int getServiceID() {
		return serviceID;
	}
}
