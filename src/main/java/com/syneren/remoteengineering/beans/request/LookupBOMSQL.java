/*
 * Lookup request with no extra fields; LastURLSGenerated comes from AbstractRequestForGenUrls.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * POJO used to access Stock items
 */
@XStreamAlias("LookupBOMSQL")
public class LookupBOMSQL extends AbstractRequestForGenUrls {





	public LookupBOMSQL()
	{
		//Empty
	}



	@Override
	public String toString()
	{
		// This reads the value through the inherited getter, because the field is private to the
		// parent.
		return "LookupBOMSQL{" +
				"LastURLSGenerated='" + getLastURLSGenerated() + '\'' +
				'}';
	}
}
