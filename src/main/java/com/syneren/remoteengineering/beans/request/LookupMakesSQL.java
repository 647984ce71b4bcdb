package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * used to get make list from web server
 */

@XStreamAlias("LookupMakesSQL")
public class LookupMakesSQL extends AbstractRequestForGenUrls {
  /**
   * Only the inherited LastURLSGenerated value is reported, since this class declares no fields.
   */
  @Override
  public String toString() {
    return "LookupMakesSQL{" +
        "LastURLSGenerated='" + getLastURLSGenerated() + '\'' +
        '}';
  }
}
