/*
 * Holds each service provider's last known location and builds a buddy list for the logged-in
 * user. getBuddyServiceProviderLocations drops that user and, when the shared LookupReDefaults
 * response held by AbstractActivity is present, filters by job function. It orders providers with
 * a known latitude before those without, each group in its natural sort order.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderLocation;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Collections;

@XStreamAlias("Response")
public class LookupEngineerLocationResponse extends AbstractResponse{

	private ArrayList<ServiceProviderLocation> ServiceProviderLocations;

	public LookupEngineerLocationResponse() {
		super();
	}

	public ArrayList<ServiceProviderLocation> getServiceProviderLocations() {
		return ServiceProviderLocations;
	}

	public ArrayList<ServiceProviderLocation> getBuddyServiceProviderLocations() {
		
		ArrayList<ServiceProviderLocation> buddyServiceProviderLocations = new ArrayList<ServiceProviderLocation>();
		ArrayList<ServiceProviderLocation> listWithLocation = new ArrayList<ServiceProviderLocation>();
		ArrayList<ServiceProviderLocation> listWithoutLocation = new ArrayList<ServiceProviderLocation>();
		// the buddies list must not contain the logged in user
		String loggedInUsername = AppointmentUtil.getSLUsername(getContext());
		
		// First pass: a nonzero latitude counts as a known location. With the defaults response
		// present, a provider is kept only if its job function ID passes isRemoteEngineerWithJFID;
		// with it absent, every other user is kept.
		for (ServiceProviderLocation serviceProviderLocation : ServiceProviderLocations) {
			if(serviceProviderLocation.getLastKnownLocationLatDouble() != 0 && !loggedInUsername.equalsIgnoreCase(serviceProviderLocation.getUsername())){
				if(AbstractActivity.getLookupReDefaultsResponse() != null &&
						AbstractActivity.getLookupReDefaultsResponse().isRemoteEngineerWithJFID(AbstractActivity.getLookupReDefaultsResponse().
								getUserJobFunctionID(serviceProviderLocation.getUsername()))){
					listWithLocation.add(serviceProviderLocation);
				}else if(AbstractActivity.getLookupReDefaultsResponse() == null && !loggedInUsername.equalsIgnoreCase(serviceProviderLocation.getUsername())){// when ReDefaults response is not available
					listWithLocation.add(serviceProviderLocation);
				}
			}
		}

		// Second pass applies the same rules to providers whose latitude is exactly 0, so each
		// provider lands in at most one group.
		for (ServiceProviderLocation serviceProviderLocation : ServiceProviderLocations) {
			if(serviceProviderLocation.getLastKnownLocationLatDouble() == 0 && !loggedInUsername.equalsIgnoreCase(serviceProviderLocation.getUsername())){
				if(AbstractActivity.getLookupReDefaultsResponse() != null &&
						AbstractActivity.getLookupReDefaultsResponse().isRemoteEngineerWithJFID(AbstractActivity.getLookupReDefaultsResponse().
								getUserJobFunctionID(serviceProviderLocation.getUsername()))){
					listWithoutLocation.add(serviceProviderLocation);
				}else if(AbstractActivity.getLookupReDefaultsResponse() == null && !loggedInUsername.equalsIgnoreCase(serviceProviderLocation.getUsername())){// when ReDefaults response is not available
					listWithoutLocation.add(serviceProviderLocation);
				}
			}
		}
		// Each group is sorted separately before appending, so located buddies always come first.
		// For example, A at latitude 51.5, B at 0 and C at 52.1 give the sorted pair A and C, then
		// B.
		Collections.sort(listWithLocation);
		Collections.sort(listWithoutLocation);
		buddyServiceProviderLocations.addAll(listWithLocation);
		buddyServiceProviderLocations.addAll(listWithoutLocation);
		return buddyServiceProviderLocations;
	}

	public void setServiceProviderLocations(ArrayList<ServiceProviderLocation> serviceProviderLocations) {
		ServiceProviderLocations = serviceProviderLocations;
	}

	@Override
	public String toString() {
		return "LookupEngineerLocationResponse [ServiceProviderLocations=" + ServiceProviderLocations + "]";
	}

}
