/*
 * Downloads each given URL on a background thread, keeps the bodies in an array in the same order
 * as the URLs, and then passes that array together with the URLs to
 * JsonParserFromMultilpleDataTask on the serial executor. Static counters shared by every instance
 * (countLength and maxCountLength) drive a horizontal progress bar in the ReceiveResponse loading
 * dialog. Each task adds itself to a static list in onPreExecute and removes itself in
 * onPostExecute or onCancelled, so cancelAllTask can stop every registered task at once.
 * dismissDialog resets the shared flag and counters.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GoogleGeographyQueryAsyncTask extends AsyncTask<String, Integer, String[]> {

	private static final int BUFFER_SIZE = 1024;

	private static final String TAG = "GoogleGeographyAsync";

	/**
	 * count and maxCount are public and static; this class only reads count (in onPostExecute) and
	 * resets both in dismissDialog.
	 */
	public static int count;
	/**
	 * Characters read so far across all running tasks, capped at maxCountLength; maxCountLength is
	 * the sum of the content lengths reported by each tracked connection.
	 */
	public static int countLength;
	public static int maxCount;
	public static int maxCountLength;
	/**
	 * Kept in a field so onCancelled can disconnect it from another thread; each request
	 * overwrites it.
	 */
	private HttpURLConnection urlConnection;
	private String[] reqs;

	private static final int CONNECT_TIMEOUT = 30 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	/**
	 * Stays 0 unless the progress-tracking branch in downloadUrl runs, and a value of 0 blocks
	 * percent updates.
	 */
	private int currentContentLength = 0;
	private ReceiveResponse receiveResponse;

	/**
	 * Static, so every constructor call overwrites the setting for all instances, including tasks
	 * that are already running.
	 */
	private static boolean isShowProgressDialog = false;
	
	/**
	 * Created lazily by the first constructor call; onPreExecute adds tasks to it and
	 * onPostExecute and onCancelled remove them.
	 */
	public static ArrayList<GoogleGeographyQueryAsyncTask> googleGeographyQueryTaskList;

	public GoogleGeographyQueryAsyncTask(ReceiveResponse receiveResponse, boolean isShowProgress) {
		this.receiveResponse = receiveResponse;
		isShowProgressDialog = isShowProgress;
		if (googleGeographyQueryTaskList == null) {
			googleGeographyQueryTaskList = new ArrayList<GoogleGeographyQueryAsyncTask>(); 
		}
	}

	@Override
	protected String[] doInBackground(String... data) {
		// Stored so that onPostExecute can hand the URLs to the parser with the same indexes as
		// the results.
		reqs = data;
		String[] result = new String[reqs.length];
		// downloadUrl catches its own failures, but an IOException from closing the stream
		// escapes, ends this loop and leaves the later entries null.
		try {
			for (int i = 0; i < reqs.length; i++) {
				result[i] = downloadUrl(reqs[i]);
			}
		} catch (Exception e) {
			Log.d("Background Task", e.toString());
		}

		return result;
	}


	@Override
	protected void onPreExecute() {

		// The dialog starts indeterminate at 0 of 100; the first onProgressUpdate switches it to
		// determinate.
		if ((receiveResponse != null && isShowProgressDialog) && (isActivityNotFinishing())) {
			receiveResponse.getLoadingDialog().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			receiveResponse.getLoadingDialog().setIndeterminate(true);
			receiveResponse.getLoadingDialog().setProgress(0);
			receiveResponse.getLoadingDialog().setMax(100);
			receiveResponse.getLoadingDialog().show();
		}
		
		// The task registers even when no dialog is shown, so cancelAllTask reaches every started
		// task.
		googleGeographyQueryTaskList.add(this);
		Log.d(TAG, "onPreExecute:" + googleGeographyQueryTaskList.size());
	}

	/**
	 * Returns false when there is no current activity, so callers skip every dialog operation in
	 * that case.
	 */
	private boolean isActivityNotFinishing() {
		if (receiveResponse.getCurrentActivity() != null) {
			return receiveResponse.getCurrentActivity().isFinishing() == false;
		}
		return false;
	}

	/**
	 * Returns the response body with line terminators removed, because readLine drops them and the
	 * lines are joined directly. Returns null for a non-200 status or after an exception.
	 */
	private String downloadUrl(String reqUrl) throws IOException {
		InputStream iStream = null;
		String data = null;
		try {
			if (AbstractActivity.getSettingsBean().isLogData()) {
				BytesLogger.addRecordToLog("----------------");
				BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
				BytesLogger.addRecordToLog("Requesting url: " + reqUrl);
				BytesLogger.addRecordToLog("Request bytes size: 0 B");
				
				Logger.addRecordToLog("----------------");
				Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
				Logger.addRecordToLog("Requesting url: " + reqUrl);
				Logger.addRecordToLog("Request data: " + "N/A");
				Logger.addRecordToLog("Request bytes size: 0 B");
			}

			URL url = new URL(reqUrl);

			// Before Lollipop, an SSL context is set up through HttpConnectionReader before the
			// connection is opened.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
			}

			/** Creating an http connection to communcate with url */
			urlConnection = (HttpURLConnection) url.openConnection();
			
			/** Connecting to url */
			urlConnection.connect();

			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				
				// The reported length is added to the shared total only when progress is shown or
				// a refresh was pressed. HttpURLConnection reports -1 when the length is unknown.
				if (isShowProgressDialog || AbstractActivity.isPressRefresh) {
					if (isActivityNotFinishing()) {
						currentContentLength = urlConnection.getContentLength();
						Log.d(TAG, "ContentLength=" + currentContentLength);
						maxCountLength += currentContentLength;
					}
				}
				
				/** Reading data from url */
				iStream = urlConnection.getInputStream();

				BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

				StringBuffer sb = new StringBuffer();

				String line = "";
				while ((line = br.readLine()) != null) {
					// Progress counts characters without line breaks, not bytes. Clamping keeps
					// the percentage at 100 or below. Example: maxCountLength 2000 with 500
					// characters read gives 500*100/2000 = 25.
					countLength += line.length();
					if (countLength > maxCountLength) {
						countLength = maxCountLength;
					}
					// This guard prevents division by zero and leaves the percentage unpublished
					// when the length is unknown. A value of 100 is never published; onPostExecute
					// handles completion.
					if (currentContentLength > 0 && maxCountLength > 0) {
						int percentValue = countLength * 100 / maxCountLength;
						if (percentValue < 100) {
							publishProgress(percentValue);
						}
					}
					sb.append(line);
				}
				
				if (AbstractActivity.getSettingsBean().isLogData()) {
					BytesLogger.addRecordToLog("----------------");
					BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
					BytesLogger.addRecordToLog("Response url: " + url);
					BytesLogger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(urlConnection.getContentLength(), true));
					
					Logger.addRecordToLog("----------------");
					Logger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
					Logger.addRecordToLog("Response url: " + url);
					Logger.addRecordToLog("Response data: " + "Downloaded File");
					Logger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(urlConnection.getContentLength(), true));
				}

				br.close();

				data = sb.toString();

			} else {
				Log.d(TAG, "Server issue, Data not downloaded. " + urlConnection.getResponseCode());
			}

		} catch (Exception e) {
			Log.d(TAG, "Exception while downloading url " + e.toString());
			// The shared counters are reset after a failure, and the worker thread then waits 10
			// seconds before returning null.
			countLength = 0;
			maxCountLength = 0;
			e.printStackTrace();
			// wait 10 seconds before going on with the next request
			SystemClock.sleep(10000);
		} finally {
			// Runs after success and after failure alike; an IOException from close propagates to
			// doInBackground.
			if (iStream != null) {
				iStream.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return data;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// The first value received switches the dialog from indeterminate to a determinate bar.
		if (receiveResponse != null && isActivityNotFinishing() && receiveResponse.getLoadingDialog() != null
				&& receiveResponse.getLoadingDialog().isShowing()) {
			receiveResponse.getLoadingDialog().setIndeterminate(false);
			receiveResponse.getLoadingDialog().setProgress(values[0]);
		}
	}

	// Executes in UI thread, after the execution of
	// doInBackground()
	@Override
	protected void onPostExecute(String[] result) {
		Log.d(TAG, "onPostExecute:" + googleGeographyQueryTaskList.size());
		
		googleGeographyQueryTaskList.remove(this);
		
		// Without the progress flag, the toast and cancelAllTask run only if the loading dialog is
		// visible and the activity is still alive.
		if (result == null && receiveResponse != null) {
			if (isShowProgressDialog && isActivityNotFinishing()) {
				receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response), receiveResponse.getAppContext()
						.getString(R.string.not_respond), true);
				receiveResponse.getLoadingDialog().dismiss();
			} else {
				if (receiveResponse.getLoadingDialog() != null && receiveResponse.getLoadingDialog().isShowing() && isActivityNotFinishing()) {
					receiveResponse.getLoadingDialog().dismiss();
					receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response), receiveResponse.getAppContext()
							.getString(R.string.not_respond), true);
					GoogleGeographyQueryAsyncTask.cancelAllTask();
				}
			}
		} else {

			// The loading dialog closes when all tracked characters have been read. Example: two
			// tasks of 1000 each with maxCountLength 2000; the first to finish sees 1000 and
			// leaves the dialog open, and the second sees 2000 and closes it.
			if ((isShowProgressDialog && isActivityNotFinishing()) 
					&& (count == 0 || countLength == maxCountLength)) {
				countLength=0;
				maxCountLength=0;
				if (receiveResponse.getLoadingDialog().isShowing()) {
					receiveResponse.getLoadingDialog().dismiss();
				}
				
				if (!receiveResponse.getProcessingDialog().isShowing()) {
					receiveResponse.getProcessingDialog().show();
				}
			}

			// SERIAL_EXECUTOR runs the parse tasks one after another; reqs goes along so the
			// parser can match each result to its URL by index.
			new JsonParserFromMultilpleDataTask(receiveResponse,reqs).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR,result);
		}

	}

	@Override
	protected void onCancelled() {
		// onCancelled runs on the UI thread; disconnect is done on a new thread so it does not
		// block that thread.
		googleGeographyQueryTaskList.remove(this);
		
		new Thread(new Runnable() {  
	        public void run() {  
           if (urlConnection != null) urlConnection.disconnect();
	        }  
	    })  
	    .start(); 
		
		// Resets only the shared flag and counters; it does not close any dialog.
		dismissDialog();
		
		super.onCancelled();
	}
	
	public static void cancelAllTask() {
		if (googleGeographyQueryTaskList != null) {
			for (GoogleGeographyQueryAsyncTask oneQueryTask : googleGeographyQueryTaskList) {
				// Passing true lets AsyncTask interrupt a worker thread that is already running.
				oneQueryTask.cancel(true);
			}
		}
	}

	/**
	 * Despite the name, this touches no dialog: it clears the progress flag and zeroes all four
	 * shared counters.
	 */
	public static void dismissDialog() {
		isShowProgressDialog = false;
		count = 0;
		maxCount = 0;
		countLength = 0;
		maxCountLength = 0;
	}
}
