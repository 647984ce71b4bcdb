/*
 * Runs one pass over queued upload items on a background thread and passes the built requests to a
 * serial sending task. onPreExecute stops running send tasks, optionally shows a progress dialog
 * kept in the static AbstractActivity.uploadProgressFancyDialog, and marks each item as attempted.
 * doInBackground builds a request for each item, unless its last logged response code is numeric.
 * onPostExecute hands the request array to the XML or photo sender and, if an item had an
 * unsuccessful numeric code, swaps the dialog text for the communication error and reveals the
 * export button. The dialog buttons stop the senders and either export the queue, cancel, or
 * continue through OnContinuedWithQueItems.
 */
package com.syneren.remoteengineering.bgtasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.MainActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.interfaces.OnExportClicked;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.Logger;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.util.ArrayList;

public class UploadUnsentItems extends AsyncTask<UploadItem, String, AbstractRequest[]> {
    private final ReceiveResponse receiveResponse;
    private final boolean isShowProgressDialog;
    private final boolean isXMLRequest;
    /**
     * Items written back to the database in onPreExecute and when cancelling. May be null, since
     * the short constructor never sets it.
     */
    private ArrayList<UploadItem> items;
    /**
     * Summed with prehItemsCount into MainActivity.uploadUnsentCount when the dialog is shown.
     */
    private int itemsCount;
    private int prehItemsCount;
    private String responseError;
    private static final String TAG = "UploadUnsentItems";
    /**
     * Has one slot per vararg item, in the same order. A slot stays null when that item is not
     * sent.
     */
    private AbstractRequest[] requests;
    private OnContinuedWithQueItems continuedWithQue;
    private OnExportClicked onExportClicked;
    /**
     * Set on the background thread in sendUploadItemsRequests and read on the UI thread in
     * onPostExecute and logRecord. Reset at the start of every run.
     */
    private boolean isCommunicationError;
    private static final String COMM_ERR = "\n!!!Communication Error occured while sending a request. Please Export Que to PCCS Support Team.";

    /**
     * Only a non-null callback makes the continue button visible. It also makes cancel keep the
     * items' stored status.
     */
    public interface OnContinuedWithQueItems {
        void continueButtonClicked();
    }
    /**
     * responseError must be non-null, because its length is read. Non-empty text gets two leading
     * newlines, so "Timeout" becomes "\n\nTimeout" and sits below the dialog's fixed message.
     */
    public UploadUnsentItems(ReceiveResponse receiveResponse, ArrayList<UploadItem> items, int itemsCount, int prehItemsCount, String responseError, boolean isXMLRequest, boolean isShowProgressDialog, OnContinuedWithQueItems continuedWithQue, OnExportClicked onExportClicked) {
        this.responseError = responseError.length() > 0 ? "\n\n" + responseError : responseError;
        this.isXMLRequest = isXMLRequest;
        this.receiveResponse = receiveResponse;
        this.items = items;
        this.itemsCount = itemsCount;
        this.prehItemsCount = prehItemsCount;
        this.isShowProgressDialog = isShowProgressDialog;
        this.continuedWithQue = continuedWithQue;
        this.onExportClicked = onExportClicked;
    }
    /**
     * Same as the longer constructor, but without a continue callback. Cancel therefore resets
     * items to status 0, and no continue button is shown.
     */
    public UploadUnsentItems(ReceiveResponse receiveResponse, ArrayList<UploadItem> items, int itemsCount, int prehItemsCount, String responseError, boolean isXMLRequest, boolean isShowProgressDialog, OnExportClicked onExportClicked) {
        this.responseError = responseError.length() > 0 ? "\n\n" + responseError : responseError;
        this.isXMLRequest = isXMLRequest;
        this.receiveResponse = receiveResponse;
        this.items = items;
        this.itemsCount = itemsCount;
        this.prehItemsCount = prehItemsCount;
        this.isShowProgressDialog = isShowProgressDialog;
        this.onExportClicked = onExportClicked;
    }
    /**
     * Items, counts and callbacks keep their defaults here and the error text is empty, so the
     * item loop in onPreExecute is skipped.
     */
    public UploadUnsentItems(ReceiveResponse receiveResponse, boolean isXMLRequest, boolean isShowProgressDialog) {
        this.responseError = "";
        this.isXMLRequest = isXMLRequest;
        this.receiveResponse = receiveResponse;
        this.isShowProgressDialog = isShowProgressDialog;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        isCommunicationError = false;
        // Cleared before any dialog is shown. The unsent total below is only set when the dialog
        // is actually opened.
        MainActivity.receiveUnsentCount = 0;
        if (isShowProgressDialog) {
            if (!isFinishingActivity()) {
                showUploadProgressFancyDialog();
                MainActivity.uploadUnsentCount = itemsCount + prehItemsCount;
                AbstractActivity.isShownUnsentUploadDialog = true;
            }
        }
        // Running XML or photo sender tasks are cancelled first, so this run's requests are not
        // queued behind an older batch.
        cancelBackgroundTasks();
        if (items != null) {
            for (UploadItem item : items) {
                // The count is set to 1 and the item saved. Status 1 is set only after the item
                // has been passed to insertOrUpdateUploadItem.
                item.setCount(1);
                receiveResponse.getDbHelper().insertOrUpdateUploadItem(item);
                item.setStatus(1);
            }
        }
    }
    @Override
    protected AbstractRequest[] doInBackground(UploadItem... uploadItems) {
        // With the Skyline URL off and isXMLRequest false, no request is built. The array is still
        // returned, full of nulls.
        requests = new AbstractRequest[uploadItems.length];
        if (isXMLRequest) {
            sendUploadItemsRequests(uploadItems);
        } else {
            if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                sendUploadItemsRequests(uploadItems);
            }
        }
        return requests;
    }
    private void sendUploadItemsRequests(UploadItem[] uploadItems){
        int i = 0;
        for (UploadItem item: uploadItems) {
            // The item description becomes the dialog text through onProgressUpdate.
            publishProgress(item.getDescription());
            // The latest log entry for this UUID decides whether the item is sent. No log, or a
            // non-numeric code, means the item is sent.
            UploadItemLog lastLog = receiveResponse.getDbHelper().queryLastUploadItemLogByUUID(item.getUUID());
            if (lastLog != null) {
                if (AppointmentUtil.isNumeric(lastLog.getResponseCode())) {
                    // Items whose last response was 200..202 are not sent again
                    if ((Integer.parseInt(lastLog.getResponseCode()) < 200) || (Integer.parseInt(lastLog.getResponseCode()) > 202)) {
                        // For example, code 500 flags a communication error and leaves the slot
                        // null. Codes 200 through 202 leave it null without the flag.
                        isCommunicationError = true;
                        requests[i] = null;
                    }
                } else {
                    // A non-numeric code, such as text from an earlier failure, is treated like no
                    // response, so the item is built again.
                    AbstractRequest request = receiveResponse.startNextUploadingQueue(item, null);
                    requests[i] = request;
                }
            } else {
                AbstractRequest request = receiveResponse.startNextUploadingQueue(item, null);
                requests[i] = request;
            }
            i++;
        }
    }
    @Override
    protected void onPostExecute(AbstractRequest[] abstractRequests) {
        if (isXMLRequest) {
            Log.d(TAG, "Sending Multiple XML requests");
            // Serial executor: the array, null slots included, is processed by one
            // XStreamMultipleReqsTask in order.
            new XStreamMultipleReqsTask(receiveResponse, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, abstractRequests);
        } else {
            if (abstractRequests != null) {
                Log.d(TAG, "Sending Multiple Image requests");
                new UploadSLPhotoMultipleReqsAsyncTask(receiveResponse).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, abstractRequests);
            }
        }
        // Runs after the sender has been started. The dialog stays open, showing the error and
        // offering export.
        if(isCommunicationError){
            if (!isFinishingActivity()) {
                if(AbstractActivity.uploadProgressFancyDialog != null) {
                    if (AbstractActivity.uploadProgressFancyDialog.isShowing()) {
                        setProgressDialogText(COMM_ERR);
                        // ld_btn_neutral is the export button wired in initCustomUploadDialogView.
                        AbstractActivity.uploadProgressFancyDialog.findViewById(R.id.ld_btn_neutral).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    @Override
    protected void onProgressUpdate(String... message){
        // Only the first string is used. sendUploadItemsRequests publishes one description per
        // call.
        setProgressDialogText(message[0]);
    }
    private boolean isFinishingActivity(){
        // Returns false when receiveResponse or its current activity is null. Dialog work then
        // goes ahead.
        return (receiveResponse != null) && (receiveResponse.getCurrentActivity() != null) ? receiveResponse.getCurrentActivity().isFinishing() : false;
    }
    // Cancel background tasks
    private void cancelBackgroundTasks() {
        if (XStreamMultipleReqsTask.uploadTaskList != null) {
            if (XStreamMultipleReqsTask.uploadTaskList.size() > 0) {
                XStreamMultipleReqsTask.cancelAllTask();
            }
        }
        // Photo upload tasks are only cancelled while the Skyline URL setting is on. XML tasks are
        // cancelled whenever their list is non-empty.
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
            if (UploadSLPhotoMultipleReqsAsyncTask.uploadTaskList != null) {
                if (UploadSLPhotoMultipleReqsAsyncTask.uploadTaskList.size() > 0) {
                    UploadSLPhotoMultipleReqsAsyncTask.cancelAllTask();
                }
            }
        }
    }
    // Upload Dialog
    private void showUploadProgressFancyDialog(){
        if (!isFinishingActivity()) {
            // A dialog still open from an earlier run is dismissed before the static reference is
            // replaced.
            if (AbstractActivity.uploadProgressFancyDialog != null) {
                if (AbstractActivity.uploadProgressFancyDialog.isShowing()) {
                    AbstractActivity.uploadProgressFancyDialog.dismiss();
                }
            }
        }
        LovelySaveStateHandler saveStateHandler = new LovelySaveStateHandler();
        LovelyCustomDialog mCompactCustomViewDialog = new LovelyCustomDialog(receiveResponse.getAppContext(), R.style.EditTextTintTheme);
        mCompactCustomViewDialog.setTopColorRes(R.color.blue_color_picker);
        mCompactCustomViewDialog.setIcon(R.drawable.ic_file_upload_24dp);
        mCompactCustomViewDialog.setTitle(R.string.Uploading_unsent_updates);
        mCompactCustomViewDialog.setMessage(R.string.please_wait);
        mCompactCustomViewDialog.setTitleGravity(Gravity.CENTER_HORIZONTAL);
        mCompactCustomViewDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL);
        mCompactCustomViewDialog.setInstanceStateHandler(6006, saveStateHandler);
        mCompactCustomViewDialog.setSavedInstanceState(null);
        // Not cancelable, so the dialog closes only through the export, cancel or continue
        // listeners.
        mCompactCustomViewDialog.setCancelable(false);
        initCustomUploadDialogView(mCompactCustomViewDialog);
        if (!isFinishingActivity()) {
            // The shown dialog is stored statically. setProgressDialogText and onPostExecute find
            // their views through this reference.
            AbstractActivity.uploadProgressFancyDialog = mCompactCustomViewDialog.show();
        }
    }
    private void initCustomUploadDialogView(LovelyCustomDialog dialog) {
        LayoutInflater li = LayoutInflater.from(receiveResponse.getAppContext());
        View dialogView = li.inflate(R.layout.custom_dialog_progress, null);
        dialog.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.ld_progress_message)).setText(receiveResponse.getAppContext().getString(R.string.Uploading_outstanding_updates) + responseError);
        Button yesBtn = (Button) dialogView.findViewById(R.id.ld_btn_yes);
        // ld_btn_yes is relabelled as cancel; its listener is chosen below by whether a continue
        // callback exists.
        yesBtn.setText(R.string.cancel);
        yesBtn.setVisibility(View.VISIBLE);
        Button continueBtn = (Button) dialogView.findViewById(R.id.ld_btn_continue);
        continueBtn.setText(R.string.continue1);
        Button exportBtn = (Button) dialogView.findViewById(R.id.ld_btn_neutral);
        exportBtn.setText(R.string.Expor_Que_Data);
        ImageView processImage = (ImageView) dialogView.findViewById(R.id.ld_img_view);
        // Glide is given the application context, so the loader animation request is not bound to
        // the dialog's context.
        Glide.with(receiveResponse.getAppContext().getApplicationContext()).asGif().load(R.drawable.loader).transition(DrawableTransitionOptions.withCrossFade()).into(processImage);
        dialog.setListener(R.id.ld_btn_neutral, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before dismissing, while isCommunicationError still reflects this run.
                logRecord(true);
                if (!isFinishingActivity()) {
                    AbstractActivity.uploadProgressFancyDialog.dismiss();
                }

                cancelBackgroundTasks();
                // Export also calls afterReceive(true) before onExportClicked.exportUnsentData.
                receiveResponse.afterReceive(true);
                AbstractActivity.isShownUnsentUploadDialog = false;
                onExportClicked.exportUnsentData();
            }
        });
        // Without a continue callback, cancel resets every item to status 0 and saves it. This
        // walks items when they were supplied.
        if(continuedWithQue == null) {
            dialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logRecord(false);
                    if (!isFinishingActivity()) {
                        AbstractActivity.uploadProgressFancyDialog.dismiss();
                    }
                    cancelBackgroundTasks();
                    receiveResponse.afterReceive(true);
                    if (items != null) {
                        for(UploadItem item : items){
                            item.setStatus(0);
                            receiveResponse.getDbHelper().insertOrUpdateUploadItem(item);
                        }
                    }
                    AbstractActivity.isShownUnsentUploadDialog = false;
                }
            });
        }else {
            // Cancel here only stops the senders. It neither calls afterReceive nor rewrites the
            // items, which stay as onPreExecute saved them.
            continueBtn.setVisibility(View.VISIBLE);
            dialog.setListener(R.id.ld_btn_yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logRecord(false);
                    if (!isFinishingActivity()) {
                        AbstractActivity.uploadProgressFancyDialog.dismiss();
                    }
                    cancelBackgroundTasks();
                    AbstractActivity.isShownUnsentUploadDialog = false;
                }
            });

            dialog.setListener(R.id.ld_btn_continue, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishingActivity()) {
                        AbstractActivity.uploadProgressFancyDialog.dismiss();
                    }
                    cancelBackgroundTasks();
                    AbstractActivity.isShownUnsentUploadDialog = false;
                    // The callback runs last, after the dialog flag is cleared and the senders are
                    // stopped.
                    continuedWithQue.continueButtonClicked();
                }
            });
        }
    }
    // Log Records
    private void logRecord(boolean isExport) {
        // Nothing is written unless this run saw a communication error and data logging is enabled
        // in settings.
        if(isCommunicationError) {
            if (AbstractActivity.getSettingsBean().isLogData()) {
                Logger.addRecordToLog("----------------");
                if(isExport) {
                    Logger.addRecordToLog("Sent Export Que Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Engineer sent Export Que that had communication error.");
                }else{
                    Logger.addRecordToLog("Cancel Export Que Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                    Logger.addRecordToLog("Engineer cancelled Export Que that had communication error.");
                }
            }
        }
    }
    private void setProgressDialogText(String text){
        if(!isFinishingActivity()) {
            if (AbstractActivity.uploadProgressFancyDialog != null) {
                if (AbstractActivity.uploadProgressFancyDialog.isShowing()) {
                    TextView textView = ((TextView) AbstractActivity.uploadProgressFancyDialog.findViewById(R.id.ld_progress_message));
                    // Two lines with an end ellipsis. COMM_ERR starts with a newline, so its first
                    // line is blank and only the start of its message shows.
                    textView.setMaxLines(2);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(text);
                }
            }
        }
    }
}
