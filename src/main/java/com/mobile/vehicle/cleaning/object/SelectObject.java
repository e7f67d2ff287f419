/*
 * Mutable bean for one choice row. id is kept as a String, and checked starts false, so a freshly
 * built list has nothing selected.
 */
package com.mobile.vehicle.cleaning.object;

/**
 * A row of a single-choice list: its text, the id of what it stands for and whether it is checked.
 */
public class SelectObject {
	private String content;
	private String id;
	private boolean checked;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
