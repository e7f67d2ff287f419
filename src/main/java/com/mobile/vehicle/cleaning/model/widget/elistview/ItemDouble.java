/*
 * Holds the left and right Item of one two-column row. Either one is null until it is set.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

/**
 * One row of the two-column service list.
 */
public class ItemDouble {
	private Item itemLeft;
	private Item itemRight;

	public Item getItemLeft() {
		return itemLeft;
	}

	public void setItemLeft(Item itemLeft) {
		this.itemLeft = itemLeft;
	}

	public Item getItemRight() {
		return itemRight;
	}

	public void setItemRight(Item itemRight) {
		this.itemRight = itemRight;
	}
}
