package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get locations list from web server
 */
@XStreamAlias("LookupLocations")
public class LookupLocations extends AbstractRequest {

}
