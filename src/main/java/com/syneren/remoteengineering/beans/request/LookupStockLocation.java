package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get stock location list from web server
 */
@XStreamAlias("LookupStockLocation")
public class LookupStockLocation extends AbstractRequest {

}
