/*
 * Request listing model ids under the XML root GetServiceManuals.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * 
 * <code>GetServiceManuals</code> POJO
 *
 */
@XStreamAlias("GetServiceManuals")
public class GetServiceManuals extends AbstractRequest
{



	private ArrayList<String> ModelIDs;

	public ArrayList<String> getModelIDs()
	{
		return ModelIDs;
	}

	public void setModelIDs(ArrayList<String> modelIDs)
	{
		this.ModelIDs = modelIDs;
	}

	@Override
	public String toString()
	{
		// No separator comes before the base text, so the output reads like GetServiceManuals
		// [ModelIDs=[a, b]AbstractRequest [...]].
		return "GetServiceManuals [ModelIDs="
			   + ModelIDs
			   + super.toString()
			   + "]";
	}
	
}
