/*
 * Plain holder for a sub-category's id, name and superId strings, each stored and returned
 * unchanged with no validation.
 */
package com.valrenia.sdk.entity;

public class AirTaskCategorySub {

	private String superId;
	private String categoryId;
	private String categoryName;

	public String getSuperId() {
		return superId;
	}

	public void setSuperId(String superId) {
		this.superId = superId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

}
