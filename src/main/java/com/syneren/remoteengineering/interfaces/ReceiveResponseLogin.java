/*
 * Callback contract for a screen that receives server responses, as raw text or as parsed response
 * objects, and gives the response handler its progress dialogs, message display, current activity,
 * database helper and application context.
 */
package com.syneren.remoteengineering.interfaces;

import android.app.ProgressDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.utils.DBHelper;

public interface ReceiveResponseLogin {

    /**
     * evaluate the response return
     *
     * @param aResponse
     */
    void afterReceive(String aResponse);

    void afterReceive(AbstractResponse[] result);

    ProgressDialog getProcessingDialog();

    void makeToast(String title, String msg, boolean isFinish);

    void makeToast(int messageId);

    ProgressDialog getLoadingDialog();

    void setProgressDialogText(String message);

    AppCompatActivity getCurrentActivity();

    DBHelper getDbHelper();

    Context getAppContext();
}
