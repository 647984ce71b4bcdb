/*
 * Turns one response string that has already been downloaded into a typed response object,
 * choosing the parser by a substring of the request URL. It then passes the result to
 * ReceiveResponse.afterReceive on the UI thread. Responses that look like HTML pages are not
 * parsed. The processing dialog is dismissed once JsonTask.count is zero.
 */
package com.syneren.remoteengineering.bgtasks;

import android.os.AsyncTask;
import android.util.Log;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.BookAppointmentJSONParserResponse;
import com.syneren.remoteengineering.beans.response.PutJobDetailsJSONParserResponse;
import com.syneren.remoteengineering.beans.response.SlotAvailabilityJSONParserResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;

public class JsonParserFromJsonTask extends AsyncTask<Void, Integer, AbstractResponse[]> {
	/**
	 * A response is treated as HTML if it starts with the doctype marker or contains either of the
	 * other two markers anywhere.
	 */
	public static final String ErrorResponse = "<!DOCTYPE";
	private static final String ErrorResponseHead = "<head>";
	private static final String ErrorResponseTag = "<link rel=";
	
	private ReceiveResponse receiveResponse;
	private String reqUrl;
	private String responseData; 
	
	
	public JsonParserFromJsonTask(ReceiveResponse receiveResponse, 
			String reqUrl, String responseData) {
		this.receiveResponse = receiveResponse;
		this.reqUrl = reqUrl;
		this.responseData = responseData;
	}
	
	@Override
	protected void onPreExecute() {
		
		
	}
	
	/** A method that runs in background thread */
	@Override
	protected AbstractResponse[] doInBackground(Void... nothing) {

		long startTime = System.currentTimeMillis();
		// Always a one-element array; the element stays null for empty data, HTML data, or a URL
		// that matches none of the checks.
		AbstractResponse abstractResponse[] = new AbstractResponse[1];
		
		if (responseData != null && responseData.length() > 0
				&& isValidResponse(responseData)) {
			// The first match wins; GetDiaryAvailability uses the same slot-availability parser as
			// SlotAvailabilityForJobAPI.
			if (reqUrl.contains("SlotAvailabilityForJobAPI")) {
				abstractResponse[0] = new SlotAvailabilityJSONParserResponse(
						responseData);
			} else if (reqUrl.contains("BookAppointmentForJobAPI")) {
				abstractResponse[0] = new BookAppointmentJSONParserResponse(
						responseData);
			} else if (reqUrl.contains("PutJobDetails")) {
				abstractResponse[0] = new PutJobDetailsJSONParserResponse(
						responseData);
			} else if (reqUrl.contains("GetDiaryAvailability")) {
				abstractResponse[0] = new SlotAvailabilityJSONParserResponse(responseData);
			}
		}

		long endTime = System.currentTimeMillis();

		if (responseData != null) {
			Log.d(getClass().getName(), "JsonTask.fromJSon elapsed time " + (endTime - startTime));
		}

		return abstractResponse;
	}

	/** A method that runs in UI thread */
	@Override
	protected void onPostExecute(AbstractResponse[] result) {
		Log.d(getClass().getName(), "JsonTask.count="+JsonTask.count);
		try {
			if (receiveResponse != null && result != null) {

				if (isActivityFinishing() || receiveResponse.getLoadingDialog() == null	|| receiveResponse.getLoadingDialog().isShowing() == false) {
				} else {
					Log.d(getClass().getName(), "onProgressUpdate > 100");
				}

				// The array always has length 1, so afterReceive runs even when its only element
				// is null.
				if (result.length > 0) {
					receiveResponse.afterReceive(result);
				}

				// The processing dialog is dismissed only when JsonTask.count is zero.
				if (JsonTask.count == 0 && receiveResponse.getProcessingDialog() != null && receiveResponse.getProcessingDialog().isShowing()) {
					receiveResponse.getProcessingDialog().dismiss();
				}
			}
		} catch (Exception e) {
			// If afterReceive throws and a response was parsed, the database helper deletes the
			// upload item that has that response's UUID.
			if (receiveResponse != null && result.length > 0 && result[0] != null) {
				receiveResponse.getDbHelper().deleteUploadItemByUUID(result[0].getUUID());
			}
			if (receiveResponse != null && receiveResponse.getProcessingDialog() != null && 
					receiveResponse.getProcessingDialog().isShowing()) {
				receiveResponse.getProcessingDialog().dismiss();
			}
			e.printStackTrace();
		}
	}
	
	private boolean isValidResponse(String downloadedJsonData) {
		if ((downloadedJsonData.startsWith(ErrorResponse) == false) 
				&& (downloadedJsonData.contains(ErrorResponseHead) == false)
				&& (downloadedJsonData.contains(ErrorResponseTag) == false)
				) {
			return true;
		} else {
			Log.d(getClass().getName(), "Error Html response result, So not parsing...\n" + downloadedJsonData);
		}
		return false;
	}
	
	/**
	 * Returns false when there is no current activity.
	 */
	private boolean isActivityFinishing() {
		if (receiveResponse.getCurrentActivity() != null) {
			return receiveResponse.getCurrentActivity().isFinishing();
		}
		return false;
	}
}
