/*
 * A filter entry saved through Sugar ORM, holding an ID, status, type and name as plain strings;
 * the three-argument constructor fills all but the name, and the setters can change any field
 * afterwards.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

public class ABSearchFilter extends SugarRecord {

	private String filterID;
	private String filterStatus;
	private String filterType;
  private String filterName;

	/**
	 * Sugar ORM builds objects from stored rows through an empty constructor, so this one must
	 * stay even though it sets nothing.
	 */
	public ABSearchFilter() {
		super();
	}

  /**
   * Compares the argument with filterID, and a null argument throws
   * NullPointerException. It overloads equals(Object) rather than overriding it, so collections
   * never call it.
   */
  public boolean equals(String filterID) {
    if(filterID.equals(this.filterID)) {
      return true;
    }
    return false;
  }
  public String getFilterID() {
    return filterID;
  }

  public String getFilterName() {
    return filterName;
  }

  public String getFilterStatus() {
		return filterStatus;
	}
	public String getFilterType() {
		return filterType;
	}
	public void setFilterID(String filterID) {
		this.filterID = filterID;
	}
  public void setFilterName(String filterName) {
    this.filterName = filterName;
  }

  public void setFilterStatus(String filterStatus) {
		this.filterStatus = filterStatus;
	}
	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

  /**
   * Leaves filterName null until setFilterName is called.
   */
  public ABSearchFilter(String filterID, String filterStatus, String filterType) {
    this.filterID = filterID;
    this.filterStatus = filterStatus;
    this.filterType = filterType;
  }
}
