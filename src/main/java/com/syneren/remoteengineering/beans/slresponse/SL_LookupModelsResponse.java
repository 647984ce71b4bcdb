/*
 * Holds the models read from a Response element. It answers lookups by model id and searches model
 * numbers within one service-provider manufacturer. getSearchModelsLocalData filters the list
 * already held in this object, either by an exact model number or by a prefix pattern ending in an
 * asterisk. The search results put the model number first, while getAllModelNames puts the id
 * first.
 */
package com.syneren.remoteengineering.beans.slresponse;

import com.syneren.remoteengineering.beans.lookups.SLModel;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class SL_LookupModelsResponse extends AbstractResponse
{

	private ArrayList<SLModel> Models;

	public ArrayList<SLModel> getModels() {
		return Models;
	}

	public void setModels(ArrayList<SLModel> models) {
		Models = models;
	}
	public String getModelNumberWithModelId(String ModelID)
	{
		for (SLModel model : Models) 
		{
			// The first exact id match wins; the method returns null when no model matches.
			if(model.getModelID().equals(ModelID))
				return model.getModelNumber();
		}
		return null;
	}
	
	public String getServiceProviderManufactureId(String ModelID)
	{
		for (SLModel model : Models) 
		{
			if(model.getModelID().equals(ModelID))
				return model.getServiceProviderManufacturerID();
		}
		return null;
	}
	
	public ArrayList<String> getAllModelNames()
	{
		ArrayList<String> name = new ArrayList<String>();
		
		for (SLModel model : Models) 
		{
			// "modelID -- modelNumber", the reverse of the search results below.
			name.add(model.getModelID()+" -- "+model.getModelNumber());
		}
		return name;
	}
	
	
	public ArrayList<String> getSearchModelsLocalData(String ServiceProviderManufacturerID,
			String modelnumberpattern) 
	{
		ArrayList<String> name = new ArrayList<String>();
		
		for (SLModel model : Models) 
		{
			// Only models of the given service-provider manufacturer are considered; all others
			// are skipped whatever their number.
			if(model.getServiceProviderManufacturerID().equals(ServiceProviderManufacturerID))
			{
				// we need to filter out models based on pattern string
				if(modelnumberpattern.endsWith("*"))
				{
					// This removes every asterisk, not just the trailing one, so "AB*" gives the
					// prefix "AB", which matches "AB100". A lone "*" gives an empty prefix and
					// matches every model of that manufacturer.
					String prefix = modelnumberpattern.replace("*", "");
					if(model.getModelNumber().startsWith(prefix))
						name.add(model.getModelNumber()+" -- "+model.getModelID());
				}else
				{
					// Without a trailing asterisk, the model number must equal the pattern
					// exactly, case included.
					if(model.getModelNumber().equals(modelnumberpattern))
						name.add(model.getModelNumber()+" -- "+model.getModelID());
				}
			}
		}
		return name;
		
	}
	
	
	@Override
	public String toString() {
		return "LookupModelsResponse [Models=" + Models + "]";
	}

	
	
}
