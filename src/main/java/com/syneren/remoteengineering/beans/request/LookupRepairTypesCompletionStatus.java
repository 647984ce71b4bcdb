package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get completion status list from web server
 */
@XStreamAlias("LookupRepairTypesCompletionStatus")
public class LookupRepairTypesCompletionStatus extends AbstractRequest {

}
