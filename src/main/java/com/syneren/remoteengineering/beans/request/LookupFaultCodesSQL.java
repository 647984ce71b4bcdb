package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get fault code list from web server
 */
@XStreamAlias("LookupFaultCodesSQL")
public class LookupFaultCodesSQL extends AbstractRequestForGenUrls {

  /**
   * This class adds no fields, so only the LastURLSGenerated value inherited from
   * AbstractRequestForGenUrls is logged.
   */
  @Override
  public String toString() {
    return "LookupFaultCodesSQL{" +
        "LastURLSGenerated='" + getLastURLSGenerated() + '\'' +
        '}';
  }
}
