package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get part status list from web server
 */
@XStreamAlias("LookupPartStatus")
public class LookupPartStatus extends AbstractRequest {

}
