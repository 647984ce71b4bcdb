/*
 * Shows the queue of unsent uploads kept in the local database and drives re-sending it.
 * loadQueItems fills the static items list and its adapter. Retry All, a swipe or a return from
 * the credentials screen starts a Handler cycle, runnableUploadTask, which picks one category of
 * items for each appointment ID and hands that batch to UploadUnsentItems on the serial executor.
 * Server replies come back through afterReceive, which deletes, logs or re-queues each item by
 * response code and restarts the cycle once a batch's replies are counted. Failures go through
 * processFailedUpdate into sendUnsentItems, which also restarts the cycle. The static items,
 * adapter and actionBar let the static findUploadItem and removeUploadItem change the visible list
 * from other classes.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.request.PutAppointmentDetails;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.CreateNewModelResponse;
import com.syneren.remoteengineering.beans.response.LookupModelsCSVResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutAppointmentIDsResponse;
import com.syneren.remoteengineering.beans.response.PutPalletDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteAnswersResponse;
import com.syneren.remoteengineering.beans.response.UpdatePartLocationResponse;
import com.syneren.remoteengineering.beans.response.UploadAppLogsResponse;
import com.syneren.remoteengineering.bgtasks.DownloadLookupDataFromURLs;
import com.syneren.remoteengineering.bgtasks.UploadUnsentItems;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.Logger;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements the swipe-refresh listener, so pulling the list down runs onRefresh, which restarts
 * the whole send cycle.
 */
public class UnsentUpdatesActivity extends AbstractActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Queue size when the list was last loaded. Together with remainingQueItems it builds the
     * subtitle "Que: R Out of T". Only loadQueItems sets both fields. removeUploadItem only lowers
     * the remaining count, so after removing 2 of 8 items the subtitle reads "Que: 6 Out of 8".
     */
    public static int totalQueItems;
    public static int remainingQueItems;
    /**
     * Backing list of the adapter. It is static so the static findUploadItem and removeUploadItem
     * can reach it. loadQueItems and retryAll reassign it, and each time a new adapter is built
     * over the new list.
     */
    private static ArrayList<UploadItem> items;
    /**
     * Static only so that removeUploadItem can update the subtitle. When the theme provides no
     * action bar it stays null, and subtitle updates are then skipped.
     */
    private static ActionBar actionBar;
    /**
     * Static so removeUploadItem can call notifyDataSetChanged after editing items. That means it
     * must already have been built by loadQueItems or retryAll.
     */
    public static UploadItemListAdapter adapter;
    /**
     * Item count of the batch most recently handed to UploadUnsentItems. The send methods set it,
     * and the runnable adds it to the preh count to choose the next delay.
     */
    private int itemsCount;
    /**
     * Starts as the database's preh count in onCreate, but runnableUploadTask resets it to zero at
     * the start of each run before a send method sets it again.
     */
    private int prehUnsentRequestCount;
    private ListView unsentList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in onCreate on the UI thread, so runnableUploadTask and the dialogs and views it
     * touches all run on the main looper.
     */
    private Handler periodicUploader;
    /**
     * Passed into every new UploadUnsentItems batch. sendUnsentItems replaces it with the last
     * failure text, or with the credentials notice, before restarting the cycle.
     */
    private String errorMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so every later log call in this screen carries this tag.
        TAG = "UnsentUpdatesActivity";
        // Applied before the layout is inflated, so the views are created under the red theme and
        // the large-font choice read from settings.
        ThemeUtil.applyRedTheme(this, getSettingsBean()
                .isAppliedLargeFontTheme());
        // Android only accepts window features requested before setContentView; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_unsent_updates);
        // Makes the window fill the screen in both directions, whatever size the theme would
        // otherwise give it.
        getWindow().setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // Marks this screen as open. onBackPressed and the home action clear the flag again.
        isUnsentUpdatesScreenShown = true;


        // Looked up before loadQueItems runs, so the first subtitle can already be set there.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setIcon(R.drawable.alert);
            actionBar.setTitle(getString(R.string.Unsent_Updates));
        }

        unsentList = (ListView) findViewById(R.id.unsentList);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // A pull on the list calls onRefresh in this activity.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Must come after unsentList is found, because loadQueItems skips attaching the adapter
        // while the list view is null.
        loadQueItems();
        prehUnsentRequestCount = dbHelper.getPrehUploadItemsCount();
        // Both buttons start visible. The export click and retryAll hide them again only when the
        // database holds no upload items.
        findViewById(R.id.exportQue).setVisibility(View.VISIBLE);
        findViewById(R.id.editCredentials).setVisibility(View.VISIBLE);

        periodicUploader = new Handler();

        // Retry All clears the spinner itself, because retryAll does not touch the refresh state.
        findViewById(R.id.retryAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(false);

                retryAll();
            }
        });

        findViewById(R.id.exportQue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the database rather than the in-memory list, so items already sent by
                // another path are not exported.
                if (dbHelper.isAnyUploadItemExist()) {
                    new AlertDialog.Builder(UnsentUpdatesActivity.this).setMessage(
                            getString(R.string.Export_que_Data_warning)).setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(getResources().getString(R.string.OK),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The export is given the upload folder, the settings file and
                                    // the log file; the other two slots are not filled.
                                    String[] filePathsAttachedToEmail = new String[5];

                                    // - all que items
                                    filePathsAttachedToEmail[0] = FileUtil.genInternalFilePath(UnsentUpdatesActivity.this, "/upload", true);
                                    // - Settings.xml file
                                    filePathsAttachedToEmail[1] = FileUtil.genInternalFilename(UnsentUpdatesActivity.this, "/", "Settings", ".xml", false).getAbsolutePath();
                                    // - Log file
                                    filePathsAttachedToEmail[2] = FileUtil.genInternalFilename(UnsentUpdatesActivity.this, "/", "RE_Log", ".txt", false).getAbsolutePath();
                                    compressFileAndSendLogExport(4, filePathsAttachedToEmail, "", false);
                                }
                            }).show();

                } else {
                    // With nothing queued, the export and credentials buttons are hidden and the
                    // action-bar progress is turned off.
                    Toast.makeText(UnsentUpdatesActivity.this, "Updates already sent.",
                            Toast.LENGTH_LONG).show();
                    findViewById(R.id.exportQue).setVisibility(View.INVISIBLE);
				findViewById(R.id.editCredentials).setVisibility(View.INVISIBLE);
				showActionBarProgressVisibility(false);
                }
            }
        });

        findViewById(R.id.editCredentials).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The periodic cycle and any running background uploads are stopped first, so no
                // batch runs while the credentials screen is open.
                stopRepeatingPUTask();
                cancelBackgroundTasks();

                if (!isFinishing() && uploadProgressFancyDialog != null
                        && uploadProgressFancyDialog.isShowing()) {
                    uploadProgressFancyDialog.dismiss();
                }
                isShownUnsentUploadDialog = false;
                Intent intent = new Intent(UnsentUpdatesActivity.this,
                        ApplyCredentialsActivity.class);
                // Request code 421 is matched in onActivityResult, which restarts sending when the
                // credentials screen returns RESULT_OK.
                startActivityForResult(intent, 421);
            }
        });
    }

    @Override
    protected void onResume() {
        // Clears a spinner left over from a pull made before the activity was paused.
        swipeRefreshLayout.setRefreshing(false);
        super.onResume();
    }

    /**
     * Reloads the queue from the database and, if there is a network and at least one item, starts
     * the upload cycle after the usual 2-second delay. Retry All stays grey and disabled until
     * responseSentAllQueItems or afterReceive(true) enables it again.
     */
    private void retryAll() {
        if (getSettingsBean().isLogData()) {
            Logger.addRecordToLog("----------------");
            Logger.addRecordToLog("Retry All Clicked Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
            Logger.addRecordToLog("Engineer Retried to send all queue items");
        }
        // Empties the whole upload log table. getView colours each row from its latest log, so
        // every row loses its old error text and status colour.
        dbHelper.deleteTable("Upload_log_t");
        findViewById(R.id.exportQue).setVisibility(View.VISIBLE);
        findViewById(R.id.editCredentials).setVisibility(View.VISIBLE);
        // A fresh list and adapter are built, but the subtitle counters are left alone; only
        // loadQueItems resets those.
        items = dbHelper.queryAllUploadItem();
        adapter = new UploadItemListAdapter(UnsentUpdatesActivity.this,
                R.layout.item_unsent_updates);
        unsentList.setAdapter(adapter);
        if (dbHelper.isAnyUploadItemExist()) {
            // Without a network no cycle is started and a dialog explains why.
            if (!ConnectionChangeReceiver.checkNet(UnsentUpdatesActivity.this)) {
                showModelDialogWithTitle(getString(R.string.unable_send_que_no_signal),
                        getString(R.string.no_data_signal));
            } else {
                showActionBarProgressVisibility(true);
                showUploadProgressFancyDialog();
                findViewById(R.id.retryAll).setBackgroundResource(
                        R.drawable.rounded_gray_stoke_sharp);
                findViewById(R.id.retryAll).setEnabled(false);
                // The first run happens 2 seconds from now, through startRepeatingPUTask.
                startRepeatingPUTask();
            }
        } else {
            findViewById(R.id.exportQue).setVisibility(View.INVISIBLE);
			findViewById(R.id.editCredentials).setVisibility(View.INVISIBLE);
            showActionBarProgressVisibility(false);
            Toast.makeText(UnsentUpdatesActivity.this, "Updates already sent.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One pass of the upload cycle. It sends one batch for each appointment ID found in the upload
     * table and schedules itself again. Once the table holds no appointment IDs, it stops the
     * cycle and resets the screen.
     */
    public Runnable runnableUploadTask = new Runnable() {
        @Override
        public void run() {
            // Both counters are cleared so that an appointment ID with no matching category adds
            // nothing to the delay calculation.
            itemsCount = prehUnsentRequestCount = 0;
            ArrayList<String> appIdList = dbHelper.queryAppIdsInUploads();
            if (appIdList != null && appIdList.size() > 0) {
                // Each appointment ID sends only the first category that exists, in this order:
                // create-new-model, XML, image, complete-job, video. Later categories of the same
                // ID wait for a later run, after the earlier ones have left the database.
                for (String appId : appIdList) {
                    if (dbHelper.isCreateNewModelUploadItemsExist(appId)) {
                        sendCreateNewUploadItems(appId);
                    } else if (dbHelper.isAllXMLUploadItemsExist(appId)) {
                        sendAllOtherXMLUploadItems(appId);
                    } else if (dbHelper.isAllImageUploadItemsExist(appId)) {
                        sendAllOtherImageUploadItems(appId);
                    } else if (dbHelper.isCompleteJobUploadItemsExist(appId)) {
                        sendCompleteJobItems(appId);
                    } else if (dbHelper.isAllVideoUploadItemsExist(appId)) {
                        sendAllOtherVideoUploadItems(appId);
                    }
                    // This local variable shadows the static totalQueItems, so the subtitle
                    // counters are not touched here. The sum covers only the batch just started
                    // for this appointment ID.
                    int totalQueItems = itemsCount + prehUnsentRequestCount;
                    if (totalQueItems > 0) {
                        // Delay in minutes before the next run, longer for bigger batches. Up to
                        // 50 items waits 3 minutes. For example, 60 items waits 5 × 60 × 1000 =
                        // 300000 ms, and 100 or more waits 15 minutes.
                        int delay = 3;
                        if (totalQueItems > 50 && totalQueItems < 80) {
                            delay = 5;
                        } else if (totalQueItems >= 80 && totalQueItems < 100) {
                            delay = 10;
                        } else if (totalQueItems >= 100) {
                            delay = 15;
                        }
                        //periodic task
                        periodicUploader.removeCallbacks(this);
                        // The earlier removeCallbacks keeps a single pending run, even though this
                        // line is reached once per appointment ID. The last ID with a nonzero
                        // batch therefore decides the delay.
                        periodicUploader.postDelayed(this, delay * 60 * 1000);
                    }
                }
            } else {
                // An empty upload table ends the cycle: pending runs are removed, and the dialog,
                // Retry All and list are reset.
                stopRepeatingPUTask();
                responseSentAllQueItems();
            }

        }
    };

    /**
     * The upload dialog's export button runs the same export as the Export Que button.
     */
    @Override
    public void exportUnsentData() {
        findViewById(R.id.exportQue).performClick();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Running tasks and any pending cycle are cancelled before retryAll, so two cycles never
        // overlap after a pull.
        cancelBackgroundTasks();
        stopRepeatingPUTask();
        retryAll();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Codes 100 and below are ignored, and 421, the credentials screen, is the only code
        // handled.
        if (resultCode == RESULT_OK && requestCode > 100) {
            if (requestCode == 421) {
                // The fixed text becomes the message for every batch until a failure replaces it.
                sendUnsentItems("Sending with Applied credentials");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Drops any pending runnableUploadTask, whose inner class holds this activity, so it
        // cannot run after destruction.
        if (periodicUploader != null) {
            periodicUploader.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Linear search of the static list for the first item with this UUID. Returns null if the list
     * was never loaded or no item matches.
     */
    public static UploadItem findUploadItem(String uuid) {
        if (items != null) {
            for (UploadItem uploadItem : items) {
                if (uploadItem.getUUID().equals(uuid)) {
                    return uploadItem;
                }
            }
        }
        return null;
    }

    /**
     * Removes one item with this UUID from the visible list and updates the subtitle. Does nothing
     * if the list is not loaded or the UUID is absent. When a match is found, the adapter must
     * already exist.
     */
    public static void removeUploadItem(String uuid) {
        if (items != null) {
            int pos = -1;
            // Walks from the end towards index 0, with each match overwriting pos. With duplicates
            // at indices 1 and 3, pos ends as 1, and only that one entry is removed.
            for (int i = items.size(); --i >= 0; ) {
                if (items.get(i).getUUID().equals(uuid)) {
                    pos = i;
                }
            }
            Log.d("UnsentUpdatesActivity", "removing que item at index: ..." + pos);
            if (pos != -1) {
                items.remove(pos);
                adapter.notifyDataSetChanged();
                if (actionBar != null) {
                    // When the count reaches 0 the subtitle is cleared instead of reading "Que: 0
                    // Out of T".
                    remainingQueItems--;
                    if (remainingQueItems > 0) {
                        actionBar.setSubtitle("Que: " + remainingQueItems + " Out of "
                                + totalQueItems);
                    } else {
                        actionBar.setSubtitle("");
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving by the home icon does the same as back: the screen flag and the
                // use-unsent-credentials setting are cleared, and the settings are saved before
                // finishing.
                isUnsentUpdatesScreenShown = false;
                getSettingsBean().setUseUnsentUpdateCredentials(false);
                saveResponse2XML(getSettingsBean());
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void startRepeatingPUTask() {
        if (periodicUploader != null) {
            // The 2-second delay lets the current UI work finish before the first batch is built.
            // Later runs use the batch-size delay chosen inside the runnable.
            periodicUploader.postDelayed(runnableUploadTask, 2 * 1000);
        }
    }


    public void stopRepeatingPUTask() {
        Log.d(TAG, "periodicUploader stopRepeatingTask() >>  ");
        if (periodicUploader != null) {
            // Passing null removes every callback and message on this handler, not just
            // runnableUploadTask.
            periodicUploader.removeCallbacksAndMessages(null);
        }
        // Also ends any swipe spinner, since every stop means no refresh is in progress.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Rebuilds the list from the database and resets both subtitle counters to its size. For
     * example, 8 items gives "Que: 8 Out of 8", and an empty queue gives no subtitle.
     */
    private void loadQueItems() {
        items = dbHelper.queryAllUploadItem();
        totalQueItems = items.size();
        remainingQueItems = items.size();
        adapter = new UploadItemListAdapter(UnsentUpdatesActivity.this,
                R.layout.item_unsent_updates);

        if (unsentList != null) {
            unsentList.setAdapter(adapter);
        }
        if (actionBar != null) {
            if (totalQueItems > 0) {
                actionBar.setSubtitle("Que: " + remainingQueItems + " Out of " + totalQueItems);
            } else {
                actionBar.setSubtitle("");
            }
        }
    }

    /**
     * Run once the queue has been worked through. Closes the progress dialog, turns Retry All back
     * to its red enabled style and reloads the list, which also resets the counters.
     */
    private void responseSentAllQueItems() {
        Log.d("UnsentUpdatesActivity", "responseSentAllQueItems: ...");
        if (!isFinishing() && uploadProgressFancyDialog != null
                && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        isShownUnsentUploadDialog = false;
        findViewById(R.id.retryAll).setBackgroundResource(R.drawable.rounded_red_dark_stroke_sharp);
        findViewById(R.id.retryAll).setEnabled(true);
        loadQueItems();
    }

    /**
     * If items remain, restarts the cycle from scratch: the dialog is closed, running tasks and
     * pending runs are cancelled, the message is stored for the next batch, and a run is scheduled
     * 2 seconds later. Otherwise it only closes the dialog and shows a toast.
     */
    private void sendUnsentItems(String errorMessage) {
        if (dbHelper.isAnyUploadItemExist()) {
            if (!isFinishing() && uploadProgressFancyDialog != null
                    && uploadProgressFancyDialog.isShowing()) {
                uploadProgressFancyDialog.dismiss();
            }
            isShownUnsentUploadDialog = false;
            cancelBackgroundTasks();
            stopRepeatingPUTask();
            // Stored after the stop and before the start, so the batch started next picks up the
            // new text.
            this.errorMessage = errorMessage;
            startRepeatingPUTask();
        } else {
            if (!isFinishing() && uploadProgressFancyDialog != null
                    && uploadProgressFancyDialog.isShowing()) {
                uploadProgressFancyDialog.dismiss();
            }
            isShownUnsentUploadDialog = false;
            Toast.makeText(UnsentUpdatesActivity.this, "Updates already sent.", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * runnableUploadTask passes an appointment ID here, despite the parameter name. Sends every
     * create-new-model item queued for that ID as one batch.
     */
    private void sendCreateNewUploadItems(String engineerCode) {
        if (!isFinishing() && uploadProgressFancyDialog != null
                && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        isShownUnsentUploadDialog = false;

        prehUnsentRequestCount = 0; // except put prehs files, there are no preh here.
        // This count goes into the task and into the runnable's delay sum, together with the
        // zeroed preh count.
        itemsCount = dbHelper.getAllCreateNewModelItemsCount(engineerCode);
        ArrayList<UploadItem> list = dbHelper.queryCreateNewModelUploadItems(engineerCode);
        UploadItem[] uploadItemArray = list.toArray(new UploadItem[list.size()]);
        // Executed on the serial executor, so batches from different appointment IDs run one after
        // another instead of overlapping.
        new UploadUnsentItems(this, items, itemsCount, prehUnsentRequestCount, errorMessage,
                true, true, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                uploadItemArray);

    }
    private void sendAllOtherXMLUploadItems(String engineerCode) {
        if (!isFinishing() && uploadProgressFancyDialog != null
                && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        isShownUnsentUploadDialog = false;

        // XML batches carry their own preh count, which the runnable adds to the item count when
        // choosing the delay.
        prehUnsentRequestCount = dbHelper.getPrehOtherXMLUploadItemsCount(engineerCode);
        itemsCount = dbHelper.getAllXMLUploadItemsCount(engineerCode);
        ArrayList<UploadItem> list = dbHelper.queryAllXMLUploadItems(engineerCode);
        UploadItem[] uploadItemArray = list.toArray(new UploadItem[list.size()]);
        new UploadUnsentItems(this, items, itemsCount, prehUnsentRequestCount, errorMessage,
                true, true, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                uploadItemArray);

    }
    /**
     * Same flow as the XML batch, but the image task is built with false as its first flag, where
     * the XML, create-new-model and complete-job batches pass true.
     */
    private void sendAllOtherImageUploadItems(String engineerCode) {
        if (!isFinishing() && uploadProgressFancyDialog != null
                && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        isShownUnsentUploadDialog = false;

        prehUnsentRequestCount = dbHelper.getPrehOtherImageUploadItemsCount(engineerCode);
        itemsCount = dbHelper.getAllImageUploadItemsCount(engineerCode);
        ArrayList<UploadItem> list = dbHelper.queryAllImageUploadItems(engineerCode);
        UploadItem[] uploadItemArray = list.toArray(new UploadItem[list.size()]);
        new UploadUnsentItems(this, items, itemsCount, prehUnsentRequestCount, errorMessage,
                false, true, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                uploadItemArray);

    }
    /**
     * Video items use the same arguments as images. Because they are checked last in the runnable,
     * they go only once no other category exists for the appointment ID.
     */
    private void sendAllOtherVideoUploadItems(String engineerCode) {
        if (!isFinishing() && uploadProgressFancyDialog != null
                && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        isShownUnsentUploadDialog = false;

        prehUnsentRequestCount = dbHelper.getPrehOtherVideoUploadItemsCount(engineerCode);
        itemsCount = dbHelper.getAllVideoUploadItemsCount(engineerCode);
        ArrayList<UploadItem> list = dbHelper.queryAllVideoUploadItems(engineerCode);
        UploadItem[] uploadItemArray = list.toArray(new UploadItem[list.size()]);
        new UploadUnsentItems(this, items, itemsCount, prehUnsentRequestCount, errorMessage,
                false, true, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                uploadItemArray);

    }
    /**
     * Complete-job items are read by their own query and sent with the same flags as the XML
     * batch.
     */
    private void sendCompleteJobItems(String engineerCode) {
        if (!isFinishing() && uploadProgressFancyDialog != null
                && uploadProgressFancyDialog.isShowing()) {
            uploadProgressFancyDialog.dismiss();
        }
        isShownUnsentUploadDialog = false;

        prehUnsentRequestCount = dbHelper.getPrehCompleteJobUploadItemsCount(engineerCode);
        itemsCount = dbHelper.getAllCompleteJobUploadItemsCount(engineerCode);
        ArrayList<UploadItem> list = dbHelper.queryUploadItemCompletedJobs(engineerCode);
        UploadItem[] uploadItemArray = list.toArray(new UploadItem[list.size()]);
        new UploadUnsentItems(this, items, itemsCount, prehUnsentRequestCount, errorMessage,
                true, true, this).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                uploadItemArray);
    }

    /**
     * Handles an upload that failed. The item goes back to status 0 with one fewer attempt in its
     * count, a log entry is written if none was given, and the whole cycle restarts with the
     * failure text as its message. A null item is ignored.
     */
    @Override
    public void processFailedUpdate(UploadItem uploadItem, UploadItemLog uploadItemLog) {
        Log.d(TAG, "Unsent Updates Activity... processFailedUpdate, UploadItem > " + uploadItem);

        if (uploadItem != null) {
            // The count never drops below 0; an item at 0 stays at 0.
            if (uploadItem.getCount() > 0) {
                uploadItem.setCount(uploadItem.getCount() - 1);
            }
            uploadItem.setStatus(0);
            dbHelper.insertOrUpdateUploadItem(uploadItem);
            try {
                // Any exception from result processing is only printed, so the log entry and the
                // restart below still happen.
                processUploadItemResult(uploadItem, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // No log means the server gave no reply, so a "No Response" entry is written. getView
            // later shows that entry in red with the communication-error text.
            if (uploadItemLog == null) {
                uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                uploadItemLog.setResponseCode("No Response");
                uploadItemLog.setResponseDescription("Server Did Not Respond");
                dbHelper.insertUploadItemLog(uploadItemLog);
                sendUnsentItems(getString(R.string.UPDATE_FAILED_COMMUNICATION_ERROR));
            } else {
                // A description containing "Is Locked" gets the job-locked explanation appended on
                // a new line before it becomes the message for the next batch.
                if (uploadItemLog.getResponseDescription().contains("Is Locked")) {
                    sendUnsentItems(uploadItemLog.getResponseDescription() + "\n"
                            + getString(R.string.job_locked));
                } else {
                    sendUnsentItems(uploadItemLog.getResponseDescription());
                }
            }

            // A failure means items remain, so the export and credentials buttons are shown again
            // even if an empty queue had hidden them earlier.
            findViewById(R.id.exportQue).setVisibility(View.VISIBLE);
            findViewById(R.id.editCredentials).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Handles server replies for queued uploads. Only the listed response types are processed; any
     * other type is skipped. Each reply is matched to its queued item by UUID and handled by
     * response code: SC0001 removes the item and does type-specific follow-up; SC0002 removes it
     * only when the UUID was already used; SC0005 logs it and parks it at count 0; any other code
     * drops it.
     */
    @Override
    public void afterReceive(AbstractResponse[] responses) {
        for (AbstractResponse abstractResponse : responses) {

            if (abstractResponse instanceof PutAppointmentDetailsResponses
                    || abstractResponse instanceof PutAppointmentDetailsResponse
                    || abstractResponse instanceof PutRemoteEngineerHistoryResponse
                    || abstractResponse instanceof RemoteAnswersResponse
                    || abstractResponse instanceof UpdatePartLocationResponse
                    || abstractResponse instanceof PutPalletDetailsResponse
                    || abstractResponse instanceof PutAppointmentIDsResponse
                    || abstractResponse instanceof CreateNewModelResponse
                    || abstractResponse instanceof UploadAppLogsResponse) {

                PutAppointmentDetailsResponses putAppointmentDetailsResponses = null;
                // The plural wrapper is unwrapped into its single inner response. An empty wrapper
                // is skipped by the null check below.
                if (abstractResponse instanceof PutAppointmentDetailsResponses) {
                    putAppointmentDetailsResponses = (PutAppointmentDetailsResponses) abstractResponse;
                    Log.d(TAG, putAppointmentDetailsResponses.toString());
                    abstractResponse = putAppointmentDetailsResponses.getResponse();
                }

                if (abstractResponse == null) {
                    Log.d(TAG, "put is null");
                    continue;
                }
                // The item may be absent from the database, so later steps check it for null
                // before using it.
                UploadItem uploadItem = dbHelper.queryUploadItemByUUID(abstractResponse.getUUID());

                // The log is filled with the reply's code and description here, but it is only
                // stored in the SC0002 and SC0005 branches.
                UploadItemLog uploadItemLog = dbHelper.genUploadItemLogFromUploadItem(uploadItem);
                if (uploadItemLog != null) {
                    uploadItemLog.setResponseCode(abstractResponse.getResponseCode());
                    uploadItemLog.setResponseDescription(abstractResponse.getResponseDescription());
                    Log.d(TAG,abstractResponse.toString());
                    Log.d(TAG,uploadItemLog.toString());
                }


                if (abstractResponse.getResponseCode() != null && abstractResponse.getResponseCode().equals("SC0001")) {

                    // The item is removed from the database before its result is processed, so the
                    // emptiness checks further down already exclude it.
                    deleteUploadItem(uploadItem);

                    processUploadItemResult(uploadItem, true);

                    if (uploadItem != null) {
                        // A new model from the server means the lookup URLs are refreshed, and any
                        // queued appointment update linked to this item is rewritten to carry the
                        // new model ID.
                        if (abstractResponse instanceof CreateNewModelResponse) {
                            //get lookups csv
                            LookupModelsCSVResponse lookupModelsCSVResponse = getLookupModelsCSVResponse();
                            lookupModelsCSVResponse
                                    .setURLSGenerated(((CreateNewModelResponse) abstractResponse)
                                            .getURLSGenerated());
                            setLookupModelsCSVResponse(lookupModelsCSVResponse);

                            // The link record ties this create-new-model upload to a queued
                            // appointment update that still refers to a temporary model.
                            LinkedUploadItem linkedUploadItem = dbHelper
                                    .queryLinkedUploadItemByUUID(uploadItem.getUUID());
                            if (linkedUploadItem != null) {
                                linkedUploadItem
                                        .setLinkedTempID(((CreateNewModelResponse) abstractResponse)
                                                .getNewModel().getModelID());
                                dbHelper.insertOrUpdateLinkedUpload(linkedUploadItem);
                                if (AppointmentUtil.isNotNull(linkedUploadItem
                                        .getLinkedPutAppointmentUUID())) {
                                    UploadItem prevPutUploadItem = dbHelper
                                            .queryUploadItemByUUID(linkedUploadItem
                                                    .getLinkedPutAppointmentUUID());
                                    if (prevPutUploadItem != null) {
                                        try {
                                            //read putapp in xml
                                            XStream xStream = new XStream(new DomDriver());
                                            // After default security is set up, only types under
                                            // the app's own package may be built from the XML read
                                            // below.
                                            XStream.setupDefaultSecurity(xStream);
                                            xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.**"});
                                            Class<?>[] xmlAnnotatedClasses = {
                                                    PutAppointmentDetails.class,
                                            };
                                            xStream.processAnnotations(xmlAnnotatedClasses);
                                            FileReader prevPutReader = new FileReader(prevPutUploadItem
                                                    .getFilename());
                                            PutAppointmentDetails putAppointmentDetails;
                                            // The reader is closed in finally, so it is released
                                            // even when parsing throws.
                                            try {
                                                putAppointmentDetails = (PutAppointmentDetails) xStream
                                                        .fromXML(prevPutReader);
                                            } finally {
                                                try {
                                                    prevPutReader.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Only the first appointment in the file is updated
                                            // with the new model ID.
                                            if (putAppointmentDetails != null
                                                    && putAppointmentDetails.getAppointments() != null) {
                                                Appointment linkedAppointment = putAppointmentDetails
                                                        .getAppointments().get(0);

                                                if (linkedAppointment != null) {
                                                    linkedAppointment.getUnitDetails().setModelID(
                                                            ((CreateNewModelResponse) abstractResponse)
                                                                    .getNewModel().getModelID());
                                                    //write putapp in xml
                                                    String prevPutUploadItemFileName = FileUtil
                                                            .writeRequestXML(UnsentUpdatesActivity.this,
                                                                    linkedAppointment.getAppID(),
                                                                    putAppointmentDetails);
                                                    // The rewritten XML may live under a new filename,
                                                    // so the queued item is pointed at it and saved
                                                    // before the link record is deleted.
                                                    prevPutUploadItem.setFilename(prevPutUploadItemFileName);
                                                    dbHelper.insertOrUpdateUploadItem(prevPutUploadItem);
                                                    Log.d(TAG, "updated ModelId in PutAppointmentDetails Successfully > " + prevPutUploadItem.getFilename());
                                                    //delete
                                                    dbHelper.deleteLinkedUploadItemLogByUUID(uploadItem
                                                            .getUUID());
                                                }
                                            }
                                        } catch (FileNotFoundException e) {
                                            // If the linked update's file is gone it cannot be
                                            // rewritten, so that queued item is deleted instead of
                                            // being sent with the old model.
                                            Log.d(TAG, "afterReceive CreateNewModelResponse, File Not Found > " + prevPutUploadItem.getFilename());
                                            e.printStackTrace();
                                            deleteUploadItem(prevPutUploadItem);
                                        }
                                    }
                                }
                            }
                            //get lookups csv
                            String[] lookupUrls = ((CreateNewModelResponse) abstractResponse).urlsToStringArray();
                            // The download starts only when the reply lists at least one URL.
                            if (lookupUrls != null && lookupUrls.length > 0) {
                                // Runs on the thread-pool executor, so lookup downloads run in
                                // parallel with the serial upload batches rather than waiting
                                // behind them.
                                new DownloadLookupDataFromURLs(
                                        UnsentUpdatesActivity.this,
                                        false, true)
                                        .executeOnExecutor(
                                                AsyncTask.THREAD_POOL_EXECUTOR,
                                                lookupUrls);
                            }
                        } else if (abstractResponse instanceof PutAppointmentDetailsResponse) {
                            // PreH log App for first time
                            if (uploadItem.getPreh_Filename() != null) {
                                // The preh file named on the item is read back and submitted only
                                // when it has both credential fields set and its histories have
                                // not been submitted already.
                                PutRemoteEngineerHistory putRemoteEngineerHistory =
                                        readPrehFromXML(PutRemoteEngineerHistory.class,
                                                uploadItem.getPreh_Filename());
                                if (putRemoteEngineerHistory != null
                                        && AppointmentUtil.isNotNull(putRemoteEngineerHistory.getSLUsername())
                                        && AppointmentUtil.isNotNull(putRemoteEngineerHistory.getSLPassword())) {
                                    if (!hasPrehAlreadySubmitted(putRemoteEngineerHistory.getHistories())) {
                                        processPutRemoteEngineerHistoryWithFileName(putRemoteEngineerHistory,
                                                false, uploadItem.getPreh_Filename());
                                    }
                                }
                            }
                        } else if (abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
                            // A successful preh reply means the item's preh file is no longer
                            // needed.
                            deletePrehFileInUploadItem(uploadItem);
                        } else if (abstractResponse instanceof UploadAppLogsResponse) {
                            // A successful log upload closes the file-progress dialog if it is
                            // still open.
                            if (getProgressFancyFileDialog != null
                                    && getProgressFancyFileDialog.isShowing()) {
                                getProgressFancyFileDialog.dismiss();
                            }
                        }


                        // Counts replies against the uploads sent in this round. If the database
                        // is empty, the screen is reset and one more run is scheduled; that run
                        // finds no appointment IDs and stops the cycle. If every sent upload has
                        // replied, the next round starts; otherwise it waits for more replies.
                        if (isShownUnsentUploadDialog) {
                            MainActivity.receiveUnsentCount++;
                            if (!dbHelper.isAnyUploadItemExist()) {
                                responseSentAllQueItems();
                                startRepeatingPUTask();
                                Log.d(TAG, "startRepeatingPUTask again, dbHelper.isAnyUploadItemExist()");

                            } else if (MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount) {
                                Log.d(TAG, "startRepeatingPUTask again, MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount");
                                // Received equals sent, for example 5 of 5, so the batch is
                                // complete and the next run is scheduled.
                                startRepeatingPUTask();
                            } else {
                                Log.d(TAG, "MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount" + MainActivity.receiveUnsentCount + "=" + MainActivity.uploadUnsentCount);
                            }
                        }
                    }
                } else if (abstractResponse.getResponseCode() != null && abstractResponse.getResponseCode().equals("SC0002")) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0002");
                    // A UUID the server has already accepted is treated as delivered: the item,
                    // its preh file and its list row are removed, and the reply is counted like a
                    // success.
                    if (abstractResponse.getResponseDescription().equals("UUID Has Already Been Used")) {
                        // uuid already used
                        deleteUploadItem(uploadItem);
                        deletePrehFileInUploadItem(uploadItem);
                        MainActivity.receiveUnsentCount++;
                        if (uploadItem != null) {
                            removeUploadItem(uploadItem.getUUID());
                        }
                        if (!dbHelper.isAnyUploadItemExist()) {
                            Log.d(TAG, "startRepeatingPUTask again, MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount");
                            responseSentAllQueItems();
                            stopRepeatingPUTask();
                            startRepeatingPUTask();
                        } else if ((MainActivity.receiveUnsentCount == this.itemsCount)
                                || (MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount)) {
                            Log.d(TAG, "startRepeatingPUTask again, MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount");
                            stopRepeatingPUTask();
                            startRepeatingPUTask();
                        } else {
                            Log.d(TAG, "MainActivity.receiveUnsentCount == MainActivity.uploadUnsentCount" + MainActivity.receiveUnsentCount + "=" + this.itemsCount);
                        }
                    } else {
                        // Any other SC0002 description is logged and handled as a failure, which
                        // restarts the cycle with that description as its message.
                        dbHelper.insertUploadItemLog(uploadItemLog);
                        processFailedUpdate(uploadItem, uploadItemLog);
                    }
                    // Refreshes the rows so the new log entry or the removal is visible at once.
                    adapter.notifyDataSetChanged();
                } else if (abstractResponse.getResponseCode() != null && abstractResponse.getResponseCode().equals("SC0005")) {
                    Log.d(TAG, "got PutAppointmentDetailsResponses AbstractResponse.SC0005");

                    if (uploadItem != null) {
                        dbHelper.insertUploadItemLog(uploadItemLog);
                        // Count 0 and status 0 leave the item queued and idle. Unlike the failure
                        // path, no restart is started here.
                        uploadItem.setCount(0);
                        uploadItem.setStatus(0);
                        dbHelper.insertOrUpdateUploadItem(uploadItem);

                        processUploadItemResult(uploadItem, false);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // unknown error
                    deleteUploadItem(uploadItem);
                    // Any other code, a null code included, removes the item, its preh file and
                    // its list row without writing a log entry.
                    deletePrehFileInUploadItem(uploadItem);
                    if (uploadItem != null) {
                        removeUploadItem(uploadItem.getUUID());
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void afterReceive(String[] response) {
        super.afterReceive(response);
    }

    @Override
    public void afterReceive(boolean isDismissedDialog) {
        // The flag comes from the upload progress dialog being closed.
        Log.d(TAG, "isDismissedDialog?" + " " + isDismissedDialog);
        if (isDismissedDialog) {
            // Once the dialog is dismissed, Retry All is enabled again and the periodic cycle
            // stops, so nothing sends in the background until the engineer retries.
            findViewById(R.id.retryAll).setBackgroundResource(R.drawable.rounded_red_dark_stroke_sharp);
            findViewById(R.id.retryAll).setEnabled(true);
            stopRepeatingPUTask();
        }
    }

    @Override
    public void onBackPressed() {
        // Same clean-up as the home action: the screen flag and credentials setting are cleared
        // and the settings saved before the activity closes.
        isUnsentUpdatesScreenShown = false;
        getSettingsBean().setUseUnsentUpdateCredentials(false);
        saveResponse2XML(getSettingsBean());
        super.onBackPressed();
    }

    /**
     * Draws one row per queued upload: a job header from the matching appointment, the
     * description, the latest log status, and delete, retry and log-view buttons.
     */
    public class UploadItemListAdapter extends ArrayAdapter<UploadItem> {
        Context context;
        int itemViewResourceId;
        /**
         * These three fields are shared by all rows. getView overwrites them before use whenever a
         * row has a matching appointment.
         */
        String companyName;
        String address;
        String unitType = "";

        UploadItemListAdapter(Context context, int itemResourceId) {
            // Built over the static items list itself, so removing from items and calling
            // notifyDataSetChanged updates the rows.
            super(context, itemResourceId, items);
            this.address = "";
            this.context = context;
            this.itemViewResourceId = itemResourceId;
        }

        /**
         * Caches the tagged child views of a recycled row, so they are looked up only when the row
         * is first inflated.
         */
        class ViewHolder {
            TextView CustomerTitle;
            TextView CustomerCompanyName;
            TextView CustomerUnitType;
            TextView CustomerAddress;
            TextView Description;
            TextView lastErrorReturned;

            Button logInfo;
            Button deleteUploadItem;
            View uploadItemLogInfo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UploadItemListAdapter.ViewHolder holder;
            Appointment hostAppointment = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(itemViewResourceId, null);

                holder = new UploadItemListAdapter.ViewHolder();

                // The row layout is searched by view tags, not IDs, so each tag string must match
                // the one set in the layout.
                holder.CustomerTitle = (TextView) convertView.findViewWithTag("CustomerTitle");
                holder.CustomerCompanyName = (TextView) convertView.findViewWithTag("CustomerCompanyName");
                holder.CustomerUnitType = (TextView) convertView.findViewWithTag("CustomerUnitType");
                holder.CustomerAddress = (TextView) convertView.findViewWithTag("CustomerAddress");
                holder.Description = (TextView) convertView.findViewWithTag("Description");
                holder.lastErrorReturned = (TextView) convertView.findViewWithTag("lastErrorReturned");
                holder.logInfo = (Button) convertView.findViewWithTag("logInfo");
                holder.deleteUploadItem = (Button) convertView.findViewWithTag("deleteUploadItem");
                holder.uploadItemLogInfo = convertView.findViewWithTag("uploadItemLogInfo");

                convertView.setTag(holder);
            } else {
                holder = (UploadItemListAdapter.ViewHolder) convertView.getTag();
            }

            final UploadItem uploadItem = items.get(position);
            // This is the default text; it is replaced by the latest log's text when one exists
            // and the item is not sending.
            holder.lastErrorReturned.setText(uploadItem.getUpdate());

            // Header views are hidden first because a recycled row may still show the previous
            // item's appointment. They stay hidden if no appointment matches.
            holder.CustomerTitle.setVisibility(View.INVISIBLE);
            holder.CustomerCompanyName.setVisibility(View.INVISIBLE);
            holder.CustomerUnitType.setVisibility(View.INVISIBLE);
            holder.CustomerAddress.setVisibility(View.GONE);
            if (AppointmentUtil.isNotNull(uploadItem.getAppID())) {
                hostAppointment = findAppointmentByAppID(uploadItem.getAppID());
                if (hostAppointment != null) {
                    String preh = "";
                    // Example labels: a host item shows "SL: 456". A job with JobNo 123 and
                    // SLJobNo 456 shows "SB: 123   SL: 456". A job without an SL number shows "SB:
                    // 123".
                    if (uploadItem.isHostSkyline()) {
                        preh = "SL: " + hostAppointment.getJobDetails()
                                .getSLJobNo() + "\n";
                    } else if (AppointmentUtil.isNotNull(hostAppointment.getJobDetails().getSLJobNo())) {
                        preh = "SB: " + hostAppointment.getJobDetails()
                                .getJobNo() + "   SL: "
                                + hostAppointment
                                .getJobDetails().getSLJobNo()
                                + "\n";
                    } else {
                        preh = "SB: " + hostAppointment.getJobDetails()
                                .getJobNo() + "\n";
                    }
                    holder.CustomerTitle.setVisibility(View.VISIBLE);
                    holder.CustomerTitle.setText(preh
                            + AppointmentUtil.genTitle(hostAppointment));
                    companyName = hostAppointment.getCustomerDetails()
                            .getCustomerCompanyName();
                    unitType = AppointmentUtil
                            .genJobUnitType(hostAppointment);
                    address = AppointmentUtil.genAddress(hostAppointment);
                    if (AppointmentUtil.isNotNull(companyName)) {
                        holder.CustomerCompanyName.setVisibility(View.VISIBLE);
                        holder.CustomerCompanyName.setText(companyName);
                    } else {
                        holder.CustomerCompanyName.setVisibility(View.GONE);
                    }
                    if (AppointmentUtil.isNotNull(unitType)) {
                        holder.CustomerUnitType.setVisibility(View.VISIBLE);
                        holder.CustomerUnitType.setText(unitType);
                    } else {
                        holder.CustomerUnitType.setVisibility(View.GONE);
                    }
                    if (AppointmentUtil.isNotNull(address)) {
                        holder.CustomerAddress.setVisibility(View.VISIBLE);
                        holder.CustomerAddress.setText(address);
                    } else {
                        holder.CustomerAddress.setVisibility(View.GONE);
                    }
                }
            }

            if (AppointmentUtil.isNotNull(uploadItem.getDescription())) {
                holder.Description.setVisibility(View.VISIBLE);
                String uploadDesc = uploadItem.getDescription();
                // The list shows the part before " ---=> "; the log screen shows the part after
                // it. For example, "Parts ---=> details" appears here as "Description: Parts".
                if (uploadDesc.contains(" ---=> ")) {
                    holder.Description.setText(Html.fromHtml("<b>Description: </b>"
                            + uploadDesc.split(" ---=> ")[0]));
                } else {
                    holder.Description.setText(Html.fromHtml("<b>Description: </b>" + uploadDesc));
                }
            } else {
                holder.Description.setVisibility(View.GONE);
            }

            // These three views are looked up on every call rather than through the holder. The
            // final copies are captured by the click listeners below.
            final TextView uploadItemStatus = (TextView) convertView
                    .findViewWithTag("uploadItemStatus");
            final ImageView startAgain = (ImageView) convertView.findViewWithTag("startAgain");
            final View unsentRefresh = convertView.findViewWithTag("unsentRefresh");
            uploadItemStatus.setVisibility(View.GONE);
            int colorStatus = R.color.green;
            String strUploadItemStatus = "";
            // Status 1 means the item is being sent: the sync animation plays and both retry
            // controls stop taking clicks until the row is redrawn with another status.
            if (uploadItem.getStatus() == 1) {
                AnimationDrawable uploadSending = (AnimationDrawable) getResources().getDrawable(
                        android.R.drawable.ic_popup_sync);
                startAgain.setImageDrawable(uploadSending);
                uploadSending.start();
                unsentRefresh.setClickable(false);
                startAgain.setClickable(false);
            } else {
                startAgain.setImageDrawable(getResources().getDrawable(
                        android.R.drawable.ic_menu_rotate));
                unsentRefresh.setClickable(true);
                startAgain.setClickable(true);

                UploadItemLog latestLog = dbHelper.queryLastUploadItemLogByUUID(uploadItem
                        .getUUID());
                if (latestLog != null) {
                    holder.lastErrorReturned.setText(latestLog.getUpdate());
                    // "No Response" rows show the communication-error text in red.
                    if (latestLog.getResponseCode().equals("No Response")) {
                        strUploadItemStatus = getErrorReason(uploadItem, latestLog);
                        colorStatus = R.color.red;
                    } else {
                        // Non-numeric codes are shown in blue. The message is chosen in this
                        // order: completing a job when there is an appointment and a
                        // complete-appointment value, then "DeleteParts", then the general update
                        // failure. The server's description is added when present.
                        if (!AppointmentUtil.isNumeric(latestLog.getResponseCode())) {
                            colorStatus = R.color.blue;
                            int messageId = R.string.UNABLE_TO_UPDATE_JOB;
                            //  job completed
                            if (hostAppointment != null
                                    && AppointmentUtil.isNotNull(uploadItem.getCompleteAppointment())) {
                                messageId = R.string.UNABLE_TO_COMPLETED_JOB;
                            } else if ("DeleteParts".equals(uploadItem.getDescription())) {
                                messageId = R.string.UNABLE_TO_DELETE_PARTS;
                            }

                            if (AppointmentUtil.isNotNull(latestLog.getResponseDescription())) {
                                strUploadItemStatus = context.getString(messageId) + "\n\n"
                                        + "Error: " + latestLog.getResponseDescription();
                            } else {
                                strUploadItemStatus = context.getString(messageId);
                            }
                        } else {
                            // Numeric codes from 200 to 202 leave the status empty, so the status
                            // line stays hidden. A code like "404" gives the red error reason with
                            // the code and description.
                            if ((Integer.parseInt(latestLog.getResponseCode()) < 200)
                                    || (Integer.parseInt(latestLog.getResponseCode()) > 202)) {
                                strUploadItemStatus = getErrorReason(uploadItem,
                                        latestLog);
                                colorStatus = R.color.red;
                            }
                        }
                    }
                }
            }

            // The status line is shown only when one of the branches above produced text.
            if (AppointmentUtil.isNotNull(strUploadItemStatus)) {
                uploadItemStatus.setTextColor(context.getResources().getColor(colorStatus));
                uploadItemStatus.setText(strUploadItemStatus);
                uploadItemStatus.setVisibility(View.VISIBLE);
            }

            // After confirmation the item is removed from the list first, updating the subtitle,
            // and then from the database together with its preh file and link record.
            holder.deleteUploadItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFinishing()) {
                        new AlertDialog.Builder(UnsentUpdatesActivity.this).setMessage(
                                getString(R.string.Delete_Upload_Warning)).setNegativeButton(
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).setPositiveButton(getResources().getString(R.string.OK),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (getSettingsBean().isLogData()) {
                                            String update = uploadItem.getDescription();
                                            // The logged update uses the part after " ---=> " when
                                            // the marker is present, and the full description
                                            // otherwise, with "<br>" turned into line breaks.
                                            if (update.contains(" ---=> ")) {
                                                update = uploadItem.getDescription().split(" ---=> ")[1];
                                            } else {
                                                update = "" + uploadItem.getDescription();
                                            }
                                            Logger.addRecordToLog("----------------");
                                            Logger.addRecordToLog("Removed Queue Item: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                            Logger.addRecordToLog("Engineer Removed Queue Item: " +
                                                    "UUID: " + uploadItem.getUUID() +
                                                    "\nAppointmentID: " + uploadItem.getAppID() +
                                                    "\nJobNo: " + (AppointmentUtil.isNotNull(uploadItem.getJobNo()) ? uploadItem.getJobNo() : "N/A") +
                                                    "\nDescription: " + update.replace("<br>", "\n")
                                            );
                                        }
                                        removeUploadItem(uploadItem.getUUID());
                                        // When the removed row was the last one counted, the
                                        // action-bar progress is turned off.
                                        if (remainingQueItems <= 0) {
                                            showActionBarProgressVisibility(false);
                                        }
                                        deleteUploadItem(uploadItem);
                                        deletePrehFileInUploadItem(uploadItem);
                                        dbHelper.deleteLinkedUploadItemLogByUUID(uploadItem.getUUID());
                                    }
                                }).show();
                    }
                }
            });

            unsentRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the row and the rotate icon send this single item. The row is switched
                    // to the sending look only when the network check passes.
                    if (sendIndividualRequest(uploadItem)) {
                        AnimationDrawable uploadSending = (AnimationDrawable) getResources().getDrawable(
                                android.R.drawable.ic_popup_sync);
                        startAgain.setImageDrawable(uploadSending);
                        uploadSending.start();
                        unsentRefresh.setClickable(false);
                        startAgain.setClickable(false);
                        uploadItemStatus.setTextColor(context.getResources().getColor(
                                R.color.green));
                        // The status turns green "waiting to send" right away, before any reply
                        // arrives.
                        uploadItemStatus.setText(context
                                .getString(R.string.WAITING_TO_SEND_UPDATE));
                    }
                }
            });

            startAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendIndividualRequest(uploadItem)) {
                        AnimationDrawable uploadSending = (AnimationDrawable) getResources().getDrawable(
                                android.R.drawable.ic_popup_sync);
                        startAgain.setImageDrawable(uploadSending);
                        uploadSending.start();
                        unsentRefresh.setClickable(false);
                        startAgain.setClickable(false);
                        uploadItemStatus.setTextColor(context.getResources().getColor(
                                R.color.green));
                        uploadItemStatus.setText(context
                                .getString(R.string.WAITING_TO_SEND_UPDATE));
                    }
                }
            });

            // A final copy so the click listeners below can read the appointment found for this
            // row.
            final Appointment finalHostAppointment = hostAppointment;
            // Opens the log screen for this item with its UUID, the same job label as the header,
            // and the description part after " ---=> ". The logInfo button below builds the same
            // data.
            holder.uploadItemLogInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strJobNo = "";
                    if (finalHostAppointment != null) {
                        if (uploadItem.isHostSkyline()) {
                            strJobNo = "SL: " + finalHostAppointment.getJobDetails().getSLJobNo() + "\n";
                        } else if (AppointmentUtil.isNotNull(finalHostAppointment.getJobDetails().getSLJobNo())) {
                            strJobNo = "SB: " + finalHostAppointment.getJobDetails().getJobNo()
                                    + "   SL: "
                                    + finalHostAppointment.getJobDetails().getSLJobNo() + "\n";
                        } else {
                            strJobNo = "SB: " + finalHostAppointment.getJobDetails().getJobNo() + "\n";
                        }
                    } else {
                        // Without a matching appointment, the job number stored on the item itself
                        // is passed.
                        if (AppointmentUtil.isNotNull("")) {
                            strJobNo = "";
                        } else {
                            strJobNo = uploadItem.getJobNo();
                        }
                    }

                    String strDescription = "";
                    String uploadDesc = uploadItem.getDescription();
                    if (uploadDesc.contains(" ---=> ")) {
                        strDescription = "<b>Description: </b>" + uploadDesc.split(" ---=> ")[1];
                    } else {
                        strDescription = "<b>Description: </b>" + uploadDesc;
                    }

                    Intent intent = new Intent(UnsentUpdatesActivity.this, UnsentLogActivity.class);
                    intent.putExtra("uuid", uploadItem.getUUID());
                    intent.putExtra("jobNo", strJobNo);
                    intent.putExtra("description", strDescription);
                    UnsentUpdatesActivity.this.startActivity(intent);
                }
            });

            holder.logInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strJobNo = "";
                    if (finalHostAppointment != null) {
                        if (uploadItem.isHostSkyline()) {
                            strJobNo = "SL: " + finalHostAppointment.getJobDetails().getSLJobNo() + "\n";
                        } else if (AppointmentUtil.isNotNull(finalHostAppointment.getJobDetails().getSLJobNo())) {
                            strJobNo = "SB: " + finalHostAppointment.getJobDetails().getJobNo()
                                    + "   SL: "
                                    + finalHostAppointment.getJobDetails().getSLJobNo() + "\n";
                        } else {
                            strJobNo = "SB: " + finalHostAppointment.getJobDetails().getJobNo() + "\n";
                        }
                    } else {
                        if (AppointmentUtil.isNotNull("")) {
                            strJobNo = "";
                        } else {
                            strJobNo = uploadItem.getJobNo();
                        }
                    }

                    String strDescription = "";
                    String uploadDesc = uploadItem.getDescription();
                    if (uploadDesc.contains(" ---=> ")) {
                        strDescription = "<b>Description: </b>" + uploadDesc.split(" ---=> ")[1];
                    } else {
                        strDescription = "<b>Description: </b>" + uploadDesc;
                    }

                    Intent intent = new Intent(UnsentUpdatesActivity.this, UnsentLogActivity.class);
                    intent.putExtra("uuid", uploadItem.getUUID());
                    intent.putExtra("jobNo", strJobNo);
                    intent.putExtra("description", strDescription);
                    UnsentUpdatesActivity.this.startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Sends one queued item now. Returns false after showing a dialog if there is no network;
         * otherwise it starts the upload and returns true.
         */
        private boolean sendIndividualRequest(UploadItem uploadItem) {
            if (!ConnectionChangeReceiver.checkNet(UnsentUpdatesActivity.this)) {
                showModelDialogNoAlign(getString(R.string.unable_send_que_no_signal));
                return false;
            } else {
                UploadItemLog latestLog = dbHelper.
                        queryLastUploadItemLogByUUID(uploadItem.getUUID());
                boolean isForcedSend = false;
                if (latestLog != null) {
                    // A "No Response" log, or a numeric code outside 200 to 202, marks this as a
                    // forced resend. That only adds a record to the optional log file.
                    if (latestLog.getResponseCode().equals("No Response")) {
                        isForcedSend = true;
                    } else {
                        if (AppointmentUtil.isNumeric(latestLog.getResponseCode())) {
                            if ((Integer.parseInt(latestLog.getResponseCode()) < 200)
                                    || (Integer.parseInt(latestLog.getResponseCode()) > 202)) {
                                isForcedSend = true;
                            }
                        }
                    }
                }

                if (isForcedSend) {
                    if (getSettingsBean().isLogData()) {
                        Logger.addRecordToLog("----------------");
                        Logger.addRecordToLog("Forced Send Update Que Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                        Logger.addRecordToLog("Engineer forced to send update that had error: " + latestLog.getResponseDescription() + ", UUID: " + latestLog.getUUID());
                    }
                }

                // The count is set to 1 and saved before the queue is started for this item.
                uploadItem.setCount(1);
                getDbHelper().insertOrUpdateUploadItem(uploadItem);
                isRefreshingUnsentItems = true;
                startNextUploadingQueue(uploadItem);
                // Status 1 is set on the in-memory item after the upload starts, so the next
                // redraw shows the sending animation.
                uploadItem.setStatus(1);
                return true;
            }
        }

        /**
         * Builds the status text for a failed item. XML uploads get the delete-parts or update
         * communication error, depending on the description; other files get the image-upload
         * error.
         */
        private String getErrorReason(UploadItem uploadItem, UploadItemLog uploadItemLog) {
            String result;
            int messageId;
            if (uploadItem.getFilename().endsWith(".xml")) {
                messageId = "DeleteParts".equals(uploadItem.getDescription())
                        ? R.string.DELETE_PARTS_COMMUNICATION_ERROR
                        : R.string.UPDATE_FAILED_COMMUNICATION_ERROR;
            } else {
                messageId = R.string.IMAGE_UPLOAD_FAILED_COMMUNICATION_ERROR;
            }

            // "No Response" gives only the message. Any other code adds the code and description
            // plus fixed advice; for example, code 500 with "Internal" gives "…\nError: 500 -
            // Internal\n…".
            if (uploadItemLog.getResponseCode().equals("No Response")) {
                result = context.getString(messageId);
            } else {
                result = context.getString(messageId)
                        + "\n"
                        + "Error: "
                        + uploadItemLog.getResponseCode()
                        + " - "
                        + uploadItemLog.getResponseDescription()
                        + "\n"
                        + "We recommend you to cancel sending this update and Export Que to Northwind Support. We'll fix it soon based on your Export Que data. If the error has been resolved on Skyline side, You can resend this individually later.";
            }
            return result;
        }
    }

}
