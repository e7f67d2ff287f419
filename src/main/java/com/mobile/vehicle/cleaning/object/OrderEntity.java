/*
 * Mutable bean for one order-list row. porderID is a boxed Integer and may be null. Neither
 * porderID nor time has a setter, so both are fixed by the constructor or stay null after the
 * empty one.
 */
package com.mobile.vehicle.cleaning.object;

/**
 * One row of the order list: the order's title and time under the name of its section. type is 0
 * for undone and 1 for done orders; porderID is 0 for a placeholder row.
 */
public class OrderEntity {
	private String title;
	private String time;
	private String collectionName;
	private int type;
	/**
	 * Boxed, so comparisons should use equals: == on Integer compares identity outside the small
	 * cached range.
	 */
	private Integer porderID;

	public OrderEntity() {
	}

	public OrderEntity(String title, String time, String collectionName, int type, Integer porderID) {
		this.title = title;
		this.time = time;
		this.collectionName = collectionName;
		this.type = type;
		this.porderID = porderID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getPorderID() {
		return porderID;
	}
}
