package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get sms template list from web server
 */
@XStreamAlias("LookupSMSTemplates")
public class LookupSMSTemplates extends AbstractRequest {

}
