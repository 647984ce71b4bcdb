/*
 * Holds a single client URL string taken from an XStream Response element, with a getter, a setter
 * and a toString that quotes it.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class LookupClientsResponse extends AbstractResponse {
	
	private String URL;

	public LookupClientsResponse() {
		super();
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	@Override
	public String toString() {
		return "LookupClientsResponse{" +
				"URL='" + URL + '\'' +
				'}';
	}
}
