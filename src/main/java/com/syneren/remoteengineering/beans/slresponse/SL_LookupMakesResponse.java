/*
 * Holds the manufacturer makes read from a Response element and translates between a make's name
 * and its two ids. Each lookup scans Makes in order and returns the first match. Misses here
 * return null rather than an empty string, and no helper checks Makes itself for null.
 */
package com.syneren.remoteengineering.beans.slresponse;

import com.syneren.remoteengineering.beans.lookups.SLMake;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class SL_LookupMakesResponse extends AbstractResponse
{

	@XStreamAlias("Makes")
	private ArrayList<SLMake> Makes;

	public ArrayList<SLMake> getMakes() {
		return Makes;
	}

	public void setMakes(ArrayList<SLMake> makes) {
		Makes = makes;
	}

	public ArrayList<String> getMakeNames() 
	{
		// The capacity is preset to the list size because exactly one string is added per make.
		// Entries put the service-provider manufacturer id before the make name.
		ArrayList<String> name = new ArrayList<String>(Makes.size());
		for (SLMake make : Makes) 
		{
			name.add(make.getServiceProviderManufacturerID() + " -- " +make.getMake());
		}
		return name;
	}
	
	//Returns Array of IDs of selected Make as ManufacturerID & ServiceProviderManufacturerID
	public String[] getMakeID(String make) 
	{
		// The array is built and returned only when a name matches exactly. The method returns
		// null rather than an unfilled array when nothing matches.
		String [] ids = new String[2];
		
		for (SLMake lMake : Makes) 
		{
			if(lMake.getMake().equals(make))
			{
				ids[0] = lMake.getManufacturerID();
				ids[1] = lMake.getServiceProviderManufacturerID();
				return ids;
			}
		}
		return null;
	}

	public String getServiceProviderManufacturerID(String make)
	{
		for (SLMake make2 : Makes) 
		{
			if(make2.getMake().equals(make))
				return make2.getServiceProviderManufacturerID();
		}
		
		return null;
		
	}
	
	
	
	
	/**
	 * The reverse of getMakeID: it matches on ManufacturerID, not on the service-provider id, and
	 * returns null on a miss.
	 */
	public String getMakeName(String ManufacturerID) 
	{
		for (SLMake make : Makes) 
		{
			if(make.getManufacturerID().equals(ManufacturerID))
				return make.getMake();
		}
		
		return null;
		
	}

	@Override
	public String toString() {
		return "LookupMakeResponse [Makes=" + Makes + "]";
	}
	

	
}
