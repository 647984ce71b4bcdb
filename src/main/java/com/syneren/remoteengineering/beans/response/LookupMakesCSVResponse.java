/*
 * Carries the generated CSV URL list and the URLSGenerated text of a makes lookup reply,
 * serialized by XStream as Response.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupMakesCSVResponse extends AbstractResponse {

	private ArrayList<String> URLS;

	private String URLSGenerated;

	public String getURLSGenerated() {
		return URLSGenerated;
	}

	public void setURLSGenerated(String URLSGenerated) {
		this.URLSGenerated = URLSGenerated;
	}

	public ArrayList<String> getURLS() {
		return URLS;
	}

	public void setURLS(ArrayList<String> URLS) {
		this.URLS = URLS;
	}

	/**
	 * Copies URLS into an array of exactly its size, keeping order; it throws NullPointerException
	 * if setURLS was never called or was given null.
	 */
	public String[] urlsToStringArray(){
		String[] urls =  new String[URLS.size()];
		return URLS.toArray(urls);
	}

	@Override
	public String toString() {
		return "LookupMakesCSVResponse{" +
				"URLS=" + URLS +
				", URLSGenerated='" + URLSGenerated + '\'' +
				'}';
	}
}
