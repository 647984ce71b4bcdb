/*
 * Binds a "Responses" element that wraps one nested "Response", read into a
 * PutAppointmentDetailsResponse through the field alias.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Responses")
public class PutAppointmentDetailsResponses extends AbstractResponse {

	@XStreamAlias("Response")
	private PutAppointmentDetailsResponse Response;

	public PutAppointmentDetailsResponse getResponse() {
		return Response;
	}

	public void setResponse(PutAppointmentDetailsResponse response) {
		Response = response;
	}

	@Override
	public String toString() {
		return "PutAppointmentDetailsResponses [Response=" + Response + "]";
	}

}
