/*
 * Keeps the completion statuses from a Response element and answers queries over them. The queries
 * filter names by service type and repair value, map IDs to names, and pick statuses by their
 * completing-job and out-card flags. Every query scans CompletionStatuses directly, so the list
 * must be set first. Single-result lookups return the first match in list order.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.CompletionStatus;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;

@XStreamAlias("Response")
public class LookupCompletionStatusResponse extends AbstractResponse {
	
	private ArrayList<CompletionStatus> CompletionStatuses;

	/**
	 * Collects, in list order, the name of each entry whose service type and physical-repair value
	 * both equal the arguments exactly. Returns an empty list when none match.
	 */
	public ArrayList<String> getStatusNameList(String serviceType,
                                               String physicalRepair) {
		ArrayList<String> statusNameList = new ArrayList<>();
		for(CompletionStatus cs :CompletionStatuses){
			if(cs.getServiceType().equals(serviceType) && cs.getPhysicalRepair().equals(physicalRepair)){
				statusNameList.add(cs.getStatusName());
			}
		}
		return statusNameList;
	}

	public String getExplanationText(String statusName){
		for(CompletionStatus cs: CompletionStatuses){
			if(cs.getStatusName().equals(statusName)){
				return cs.getExplanation();
			}
		}
		return null;
	}

	public ArrayList<CompletionStatus> getCompletionStatuses() {
		return CompletionStatuses;
	}

	public void setCompletionStatuses(
			ArrayList<CompletionStatus> completionStatuses) {
		CompletionStatuses = completionStatuses;
	}

	/**
	 * Result order follows csIDs, not the status list. An ID with no match is skipped, and an ID
	 * repeated in csIDs yields its entry twice. For example, csIDs ["3", "1"] gives the entry for
	 * "3", then the one for "1".
	 */
	public ArrayList<String> getCompletionStatusListWithCsIDs(ArrayList<String> csIDs){
		ArrayList<String> csNameList = new ArrayList<>();
		for(String csID: csIDs){
			for(CompletionStatus cs: CompletionStatuses){
				if(cs.getID().equals(csID)){
					csNameList.add(cs.getIDAndStatusName());
					break;
				}
			}
		}
		return csNameList;
	}

	public ArrayList<String> getCompletionStatusNamesList(){
		ArrayList<String> csNameList = new ArrayList<>();
		for(CompletionStatus cs: CompletionStatuses){
			csNameList.add(cs.getIDAndStatusName());
		}
		return csNameList;
	}


	public CompletionStatus getCompletionStatusWithCsID(String csID){
		for(CompletionStatus cs: CompletionStatuses){
			if(cs.getID().equals(csID)){
				return cs;
			}
		}
		return null;
	}

	public CompletionStatus getCompletionStatusWithAPICommunicationCode(String apiCommunicationCode){
		for(CompletionStatus cs: CompletionStatuses){
			if(cs.getAPICommunicationCode().equals(apiCommunicationCode)){
				return cs;
			}
		}
		return null;
	}
	 
	/**
	 * Unlike the other lookups, an unknown ID returns an empty string rather than null.
	 */
	public String getCompletionStatusNameWithCsID(String csID){
		for(CompletionStatus cs: CompletionStatuses){
			if(cs.getID().equals(csID)){
				return cs.getStatusName();
			}
		}
		return "";
	}
	
	/**
	 * Keeps entries where neither flag tests true via AppointmentUtil.isTrue, keyed by ID. If two
	 * entries share an ID, the later name replaces the earlier one.
	 */
	public HashMap<String,String> getStatusNamesHMWithCompletingJobAsNo(){
		HashMap<String,String> instances = new HashMap<>();
		for(CompletionStatus cs : CompletionStatuses){
			if(!AppointmentUtil.isTrue(cs.getCompletingJob()) && !AppointmentUtil.isTrue(cs.getOutCardFlag())){
				instances.put(cs.getID(), cs.getStatusName());
			}
		}
		return instances;
	}

	/**
	 * Returns {ID, name} of the first entry that is not completing but has its out-card flag set.
	 * Both slots stay null when none matches.
	 */
	public String[] getStatusNameWithOutCardFlagAsYes(){
		String[] instances = new String[2];
		for(CompletionStatus cs : CompletionStatuses){
			if(!AppointmentUtil.isTrue(cs.getCompletingJob()) && AppointmentUtil.isTrue(cs.getOutCardFlag())){
				instances[0] = cs.getID();// add ID first
				instances[1] = cs.getStatusName();// add Status Name at 1st index
				break;
			}
		}
		return instances;
	}
	
	/**
	 * Matches through AppointmentUtil.isStringEqualsIgnoreCase and returns {ID, name} of the first
	 * hit. Both slots stay null if nothing matches.
	 */
	public String[] getStatusNameIDWithStatus(String statusName){
		String[] instance = new String[2];
		for(CompletionStatus cs : CompletionStatuses){
			if(AppointmentUtil.isStringEqualsIgnoreCase(statusName, cs.getStatusName())){
				instance[0] = cs.getID();
				instance[1] = cs.getStatusName();
				break;
			}
		}
		return instance;
	}
	
	/**
	 * Same shape as the name lookup, but matches on the API communication code.
	 */
	public String[] getStatusNameIDWithApiCommunicationCode(String apiCommunicationCode){
		String[] instance = new String[2];
		for(CompletionStatus cs : CompletionStatuses){
			if(AppointmentUtil.isStringEqualsIgnoreCase(apiCommunicationCode, cs.getAPICommunicationCode())){
				instance[0] = cs.getID();
				instance[1] = cs.getStatusName();
				break;
			}
		}
		return instance;
	}

	@Override
	public String toString() {
		return "LookupCompletionStatusResponse [CompletionStatuses=" + CompletionStatuses + "]";
	}
	
}
