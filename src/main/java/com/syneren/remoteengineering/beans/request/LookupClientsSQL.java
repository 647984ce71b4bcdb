package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * POJO used to lookup All the Clients.
 */

@XStreamAlias("LookupClientsSQL")
public class LookupClientsSQL extends AbstractRequestForGenUrls
{

	/**
	 * Inherits LastURLSGenerated and adds no fields of its own.
	 */
	public LookupClientsSQL()
	{
		//Empty
	}

	
}
