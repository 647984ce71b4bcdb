package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get make list from web server
 */
@XStreamAlias("LookupMakes")
public class LookupMakes extends AbstractRequest {
}
