/*
 * Diary availability reply that hands the JSON string and all of the parsing to its
 * slot-availability parent. The parse override only forwards the object, so any change to parsing
 * belongs in the parent.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.appointment.SlotAvailabilityData;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * @Class GetDiaryAvailabilityJSONParserResponse
 *
 * Response specification for DiaryAvailability
 *
 **/
public class GetDiaryAvailabilityJSONParserResponse extends SlotAvailabilityJSONParserResponse {

    /**
     * List of availability slots.
     */
    @SuppressWarnings("unused")
    private LinkedList<SlotAvailabilityData> AvailabilityList;

    public GetDiaryAvailabilityJSONParserResponse(String pJsonStr) {
        super(pJsonStr);
    }

    @Override
    public void parse(JSONObject jObj) {
        super.parse(jObj);
    }
}
