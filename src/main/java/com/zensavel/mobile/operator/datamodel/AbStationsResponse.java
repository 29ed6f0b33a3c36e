/*
 * Holds a station-list result with status and message strings and a list of ABStation, as a Sugar
 * ORM record; it can be built empty or with all three values at once.
 */
package com.zensavel.mobile.operator.datamodel;

import com.orm.SugarRecord;

import java.util.ArrayList;

public class AbStationsResponse extends SugarRecord {
  private String status;
  private String message;
  private ArrayList<ABStation> stationsList;

  public String getMessage() {
    return message;
  }

  public ArrayList<ABStation> getStationsList() {
    return stationsList;
  }

  public String getStatus() {
    return status;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStationsList(ArrayList<ABStation> stationsList) {
    this.stationsList = stationsList;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public AbStationsResponse(String status, String message, ArrayList<ABStation> stationsList) {
    this.status = status;
    this.message = message;
    this.stationsList = stationsList;
  }

  /**
   * Sugar ORM uses this empty constructor to rebuild records, so it must stay; all three fields
   * start null.
   */
  public AbStationsResponse() {
  }
}
