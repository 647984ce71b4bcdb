package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get sub service provider list from web server
 */
@XStreamAlias("LookupSubServiceProvider")
public class LookupSubServiceProvider extends AbstractRequest {

}
