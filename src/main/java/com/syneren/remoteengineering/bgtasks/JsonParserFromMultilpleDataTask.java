/*
 * Parses an array of downloaded bodies whose indexes match the request URLs. Only URLs containing
 * maps.googleapis.com produce a DirectionsJSONParserResponse, built with the origin and
 * destination taken from the URL; every other entry stays null. The whole array goes to
 * ReceiveResponse.afterReceive, and the processing dialog is dismissed once JsonTask.count is
 * zero.
 */
package com.syneren.remoteengineering.bgtasks;

import android.os.AsyncTask;
import android.util.Log;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.DirectionsJSONParserResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;

public class JsonParserFromMultilpleDataTask extends	AsyncTask<String, Integer, AbstractResponse[]> {
	
	public static final String ErrorResponse = "<!DOCTYPE";
	private static final String ErrorResponseHead = "<head>";
	private static final String ErrorResponseTag = "<link rel=";

	private static final String TAG = "JsonParserFromJsonTask";
	
	private ReceiveResponse receiveResponse;
	
	private String[] reqUrls;
	
	public JsonParserFromMultilpleDataTask(ReceiveResponse receiveResponse, String[] reqUrls) {
		this.receiveResponse = receiveResponse;
		this.reqUrls = reqUrls;
	}
	
	/** A method that runs in background thread */
	@Override
	protected AbstractResponse[] doInBackground(String... data) {

		long startTime = System.currentTimeMillis();
		String dataReqUrl = null;
		// Sized by the URL count; entries that are skipped remain null, so the indexes still line
		// up with the URLs.
		AbstractResponse abstractResponse[] = new AbstractResponse[reqUrls.length];
		
		// The loop walks from the last body to the first.
		for (int i = data.length - 1; i >= 0; i--){
			dataReqUrl = reqUrls[i];
			String data_i = data[i];
			if (data_i != null && data_i.length() > 0
					&& isValidResponse(data_i)) {
				if (dataReqUrl.contains("maps.googleapis.com")) {
					// origin and destination are the 7th and 8th query parameters
					String[] splittedArray = dataReqUrl.split("&");
					// Example: for a query of the form a=1&b=2&c=3&d=4&e=5&f=6&g=O&h=D, index 6 is
					// g=O, which gives O, and index 7 gives D. Values are used raw, without URL
					// decoding.
					String[] orinSplittedArray = splittedArray[6].split("=");
					String[] destiSplittedArray = splittedArray[7].split("=");
					abstractResponse[i] = new DirectionsJSONParserResponse(
							data_i, orinSplittedArray[1], destiSplittedArray[1]);
				}
			}

		}
		
		long endTime = System.currentTimeMillis();

		// dataReqUrl is non-null only if the loop ran at least once, so the timing is logged only
		// when there was data.
		if (dataReqUrl != null) {
			Log.d(getClass().getName(), "JsonParserFromMultilpleDataTask elapsed time " + (endTime - startTime));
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

				// afterReceive is called even when every entry is null.
				receiveResponse.afterReceive(result);

				if (JsonTask.count == 0 && receiveResponse.getProcessingDialog() != null && receiveResponse.getProcessingDialog().isShowing()) {
					receiveResponse.getProcessingDialog().dismiss();
				}
			}
		} catch (Exception e) {
			if (receiveResponse != null && receiveResponse.getProcessingDialog() != null && 
					receiveResponse.getProcessingDialog().isShowing()) {
				receiveResponse.getProcessingDialog().dismiss();
			}
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPreExecute() {
	}

	/**
	 * The same HTML check as in JsonParserFromJsonTask: the doctype prefix, or the head or link
	 * marker anywhere.
	 */
	private boolean isValidResponse(String downloadedJsonData) {
		if ((downloadedJsonData.startsWith(ErrorResponse) == false)
				&& (downloadedJsonData.contains(ErrorResponseHead) == false)
				&& (downloadedJsonData.contains(ErrorResponseTag) == false)) {
			return true;
		} else {
			Log.d(getClass().getName(),
					"Error Html response result, So not parsing...\n"
							+ downloadedJsonData);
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
