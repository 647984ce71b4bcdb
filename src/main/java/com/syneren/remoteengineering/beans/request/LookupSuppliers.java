package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get suppliers list from web server
 */
@XStreamAlias("LookupSuppliers")
public class LookupSuppliers extends AbstractRequest {

}
