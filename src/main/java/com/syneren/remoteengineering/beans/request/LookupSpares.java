package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.SearchString;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * this object bean used to get stock items list from web server
 */
@XStreamAlias("LookupSpares")
public class LookupSpares extends AbstractRequest {

  /**
   * This list is sent alongside the single SearchString field below. Either one stays null, and
   * XStream leaves it out, until its setter is called.
   */
  private ArrayList<SearchString> SearchStrings;

  /**
   * Returns the list itself rather than a copy, so a caller's changes alter this request.
   */
  public ArrayList<SearchString> getSearchStrings() {
    return SearchStrings;
  }

  public void setSearchStrings(ArrayList<SearchString> searchStrings) {
    SearchStrings = searchStrings;
  }

  /**
   * These field names become the element names in the serialized request, so keep their spelling
   * and capitalization as they are.
   */
  private String MainStockLocationID;
  private String UserLocationStockOnly;
  private String SearchString;

  /**
   * @return the mainStockLocationID
   */
  public String getMainStockLocationID() {
    return MainStockLocationID;
  }

  /**
   * @param value the mainStockLocationID to set
   */
  public void setMainStockLocationID(String value) {
    this.MainStockLocationID = value;
  }

  /**
   * @return the userLocationStockOnly
   */
  public String getUserLocationStockOnly() {
    return UserLocationStockOnly;
  }

  /**
   * @param value the userLocationStockOnly to set
   */
  public void setUserLocationStockOnly(String value) {
    this.UserLocationStockOnly = value;
  }

  /**
   * @return the searchString
   */
  public String getSearchString() {
    return SearchString;
  }

  /**
   * @param value the searchString to set
   */
  public void setSearchString(String value) {
    this.SearchString = value;
  }

  @Override
  public String toString() {
    return "LookupSpares{" +
        "SearchStrings=" + SearchStrings +
        ", MainStockLocationID='" + MainStockLocationID + '\'' +
        ", UserLocationStockOnly='" + UserLocationStockOnly + '\'' +
        '}';
  }
}
