/*
 * Clears the local database table that matches a downloaded lookup file, then reports the file
 * name back through ReceiveResponseLogin. doInBackground chooses the table from the lowercased
 * file name and publishes one progress step. That step writes fixed text into the custom dialog
 * built by showGetProgressFancyDialog and initCustomDialogView. onPostExecute calls afterReceive
 * only when no exception occurred, then always clears AbstractActivity.isInsertingData and
 * dismisses the dialog.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.syneren.remoteengineering.interfaces.ReceiveResponseLogin;
import com.syneren.remoteengineering.utils.DBHelper;
import com.syneren.remoteengineering.utils.FileUtil;
import com.yarolegovich.lovelydialog.LovelyCustomDialog;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;

import java.lang.ref.WeakReference;

public class LoadFileDataToDb extends AsyncTask<String, Integer, String> {
    private static final String TAG = "LoadFilesDataToDb";

    private final ReceiveResponseLogin receiveResponse;
    /**
     * Weak so the task does not keep the context alive; get() may return null once it is released.
     */
    private final WeakReference<Context> context;
    private final boolean isShowProgressDialog;
    private Dialog getProgressFancyDialog;
    /**
     * Set only when the dialog is built; onProgressUpdate checks the dialog for null before using
     * it.
     */
    private WeakReference<TextView> lovelyDialogProgressTxtView;

    LoadFileDataToDb(ReceiveResponseLogin rr, boolean isShow) {
        receiveResponse = rr;
        context = new WeakReference<Context>(receiveResponse.getAppContext());
        isShowProgressDialog = isShow;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isShowProgressDialog && !isActivityFinishing())
            showGetProgressFancyDialog();
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects the local file path as the first argument.
        String localfile = params[0];
        try {
            // countLines is used only for the log, but any exception it throws, such as a missing
            // file, makes the task return null.
            Log.d(TAG, "Lines Count" + FileUtil.countLines(localfile));
            publishProgress(1);

            // First match wins in this order, so a name containing both "clients" and "stockitem"
            // clears only the clients table. For example, "StockItem_01.csv" lowercases to contain
            // "stockitem" and clears the stock item table; a name matching none deletes nothing
            // but is still returned.
            if (localfile.toLowerCase().contains("clients"))
                receiveResponse.getDbHelper().deleteTable(DBHelper.CLIENTS_TABLE_NAME);
            else if (localfile.toLowerCase().contains("stocktemplate"))
                receiveResponse.getDbHelper().deleteTable(DBHelper.STOCK_TEMPLATE_TABLE_NAME);
            else if (localfile.toLowerCase().contains("stockitem"))
                receiveResponse.getDbHelper().deleteTable(DBHelper.STOCK_ITEM_TABLE_NAME);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return localfile;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (getProgressFancyDialog != null)
            lovelyDialogProgressTxtView.get().setText("Processing 1 of  1");
    }

    @Override
    protected void onPostExecute(String filename) {
        if (filename != null) {
            receiveResponse.afterReceive(filename);
        }
        // Reset whether or not the file was handled, so a failed run does not leave the flag set.
        AbstractActivity.isInsertingData = false;
        dismissDialog();

    }

    /**
     * Exceptions from dismiss are swallowed, so a dialog whose window is already gone does not
     * crash the task.
     */
    private void dismissDialog() {
        if (getProgressFancyDialog != null)
            try {
                if (getProgressFancyDialog.isShowing())
                    getProgressFancyDialog.dismiss();
            } catch (Exception e) {
            }
    }

    /**
     * An earlier dialog still on screen is dismissed first, so only one is shown at a time.
     */
    private void showGetProgressFancyDialog() {
        if (getProgressFancyDialog != null && getProgressFancyDialog.isShowing())
            getProgressFancyDialog.dismiss();
        LovelySaveStateHandler saveStateHandler = new LovelySaveStateHandler();
        LovelyCustomDialog lcdInit = new LovelyCustomDialog(context.get(), R.style.EditTextTintTheme);
        lcdInit.setTopColorRes(R.color.teal)
                .setIcon(R.drawable.ic_action_file_download_white2)
                .setTitle(R.string.downloading_lookups)
                .setMessage(R.string.please_wait)
                .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                .setMessageGravity(Gravity.CENTER_HORIZONTAL)
                .setInstanceStateHandler(6006, saveStateHandler)
                .setSavedInstanceState(null)
                .setCancelable(false);
        initCustomDialogView(lcdInit);
        getProgressFancyDialog = lcdInit
                .show();
    }

    private void initCustomDialogView(LovelyCustomDialog lcdInit) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.custom_dialog_progress, null);
        lcdInit.setView(view);
        TextView progressTextView = (TextView) view.findViewById(R.id.ld_progress_message);
        lovelyDialogProgressTxtView = new WeakReference<>(progressTextView);
        progressTextView.setText("");
        ImageView progressImgView = (ImageView) view.findViewById(R.id.ld_img_view);
        Button progressYesBtn = (Button) view.findViewById(R.id.ld_btn_yes);
        // The button is hidden because the dialog is not cancelable and is closed only by
        // dismissDialog.
        progressYesBtn.setVisibility(View.INVISIBLE);


        Glide.with(context.get().getApplicationContext())
                .asGif()
                .load(R.drawable.loader)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(progressImgView);
    }

    /**
     * Returns false when no activity is available, so onPreExecute still tries to show the dialog.
     */
    private boolean isActivityFinishing() {
        if (receiveResponse != null && receiveResponse.getCurrentActivity() != null)
            return receiveResponse.getCurrentActivity().isFinishing();
        else
            return false;
    }
}
