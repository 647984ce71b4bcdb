/*
 * Holds the contact history actions that XStream reads from a Response element and turns them into
 * display strings, an id-to-action map, and lookups by id or by action text. Each helper walks
 * CHActions in list order. Only getCHActionMap checks the list for null; the other helpers iterate
 * it directly, so they expect the setter or deserialisation to have filled it first.
 */
package com.syneren.remoteengineering.beans.slresponse;

import com.syneren.remoteengineering.beans.appointment.ContactHistoryAction;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;

@XStreamAlias("Response")
public class SL_LookupCHActionsResponse extends AbstractResponse{

	private ArrayList<ContactHistoryAction> CHActions;
	
	public ArrayList<ContactHistoryAction> getCHActions() {
		return CHActions;
	}

	public void setCHActions(ArrayList<ContactHistoryAction> cHActions) {
		CHActions = cHActions;
	}

	
	public ArrayList<String> getCHArrayList(){
		
		ArrayList<String> actions = new ArrayList<String>();
		
		for (ContactHistoryAction chAction : CHActions) {
			actions.add(chAction.getAction());
		}
		
		return actions;	
	}
	
	/**
	 * Returns the action of the first entry whose id equals ActionID exactly. An unmatched id
	 * gives an empty string, not null.
	 */
	public String getCHActionWithID(String ActionID)
	{
		for (ContactHistoryAction chAction : CHActions) {
			if (chAction.getId().equals(ActionID)) {
				return chAction.getAction();
			}
		}
		
		return "";
		
	}
	
	// create CHaction map
	public HashMap<String, String> getCHActionMap() 
	{
		// When two entries share an id, the later one overwrites the earlier, so the map keeps the
		// last action for that id. A null list gives an empty map.
		HashMap<String, String> map = new HashMap<>();
		
		if(CHActions != null)
		{
			for (ContactHistoryAction cAction : CHActions) {
					map.put(cAction.getId(), cAction.getAction());
			}
		}
		return map;
	}
	
	/**
	 * Both sides are lower-cased before comparing, so "Visit" matches "visit". The first match
	 * wins, and no match returns an empty string.
	 */
	public String getCHIDWithAction(String ActionName)
	{
		for (ContactHistoryAction chAction : CHActions) {
			if(chAction.getAction().toLowerCase().equals(ActionName.toLowerCase()))
				return chAction.getId();
		}
		
		return "";
	}
	
	
	/**
	 * Each entry is id first, then " -- ", then the action text.
	 */
	public ArrayList<String> getCHIDActionArrayList()
	{
		ArrayList<String> actions = new ArrayList<String>();
		
		
		for (ContactHistoryAction chAction : CHActions) {
			actions.add(chAction.getId()+" -- "+chAction.getAction());
		}
		return actions;
		
	}


	@Override
	public String toString() {
		return "LookupCHActionsResponse ["
				+ "CHActions=" + CHActions + "]";
	}

	
	
	
}
