/*
 * Holds a deserialized list of sub service providers and maps provider ids to company names or to
 * a tech support phone. Each lookup walks the list again and none checks it for null, so it must
 * be set first.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.SubServiceProvider;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;

@XStreamAlias("Response")
public class LookupSubServiceProviderResponse extends AbstractResponse {

	private ArrayList<SubServiceProvider> SubServiceProviders;

	public ArrayList<SubServiceProvider> getSubServiceProviders() {
		return SubServiceProviders;
	}

	public void setSubServiceProviders(ArrayList<SubServiceProvider> subServiceProviders) {
		SubServiceProviders = subServiceProviders;
	}
	
	/**
	 * Calls equals on the argument, so serviceProviderId must be non-null; returns the first
	 * match's company name, or null when no id matches.
	 */
	public String getSubServiceProviderCompanyNameWithId(String serviceProviderId) {
		String companyName = null;
		for(SubServiceProvider ssp:SubServiceProviders) {
			if(serviceProviderId.equals(ssp.getServiceProviderID())) {
				companyName = ssp.getCompanyName();
				break;
			}
		}
		return companyName;
	}
	
	public HashMap<String,String> getSubServiceProviderIdCompanyNameHm() {
		// Presized to the list size; a repeated provider id keeps the last provider's company
		// name.
		HashMap<String,String> companyIdNameHm = new HashMap<String,String>(SubServiceProviders.size());
		for(SubServiceProvider ssp:SubServiceProviders) {
			companyIdNameHm.put(ssp.getServiceProviderID(), ssp.getCompanyName());
		}
		return companyIdNameHm;

	}
	
	public ArrayList<String> getSubServiceProviderCompanyNames(){
		ArrayList<String> companyNames = new ArrayList<String>();
		for(SubServiceProvider ssp:SubServiceProviders) {
			companyNames.add(ssp.getCompanyName());
		}
		
		return companyNames;
	}
	
	/**
	 * For each destination id, takes the first provider with that id; unmatched ids are left out,
	 * and the plain HashMap does not keep input order.
	 */
	public HashMap<String,String> getSubServiceProviderCompanyNamesWithDesinationIds(ArrayList<String> destinationIds){
		HashMap<String,String> companyIdNamesHm = new HashMap<String,String>();
		
		for(String destinationId:destinationIds){
			for(SubServiceProvider ssp:SubServiceProviders) {
				if(destinationId.equals(ssp.getServiceProviderID())){
					companyIdNamesHm.put(destinationId, ssp.getCompanyName());
					break;
				}
			}
		}
		return companyIdNamesHm;
		
	}
	
	/**
	 * Matches the literal id "1" and returns that provider's tech support phone, or null when no
	 * provider has that id.
	 */
	public String getTechSupportContactOfSubServiceProviderWithIdEqualsToOne(){	
		for(SubServiceProvider ssp:SubServiceProviders) {
			if(ssp.getServiceProviderID().equals("1")){
				return ssp.getTechSupportPhone();
			}
		}
		return null;
		
	}

	@Override
	public String toString() {
		return "LookupSubServiceProviderResponse{" +
				"SubServiceProviders=" + SubServiceProviders +
				'}';
	}
}
