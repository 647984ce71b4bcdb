/*
 * Downloads a batch of photo URLs into the photo cache directory on a background thread, or, when
 * downloading is off, only checks which of them are already cached. Each found or fetched file
 * name is appended to the caller's list on the handler's thread, and the grid adapter is refreshed
 * as progress is published. A progress dialog's Cancel button and a delayed watchdog both cancel
 * every running instance through the static task list. When the task finishes,
 * ReceiveResponse.afterReceive gets the result, and a failure toast is shown when downloading was
 * on.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GridPhotoAdapter;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Params are image URLs, progress is the 1-based index of the URL just handled, and the result
 * reflects the last URL's outcome.
 */
public class DownloadImageFromURLs extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = "DownloadImageFromURLs";

	private ProgressDialog        pDialog;
	/**
	 * Reset at the start of each URL, so after the loop it holds the outcome for the last URL
	 * only.
	 */
	private boolean               isDownloadedImage;

	private final ReceiveResponse receivedResponse;
	private final Context         context;
	private final boolean         isDownloadFromUrl;
	private final int             totalCount;
	private final ArrayList<String> downLoadedImages;
	private final GridPhotoAdapter  gridadapter;
	private final boolean           isDisplayingInPhotoGridScreen;
	/**
	 * Timeouts are in milliseconds; READ_TIMEOUT also sets the watchdog delay in
	 * checkDownloadIssue.
	 */
	private static final  int CONNECT_TIMEOUT = 90000;
	private       static final int READ_TIMEOUT    = 60000;

	/**
	 * Shared by every instance so the dialog's Cancel button and the watchdog can cancel all
	 * downloads at once. Entries are added in onPreExecute and removed in onPostExecute or onCancelled.
	 */
	private  static ArrayList<DownloadImageFromURLs> downloadTaskList = null ;
	/**
	 * Set on the worker thread and read by the watchdog on the handler's thread to tell whether
	 * anything has arrived yet.
	 */
	private boolean isAtleastOneImageDownloaded = false ;
	/**
	 * Created in the constructor, so it is bound to the looper of the constructing thread; list
	 * additions and the watchdog run there.
	 */
	private final Handler mHandler;
	/**
	 * Kept in a field so that onCancelled and downloadBitmap's finally block can disconnect the
	 * connection the worker reads from.
	 */
	private HttpURLConnection urlConn;

	public DownloadImageFromURLs (ReceiveResponse receivedResponse, int totalCount, boolean isDownloadFromUrl, ArrayList<String> downLoadedImages, GridPhotoAdapter gridadapter, boolean isDisplayingInPhotoGridScreen) {
		this.receivedResponse = receivedResponse;
		this.context = receivedResponse.getAppContext();

		this.isDownloadFromUrl = isDownloadFromUrl;
		this.downLoadedImages = downLoadedImages;
		this.totalCount = totalCount;
		this.gridadapter = gridadapter;
		this.isDisplayingInPhotoGridScreen = isDisplayingInPhotoGridScreen;
		mHandler = new Handler();
		// Created on the first construction and never reset, so it outlives individual tasks.
		if (downloadTaskList == null)
			downloadTaskList = new ArrayList<>();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isDownloadFromUrl) {
			// Armed before pDialog is assigned, but its check runs READ_TIMEOUT later, by which
			// time the dialog exists.
			checkDownloadIssue();
			isAtleastOneImageDownloaded = false ;
			pDialog = new ProgressDialog(context);
			pDialog.setMessage(context.getString(R.string.downloading_images));
			pDialog.setIndeterminate(false);
			pDialog.setMax(totalCount);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// Back presses and outside touches don't close it; only the Cancel button, the
			// watchdog or task completion do.
			pDialog.setCancelable(false);
		
			pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                   @Override
				public void onClick(DialogInterface dialog, int which) {
						
					   if (pDialog != null) {
						   pDialog.dismiss();
					   }
					   // Cancels every registered task, not just this one.
					   cancelAllTask();
				}
			});
		
			pDialog.show();
		}


		// Outside the photo grid screen, a "TakePhoto" marker entry is added before downloads
		// start and a "RefreshPhoto" entry after they end.
		if (!isDisplayingInPhotoGridScreen) {
			if (gridadapter != null) {
				downLoadedImages.add("TakePhoto");
				gridadapter.notifyDataSetChanged();
			}
		}
		// From here until onPostExecute or onCancelled removes it, cancelAllTask can reach this
		// task.
		downloadTaskList.add(this);
	}

	@Override
	protected Boolean doInBackground(String... imageUrls) {
        Log.d(TAG, "Downloading starts..");
		// The counter advances for every URL processed before cancellation, including ones failing
		// the null check. With URLs [a, null, c] and c succeeding, progress 3 is published.
		int counter = 0;
		for (String imageUrl : imageUrls) {
			isDownloadedImage = false;
             Log.d(TAG , "IsCancelled " + isCancelled());
			// Once cancelled, the remaining URLs are skipped, and because isDownloadedImage was
			// just reset, the task then returns false.
			if (!isCancelled()) {
				counter++;
				if ((AppointmentUtil.isNotNull(imageUrl))) {
					// Spaces are percent-encoded before the file name and request URL are derived,
					// so "a b.jpg" becomes "a%20b.jpg".
					String imageURL = imageUrl.replace(" ", "%20");

					final String fileName = FileUtil.getPhotoFilenameFromFileURL(imageURL);

					// A file already in the cache counts as success without any request.
					if (isDownloadFromUrl) {
						if (FileUtil.isPhotoFileExists(receivedResponse.getAppContext(), FileUtil.PHOTO_CACHE_DIRECTORY, fileName)) {
							isDownloadedImage = true;
						} else {
							String downloadTaskURL = FileUtil.getPhotoHttpURL(context, imageURL);
							Log.d(TAG, "Download Image URL:" + downloadTaskURL);
							isDownloadedImage = downloadBitmap(downloadTaskURL);
						}
					} else {
						if (FileUtil.isPhotoFileExists(receivedResponse.getAppContext(), FileUtil.PHOTO_CACHE_DIRECTORY, fileName)) {
							isDownloadedImage = true;
						}
					}
					if (isDownloadedImage) {
						// The list is changed on the handler's thread rather than the worker,
						// while the adapter is refreshed in onProgressUpdate.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								downLoadedImages.add(fileName);
							}
						});
						publishProgress(counter);
						isAtleastOneImageDownloaded = true ;
					}
				}
			}
		}
		// With URLs [a, b], where a is cached and b fails, the result is false even though a was
		// added to the list.
		return isDownloadedImage;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (pDialog != null)
			pDialog.setProgress(progress[0]);
		if (gridadapter != null) {
			gridadapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Removed first so that a later Cancel press or the watchdog no longer targets this
		// finished task.
		downloadTaskList.remove(this);
        if(result){
			Log.d(TAG ,"Downloaded Images successfully" );
			dismissDialog();
			receivedResponse.afterReceive(true);
		} else {
            dismissDialog();
			// Cache-only runs fail without a toast.
			if (isDownloadFromUrl) {
				receivedResponse.makeToast(receivedResponse.getAppContext().getString(R.string.response), receivedResponse.getAppContext().getString(R.string.cannot_download), true);
			}
			receivedResponse.afterReceive(result);
		}

		if (!isDisplayingInPhotoGridScreen) {
			if (gridadapter != null) {
				downLoadedImages.add("RefreshPhoto");
				gridadapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Guarded by isShowing, and any exception is swallowed, because the Cancel button or the
	 * watchdog may already have dismissed the dialog.
	 */
	private void dismissDialog() {
		if(null != pDialog){
			try{
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
			} catch(Exception e){
				//do nothing
			}
		}
	}

	@Override
	protected void onCancelled() {
		Log.d(TAG , "onCancelled begin:" );
		downloadTaskList.remove(this);
		dismissDialog();
		// The connection is closed on a separate thread, off the main thread.
		new Thread(new Runnable() { 
			@Override
			public void run() {          
				if (urlConn != null)
				{     
					urlConn.disconnect();           
				}     
			}     
		}).start();

		Log.d(TAG  , "onCancelled end:");

		super.onCancelled();
	}

	private void cancelAllTask() {
		if(downloadTaskList != null){
			for (DownloadImageFromURLs aTask: downloadTaskList) {
				// Each task's onCancelled later removes it from the list on the main thread, not
				// during this loop.
				aTask.cancel(true) ;			}
		}

	}
	/**
	 * Returns true only after the whole body has been read and written to the cache path derived
	 * from the same URL. No connectivity or an IOException gives false, and the stream and
	 * connection are closed in either case.
	 */
	private boolean downloadBitmap(String httpURL) {

		InputStream inputStream = null;
		try {
			if (!ConnectionChangeReceiver.checkNet(receivedResponse.getAppContext()))
				return false;
			// The base URL is stripped so the logs record only the remaining part of the address.
			String photoURLLog = httpURL.replace(AbstractActivity.getSLBaseUrl().toLowerCase(), "");

			if (AbstractActivity.getSettingsBean().isLogData()) {
				BytesLogger.addRecordToLog("----------------");
				BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
				BytesLogger.addRecordToLog("Requesting url: " + photoURLLog);
				BytesLogger.addRecordToLog("Request bytes size: 0 B");

				Logger.addRecordToLog("----------------");
				Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
				Logger.addRecordToLog("Requesting url: " + photoURLLog);
				Logger.addRecordToLog("Request data: N/A");
				Logger.addRecordToLog("Request bytes size: 0 B");
			}
			inputStream = getInputStream(httpURL);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int i ;
			// Reads one byte at a time into a buffer that grows from a capacity of 50, so the
			// whole image is held in memory before it is saved.
			while ((i = bufferedInputStream.read()) != -1) {
				baf.append((byte) i);
			} 
			
			byte buffer[] =  baf.toByteArray();

			if (AbstractActivity.getSettingsBean().isLogData()) {
				BytesLogger.addRecordToLog("----------------");
				BytesLogger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
				BytesLogger.addRecordToLog("Response url: " + photoURLLog);
				BytesLogger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(buffer.length, true));

				Logger.addRecordToLog("----------------");
				Logger.addRecordToLog("Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
				Logger.addRecordToLog("Response url: " + photoURLLog);
				Logger.addRecordToLog("Response data: Downloaded File");
				Logger.addRecordToLog("Response bytes size: " + FileUtil.humanReadableByteCount(buffer.length, true));
			}

			FileUtil.saveByteArray2SDCard(buffer, FileUtil.getPhotoCacheFilepathFromHttpURL(receivedResponse.getAppContext(), httpURL));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return false;
	}

	private InputStream getInputStream(String urlString) throws IOException {
		InputStream in = null;
		// Below Lollipop, HttpConnectionReader initialises an SSL context before each connection
		// is opened.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			HttpConnectionReader.initializeSSLContext(receivedResponse.getAppContext());
		}

		URL url = new URL(urlString);
		urlConn = (HttpURLConnection) url.openConnection();


		// Connect may take up to 90 s and each read may stall up to 60 s before an IOException is
		// thrown.
		urlConn.setConnectTimeout(CONNECT_TIMEOUT);
		urlConn.setReadTimeout(READ_TIMEOUT);


		in = urlConn.getInputStream();
		return in;
	}

	private void checkDownloadIssue() {
		// After READ_TIMEOUT (60 s), if no image has been found or fetched and the dialog is still
		// showing, this dismisses the dialog, cancels all tasks and shows a server-issue toast.
		// Otherwise it does nothing.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isAtleastOneImageDownloaded && pDialog != null && pDialog.isShowing()) {
					Log.d(TAG ,"checkDownloadIssue : Network issue." );
					pDialog.dismiss();
					cancelAllTask();
					receivedResponse.makeToast(receivedResponse.getAppContext().getString(R.string.response),receivedResponse.getAppContext().getString(R.string.serverissue_cannot_download), true);
				}
			}
		}, READ_TIMEOUT);
	}
}
