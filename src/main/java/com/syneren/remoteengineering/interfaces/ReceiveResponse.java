/*
 * Extends the login callback contract with hooks for step and session results, continuing the
 * upload queue from an existing item, reporting each item's result or failed update, and checking
 * and initialising re-question scenarios.
 */
package com.syneren.remoteengineering.interfaces;

import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.request.AbstractRequest;

public interface ReceiveResponse extends ReceiveResponseLogin {

    void afterReceive(boolean step);

    void afterReceive(String[] session);

    AbstractRequest startNextUploadingQueue(UploadItem existingItem, AbstractRequest existingRequest);

    void startNextUploadingQueue(UploadItem existingItem);

    void processUploadItemResult(UploadItem uploadItemBean, boolean uploadResult);

    void processFailedUpdate(UploadItem uploadItemBean, UploadItemLog existingItem);

    boolean verifyScenarios_ForReQuestions_OnCurrentActivity();

    void initReQuestionsVariables();

}
