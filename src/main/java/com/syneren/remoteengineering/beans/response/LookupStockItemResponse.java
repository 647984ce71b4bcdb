/*
 * Holds a list of image URLs and a single generated URL string, read by XStream from a "Response"
 * element. It can turn the list into an array for callers that need String[].
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupStockItemResponse extends AbstractResponse {

	private ArrayList<String> URLS;

	private String URLSGenerated;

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
	 * Presizes the array to the list size so that toArray fills it directly. URLS must be set,
	 * since an empty list gives an empty array but a null list throws.
	 */
	public String[] urlsToStringArray() {
		String[] ImageURLs = new String[URLS.size()];

		ImageURLs = URLS.toArray(ImageURLs);

		return ImageURLs;
	}

	@Override
	public String toString() {
		return "LookupStockItemResponse{" +
				"URLS=" + URLS +
				", URLSGenerated='" + URLSGenerated + '\'' +
				'}';
	}
}
