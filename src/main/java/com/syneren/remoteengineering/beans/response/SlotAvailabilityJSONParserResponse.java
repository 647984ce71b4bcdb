/*
 * Parses slot availability JSON into a list of SlotAvailabilityData beans. Two shapes are
 * accepted: a "Response" array of slot objects, or an "AvailabilityList" array of arrays of slot
 * objects. A missing response code falls back to SC0001. An empty "Response" array turns the
 * result into SC0002 with the no-slots description. JSON errors are printed and swallowed, so any
 * slots read before a failure are kept.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.SlotAvailabilityData;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotAvailabilityJSONParserResponse extends AbstractResponse{
	private LinkedList<SlotAvailabilityData> AvailabilityList;
	/**
	 * If the body is not valid JSON, the exception is printed and the code, description and list
	 * all stay unset.
	 */
	public SlotAvailabilityJSONParserResponse(String jsomBody) {
		JSONObject object = null;
		try {
			object = new JSONObject(jsomBody);
			parse(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
	
	
	
	public void setAvailabilityList(LinkedList<SlotAvailabilityData> availabilityList) {
		AvailabilityList = availabilityList;
	}



	public LinkedList<SlotAvailabilityData> getAvailabilityList() {
		return AvailabilityList;
	}
	
	public void parse(JSONObject jsonObject){
		if (jsonObject != null) {
			try {
				if(jsonObject.has("ResponseCode")){
					setResponseCode(jsonObject.getString("ResponseCode"));
				}else{
					setResponseCode(SC0001);
				}
				if(jsonObject.has("ResponseDescription")){
					setResponseDescription(jsonObject.getString("ResponseDescription"));
				}
				
				// "Response" takes precedence. When it is absent, "AvailabilityList" is required,
				// because getJSONArray throws on a missing key and parsing then ends in the catch
				// below.
				if(jsonObject.has("Response")){
					JSONArray jsonArray = jsonObject.getJSONArray("Response");
					if( jsonArray != null && jsonArray.length() > 0) {
						readAvailablilityData(jsonArray);
					}else{
						// Overrides any code and description read above, so an empty slot array
						// always reports SC0002.
						setResponseCode(SC0002);
						setResponseDescription(RESPONSE_DESCRIPTION_NOSLOTS);
						
					}
				}else{
					JSONArray availabilityList = jsonObject.getJSONArray("AvailabilityList");
					if (availabilityList != null) {	
						// Each call appends to the list, so the slots of every inner array are
						// kept.
						for (int i = 0; i < availabilityList.length(); i++) {						
							JSONArray jsonArray = availabilityList.getJSONArray(i);						
							if( jsonArray != null) {
								readAvailablilityData(jsonArray);						
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Each of the nine keys is read with getString and is therefore required. A missing key throws
	 * partway through, but the slots appended before it stay in the list.
	 */
	private void readAvailablilityData(JSONArray jsonArray) throws JSONException{
		// Created lazily, only on the first call, so later calls append to the same list.
		if (AvailabilityList == null) {
			AvailabilityList = new LinkedList<SlotAvailabilityData>();
		}
		for (int j = 0; j < jsonArray.length(); j++) {
			JSONObject availabilityObject = jsonArray.getJSONObject(j);
			if(availabilityObject != null){
				SlotAvailabilityData data = new SlotAvailabilityData();
				data.setDiaryAllocationID(availabilityObject.getString("DiaryAllocationID"));
				data.setType(availabilityObject.getString("Type"));
				data.setAppointmentDate(availabilityObject.getString("AppointmentDate"));
				data.setDayOnly(availabilityObject.getString("dayOnly"));
				data.setSlotsLeft(availabilityObject.getString("SlotsLeft"));
				data.setFromSec(availabilityObject.getString("fromSec"));
				data.setToSec(availabilityObject.getString("toSec"));
				data.setTimeFrom(availabilityObject.getString("TimeFrom"));
				data.setTimeTo(availabilityObject.getString("TimeTo"));
				AvailabilityList.add(data);
			}
			
		}
		setAvailabilityList(AvailabilityList);
	}
}
