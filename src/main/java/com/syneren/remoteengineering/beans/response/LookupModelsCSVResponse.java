/*
 * Carries model CSV URLs and the URLSGenerated text of a lookup reply, serialized by XStream as
 * Response.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupModelsCSVResponse extends AbstractResponse {

	private ArrayList<String> ModelURLS;

	private String URLSGenerated;

	public String getURLSGenerated() {
		return URLSGenerated;
	}

	public void setURLSGenerated(String URLSGenerated) {
		this.URLSGenerated = URLSGenerated;
	}

	/**
	 * The accessors are named URLS but read and write the ModelURLS field, and XStream uses that
	 * field name for the element.
	 */
	public ArrayList<String> getURLS() {
		return ModelURLS;
	}

	public void setURLS(ArrayList<String> URLS) {
		this.ModelURLS = URLS;
	}

	/**
	 * Unlike the combined fault-code version, this throws NullPointerException when ModelURLS is
	 * null.
	 */
	public String[] urlsToStringArray(){
		String[] urls =  new String[ModelURLS.size()];
		return ModelURLS.toArray(urls);
	}

	@Override
	public String toString() {
		return "LookupModelsCSVResponse{" +
				"URLS=" + ModelURLS +
				", URLSGenerated='" + URLSGenerated + '\'' +
				'}';
	}

}
