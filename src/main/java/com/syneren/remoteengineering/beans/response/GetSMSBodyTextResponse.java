/*
 * Holds one SMS body text string read from an XStream Response element, with a getter, a setter
 * and a toString that quotes the value.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class GetSMSBodyTextResponse extends AbstractResponse{
	private String SMSBodyText;

	public String getSMSBodyText() {
		return SMSBodyText;
	}

	public void setSMSBodyText(String sMSBodyText) {
		SMSBodyText = sMSBodyText;
	}

	@Override
	public String toString() {
		return "GetSMSBodyTextResponse{" +
				"SMSBodyText='" + SMSBodyText + '\'' +
				'}';
	}
}
