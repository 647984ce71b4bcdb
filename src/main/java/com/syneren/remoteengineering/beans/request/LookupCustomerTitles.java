/*
 * Field-less lookup request sent under the XML root LookupCustomerTitles.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("LookupCustomerTitles")
public class LookupCustomerTitles extends AbstractRequest
{



	public LookupCustomerTitles()
	{
		//EMPTY
	}
	
}
