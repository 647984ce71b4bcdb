package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A response when the put appointment IDs request is performed.
 */
@XStreamAlias("Response")
public class PutAppointmentIDsResponse extends AbstractResponse {

	// Note : supports the base class implementation.
}
