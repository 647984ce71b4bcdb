package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * object bean used to get fault code list from web server
 */

@XStreamAlias("LookupSPFaultCodesSQL")
public class LookupSPFaultCodesSQL extends AbstractRequestForGenUrls {

  /**
   * Reports only the inherited LastURLSGenerated value, as this class declares no fields.
   */
  @Override
  public String toString() {
    return "LookupSPFaultCodesSQL{" +
        "LastURLSGenerated='" + getLastURLSGenerated() + '\'' +
        '}';
  }
}
