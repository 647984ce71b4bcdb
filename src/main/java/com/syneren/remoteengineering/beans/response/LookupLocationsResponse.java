/*
 * Carries the location names of a lookup reply, serialized by XStream under the root element
 * Response; the setter stores the caller's list itself rather than a copy.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupLocationsResponse extends AbstractResponse {

	private ArrayList<String> Locations;

	public ArrayList<String> getLocations() {
		return Locations;
	}

	public void setLocations(ArrayList<String> locations) {
		Locations = locations;
	}

	@Override
	public String toString() {
		return "LookupLocationsResponse [Locations=" + Locations + "]";
	}

}
