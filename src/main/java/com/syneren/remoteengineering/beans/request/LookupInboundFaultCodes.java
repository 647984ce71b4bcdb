package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get fault code list from web server
 */
@XStreamAlias("LookupInboundFaultCodes")
public class LookupInboundFaultCodes extends AbstractRequest {

}
