package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get job type list from web server
 */
@XStreamAlias("LookupJobTypes")
public class LookupJobTypes extends AbstractRequest {

}
