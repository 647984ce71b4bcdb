package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get model list from web server
 */
@XStreamAlias("LookupModelsSQL")
public class LookupModelsSQL extends AbstractRequestForGenUrls {

  /**
   * This class adds no fields, so only the LastURLSGenerated value inherited from
   * AbstractRequestForGenUrls is logged.
   */
  @Override
  public String toString() {
    return "LookupModelsSQL{" +
        "LastURLSGenerated='" + getLastURLSGenerated() + '\'' +
        '}';
  }
}
