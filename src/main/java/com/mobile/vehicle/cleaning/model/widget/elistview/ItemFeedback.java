/*
 * Mutable bean for one order item to rate. It holds display text, a small picture address, the
 * porderDetailId of that order line, and two remark fields. The remark fields are kept apart, so a
 * sent remark and an unsent draft never overwrite each other. It is Serializable, so every field
 * type must stay serializable.
 */
package com.mobile.vehicle.cleaning.model.widget.elistview;

import java.io.Serializable;

/**
 * An order item to rate; remarkContent is null until a remark is sent, and remarkDraft holds what
 * is typed before that. It travels in intents.
 */
public class ItemFeedback implements Serializable {
	private String name;
	private String summary;
	private String price;
	private String smallUrl;
	private String remarkContent;
	private String remarkDraft;
	/**
	 * Zero until set, since an int field defaults to 0.
	 */
	private int porderDetailId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getRemarkContent() {
		return remarkContent;
	}

	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}

	public String getRemarkDraft() {
		return remarkDraft;
	}

	public void setRemarkDraft(String remarkDraft) {
		this.remarkDraft = remarkDraft;
	}

	public int getPorderDetailId() {
		return porderDetailId;
	}

	public void setPorderDetailId(int porderDetailId) {
		this.porderDetailId = porderDetailId;
	}
}
