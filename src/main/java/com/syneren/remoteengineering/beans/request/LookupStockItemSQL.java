package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get stock items list from web server
 */
@XStreamAlias("LookupStockItemSQL")
public class LookupStockItemSQL extends AbstractRequestForGenUrls {

}
