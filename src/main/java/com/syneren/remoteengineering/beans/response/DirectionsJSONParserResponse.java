/*
 * Parses a directions reply in JSON to get a distance text and a travel time in traffic, in
 * seconds, then turns that time into clock strings through DateUtil. The constructor stores the
 * app ID and the appointment duration before parsing, so both survive bad JSON. While no traffic
 * duration has been parsed, each of the three HHMM methods returns null or an empty string.
 */
package com.syneren.remoteengineering.beans.response;

import android.util.Log;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class DirectionsJSONParserResponse.java
 *
 * Response specification for directions service calls
 *
 **/
public class DirectionsJSONParserResponse extends AbstractResponse {

    /**
     * Duration in traffic, in seconds, taken from the last parsed leg.
     */
    private String durationinTrafic;

    private String distance;

    /**
     * Duration of the current appointment as a time string.
     */
    private String currentApptDuration;

    public DirectionsJSONParserResponse(String pJsonStr, String pAppID, String pCurrentApptDuration) {
        try {
            setAppID(pAppID);
            setCurrentApptDuration(pCurrentApptDuration);

            JSONObject jObj = new JSONObject(pJsonStr);
            parse(jObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDurationinTrafic() {
        return durationinTrafic;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Parse main json object here
     */
    public void parse(JSONObject jObj) {

        try {

            JSONArray routesArray = jObj.getJSONArray("routes");

            // Every leg of every route overwrites the same two fields, so only the last leg of the
            // last route is kept. With two routes of one leg each, the second route's values are
            // returned.
            for (int i = 0; i < routesArray.length(); i++) {
                JSONArray legsArray = ((JSONObject) routesArray.get(i)).getJSONArray("legs");
                for (int j = 0; j < legsArray.length(); j++) {
                    // setting distance in text format
                    JSONObject distanceObj = ((JSONObject) legsArray.get(j)).getJSONObject("distance");
                    distance = distanceObj.getString("text");

                    // If a leg has no duration_in_traffic object, this throws after the distance
                    // has already been set, leaving the duration from an earlier leg or null.
                    JSONObject durationinTrafficObj = ((JSONObject) legsArray.get(j)).getJSONObject("duration_in_traffic");
                    durationinTrafic = durationinTrafficObj.getString("value");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    public String getDurationInTrafficHHMM() {
        if (durationinTrafic != null) {
            // The stored value is parsed as whole seconds, so "1500" becomes 1500. Non-numeric
            // text throws NumberFormatException.
            return DateUtil.convertSecsToHHMM(Integer.parseInt(durationinTrafic));
        }
        return null;
    }

    /**
     * Returns the job live traffic time plus the travel time in traffic.
     */
    public String getUpdatedTravelTimeHHMM() {
        String strUpdatedTravelTimeHHMM = "";
        if (durationinTrafic != null) {
            Calendar jobLiveTrafficCalendar = DateUtil.getJobLiveTrafficCalendar();
            int travelTimeInSecs = Integer.parseInt(durationinTrafic);
            strUpdatedTravelTimeHHMM = DateUtil.addSecsToJobLiveTrafficCalendar(jobLiveTrafficCalendar.getTime(), travelTimeInSecs);

            // The arrival time built from the appointment duration only goes to the debug log; the
            // value returned is the base time plus the travel seconds. Each getTime() call gives a
            // fresh Date from the same calendar, so both sums start from one base.
            int apptDurationInSecs = DateUtil.getDurationInSecsFromTimeStr(currentApptDuration);

            String strArrivalTime = DateUtil.addSecsToJobLiveTrafficCalendar(jobLiveTrafficCalendar.getTime(), apptDurationInSecs);
            Log.d("DirectionsJSONParser", "getUpdatedTravelTimeHHMM --> " + strArrivalTime);
        }
        return strUpdatedTravelTimeHHMM;
    }

    /**
     * Returns the job live traffic time plus the travel time in traffic and,
     * when set, the current appointment duration.
     */
    public String getUpdatedTravelTimeHHMMFirstJob() {
        String strFirstJobDepartureTimeInHHMM = null;
        if (durationinTrafic != null) {
            Calendar jobLiveTrafficCalendar = DateUtil.getJobLiveTrafficCalendar();
            int totalDurationInSecs = 0;
            // With 1200 travel seconds and an appointment duration that converts to 1800 seconds,
            // 3000 seconds are added; with no appointment duration, only the 1200 travel seconds
            // are added. Unlike the method above, this returns null rather than an empty string
            // when nothing was parsed.
            if (AppointmentUtil.isNotNull(currentApptDuration)) {
                int travelTimeInSecs = Integer.parseInt(durationinTrafic);
                int firstJobDurationInSecs = DateUtil.getDurationInSecsFromTimeStr(currentApptDuration);
                totalDurationInSecs = travelTimeInSecs + firstJobDurationInSecs;
            } else {
                totalDurationInSecs = Integer.parseInt(durationinTrafic);
            }
            strFirstJobDepartureTimeInHHMM = DateUtil.addSecsToJobLiveTrafficCalendar(jobLiveTrafficCalendar.getTime(), totalDurationInSecs);
        }

        return strFirstJobDepartureTimeInHHMM;
    }

    public String getCurrentApptDuration() {
        return currentApptDuration;
    }

    public void setCurrentApptDuration(String currentApptDuration) {
        this.currentApptDuration = currentApptDuration;
    }

}
