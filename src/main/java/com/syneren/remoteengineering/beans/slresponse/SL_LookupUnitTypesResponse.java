/*
 * Holds the unit types read from a Response element and turns them into display lists or a name
 * lookup by id. Every helper checks UnitTypes for null first, so an unset list yields an empty
 * list or null instead of being iterated.
 */
package com.syneren.remoteengineering.beans.slresponse;

import com.syneren.remoteengineering.beans.appointment.UType;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("Response")
public class SL_LookupUnitTypesResponse extends AbstractResponse
{
	private ArrayList<UType> UnitTypes;

	public ArrayList<UType> getUnitTypes() {
		return UnitTypes;
	}

	public void setUnitTypes(ArrayList<UType> unitTypes) {
		UnitTypes = unitTypes;
	}

	public ArrayList<String> getUnitTypeNames() 
	{

		ArrayList<String> name = new ArrayList<>();
		if(UnitTypes != null){

			for (UType utype : UnitTypes) 
			{
				name.add(utype.getUnitType());
			}
			return name;
		}
		return name;
	}
	
	public ArrayList<String> getUnitTypeIDNames() 
	{
		ArrayList<String> name = new ArrayList<>();
		if(UnitTypes != null){

			for (UType utype : UnitTypes) 
			{
				// The name comes first here, then " -- ", then the id. This is the reverse of the
				// id-first lists in the other lookup responses.
				name.add(utype.getUnitType() +" -- "+utype.getUnitTypeID());
			}
		}
		return name;
	}
	
	public String getUnitTypeName(String unitTypeId) 
	{
		if(UnitTypes != null){
			for (UType utype : UnitTypes) 
			{
				// Exact id match with the first hit winning. The result is null on a miss or when
				// the list is null.
				if(utype.getUnitTypeID().equals(unitTypeId))
					return utype.getUnitType();
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "SL_LookupUnitTypesResponse{" +
				"UnitTypes=" + UnitTypes +
				'}';
	}
}
