package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get service type list from web server
 */
@XStreamAlias("LookupServiceTypes")
public class LookupServiceTypes extends AbstractRequest {

}
