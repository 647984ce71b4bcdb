/*
 * Collects eight separate lists of fault code CSV URLs, plus a URLSGenerated string, all filled
 * from a Response element. The lists are split three ways: job or part codes, plain or lookup
 * CSVs, and general or service-provider scope. urlsToStringArray merges all eight into one array
 * in a fixed order, so a caller walking the result meets the URLs grouped by kind. The accessors
 * only store and return each list.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupFaultCodesMultipleCSVResponse extends AbstractResponse {
	/**
	 * None of these fields carries an alias, so XStream matches them by field name. Renaming any
	 * of them changes what gets read into it.
	 */
	private ArrayList<String> job_fault_code_csv_urls;
	private ArrayList<String> job_fault_code_lookup_csv_urls;
	private ArrayList<String> service_provider_job_fault_code_csv_urls;
	private ArrayList<String> service_provider_job_fault_code_lookup_csv_urls;
	private ArrayList<String> part_fault_code_csv_urls;
	private ArrayList<String> part_fault_code_lookup_csv_urls;
	private ArrayList<String> service_provider_part_fault_code_csv_urls;
	private ArrayList<String> service_provider_part_fault_code_lookup_csv_urls;
	private String URLSGenerated;

	/**
	 * Getters return the stored list itself, so changes a caller makes to it show up in later
	 * urlsToStringArray results.
	 */
	public ArrayList<String> getJob_fault_code_csv_urls() {
		return job_fault_code_csv_urls;
	}

	public void setJob_fault_code_csv_urls(ArrayList<String> job_fault_code_csv_urls) {
		this.job_fault_code_csv_urls = job_fault_code_csv_urls;
	}

	public ArrayList<String> getJob_fault_code_lookup_csv_urls() {
		return job_fault_code_lookup_csv_urls;
	}

	public void setJob_fault_code_lookup_csv_urls(ArrayList<String> job_fault_code_lookup_csv_urls) {
		this.job_fault_code_lookup_csv_urls = job_fault_code_lookup_csv_urls;
	}

	public ArrayList<String> getService_provider_job_fault_code_csv_urls() {
		return service_provider_job_fault_code_csv_urls;
	}

	public void setService_provider_job_fault_code_csv_urls(ArrayList<String> service_provider_job_fault_code_csv_urls) {
		this.service_provider_job_fault_code_csv_urls = service_provider_job_fault_code_csv_urls;
	}

	public ArrayList<String> getService_provider_job_fault_code_lookup_csv_urls() {
		return service_provider_job_fault_code_lookup_csv_urls;
	}

	public void setService_provider_job_fault_code_lookup_csv_urls(ArrayList<String> service_provider_job_fault_code_lookup_csv_urls) {
		this.service_provider_job_fault_code_lookup_csv_urls = service_provider_job_fault_code_lookup_csv_urls;
	}

	public ArrayList<String> getPart_fault_code_csv_urls() {
		return part_fault_code_csv_urls;
	}

	public void setPart_fault_code_csv_urls(ArrayList<String> part_fault_code_csv_urls) {
		this.part_fault_code_csv_urls = part_fault_code_csv_urls;
	}

	public ArrayList<String> getPart_fault_code_lookup_csv_urls() {
		return part_fault_code_lookup_csv_urls;
	}

	public void setPart_fault_code_lookup_csv_urls(ArrayList<String> part_fault_code_lookup_csv_urls) {
		this.part_fault_code_lookup_csv_urls = part_fault_code_lookup_csv_urls;
	}

	public ArrayList<String> getService_provider_part_fault_code_csv_urls() {
		return service_provider_part_fault_code_csv_urls;
	}

	public void setService_provider_part_fault_code_csv_urls(ArrayList<String> service_provider_part_fault_code_csv_urls) {
		this.service_provider_part_fault_code_csv_urls = service_provider_part_fault_code_csv_urls;
	}

	public ArrayList<String> getService_provider_part_fault_code_lookup_csv_urls() {
		return service_provider_part_fault_code_lookup_csv_urls;
	}

	public void setService_provider_part_fault_code_lookup_csv_urls(ArrayList<String> service_provider_part_fault_code_lookup_csv_urls) {
		this.service_provider_part_fault_code_lookup_csv_urls = service_provider_part_fault_code_lookup_csv_urls;
	}

	public String getURLSGenerated() {
		return URLSGenerated;
	}

	public void setURLSGenerated(String lookUpFaultCodesURLSGenerated) {
		URLSGenerated = lookUpFaultCodesURLSGenerated;
	}

	/**
	 * Appends each non-null list in declaration order: job lists first, then part lists. Within
	 * each, the order is plain, lookup, service-provider plain, service-provider lookup. Null
	 * lists are skipped and duplicate URLs are kept.
	 */
	public String[] urlsToStringArray(){
		// A fresh list is built on every call, so the merge never alters any field.
		ArrayList<String> finalCSVList = new ArrayList<>();
		if(job_fault_code_csv_urls!=null){
			finalCSVList.addAll(job_fault_code_csv_urls);
		}
		if(job_fault_code_lookup_csv_urls!=null){
			finalCSVList.addAll(job_fault_code_lookup_csv_urls);
		}
		if(service_provider_job_fault_code_csv_urls!=null){
			finalCSVList.addAll(service_provider_job_fault_code_csv_urls);
		}
		if(service_provider_job_fault_code_lookup_csv_urls!=null){
			finalCSVList.addAll(service_provider_job_fault_code_lookup_csv_urls);
		}
		if(part_fault_code_csv_urls!=null){
			finalCSVList.addAll(part_fault_code_csv_urls);
		}
		if(part_fault_code_lookup_csv_urls!=null){
			finalCSVList.addAll(part_fault_code_lookup_csv_urls);
		}
		if(service_provider_part_fault_code_csv_urls!=null){
			finalCSVList.addAll(service_provider_part_fault_code_csv_urls);
		}
		if(service_provider_part_fault_code_lookup_csv_urls!=null){
			finalCSVList.addAll(service_provider_part_fault_code_lookup_csv_urls);
		}
		// For example, two job URLs and one part lookup URL, with every other list null, give a
		// length-3 array: the job URLs at 0 and 1 and the part lookup URL at 2. If all lists are
		// null, the result is a zero-length array.
		return finalCSVList.toArray(new String[finalCSVList.size()]);
	}

	@Override
	public String toString() {
		return "LookupFaultCodesMultipleCSVResponse{" +
				"job_fault_code_csv_urls=" + job_fault_code_csv_urls +
				", job_fault_code_lookup_csv_urls=" + job_fault_code_lookup_csv_urls +
				", service_provider_job_fault_code_csv_urls=" + service_provider_job_fault_code_csv_urls +
				", service_provider_job_fault_code_lookup_csv_urls=" + service_provider_job_fault_code_lookup_csv_urls +
				", part_fault_code_csv_urls=" + part_fault_code_csv_urls +
				", part_fault_code_lookup_csv_urls=" + part_fault_code_lookup_csv_urls +
				", service_provider_part_fault_code_csv_urls=" + service_provider_part_fault_code_csv_urls +
				", service_provider_part_fault_code_lookup_csv_urls=" + service_provider_part_fault_code_lookup_csv_urls +
				", URLSGenerated='" + URLSGenerated + '\'' +
				'}';
	}
}
