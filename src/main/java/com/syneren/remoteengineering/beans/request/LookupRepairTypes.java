package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get repair type list from web server
 */
@XStreamAlias("LookupRepairTypes")
public class LookupRepairTypes extends AbstractRequest {

}
