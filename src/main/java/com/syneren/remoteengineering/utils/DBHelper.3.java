package com.syneren.remoteengineering.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;

import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.MessageBean;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private SQLiteDatabase db = null;

    /**
     * Runs one raw SQL statement. An SQLException is logged with the time and the query, and never
     * thrown, so the caller cannot tell whether the statement succeeded.
     */
    public void runInsertStatements(String insertTable) {
        try {
            db.execSQL(insertTable);
        } catch (SQLException e) {
            Logger.addRecordToLog("----------------");
            Logger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
            Logger.addRecordToLog("SQLException: " + e.getMessage());
            Logger.addRecordToLog("Requesting query: " + insertTable);
        }

    }

    /**
     * queryWord must be non-null, because it is trimmed before use. Results are ordered by
     * SortOrder, ascending.
     */
    public ArrayList<JobSearchItem> queryAppointmentByWord(String queryWord, String ddName, boolean isIncludeCompleteJob) {
        ArrayList<JobSearchItem> list = new ArrayList<>();
        String queryStatement = "SELECT * FROM Appointment_t" + genAppointmentQueryString(queryWord.trim(), ddName, isIncludeCompleteJob) + " ORDER BY SortOrder ASC";
        Cursor cursor = db.rawQuery(queryStatement, null);
        while (cursor.moveToNext()) {
            list.add(genJobSearchItem(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Reads the row the cursor is currently on. The cursor must include every column below, which
     * the SELECT * callers provide. _file feeds the filename, SignatureTaken feeds
     * IsSignatureTaken, and _created_at feeds the created date.
     */
    private JobSearchItem genJobSearchItem(Cursor cursor) {
        JobSearchItem item = new JobSearchItem();
        item.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        item.setJobNo(cursor.getString(cursor.getColumnIndex("JobNo")));
        item.setAppointmentTime(cursor.getString(cursor.getColumnIndex("AppointmentTime")));
        item.setAppointmentWindow(cursor.getString(cursor.getColumnIndex("AppointmentWindow")));
        item.setCustomerCompanyName(cursor.getString(cursor.getColumnIndex("CustomerCompanyName")));
        item.setCustomerPostcode(cursor.getString(cursor.getColumnIndex("CustomerPostcode")));
        item.setCustomerTitle(cursor.getString(cursor.getColumnIndex("CustomerTitle")));
        item.setUnitType(cursor.getString(cursor.getColumnIndex("UnitType")));
        item.setUnitLocation(cursor.getString(cursor.getColumnIndex("UnitLocation")));
        item.setCustomerAddress(cursor.getString(cursor.getColumnIndex("CustomerAddress")));
        item.setCustomerTel(cursor.getString(cursor.getColumnIndex("CustomerTel")));
        item.setCustomerMob(cursor.getString(cursor.getColumnIndex("CustomerMob")));
        item.setFilename(cursor.getString(cursor.getColumnIndex("_file")));
        item.setAppointmentCompleted(cursor.getString(cursor.getColumnIndex("AppointmentCompleted")));

        item.setOutCardLeft(cursor.getString(cursor.getColumnIndex("OutCardLeft")));
        item.setSortOrder(cursor.getString(cursor.getColumnIndex("SortOrder")));
        item.setIsPreVisitAlertGiven(cursor.getString(cursor.getColumnIndex("IsPreVisitAlertGiven")));
        item.setIsSnoozeAlert(cursor.getString(cursor.getColumnIndex("IsSnoozeAlert")));
        item.setSnoozeTime(cursor.getString(cursor.getColumnIndex("SnoozeTime")));
        item.setIsSignatureTaken(cursor.getString(cursor.getColumnIndex("SignatureTaken")));

        item.setAppointmentType(cursor.getString(cursor.getColumnIndex("AppointmentType")));
        item.setTimeSlot(cursor.getString(cursor.getColumnIndex("TimeSlot")));
        item.setRepeatRepair(cursor.getString(cursor.getColumnIndex("RepeatRepair")));
        item.setJobType(cursor.getString(cursor.getColumnIndex("JobType")));
        item.setClientName(cursor.getString(cursor.getColumnIndex("ClientName")));
        item.setBranchName(cursor.getString(cursor.getColumnIndex("BranchName")));
        item.setClientNumber(cursor.getString(cursor.getColumnIndex("ClientNumber")));

        item.setIncidentNumber(cursor.getString(cursor.getColumnIndex("IncidentNumber")));
        item.setServiceType(cursor.getString(cursor.getColumnIndex("ServiceType")));
        item.setServiceInstructions(cursor.getString(cursor.getColumnIndex("ServiceInstructions")));
        item.setCreatedDate(cursor.getString(cursor.getColumnIndex("_created_at")));
        return item;
    }

    /**
     * Returns the AppID with the next higher SortOrder, or null when none exists. Example: sort
     * orders 1, 2, 5 with the current at 2 gives the row at 5. An unknown appid yields -1, which
     * returns the lowest row at 0 or above.
     */
    public String queryNextAppointmentID(String appid) {
        String nextAppointmentID = null;
        // The sort order is an int, so it is concatenated without an argument. LIMIT 0,1 makes the
        // loop below read at most one row.
        Cursor cursor = db.rawQuery("SELECT AppID FROM Appointment_t WHERE SortOrder>" + getCurrentAppointmentSortOrder(appid) + " ORDER BY SORTORDER ASC LIMIT 0,1 ", null);

        while (cursor.moveToNext()) {
            nextAppointmentID = cursor.getString(cursor.getColumnIndex("AppID"));
        }
        cursor.close();
        return nextAppointmentID;

    }

    /**
     * Returns -1 when no row matches. If several rows share the AppID, the last one read wins.
     */
    private int getCurrentAppointmentSortOrder(String appid) {
        int sortOrder = -1;
        Cursor cursor = db.rawQuery("SELECT SortOrder FROM Appointment_t WHERE AppID=?", new String[]{appid});

        while (cursor.moveToNext()) {
            sortOrder = cursor.getInt(cursor.getColumnIndex("SortOrder"));
        }
        cursor.close();
        return sortOrder;

    }

    /**
     * Only incomplete jobs ('N') belonging to the given file, ordered by SortOrder.
     */
    public ArrayList<JobSearchItem> queryInCompleteJobsWithFileName(String ddFileName) {
        ArrayList<JobSearchItem> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t WHERE AppointmentCompleted='N' AND _FILE  =?" + " ORDER BY SortOrder ASC", new String[]{ddFileName});
        while (cursor.moveToNext()) {
            list.add(genJobSearchItem(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * The newest row is the one with the highest _index. Returns null on an empty table.
     */
    public JobSearchItem queryAppointmentLatest() {
        JobSearchItem item = null;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t ORDER BY _index DESC LIMIT 1 OFFSET 0", null);

        if (cursor.moveToFirst()) {
            item = genJobSearchItem(cursor);
        }

        cursor.close();
        return item;
    }

    /**
     * Returns the first matching row, or null if there is none.
     */
    public JobSearchItem queryAppointmentByAppID(String appid) {
        JobSearchItem item = null;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t WHERE AppID=?", new String[]{appid});

        if (cursor.moveToFirst()) {
            item = genJobSearchItem(cursor);
        }

        cursor.close();
        return item;
    }

    public JobSearchItem queryAppointmentByAppID(String appid, String fileName) {
        JobSearchItem item = null;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t WHERE AppID=? AND _file = ?", new String[]{appid, fileName});

        if (cursor.moveToFirst()) {
            item = genJobSearchItem(cursor);
        }

        cursor.close();
        return item;
    }

    public boolean isAppointmentExist(String appid) {
        boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t WHERE AppID=?", new String[]{appid});

        if (cursor.getCount() > 0) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    public boolean isAppointmentsExist() {
        boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t", null);

        if (cursor.getCount() > 0) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    public boolean isAnyAppointmentNotCompleted() {
        boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t WHERE AppointmentCompleted='N'", null);

        if (cursor.getCount() > 0) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    /**
     * A null appointment is ignored. Job details, customer details and appointment defaults are
     * read without null checks. Unit details, fault report and service history may be null and are
     * stored as "".
     */
    public void insertOrUpdateAppointment(Appointment appointment, String filename) {
        ContentValues values;

        if (appointment == null) {
            return;
        }
        values = new ContentValues();

        values.put("AppID", appointment.getAppID());
        values.put("JobNo", appointment.getJobDetails().getJobNo());
        values.put("AppointmentTime", AppointmentUtil.genAppointmentTime(appointment));
        values.put("AppointmentWindow", appointment.getJobDetails().getAppointmentWindow());
        values.put("CustomerCompanyName", appointment.getCustomerDetails().getCustomerCompanyName());
        values.put("CustomerTitle", AppointmentUtil.genTitle(appointment));
        values.put("CustomerAddress", AppointmentUtil.genAddress(appointment));
        values.put("CustomerMob", appointment.getCustomerDetails().getCustomerMobileNo());
        values.put("CustomerTel", AppointmentUtil.genCustomerTelNo(appointment));

        // The postcode source depends on UseCollectionAddress. "Y" prefers the collection
        // postcode; anything else prefers the customer postcode. Either way it falls back to the
        // lat/long string, then "". So CustomerPostcode can hold coordinates.
        if ("Y".equals(appointment.getCustomerDetails().getUseCollectionAddress())) {
            if (AppointmentUtil.isNotNull(appointment.getCustomerDetails().getCollectionPostCode())) {
                values.put("CustomerPostcode", appointment.getCustomerDetails().getCollectionPostCode());
            } else if (AppointmentUtil.isNotNull(appointment.getCustomerDetails().getApptLocationLatLong())) {
                values.put("CustomerPostcode", appointment.getCustomerDetails().getApptLocationLatLong());
            } else {
                values.put("CustomerPostcode", "");
            }
        } else {
            if (AppointmentUtil.isNotNull(appointment.getCustomerDetails().getCustomerPostcode())) {
                values.put("CustomerPostcode", appointment.getCustomerDetails().getCustomerPostcode());
            } else if (AppointmentUtil.isNotNull(appointment.getCustomerDetails().getApptLocationLatLong())) {
                values.put("CustomerPostcode", appointment.getCustomerDetails().getApptLocationLatLong());
            } else {
                values.put("CustomerPostcode", "");
            }
        }

        values.put("UnitType", AppointmentUtil.genJobUnitType(appointment));

        if (appointment.getUnitDetails() != null) {
            values.put("UnitLocation", appointment.getUnitDetails().getUnitLocation());
        } else {
            values.put("UnitLocation", "");
        }

        values.put("AppointmentCompleted", appointment.getAppointmentDefaults().getAppointmentCompleted());
        values.put("OutCardLeft", appointment.getAppointmentDefaults().getOutCardLeft());
        values.put("SortOrder", appointment.getSortOrder());

        // A null filename leaves _file out. An update then keeps the stored file, and an insert
        // gets the column default.
        if (filename != null) {
            values.put("_file", filename);
        }

        if (appointment.getFaultReport() != null) {
            values.put("FaultDiscription", appointment.getFaultReport().getFaultDescription());
        } else {
            values.put("FaultDiscription", "");
        }

        values.put("FaultHistoryPartDesc", AppointmentUtil.genFaultHistoryPart(appointment));
        values.put("HisEngineerDetails", AppointmentUtil.genHisEngineerDetails(appointment));
        values.put("JobAttachmentDesc", AppointmentUtil.genJobAttachments(appointment));
        values.put("PartDesc", AppointmentUtil.genPartForDB(appointment));
        if (appointment.getServiceHistory() != null) {
            values.put("ServiceHistoryDesc", appointment.getServiceHistory().getDescriptionOfRepair());
        } else {
            values.put("ServiceHistoryDesc", "");
        }

        values.put("WarrantyDetails", AppointmentUtil.genWarrantyDetails(appointment));
        values.put("UnitDetails", AppointmentUtil.genUnitDetails(appointment));
        values.put("AppointmentType", appointment.getAppointmentType());
        values.put("TimeSlot", appointment.getTimeSlot());
        values.put("RepeatRepair", appointment.getJobDetails().getRepeatRepair());
        values.put("JobType", AppointmentUtil.genAppointmentJobType(appointment));
        values.put("ClientName", appointment.getJobDetails().getClient());
        values.put("BranchName", AppointmentUtil.genBranchNameAndTimings(appointment));
        values.put("ClientNumber", appointment.getJobDetails().getClientNumber());
        values.put("IncidentNumber", appointment.getJobDetails().getIncidentNumber());
        values.put("ServiceType", appointment.getJobDetails().getServiceTypeName1());
        values.put("ServiceInstructions", AppointmentUtil.genServiceInstructions(appointment));

        // An update stamps only _update_at and leaves _created_at alone. An insert stamps only
        // _created_at.
        if (isAppointmentExist(appointment.getAppID())) {
            values.put("_update_at", DateUtil.getCurrentFullDate());
            db.update("Appointment_t", values, "AppID=?", new String[]{appointment.getAppID()});
        } else {
            values.put("_created_at", DateUtil.getCurrentFullDate());
            db.insert("Appointment_t", null, values);
        }
    }

    /**
     * Builds the clause that follows the table name, always starting with a space and " WHERE", so
     * the caller can append it directly. Example: word "O'Neil", file "a.xml", completed jobs
     * excluded gives " WHERE (AppointmentTime LIKE '%O''Neil%' OR ... IncidentNumber LIKE
     * '%O''Neil%')  AND _file = 'a.xml' AND AppointmentCompleted='N'". A % or _ in the word still
     * acts as a LIKE wildcard.
     */
    private static String genAppointmentQueryString(String queryWord, String dbFileName, boolean isIncludeCompleteJob) {
        StringBuilder statementBuilder = new StringBuilder();
        if (AppointmentUtil.isNotNull(queryWord)) {
            // escape quotes so the typed word stays inside the LIKE literals
            queryWord = queryWord.replace("'", "''");
            // the OR terms are grouped so the file and completion filters apply to all of them
            statementBuilder.append(" WHERE (");

            statementBuilder.append("AppointmentTime").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("JobNo").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("AppointmentWindow").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("CustomerTitle").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("UnitType").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("CustomerAddress").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("CustomerTel").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("CustomerMob").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("CustomerPostcode").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("FaultDiscription").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("FaultHistoryPartDesc").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("HisEngineerDetails").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("JobAttachmentDesc").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("PartDesc").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("ServiceHistoryDesc").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("WarrantyDetails").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("UnitDetails").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("AppointmentType").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("JobType").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("ClientName").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("BranchName").append(" LIKE '%").append(queryWord).append("%' OR ");
            statementBuilder.append("ClientNumber").append(" LIKE '%").append(queryWord).append("%' OR ");
            // The last term closes the group and has no trailing OR. A new search column must go
            // before this line, ending in " OR ".
            statementBuilder.append("IncidentNumber").append(" LIKE '%").append(queryWord).append("%') ");

            // sqlEscapeString wraps the file name in single quotes and doubles any quote inside
            // it.
            statementBuilder.append(" AND ").append("_file").append(" = ").append(DatabaseUtils.sqlEscapeString(dbFileName));

        } else {
            // With no search word, the filter is by file only. Rows from other files are never
            // returned by this clause.
            statementBuilder.append(" WHERE ").append("_file").append(" = ").append(DatabaseUtils.sqlEscapeString(dbFileName));
        }

        // This AND is valid in both branches because each branch above has already opened a WHERE
        // clause.
        if (!isIncludeCompleteJob) {
            statementBuilder.append(" AND AppointmentCompleted='N'");
        }


        return statementBuilder.toString();
    }

    /**
     * Returns the UUID of the row written. A null UUID inserts a new row with a retry count of 5
     * and a fresh UUID. A known UUID updates that row with the item's own count. An unknown UUID
     * writes nothing and returns null.
     */
    public String insertOrUpdateUploadItem(UploadItem item) {
        ContentValues values = new ContentValues();

        // Optional fields are put only when non-null, so an update keeps their stored values.
        // _status, _host and CompleteAppointment are always written.
        if (item.getAppID() != null) {
            values.put("AppID", item.getAppID());

        }
        if (item.getFilename() != null) {
            values.put("_file", item.getFilename());

        }
        if (item.getPreh_Filename() != null) {
            values.put("PREHFILE", item.getPreh_Filename());

        }
        if (item.getJobNo() != null) {
            values.put("JobNo", item.getJobNo());
        }
        if (item.getDescription() != null) {
            values.put("Description", item.getDescription());
        }

        values.put("_status", Integer.valueOf(item.getStatus()));
        values.put("_host", item.getHost());
        values.put("CompleteAppointment", item.getCompleteAppointment());

        String date = DateUtil.getCurrentATime();
        String status = null;
        if (item.getUUID() == null) {
            System.out.println("iete>" + item);
            values.put("_count", Integer.valueOf(5));
            // The key is a random UUID plus "-" and the current time in FileUtil.format.
            String uploadItemUUID = java.util.UUID.randomUUID().toString() + "-" + FileUtil.format.format(new Date());
            values.put("UUID", uploadItemUUID);
            values.put("_created_at", date);
            values.put("_update_at", date);
            db.insert("Upload_t", null, values);
            // Every new upload gets a matching status row starting at "N". isAlreadyUplodedUUID
            // reports true only after it becomes "Y".
            insertUploadStatusByUUID(uploadItemUUID);
            status = uploadItemUUID;
        } else if (isUploadItemExistByUUID(item.getUUID())) {
            status = item.getUUID();
            values.put("_count", Integer.valueOf(item.getCount()));
            values.put("_update_at", date);
            db.update("Upload_t", values, "UUID = ?", new String[]{item.getUUID()});
        }

        return status;
    }

    private void insertUploadStatusByUUID(String uuid) {
        ContentValues values = new ContentValues();
        values.put("UUID", uuid);
        values.put("Status", "N");
        db.insert("UploadStatus_t", null, values);
    }

    private void updateUploadStatusByUUID(String uuid) {
        ContentValues values = new ContentValues();
        values.put("Status", "Y");
        db.update("UploadStatus_t", values, "UUID = ?", new String[]{uuid});
    }

    /**
     * Marks every message as read, since there is no WHERE clause.
     */
    public void updateSkylineMessagesReadStatus() {
        ContentValues values = new ContentValues();
        values.put("ReadStatus", "Y");
        db.update("SkylineMessages_t", values, null, null);
    }


    public void insertSkylineMessages(MessageBean bean) {

        ContentValues values = new ContentValues();
        values.put("MessageID", bean.getMessageID());
        values.put("Message", bean.getMessage());
        values.put("MessageTime", bean.getMessageTime());
        values.put("ReadStatus", bean.getMessageStatus());
        values.put("WhoSent", bean.getMessageSender());
        db.insert("SkylineMessages_t", null, values);
    }

    /**
     * Only stock items whose template exists are listed. Empty and NULL second serial numbers both
     * fail the != '' test and are left out.
     */
    public ArrayList<String> getStockItemSerialNos() {
        ArrayList<String> list = new ArrayList<>();
        String queryString = "SELECT  sp_part_stock_item.SECONDSERIALNO" +
                " AS SECONDSERIALNUMBER FROM  sp_part_stock_item, sp_part_stock_template"
                + " WHERE sp_part_stock_item.SPPARTSTOCKTEMPLATEID=" +
                "sp_part_stock_template.SPPARTSTOCKTEMPLATEID "
                + " AND sp_part_stock_item.SECONDSERIALNO !=''";
        Cursor cursor = db.rawQuery(queryString, null);

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("SECONDSERIALNUMBER")));
        }
        cursor.close();

        return list;

    }

    /**
     * Filters by client and network only when both are given. Otherwise every template is listed.
     * Entries look like "id -- partNumber -> description".
     */
    public ArrayList<String> getStockItemStockCodesWithClientIdAndNetworkId(String clientId, String networkId) {
        ArrayList<String> list = new ArrayList<>();
        String statement = "SELECT SPPARTSTOCKTEMPLATEID,PARTNUMBER"
                + ",DESCRIPTION" +
                " FROM sp_part_stock_template ";
        String[] args = null;
        if (AppointmentUtil.isNotNull(clientId) && AppointmentUtil.isNotNull(networkId)) {
            statement += " WHERE ClientID=?" + " AND " +
                    "NetworkID=?";
            args = new String[]{clientId, networkId};
        }

        Cursor cursor = db.rawQuery(statement, args);

        while (cursor.moveToNext()) {
            String str = cursor.getString(cursor.getColumnIndex("SpPartStockTemplateID")) + " -- " +
                    cursor.getString(cursor.getColumnIndex("PartNumber")) + " -> " +
                    cursor.getString(cursor.getColumnIndex("Description"));
            list.add(str);
        }
        cursor.close();

        return list;
    }

    /**
     * Joins item to template, so a template appears once for each stock item that uses it. Entries
     * look like "partNumber -- description".
     */
    public ArrayList<String> getStockItemsPartNosAndDesc() {
        ArrayList<String> list = new ArrayList<>();
        String queryString = "SELECT sp_part_stock_template.PARTNUMBER, " +
                "sp_part_stock_template.DESCRIPTION" +
                "  FROM  sp_part_stock_item, sp_part_stock_template"
                + " WHERE sp_part_stock_item.SPPARTSTOCKTEMPLATEID=" +
                "sp_part_stock_template.SPPARTSTOCKTEMPLATEID";

        Cursor cursor = db.rawQuery(queryString, null);

        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("PartNumber")) + " -- " +
                    cursor.getString(cursor.getColumnIndex("Description")));
        }
        cursor.close();

        return list;

    }

    public boolean isStockItemsAvailable() {
        boolean isAvailable = false;
        int count = 0;
        Cursor cursor = db.rawQuery("SELECT * FROM sp_part_stock_item", null);

        count = cursor.getCount();
        if (count > 0) {
            isAvailable = true;
        }

        cursor.close();
        return isAvailable;
    }

    /**
     * True only when a status row for this UUID exists and is marked "Y". A pending "N" row counts
     * as not uploaded.
     */
    public boolean isAlreadyUplodedUUID(String UUID) {
        String queryString = "SELECT * FROM UPLOADSTATUS_T WHERE UUID = ? " + "AND STATUS ='Y' ";
        Cursor cursor = db.rawQuery(queryString, new String[]{UUID});
        boolean isExisting = false;

        if (cursor.getCount() > 0) {
            isExisting = true;
        }
        cursor.close();

        return isExisting;
    }

}
