/*
 * Holds a list of client CSV URLs and a URLSGenerated string from a Response element, and can
 * return the URLs as a plain array.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupClientsCSVResponse extends AbstractResponse {
	private ArrayList<String> URLS;
	private String URLSGenerated;

	public LookupClientsCSVResponse() {
		super();
	}

	public String getURLSGenerated() {
		return URLSGenerated;
	}

	public void setURLSGenerated(String uRLSGenerated) {
		URLSGenerated = uRLSGenerated;
	}

	public ArrayList<String> getURLS() {
		return URLS;
	}

	public void setURLS(ArrayList<String> uRLS) {
		URLS = uRLS;
	}

	/**
	 * Presizing the array to the list size lets toArray fill and return that same array. URLS must
	 * be non-null, and an empty list gives a zero-length array.
	 */
	public String[] urlsToStringArray(){
		String[] urlsStr = new String[URLS.size()];
		return URLS.toArray(urlsStr);
	}

	@Override
	public String toString() {
		return "LookupClientsCSVResponse{" +
				"URLS=" + URLS +
				", URLSGenerated='" + URLSGenerated + '\'' +
				'}';
	}
}
