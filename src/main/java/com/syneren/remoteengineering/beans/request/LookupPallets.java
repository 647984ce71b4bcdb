package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * this object bean used to get pallet list from web server
 */
@XStreamAlias("LookupPallets")
public class LookupPallets extends AbstractRequest {

}
