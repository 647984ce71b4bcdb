package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Object bean to get stock template list from web server
 */
@XStreamAlias("LookupStockTemplateSQL")
public class LookupStockTemplateSQL extends AbstractRequestForGenUrls {

  /**
   * No fields are declared here, so the text carries only the inherited LastURLSGenerated value.
   */
  @Override
  public String toString() {
    return "LookupStockTemplateSQL{" +
        "LastURLSGenerated='" + getLastURLSGenerated() + '\'' +
        '}';
  }
}
