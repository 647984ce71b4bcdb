/*
 * Holds the fault codes from a Response element and reshapes them into code and description
 * arrays, combined labels, or a single description lookup.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.FaultCode;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class LookupFaultCodesResponse extends AbstractResponse {
	
	private ArrayList<FaultCode> FaultCodes;

	public LookupFaultCodesResponse() {
		super();
	}

	// rows: 0 = code, 1 = description, 2 = "code -- description"
	public String [][] getCodes(){
		// The size comes from FaultCodes, which must be set. The loop counts down from size-1 to 0
		// but fills by index, so column order still matches the list.
		String[][] codes=new String[3][FaultCodes.size()];
		int i=FaultCodes.size();
		while(--i>=0){
			FaultCode faultCode=FaultCodes.get(i);
			codes[0][i]=faultCode.getCode();
			codes[1][i]=faultCode.getDescription();
			codes[2][i] = faultCode.getCode()+" -- "+faultCode.getDescription();
		}
		return codes;
	}
	
	public ArrayList<String> getCodesArrayList(){
		ArrayList<String> codes = new ArrayList<String>();
		
		for (FaultCode faultCode : FaultCodes) {
			// Builds the same label as row 2 of getCodes; code E1 with description Door open gives
			// "E1 -- Door open".
			codes.add(faultCode.getCode()+" -- "+faultCode.getDescription());
		}
		return codes;
	}
	 
	/**
	 * Matches the code exactly. An unknown code returns an empty string, never null.
	 */
	public String getFcDescription(String fcCode){
		for (FaultCode faultCode : FaultCodes) {
			if (faultCode.getCode().equals(fcCode)) {
				return faultCode.getDescription();
			}
		}
		return "";
	}

	public ArrayList<FaultCode> getFaultCodes() {
		return FaultCodes;
	}

	public void setFaultCodes(ArrayList<FaultCode> faultCodes) {
		FaultCodes = faultCodes;
	}

	@Override
	public String toString() {
		return "LookupFaultCodesResponse [FaultCodes=" + FaultCodes + "]";
	}

	
}
