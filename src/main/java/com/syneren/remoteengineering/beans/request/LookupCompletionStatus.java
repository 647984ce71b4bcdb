/*
 * Request sending only the inherited values, under the XML root LookupCompletionStatus.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("LookupCompletionStatus")
public class LookupCompletionStatus extends AbstractRequest
{

	public LookupCompletionStatus()
	{
		//EMPTY CONSTRUCTOR
	}
	
}
