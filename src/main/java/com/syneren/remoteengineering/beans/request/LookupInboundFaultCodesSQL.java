package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Object bean to get fault code list from web server
 */

@XStreamAlias("LookupInboundFaultCodesSQL")
public class LookupInboundFaultCodesSQL extends AbstractRequestForGenUrls {

  /**
   * No fields are declared here, so the text shows only the inherited LastURLSGenerated value.
   */
  @Override
  public String toString() {
    return "LookupInboundFaultCodesSQL{" +
        "LastURLSGenerated='" + getLastURLSGenerated() + '\'' +
        '}';
  }
}
