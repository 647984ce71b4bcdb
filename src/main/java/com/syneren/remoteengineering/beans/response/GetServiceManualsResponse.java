/*
 * Carries a list of model-ID and manual-URL pairs parsed from a Response element and answers
 * lookups on it by model ID. Each lookup is a linear scan that stops at the first matching entry.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.ModelIDURL;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class GetServiceManualsResponse extends AbstractResponse{	
	private ArrayList<ModelIDURL> ModelIDsURLs;

	public GetServiceManualsResponse(){
		
	}
	
	public ArrayList<ModelIDURL> getModelIDsURLs() {
		return ModelIDsURLs;
	}

	public void setModelIDsURLs(ArrayList<ModelIDURL> modelIDsURLs) {
		ModelIDsURLs = modelIDsURLs;
	}
	
	/**
	 * Compares with case-sensitive equals, and ModelIDsURLs must be non-null before calling, since
	 * the loop reads it directly.
	 */
	public boolean isJobModelIdExistInServiceManualResp(String modelID){
		for(ModelIDURL miu:ModelIDsURLs){
			if(miu.getModelID().equals(modelID))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the URL of the first entry whose model ID equals modelID, or null when none matches.
	 */
	public String getServiceManualURLForModelId(String modelID){
		for(ModelIDURL miu:ModelIDsURLs){
			if(miu.getModelID().equals(modelID))
				return miu.getManualURL();
		}
		return null;
	}

	@Override
	public String toString() {
		return "GetServiceManualsResponse [ModelIDsURLs=" + ModelIDsURLs + "]";
	}
	
	
}
