/*
 * Holds a filter's ID and name as two Strings, set together through the two-argument constructor
 * or one at a time through setters on an empty instance.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

public class FilterModel implements Serializable{

  private String filterID;


  private String filterName;



  public FilterModel() {
  }


  public String getFilterID() {return filterID;}

  public String getFilterName() {return filterName;}

  public void setFilterID(String filterID) {

    this.filterID = filterID;
  }

  public void setFilterName(String filterName) {
    this.filterName = filterName;
  }



  public FilterModel(String filterID, String filterName) {
    this.filterID = filterID;
    this.filterName = filterName;

  }
}
