package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get skill list from web server
 */
@XStreamAlias("LookupSkillSets")
public class LookupSkillSets extends AbstractRequest {

}
