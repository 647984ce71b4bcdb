/*
 * Holds a single fault code CSV URL string from an XStream Response element, with a getter, a
 * setter and a toString that quotes it.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class LookupFaultCodesCSVResponse extends AbstractResponse {
	private String URL;

	public LookupFaultCodesCSVResponse() {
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
		return "LookupFaultCodesCSVResponse{" +
				"URL='" + URL + '\'' +
				'}';
	}
}
