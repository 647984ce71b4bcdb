/*
 * Reads a booking reply from JSON into the common code and description plus the booked appointment
 * ID; the constructor builds a JSONObject and hands it to parse. Errors are printed and swallowed,
 * so a bad reply leaves fields null rather than throwing.
 */
package com.syneren.remoteengineering.beans.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class BookAppointmentJSONParserResponse.java
 *
 * Response specification for BookAppointment
 *
 **/
public class BookAppointmentJSONParserResponse extends AbstractResponse {

    /**
     * Contains the appointment ID for an appointment that has been successfully booked.
     */
    private String AppointmentID;

    public BookAppointmentJSONParserResponse(String pJsonStr) {
        try {
            JSONObject jObj = new JSONObject(pJsonStr);
            parse(jObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAppointmentID(String pAppointmentID) {
        AppointmentID = pAppointmentID;
    }

    public String getAppointmentID() {
        return AppointmentID;
    }

    /**
     * Parse main json object here
     */
    public void parse(JSONObject jObj) {
        if (jObj != null) {
            try {
                // Keys are read in this order, and each getString throws if its key is absent. A
                // reply with a code and a description but no AppointmentID keeps the first two
                // values and leaves the ID null.
                setResponseCode(jObj.getString("ResponseCode"));
                setResponseDescription(jObj.getString("ResponseDescription"));
                setAppointmentID(jObj.getString("AppointmentID"));

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
