/*
 * Field-less lookup request sent under the XML root LookupDeliveryItems.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("LookupDeliveryItems")
public class LookupDeliveryItems extends AbstractRequest
{

	public LookupDeliveryItems()
	{
		//EMPTY
	}
}
