/*
 * Wraps the fault codes read from a Response element and reshapes them into a two-row array,
 * display strings, or a code-to-description lookup. None of the helpers checks FaultCodes for
 * null, so each expects the list to be set first.
 */
package com.syneren.remoteengineering.beans.slresponse;

import com.syneren.remoteengineering.beans.lookups.SLFaultCode;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class SL_LookupFaultCodesResponse extends AbstractResponse{

	private ArrayList<SLFaultCode> FaultCodes;

	public String[][] getCodes() 
	{
		// Row 0 holds the codes and row 1 the descriptions, and column i matches list item i. For
		// example, three fault codes give a 2 x 3 array.
		String [][] fCodes = new String[2][FaultCodes.size()];
		
		int i = fCodes[0].length;
		// Columns are filled from the last index down to 0; the order of filling does not change
		// the result.
		while (--i >= 0) 
		{
			 SLFaultCode faultCode = FaultCodes.get(i);
			 fCodes[0][i] = faultCode.getCode();
			 fCodes[1][i] = faultCode.getDescription();
		}
		return fCodes;
	}
	
	public ArrayList<String> getCodesArrayList() 
	{
		ArrayList<String> name = new ArrayList<>();
	
		for (SLFaultCode fc : FaultCodes) 
		{
			name.add(fc.getCode() + " -- " +fc.getDescription());
		}
		return name;
	}
	
	public ArrayList<String> getAllCodesArrayList() 
	{
		ArrayList<String> name = new ArrayList<>();
	
		for (SLFaultCode fc : FaultCodes) 
		{
			// Entries read as jobOrPart, a hyphen, the code, " -- ", then the description.
			name.add(fc.getJobOrPart()+"-"+fc.getCode() + " -- " +fc.getDescription());
		}
		return name;
	}
	
	public String getFcDescription(String code
			)
	{
		for (SLFaultCode fc : FaultCodes) 
		{
			// The match is exact and case-sensitive. The first hit wins, and no hit gives an empty
			// string.
			if(fc.getCode().equals(code
					))
			return fc.getDescription();
		}
		return "";
	}

	public void setFaultCodes(ArrayList<SLFaultCode> faultCodes) {
		FaultCodes = faultCodes;
	}

	public ArrayList<SLFaultCode> getFaultCodes() {
		return FaultCodes;
	}

	@Override
	public String toString() {
		return "LookupFaultCodesResponse ["
				+ "FaultCodes=" + FaultCodes + "]";
	}
	
	
}
