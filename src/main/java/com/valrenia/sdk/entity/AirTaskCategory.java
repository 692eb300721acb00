/*
 * Holds a category id and name plus its list of AirTaskCategorySub entries, with plain accessors
 * only.
 */
package com.valrenia.sdk.entity;

import java.util.List;

public class AirTaskCategory {

	private String categoryId;
	private String categoryName;
	/**
	 * Unlike the list fields in AirTask and AirTaskDetail, this starts null, so callers must check
	 * it before iterating.
	 */
	private List<AirTaskCategorySub> subCategorys;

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

	public List<AirTaskCategorySub> getSubCategorys() {
		return subCategorys;
	}

	public void setSubCategorys(List<AirTaskCategorySub> subCategorys) {
		this.subCategorys = subCategorys;
	}

}
