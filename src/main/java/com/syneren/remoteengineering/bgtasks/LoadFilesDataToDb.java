/*
 * Imports SQL dump files into the local database on a background thread, optionally behind a
 * progress dialog that shows which file is being processed. doInBackground walks the given paths
 * in order and publishes each index before readSqlFile opens the file. processSql then runs its
 * statements inside a dbHelper transaction. Paths are collected into the result array whether or
 * not the file existed. processSql raises the shared AbstractActivity.isInsertingData flag;
 * onPostExecute clears it, passes the path array to ReceiveResponse.afterReceive unless an
 * exception made the result null, and dismisses the dialog.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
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
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.utils.FileUtil;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;

/**
 * Load files data to database
 */
public class LoadFilesDataToDb extends AsyncTask<String, Integer, String[]> {

    private static final String TAG = "LoadFilesDataToDb";
    /**
     * Id under which the dialog's state handler is registered in showGetProgressFancyDialog.
     */
    private static final int CUSTOM_PROGRESS_DIALOG = 6006;
    /**
     * Weak reference to the application context from ReceiveResponse, used to build the dialog and
     * to inflate its view.
     */
    private final WeakReference<Context> context;
    private final ReceiveResponse receiveResponse;
    private final boolean isTableDataDeleted, isShowProgressDialog;
    private Dialog getProgressFancyDialog;

    /**
     * Message view inside the custom dialog layout; set in initCustomDialogView and rewritten by
     * onProgressUpdate only while a dialog exists.
     */
    private WeakReference<TextView> lovelyDialogProgressTxtView;
    /**
     * Both are written in doInBackground before the first publishProgress; totalFilesCount bounds
     * the progress text.
     */
    private int currentFileIndex, totalFilesCount;

    LoadFilesDataToDb(final ReceiveResponse mReceiveResponse, final boolean mIsShowProgressDialog,
            final boolean mIsTableDataDeleted) {
        receiveResponse = mReceiveResponse;
        context = new WeakReference<>(mReceiveResponse.getAppContext());
        isShowProgressDialog = mIsShowProgressDialog;
        isTableDataDeleted = mIsTableDataDeleted;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowProgressDialog) {
            // If the current activity is already finishing, no dialog is built, so
            // getProgressFancyDialog stays null and both onProgressUpdate and dismissDialog do
            // nothing.
            if (!isActivityFinishing()) {
                showGetProgressFancyDialog();
            }
        }
    }

    @Override
    protected String[] doInBackground(final String... filepaths) {
        String[] filepathStringArr = null;
        try {
            // One slot per input path; with zero paths the loop is skipped and an empty, non-null
            // array reaches onPostExecute.
            filepathStringArr = new String[filepaths.length];
            totalFilesCount = filepathStringArr.length;
            currentFileIndex = 0;
            for (String filepath : filepaths) {
                // Published before the file is read, so the dialog names the file being worked on:
                // index 0 of 3 paths reads as "Processing 1 of 3".
                publishProgress(currentFileIndex);
                // A missing file is skipped, but its path is still recorded below, so the result
                // lists every input path.
                if (FileUtil.isFileExists(filepath)) {
                    Log.d(TAG, "Lines Count > " + FileUtil.countLines(filepath));
                    readSqlFile(filepath);
                }
                filepathStringArr[currentFileIndex] = filepath;
                currentFileIndex++;
            }
        } catch (Exception e) {
            // Any unchecked failure from reading or inserting ends the whole batch after
            // processSql's finally has ended the transaction; the null result makes onPostExecute
            // skip afterReceive.
            e.printStackTrace();
            return null;
        }
        return filepathStringArr;
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        // The published value gives the file index and the total comes from the field; the bound
        // check keeps the count from passing the total.
        if (getProgressFancyDialog != null && (values[0] + 1 <= totalFilesCount)) {
            lovelyDialogProgressTxtView.get().setText(MessageFormat.format("Processing {0} of {1}", values[0] + 1, totalFilesCount));
        }
    }

    @Override
    protected void onPostExecute(final String[] filepathStringArr) {
        if (filepathStringArr != null) {
            receiveResponse.afterReceive(filepathStringArr);
        }
        // Cleared on every outcome, including a null result, because processSql sets the flag and
        // never resets it.
        AbstractActivity.isInsertingData = false;
        dismissDialog();
    }

    private void dismissDialog() {
        if (getProgressFancyDialog != null) {
            try {
                // Any exception thrown while checking or dismissing the dialog is ignored.
                if (getProgressFancyDialog.isShowing()) {
                    getProgressFancyDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Show custom progress dialog
     */
    private void showGetProgressFancyDialog() {
        // Replaces a dialog this task already shows rather than stacking a second one.
        if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing()) {
            getProgressFancyDialog.dismiss();
        }
        final LovelySaveStateHandler saveStateHandler = new LovelySaveStateHandler();
        final LovelyCustomDialog dialog = new LovelyCustomDialog(context.get(), R.style.EditTextTintTheme);
        // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
        dialog.setTopColorRes(R.color.teal)
                .setIcon(R.drawable.ic_action_file_download_white2)
                .setTitle(R.string.downloading_lookups)
                .setMessage(R.string.please_wait)
                .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setInstanceStateHandler(CUSTOM_PROGRESS_DIALOG, saveStateHandler)
                .setSavedInstanceState(null)
                .setCancelable(false);
        initCustomDialogView(dialog);
        // The returned Dialog is the reference that dismissDialog and onProgressUpdate test for
        // null.
        getProgressFancyDialog = dialog.show();
    }

    /**
     * Init custom dialog
     *
     * @param dialog
     */
    private void initCustomDialogView(final LovelyCustomDialog dialog) {
        final View v = LayoutInflater
                .from(context.get())
                .inflate(R.layout.custom_dialog_progress, null);
        dialog.setView(v);
        TextView titleTextView = v.findViewById(R.id.ld_progress_message);
        // Held weakly and blanked until onPostExecute or onProgressUpdate changes it;
        // onProgressUpdate writes the file count here.
        lovelyDialogProgressTxtView = new WeakReference<>(titleTextView);
        lovelyDialogProgressTxtView.get().setText("");
        final ImageView imageView = v.findViewById(R.id.ld_img_view);
        final Button yesButton = v.findViewById(R.id.ld_btn_yes);
        // The layout's confirm button is hidden because the dialog only reports progress.
        yesButton.setVisibility(View.INVISIBLE);
        // Glide is bound to the application context and plays the loader drawable as an animated
        // GIF.
        Glide.with(context.get().getApplicationContext()).asGif().load(R.drawable.loader).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    /*
     * Check Activity is Destroyed or not
     */
    private boolean isActivityFinishing() {
        // Returns false when there is no ReceiveResponse or no current activity, so in those cases
        // the dialog is shown.
        return ((receiveResponse != null) && (receiveResponse.getCurrentActivity() != null) && receiveResponse.getCurrentActivity().isFinishing());
    }

    private void readSqlFile(final String filepath) {
        try {
            FileInputStream filepathInputStream = new FileInputStream(new File(filepath));
            BufferedReader reader = new BufferedReader(new InputStreamReader((filepathInputStream)));
            // processSql closes the reader; a failure to open the file is logged and that file is
            // skipped.
            processSql(reader, filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True begins and false ends the shared dbHelper transaction; calls must pair up, which
     * processSql tracks with transactionStarted.
     */
    private static void doTransactionDBHelper(final boolean startTransaction) {
        if (startTransaction) {
            AbstractActivity.dbHelper.beginTrasaction();
        } else {
            AbstractActivity.dbHelper.endTrasaction();
        }
    }

    private void processSql(final BufferedReader reader, final String filepath) {
        boolean transactionStarted = false;
        try {
            Log.d(TAG, "processSql " + filepath);
            final long startTime = System.currentTimeMillis();
            StringBuilder sql = new StringBuilder();
            // Stays true until onPostExecute clears it.
            AbstractActivity.isInsertingData = true;
            doTransactionDBHelper(true);
            transactionStarted = true;
            // Below API 23 the file is split into one INSERT per row; from API 23 on the whole
            // file is passed to runInsertStatements in a single call.
            if (Build.VERSION.SDK_INT < 23) {
                String line;
                String tableStructureStr = "";
                while ((line = reader.readLine()) != null) {
                    // A line holding " ) VALUES " is kept as the INSERT header that each following
                    // row tuple is prefixed with.
                    if (line.contains(" ) VALUES ")) {
                        tableStructureStr = line;
                    } else if (line.trim().length() >= 1) {
                        String firstChar = line.substring(0, 1);
                        String lastTwoChar = line.substring(Math.max(0, line.length() - 2));
                        if ((firstChar.contains("(") && (lastTwoChar.contains("),") || lastTwoChar.contains(");"))) ||
                                firstChar.contains("(") || lastTwoChar.contains("),")) {
                            // A row on one line loses its last character and gains ';', so
                            // "(1,'a')," becomes "(1,'a');".
                            if (firstChar.contains("(") && (lastTwoChar.contains("),") || lastTwoChar.contains(");"))) {
                                sql = new StringBuilder();
                                sql.append(line.substring(0, line.length() - 1)).append(';');
                            } else if (firstChar.contains("(")) {
                                sql = new StringBuilder();
                                sql.append(line);
                            } else if (lastTwoChar.contains("),")) {
                                sql.append(line.substring(0, line.length() - 1)).append(';');
                            }
                        } else {
                            // Any other non-blank line, including one ending in ");", is appended
                            // to the open row.
                            sql.append(line);
                        }
                        // A complete row tuple is prefixed with the last INSERT header and executed
                        firstChar = sql.substring(0, 1);
                        lastTwoChar = sql.substring(Math.max(0, sql.length() - 2));
                        if ((firstChar.contains("(") && (lastTwoChar.contains("),") || lastTwoChar.contains(");")))) {
                            String tempSqlStr = sql.toString();
                            // With header "INSERT INTO t ( a, b ) VALUES " and buffer "(1,'x');",
                            // the statement run is "INSERT INTO t ( a, b ) VALUES (1,'x');".
                            sql = new StringBuilder(tableStructureStr);
                            sql.append(tempSqlStr);
                            AbstractActivity.dbHelper.runInsertStatements(sql.toString());
                        }
                    } else {
                        // Blank lines are appended to the buffer unchanged.
                        sql.append(line);
                    }
                }
            } else {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Newlines are kept so that statements spread over several lines stay
                    // separated.
                    sql.append(line).append("\n");
                }
                AbstractActivity.dbHelper.runInsertStatements(sql.toString());
            }
            doTransactionDBHelper(false);
            // Cleared after a normal end so the finally block does not end the transaction a
            // second time.
            transactionStarted = false;
            final long endTime = System.currentTimeMillis();
            final long totalTime = endTime - startTime;
            Log.e(TAG, "SQLQuery elapsed time " + totalTime / 1000 + " secs");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Still true only when an exception left the try early; the transaction is ended here,
            // and unchecked exceptions then propagate to doInBackground.
            if (transactionStarted) {
                doTransactionDBHelper(false);
            }
            try {
                // Closing the reader also closes the FileInputStream it wraps.
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
