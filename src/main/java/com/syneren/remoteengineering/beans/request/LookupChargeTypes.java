/*
 * Charge-type lookup request with no own fields, sent under the XML root LookupChargeTypes.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * LookupChargeTypes request
 */
@XStreamAlias("LookupChargeTypes")
public class LookupChargeTypes extends AbstractRequest {
	

	public LookupChargeTypes()
	{
		//EMPTY
	}
}
