/*
 * Plain bean for one detail row. The type value decides how content is read, and nothing here
 * checks that type is 0, 1 or 2.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

/**
 * One row of a service's detail: type 0 text, 1 picture address, 2 video link.
 */
public class ItemServiceDetail {
	private String content;
	private int type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
