package com.syneren.remoteengineering.utils;

import android.content.ContentValues;
import android.database.Cursor;
import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.lookups.JobRAHistory;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Data access over an SQLCipher database: each method runs one or two statements against a single
 * table and maps rows to beans. None of the upserts are wrapped in a transaction, so the existence
 * check and the write can be separated by another writer.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Null as declared. Every method dereferences it, so it must refer to an open database before
     * any call.
     */
    private SQLiteDatabase db = null;

    public ArrayList<UploadItem> queryUploadItemByStatus(int status) {
        ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
        // status is an int, so concatenating it into the selection cannot inject text. Rows come
        // back in ascending _index.
        Cursor cursor = db.query("Upload_t", null, "_status = " + status, null, null, null, "_index ASC");
        while (cursor.moveToNext()) {
            uploadItems.add(genUploadItem(cursor));
        }
        cursor.close();
        return uploadItems;
    }

    // append upload log

    private UploadItemLog genUploadItemLog(Cursor cursor) {
        UploadItemLog uploadItemLog = new UploadItemLog();
        uploadItemLog.setUUID(cursor.getString(cursor.getColumnIndex("UUID")));
        uploadItemLog.setResponseCode(cursor.getString(cursor.getColumnIndex("ResponseCode")));
        uploadItemLog.setResponseDescription(cursor.getString(cursor.getColumnIndex("ResponseDescription")));
        uploadItemLog.setCompleteAppointment(cursor.getString(cursor.getColumnIndex("CompleteAppointment")));
        uploadItemLog.setCreated(cursor.getString(cursor.getColumnIndex("_created_at")));
        uploadItemLog.setUpdate(cursor.getString(cursor.getColumnIndex("_update_at")));
        return uploadItemLog;
    }

    /**
     * Returns null for a null item. ResponseCode and ResponseDescription are left unset, and the
     * log's created time is the item's update time.
     */
    public UploadItemLog genUploadItemLogFromUploadItem(UploadItem au) {
        if (null == au) {
            return null;
        }
        UploadItemLog uploadItemLog = new UploadItemLog();
        uploadItemLog.setUUID(au.getUUID());
        uploadItemLog.setCreated(au.getUpdate());
        uploadItemLog.setUpdate(DateUtil.getCurrentATime());
        uploadItemLog.setCompleteAppointment(au.getCompleteAppointment());
        return uploadItemLog;
    }

    public void insertUploadItemLog(UploadItemLog uploadItemLog) {
        if (uploadItemLog != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("UUID", uploadItemLog.getUUID());
            contentValues.put("ResponseCode", uploadItemLog.getResponseCode());
            contentValues.put("ResponseDescription", uploadItemLog.getResponseDescription());
            contentValues.put("CompleteAppointment", uploadItemLog.getCompleteAppointment());
            contentValues.put("_created_at", uploadItemLog.getCreated());
            // Always stamped with the insert time; any update value on the passed log is ignored.
            contentValues.put("_update_at", DateUtil.getCurrentATime());
            db.insert("Upload_log_t", null, contentValues);
        }
    }

    public void deleteUploadItemLogByUUID(String uuid) {
        // String.valueOf on a null String gives the text "null", so a null id binds as that text
        // and matches only rows storing it; the same holds for every String.valueOf bind argument
        // in this class.
        db.delete("Upload_log_t", "UUID = ?", new String[] { String.valueOf(uuid) });
    }

    public void insertOrUpdateLinkedUpload(LinkedUploadItem linkedUploadItem) {
        if (null != linkedUploadItem) {
            ContentValues values = new ContentValues();
            values.put("UUID", linkedUploadItem.getLinkedUploadUUID());
            values.put("LinkedTempID", linkedUploadItem.getLinkedTempID());
            // Updates the row for this UUID when one is found, otherwise inserts. PUUID is not
            // written here; it is filled later by updatePUUIDOfLinkedUploadWithTempID.
            if (null != queryLinkedUploadItemByUUID(linkedUploadItem.getLinkedUploadUUID())) {
                db.update("LinkedUpload_t", values, "UUID = ?", new String[] { String.valueOf(linkedUploadItem.getLinkedUploadUUID()) });
            } else {
                db.insert("LinkedUpload_t", null, values);
            }
        }
    }

    public void updatePUUIDOfLinkedUploadWithTempID(String LinkedTempID, String PUUID) {
        ContentValues values = new ContentValues();
        values.put("PUUID", PUUID);
        // Every row with this LinkedTempID receives the PUUID.
        db.update("LinkedUpload_t", values, "LinkedTempID = ?", new String[] { String.valueOf(LinkedTempID) });
    }

    public void deleteLinkedUploadItemLogByUUID(String uuid) {
        db.delete("LinkedUpload_t", "UUID = ?", new String[] { String.valueOf(uuid) });
    }

    public ArrayList<UploadItemLog> queryUploadItemLogByUUID(String UUID) {
        ArrayList<UploadItemLog> uploadItemLogs = new ArrayList<UploadItemLog>();
        // Highest _index first.
        Cursor cursor = db.query("Upload_log_t", null, "UUID = ?", new String[] { String.valueOf(UUID) }, null, null, "_index DESC");
        while (cursor.moveToNext()) {
            uploadItemLogs.add(genUploadItemLog(cursor));
        }
        cursor.close();
        return uploadItemLogs;
    }

    /**
     * Highest _index for the UUID, or null when the UUID has no log.
     */
    public UploadItemLog queryLastUploadItemLogByUUID(String UUID) {
        UploadItemLog uploadItemLog = null;
        Cursor cursor = db.query("Upload_log_t", null, "UUID = ?", new String[] { String.valueOf(UUID) }, null, null, "_index DESC");
        if (cursor.moveToNext()) {
            uploadItemLog = genUploadItemLog(cursor);
        }
        cursor.close();
        return uploadItemLog;
    }

    /**
     * Upserts one row per AppointmentID. On insert only AppointmentID, JobNo, CDStatus and
     * CDStartedTime are written, so sentStatus and cdCompletedTime from a first call are not
     * stored. On update CDStartedTime is left untouched, keeping the original countdown start.
     */
    public void insertOrUpdateJobEstimateSentStatus(String AppointmentId, String jobNo, String sentStatus, String cdStartedTime, String cdCompletedTime,
                                                    String cdStatus) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", AppointmentId);
        values.put("JobNo", jobNo);
        values.put("CDStatus", cdStatus);
        if (isJobEstimateSentStatusExistWithAppId(AppointmentId)) {
            values.put("EstStatus", sentStatus);
            values.put("CDEndTime", cdCompletedTime);
            db.update("JobEstimateStatus_t", values, "AppointmentID = ?", new String[] { String.valueOf(AppointmentId) });
        } else {
            values.put("CDStartedTime", cdStartedTime);
            db.insert("JobEstimateStatus_t", null, values);
        }
    }

    public void updateJobEstimateCounterStatus(String AppointmentId, String jobNo, String cdCompletedTime, String cdStatus) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", AppointmentId);
        values.put("JobNo", jobNo);
        values.put("CDStatus", cdStatus);
        // Does nothing when no row exists for the appointment; this method never creates one.
        if (isJobEstimateSentStatusExistWithAppId(AppointmentId)) {
            values.put("CDEndTime", cdCompletedTime);
            db.update("JobEstimateStatus_t", values, "AppointmentID = ?", new String[] { String.valueOf(AppointmentId) });
        }
    }

    /**
     * Keyed by JobNo, not AppointmentID, so every appointment row sharing the job number gets the
     * same status and received time.
     */
    public void updateJobEstimateSentStatus(String jobNo, String sentStatus, String recevedTime) {
        ContentValues values = new ContentValues();
        values.put("JobNo", jobNo);
        values.put("EstStatus", sentStatus);
        values.put("ReceivedTime", recevedTime);
        db.update("JobEstimateStatus_t", values, "JobNo = ?", new String[] { String.valueOf(jobNo) });
    }

    boolean isJobEstimateStatusReceivedOrTimerFinished(String appointmentId) {
        boolean isJobEstimateStatusReceivedOrTimerFinished = false;
        // LIKE with a leading % matches any status that ends in the phrase, whatever comes before
        // it. SQLite's LIKE ignores ASCII case by default, so lowercase statuses match as well.
        // CDStatus is compared exactly against 'Y'.
        String sql = "SELECT * FROM JobEstimateStatus_t WHERE AppointmentID = ? AND (CDStatus='Y' OR EstStatus LIKE '%ESTIMATE ACCEPTED' OR EstStatus LIKE '%ESTIMATE REJECTED' OR EstStatus LIKE '%ESTIMATE QUERY' )";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        // getCount runs the whole query; any matching row makes the result true.
        if (cursor.getCount() > 0) {
            isJobEstimateStatusReceivedOrTimerFinished = true;
        }

        cursor.close();
        return isJobEstimateStatusReceivedOrTimerFinished;
    }

    public boolean isJobEstimateStatusRequiredOrAcceptedOrRejectedOrQuery(String appointmentId) {
        boolean isJobEstimateRequired = false;
        String sql = "SELECT * FROM JobEstimateStatus_t WHERE AppointmentID = ? AND (EstStatus LIKE '%ESTIMATE REQUIRED' OR EstStatus LIKE '%ESTIMATE ACCEPTED' OR EstStatus LIKE '%ESTIMATE REJECTED' OR EstStatus LIKE '%ESTIMATE QUERY')";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        if (cursor.getCount() > 0) {
            isJobEstimateRequired = true;
        }

        cursor.close();
        return isJobEstimateRequired;
    }

    public String getJobEstimateStatusWithAppId(String appointmentId) {
        // Every row is read and the last one wins; null when the appointment has no row.
        String jobEsitmateStatus = null;
        String sql = "SELECT EstStatus FROM JobEstimateStatus_t WHERE AppointmentID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        // Null when no row matches; each later row overwrites the earlier value.
        while (cursor.moveToNext()) {
            jobEsitmateStatus = cursor.getString(cursor.getColumnIndex("EstStatus"));
        }
        cursor.close();
        return jobEsitmateStatus;
    }

    public boolean isJobEstimateSentStatusExistWithAppId(String appointmentId) {
        boolean isJobEstimateSentStatusExistWithAppId = false;
        String sql = "SELECT * FROM JobEstimateStatus_t WHERE AppointmentID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        if (cursor.getCount() > 0) {
            isJobEstimateSentStatusExistWithAppId = true;
        }
        cursor.close();
        return isJobEstimateSentStatusExistWithAppId;
    }

    public boolean isCountDownCompletedForJobEstimateSentStatus(String appointmentId) {
        boolean isCountDownCompletedForJobEstimateSentStatus = false;
        String sql = "SELECT * FROM JobEstimateStatus_t WHERE AppointmentID = ? AND CDStatus= 'Y'";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        if (cursor.getCount() > 0) {
            isCountDownCompletedForJobEstimateSentStatus = true;
        }

        cursor.close();
        return isCountDownCompletedForJobEstimateSentStatus;
    }

    public boolean isJobEstimateStatusReceived(String appointmentId) {
        boolean isJobEstimateStatusReceived = false;
        String sql = "SELECT * FROM JobEstimateStatus_t WHERE AppointmentID = ? AND ReceivedTime NOT NULL";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        if (cursor.getCount() > 0) {
            isJobEstimateStatusReceived = true;
        }
        cursor.close();
        return isJobEstimateStatusReceived;
    }

    /**
     * Always returns a two-element array: [0] ReceivedTime, [1] EstStatus, from the first matching
     * row only. Either element is "" when AppointmentUtil.isNotNull rejects it, so callers never
     * get null elements.
     */
    public String[] getJobEstimateStatusReceivedTime(String appointmentId) {
        String[] receiveTimeWithStatus = new String[2];
        String sql = "SELECT * FROM JobEstimateStatus_t WHERE AppointmentID = ? AND ReceivedTime NOT NULL";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        if (cursor.moveToNext()) {
            receiveTimeWithStatus[0] = cursor.getString(cursor.getColumnIndex("ReceivedTime"));
            receiveTimeWithStatus[1] = cursor.getString(cursor.getColumnIndex("EstStatus"));
        }
        if (!AppointmentUtil.isNotNull(receiveTimeWithStatus[0])) {
            receiveTimeWithStatus[0] = "";
        }
        if (!AppointmentUtil.isNotNull(receiveTimeWithStatus[1])) {
            receiveTimeWithStatus[1] = "";
        }
        cursor.close();
        return receiveTimeWithStatus;
    }

    void insertOrUpdateJobRAHistory(JobRAHistory jobRAHistory, String appointmentID) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", appointmentID);
        values.put("JobNo", jobRAHistory.getJobID());
        values.put("RAHistoryID", jobRAHistory.getRAHistoryID());
        values.put("Notes", jobRAHistory.getNotes());
        values.put("Image", jobRAHistory.getImage());
        values.put("ModifiedDate", jobRAHistory.getModifiedDate());
        values.put("RAType", jobRAHistory.getRAType());
        values.put("RAManager", jobRAHistory.getRAManager());
        values.put("RAStatusID", jobRAHistory.getRAStatusID());
        values.put("SystemType", jobRAHistory.getSystemType());

        // The existence check passes RAHistoryID to a lookup on JobEstimateStatus_t by
        // AppointmentID, so update or insert depends on that table, not on JobRaHistories_t.
        if (isJobEstimateSentStatusExistWithAppId(jobRAHistory.getRAHistoryID())) {
            db.update("JobRaHistories_t", values, "RAHistoryID = ?", new String[] { String.valueOf(jobRAHistory.getRAHistoryID()) });
        } else {
            db.insert("JobRaHistories_t", null, values);
        }
    }

    void deleteRAHistoryWithJobNo(String jobNo) {
        db.delete("JobRaHistories_t", "JobNo = ?", new String[] { String.valueOf(jobNo) });
    }

    public ArrayList<JobRAHistory> queryRAHistoryWithJobNo(String jobNo) {
        ArrayList<JobRAHistory> jobRAHistories = new ArrayList<JobRAHistory>();
        Cursor cursor = db.query("JobRaHistories_t", null, "JobNo=?", new String[] { String.valueOf(jobNo) }, null, null, "_index ASC");
        while (cursor.moveToNext()) {
            jobRAHistories.add(genJobRAHistory(cursor));
        }
        cursor.close();
        return jobRAHistories;
    }

    private JobRAHistory genJobRAHistory(Cursor cursor) {
        JobRAHistory jobRAHistory = new JobRAHistory();
        jobRAHistory.setAppointmentID(cursor.getString(cursor.getColumnIndex("AppointmentID")));
        jobRAHistory.setJobID(cursor.getString(cursor.getColumnIndex("JobNo")));
        jobRAHistory.setRAHistoryID(cursor.getString(cursor.getColumnIndex("RAHistoryID")));
        jobRAHistory.setNotes(cursor.getString(cursor.getColumnIndex("Notes")));
        jobRAHistory.setImage(cursor.getString(cursor.getColumnIndex("Image")));
        jobRAHistory.setModifiedDate(cursor.getString(cursor.getColumnIndex("ModifiedDate")));
        jobRAHistory.setRAType(cursor.getString(cursor.getColumnIndex("RAType")));
        jobRAHistory.setRAManager(cursor.getString(cursor.getColumnIndex("RAManager")));
        jobRAHistory.setRAStatusID(cursor.getString(cursor.getColumnIndex("RAStatusID")));
        jobRAHistory.setSystemType(cursor.getString(cursor.getColumnIndex("SystemType")));
        return jobRAHistory;
    }

    public void insertOrUpdateREQAndA(REQandA reQandA) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", reQandA.getAppointmentID());
        values.put("TemplateID", reQandA.getTemplateID());
        values.put("QuestionID", reQandA.getQuestionID());
        values.put("Answer", reQandA.getAnswer());
        values.put("Comment", reQandA.getComment());
        values.put("CustomerSign", reQandA.getCustomerSign());
        values.put("EngineerSign", reQandA.getEngineerSign());
        // AACount is written from a String getter, while deleteREQAndA and the lookup by appliance
        // set bind an int converted to text; both forms must agree for rows to match.
        values.put("AACount", reQandA.getAdditionalApplianceCount());

        // The four columns AppointmentID, TemplateID, QuestionID and AACount together identify one
        // answer. The existence check and the update must use the same four values, or the update
        // misses and a duplicate is inserted.
        if (isREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionID(reQandA.getAppointmentID(), reQandA.getTemplateID(), reQandA.getQuestionID(),
                reQandA.getAdditionalApplianceCount())) {
            db.update("ReQandA_t", values,
                    "AppointmentID = ? AND TemplateID = ? AND QuestionID = ? AND AACount = ?",
                    new String[] { String.valueOf(reQandA.getAppointmentID()), String.valueOf(reQandA.getTemplateID()),
                            String.valueOf(reQandA.getQuestionID()), String.valueOf(reQandA.getAdditionalApplianceCount()) });
        } else {
            db.insert("ReQandA_t", null, values);
        }
    }

    public void deleteREQAndA(String templateId, String appointmentId, int applianceCount) {
        // Removes every question of one appliance set for the template and appointment.
        // applianceCount is bound as its decimal text, e.g. 3 binds as "3".
        db.delete("ReQandA_t", "TemplateID = ? AND AppointmentID = ? AND AACount = ?",
                new String[] { String.valueOf(templateId), String.valueOf(appointmentId), String.valueOf(applianceCount) });
    }

    private boolean isREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionID(String appointmentId, String templateId, String questionId, String additionalApplianceSetNo) {
        boolean isREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionID = false;
        String sql = "SELECT * FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ? AND QuestionID = ? AND AACount = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId),
                String.valueOf(questionId), String.valueOf(additionalApplianceSetNo) });
        if (cursor.getCount() > 0) {
            isREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionID = true;
        }
        cursor.close();
        return isREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionID;
    }

    public boolean isREQAndA_ExistWith_AppIDAndTemplateID(String appointmentId, String templateId) {
        boolean isREQAndA_ExistWith_AppIDAndTemplateID = false;
        String sql = "SELECT * FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId) });
        if (cursor.getCount() > 0) {
            isREQAndA_ExistWith_AppIDAndTemplateID = true;
        }
        cursor.close();
        return isREQAndA_ExistWith_AppIDAndTemplateID;
    }

    public ArrayList<REQandA> getREQAndA_ExistWith_AppIDAndTemplateID(String appointmentId, String templateId) {
        ArrayList<REQandA> reqAndAs = new ArrayList<REQandA>();
        String sql = "SELECT * FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId) });
        while (cursor.moveToNext()) {
            reqAndAs.add(genReQandA(cursor));
        }
        cursor.close();
        return reqAndAs;
    }

    /**
     * Returns the last matching row, or null if none.
     */
    public REQandA getREQAndA_ExistWith_AppIDAndTemplateIDAndQuestionIDAndAdditionalQuestionSet(String appointmentId, String templateId, String questionId, int additionalApplianceSetNo) {
        REQandA reQandA = null;
        String sql = "SELECT * FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ? AND QuestionID = ? AND AACount = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId),
                String.valueOf(questionId), String.valueOf(additionalApplianceSetNo) });
        while (cursor.moveToNext()) {
            reQandA = genReQandA(cursor);
        }
        cursor.close();
        return reQandA;
    }

    public int getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(String appointmentId, String templateId) {
        int maxApplianceCount = 0;
        // AACount is cast because it can be stored as text, and text compares character by
        // character: for stored values "2" and "10" a plain max gives "2", while the cast gives
        // 10. With no matching rows, max yields a single row holding NULL.
        String sql = "SELECT max (CAST(AACount as integer)) AACount FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId) });

        while (cursor.moveToNext()) {
            maxApplianceCount = cursor.getInt(cursor.getColumnIndex("AACount"));
        }
        cursor.close();
        return maxApplianceCount;
    }

    public ArrayList<Integer> getREQAndA_ApplianceCounts_ExistWith_AppIDAndTemplateID(String appointmentId, String templateId) {
        ArrayList<Integer> applianceCounts = new ArrayList<Integer>();
        String applianceCount = "SELECT DISTINCT AACount FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ? ORDER BY AACount ASC";
        Cursor cursor = db.rawQuery(applianceCount, new String[] { String.valueOf(appointmentId), String.valueOf(templateId) });

        while (cursor.moveToNext()) {
            applianceCounts.add(cursor.getInt(cursor.getColumnIndex("AACount")));
        }
        cursor.close();
        return applianceCounts;
    }

    /**
     * Returns the last row with a customer signature, or null if none has one.
     */
    public REQandA getREQAndACustomerSign_ExistWith_AppIDAndTemplate(String appointmentId, String templateId) {
        REQandA reQandA = null;
        String sql = "SELECT * FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ? AND CustomerSign NOT NULL";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId) });

        while (cursor.moveToNext()) {
            reQandA = genReQandA(cursor);
        }
        cursor.close();
        return reQandA;
    }

    /**
     * Returns the last row with an engineer signature, or null if none has one.
     */
    public REQandA getREQAndAEngineerSign_ExistWith_AppIDAndTemplate(String appointmentId, String templateId) {
        REQandA reQandA = null;
        String sql = "SELECT * FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ? AND EngineerSign NOT NULL";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId) });

        while (cursor.moveToNext()) {
            reQandA = genReQandA(cursor);
        }
        cursor.close();
        return reQandA;
    }

    private REQandA genReQandA(Cursor cursor) {
        REQandA reQandA = new REQandA();
        reQandA.setAppointmentID(cursor.getString(cursor.getColumnIndex("AppointmentID")));
        reQandA.setTemplateID(cursor.getString(cursor.getColumnIndex("TemplateID")));
        reQandA.setQuestionID(cursor.getString(cursor.getColumnIndex("QuestionID")));
        reQandA.setAnswer(cursor.getString(cursor.getColumnIndex("Answer")));
        reQandA.setComment(cursor.getString(cursor.getColumnIndex("Comment")));
        reQandA.setCustomerSign(cursor.getString(cursor.getColumnIndex("CustomerSign")));
        reQandA.setEngineerSign(cursor.getString(cursor.getColumnIndex("EngineerSign")));
        reQandA.setAdditionalApplianceCount(cursor.getString(cursor.getColumnIndex("AACount")));
        return reQandA;
    }

    public void insertOrUpdateQuestionDisplayStatus(String templateID, String displayedDate, String displayStatus, int weekNo) {
        ContentValues values = new ContentValues();
        values.put("QTemplateID", templateID);
        values.put("DisplayStatus", displayStatus);
        values.put("DisplayDate", displayedDate);
        // Only a row with DisplayStatus 'Y' counts as existing. With none, a new row is inserted
        // even if rows for this template already exist. The update itself matches every row for
        // the template, whatever its status, and leaves DisplayWeekNo as it was.
        if (this.isQuestionDisplayStatusExistWithTemplateId(templateID)) {
            db.update("QuestionDisplayStatus_t", values, "QTemplateID = ?", new String[] { String.valueOf(templateID) });
        } else {
            // DisplayWeekNo is set only when the row is first created.
            values.put("DisplayWeekNo", weekNo);
            db.insert("QuestionDisplayStatus_t", null, values);
        }
    }

    public void insertOrUpdateQuestionDisplayStatusWithAppointmentID(String templateID, String appointmentId, String displayedDate, String displayStatus, int weekNo) {
        ContentValues values = new ContentValues();
        values.put("QTemplateID", templateID);
        values.put("AppointmentID", appointmentId);
        values.put("DisplayStatus", displayStatus);
        values.put("DisplayDate", displayedDate);
        // Same rule as above, narrowed to template, date and appointment: only a 'Y' row leads to
        // an update, which keeps the stored DisplayWeekNo.
        if (this.isQuestionDisplayStatusExistWithTemplateIdAndDateAndAppointmentID(templateID, displayedDate, appointmentId)) {
            db.update("QuestionDisplayStatus_t", values, "QTemplateID = ? AND DisplayDate = ? AND AppointmentID = ?",
                    new String[] { String.valueOf(templateID), String.valueOf(displayedDate), String.valueOf(appointmentId) });
        } else {
            values.put("DisplayWeekNo", weekNo);
            db.insert("QuestionDisplayStatus_t", null, values);
        }
    }

    public void insertOrUpdateBookedAppointments(String AppointmentId, String diaryAllocationID, String bookedDate) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", AppointmentId);
        values.put("DiaryAllocationID", diaryAllocationID);
        values.put("BookedDate", bookedDate);
        // Keyed by DiaryAllocationID alone; an existing slot is moved to the given appointment and
        // date.
        if (this.isDiaryAllocationIDExistInBookedApps(diaryAllocationID)) {
            db.update("BookedAppointmentSlots_t", values, "DiaryAllocationID = ?", new String[] { String.valueOf(diaryAllocationID) });
        } else {
            db.insert("BookedAppointmentSlots_t", null, values);
        }
    }

    /**
     * Maps DiaryAllocationID to BookedDate; if two rows share an id, the later one overwrites the
     * earlier.
     */
    public HashMap<String, String> getBookedDiaryAllocatioIdsHm(String appointmentID) {
        HashMap<String, String> diaryAllocationIdsHashMap = new HashMap<String, String>();
        String sql = "SELECT * FROM BookedAppointmentSlots_t WHERE AppointmentID=?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentID) });
        while (cursor.moveToNext()) {
            diaryAllocationIdsHashMap.put(cursor.getString(cursor.getColumnIndex("DiaryAllocationID")), cursor.getString(cursor.getColumnIndex("BookedDate")));
        }
        cursor.close();
        return diaryAllocationIdsHashMap;
    }

    public void deleteQuestionDisplayStatus(String templateId) {
        db.delete("QuestionDisplayStatus_t", "QTemplateID = ?", new String[] { String.valueOf(templateId) });
    }

    public boolean isQuestionDisplayStatusExistWithTemplateId(String templateId) {
        boolean isQuestionDisplayStatusExistWithTemplateId = false;
        String sql = "SELECT * FROM QuestionDisplayStatus_t WHERE QTemplateID = ? AND DisplayStatus = 'Y' ";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(templateId) });
        if (cursor.getCount() > 0) {
            isQuestionDisplayStatusExistWithTemplateId = true;
        }
        cursor.close();
        return isQuestionDisplayStatusExistWithTemplateId;
    }

    public boolean isQuestionDisplayStatusExistWithTemplateIdAndDateAndAppointmentID(String templateId, String displayDate, String appointmentId) {
        boolean isQuestionDisplayStatusExistWithTemplateId = false;
        String sql = "SELECT * FROM QuestionDisplayStatus_t WHERE QTemplateID = ? AND DisplayDate = ? AND AppointmentID = ? AND DisplayStatus = 'Y'";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(templateId), String.valueOf(displayDate), String.valueOf(appointmentId) });
        if (cursor.getCount() > 0) {
            isQuestionDisplayStatusExistWithTemplateId = true;
        }
        cursor.close();
        return isQuestionDisplayStatusExistWithTemplateId;
    }

    private boolean isDiaryAllocationIDExistInBookedApps(String diaryAllocationID) {
        boolean isDiaryAllocationIDExistInBookedApps = false;
        String sql = "SELECT * FROM BookedAppointmentSlots_t WHERE DiaryAllocationID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(diaryAllocationID) });
        if (cursor.getCount() > 0) {
            isDiaryAllocationIDExistInBookedApps = true;
        }
        cursor.close();
        return isDiaryAllocationIDExistInBookedApps;
    }

    public boolean isQuestionDisplayedWithTemplateId(String templateId) {
        boolean isQuestionDisplayedWithTemplateId = false;
        String sql = "SELECT * FROM QuestionDisplayStatus_t WHERE QTemplateID = ? AND DisplayStatus='Y'";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(templateId) });
        if (cursor.getCount() > 0) {
            isQuestionDisplayedWithTemplateId = true;
        }
        cursor.close();
        return isQuestionDisplayedWithTemplateId;
    }

    /**
     * Reads the first row in unspecified order and returns 0 when the template has no row.
     */
    public int getLastQuestionDisplayWeek(String templDateId) {
        int lastDisplayWeekNo = 0;
        String sql = "SELECT * FROM QuestionDisplayStatus_t WHERE QTemplateID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(templDateId) });
        // Kept as a guard only; no other method here checks the cursor for null.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                lastDisplayWeekNo = cursor.getInt(cursor.getColumnIndex("DisplayWeekNo"));
            }
            cursor.close();
        }
        return lastDisplayWeekNo;
    }

}
