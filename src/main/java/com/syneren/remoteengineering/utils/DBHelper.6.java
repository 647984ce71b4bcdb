package com.syneren.remoteengineering.utils;

import android.database.Cursor;

import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.MessageBean;
import com.syneren.remoteengineering.beans.UploadItem;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Reads and updates the upload queue (Upload_t), linked uploads, appointments and messages in a
 * SQLCipher database through the single db handle.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Every method dereferences db without a null check, so it must be assigned before any query
	 * or update runs.
	 */
	private SQLiteDatabase db = null;

    /**
     * Reads one message row at the cursor's current position. Every named column must be in the
     * result; the callers select all columns of SkylineMessages_t.
     */
    private MessageBean genSkylineMessageItem(Cursor cursor) {
        MessageBean messageBean = new MessageBean();
        messageBean.setMessageID(cursor.getString(cursor.getColumnIndex("MessageID")));
        messageBean.setMessageSender(cursor.getString(cursor.getColumnIndex("WhoSent")));
        messageBean.setMessage(cursor.getString(cursor.getColumnIndex("Message")));
        messageBean.setMessageStatus(cursor.getString(cursor.getColumnIndex("ReadStatus")));
        messageBean.setMessageTime(cursor.getString(cursor.getColumnIndex("MessageTime")));
        return messageBean;
    }

    public UploadItem queryNextUploadItem() {
		UploadItem uploadItem = null;
		
		// Only rows with _status 0 are pending. The oldest _update_at is taken first, and null is
		// returned when nothing is pending.
		Cursor cursor = db.rawQuery("SELECT * FROM Upload_t WHERE _status=0 ORDER BY _update_at", null);
		if (cursor.moveToNext()) {
			uploadItem = genUploadItem(cursor);
		}
		cursor.close();
		
		return uploadItem;
	}
	
	public void initAllUploadItems() {
		// Every upload row goes back to _status 0 with _count 0, so all rows are pending again for
		// queryNextUploadItem.
		String sql = "UPDATE Upload_t SET _status=0 , _count=0";
		db.execSQL(sql);
	}


	/**
	 * String.valueOf on a null flag stores the text "null" rather than SQL NULL.
	 */
	public void UpdateAppoinmentCompletedStatus(String CompleteJobFlag, String AppID){
		String sql = "UPDATE Appointment_t SET AppointmentCompleted=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(CompleteJobFlag), AppID});
	}

	public void UpdateUnitLocation(String lastLocation, String AppID){
		String sql = "UPDATE Appointment_t SET UnitLocation=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(lastLocation), AppID});
	}

	public void UpdatePreVisitStatus(String preFlag, String AppID){
		String sql = "UPDATE Appointment_t SET IsPreVisitAlertGiven=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(preFlag), AppID});
	}

	public void UpdatePreVisitSnoozeStatus(String snoozeFlag, int snoozeTime, String AppID){
		// snoozeTime is written into the statement as a quoted literal. Only the flag and AppID
		// are bound as arguments.
		String sql = "UPDATE Appointment_t SET IsSnoozeAlert=?, SnoozeTime='" + snoozeTime + "'  WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(snoozeFlag), AppID});
	}

	public void UpdateSignatureStatus(String signature, String AppID){
		String sql = "UPDATE Appointment_t SET SignatureTaken=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(signature), AppID});
	}

	public boolean isAnyUploadItemExist() {
		boolean isAnyUploadItemExist = false;

        // Rows with a NULL Description also fail this test, since NULL != 'Location Update' is
        // NULL. They are not counted as existing.
        String condition = "Description!='Location Update'";
		
		Cursor cursor = db.rawQuery("SELECT * FROM Upload_t WHERE " + condition, null);
		if (cursor.getCount() > 0) {
			isAnyUploadItemExist = true;
		}
		cursor.close();
		
		return isAnyUploadItemExist;
	}



	/**
	 * Counts completed-job rows that also have a PREHFILE. A row with PREHFILE NULL is excluded
	 * even when CompleteAppointment is 'Y'.
	 */
	public int getPrehCompleteJobUploadItemsCount(String AppID) {
		int count = 0;

		String condition;
		String[] args = null;
		// When isNotNull rejects AppID, no AppID filter is applied and args stays null. The count
		// then covers every appointment. The other AppID-optional methods below follow the same
		// rule.
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "CompleteAppointment='Y' AND PREHFILE IS NOT NULL";
		} else {
			condition = "AppID = ? AND CompleteAppointment='Y'" + " AND PREHFILE IS NOT NULL";
			args = new String[]{AppID};
		}

		// SQLite table names ignore case, so UPLOAD_T and Upload_t name the same table.
		Cursor cursor = db.rawQuery("SELECT * FROM UPLOAD_T WHERE " + condition, args);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}


	public int getPrehOtherXMLUploadItemsCount(String AppID) {
		int count = 0;

		String condition ;
		String[] args = null;
		// Everything that is not an image, video or archive counts as XML
		if (!AppointmentUtil.isNotNull(AppID)) {
			// Unlike the non-PREH XML queries, this matches only CompleteAppointment IS NULL. A
			// row holding any other non-'Y' value is left out here.
			condition = "(_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND CompleteAppointment IS NULL AND PREHFILE IS NOT NULL";
		} else {
			condition = "AppID = ?" + " AND (_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND CompleteAppointment IS NULL AND PREHFILE IS NOT NULL";
			args = new String[]{AppID};
		}

		Cursor cursor = db.rawQuery("SELECT * FROM UPLOAD_T WHERE " + condition, args);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}


	public int getPrehOtherImageUploadItemsCount(String AppID) {
		int count = 0;

		String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			// .zip is grouped with the image types, and .mp4 is kept in the video set. The same
			// extension list, negated, defines XML, so each non-null _file falls in exactly one of
			// the three sets.
			condition = "(_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') AND PREHFILE IS NOT NULL";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') AND PREHFILE IS NOT NULL";
			args = new String[]{AppID};
		}

		Cursor cursor = db.rawQuery("SELECT * FROM UPLOAD_T WHERE " + condition, args);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}


	public int getPrehOtherVideoUploadItemsCount(String AppID) {
		int count = 0;

		String condition ;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			// Video rows are counted here whatever their CompleteAppointment value.
			condition = "(_file LIKE '%.mp4') AND PREHFILE IS NOT NULL";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.mp4') " + " AND PREHFILE IS NOT NULL";
			args = new String[]{AppID};
		}

		Cursor cursor = db.rawQuery("SELECT * FROM UPLOAD_T WHERE " + condition, args);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	/**
	 * Counts every PREH row, whatever its file type or completion flag.
	 */
	public int getPrehUploadItemsCount() {
		int count = 0;
		Cursor cursor;

		cursor = db.rawQuery("SELECT * FROM UPLOAD_T WHERE " + "PREHFILE IS NOT NULL", null);

		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	public boolean isUploadItemExistByAppID(String AppID) {
		// Starts true and becomes false only when the query returns no rows.
		boolean isUploadItemExistByAppID = true;

        String condition = "AppID = ?";

		// String.valueOf turns a null AppID into the text "null". That text is matched literally,
		// so the result is false unless a row stores it.
		Cursor cursor = db.rawQuery("SELECT * FROM Upload_t WHERE " + condition, new String[]{String.valueOf(AppID)});
		if (cursor.getCount() <= 0) {
			isUploadItemExistByAppID = false;
		}
		cursor.close();

		return isUploadItemExistByAppID;
	}
	
	private boolean isUploadItemExistByUUID(String _uuid) {
		boolean isUploadItemExistByUUID = true;

        String condition = "UUID = ?";
		
		Cursor cursor = db.rawQuery("SELECT * FROM Upload_t WHERE " + condition, new String[]{String.valueOf(_uuid)});
		if (cursor.getCount() <= 0) {
			isUploadItemExistByUUID = false;
		}
		cursor.close();
		
		return isUploadItemExistByUUID;
	}

    public ArrayList<MessageBean> queryMessageBeans() {
        ArrayList<MessageBean> messageItems = new ArrayList<MessageBean>();

        // Grouping by Message and MessageTime returns one row per distinct pair. Duplicate
        // messages sent at the same time therefore show once, and the other columns come from one
        // row of that group.
        Cursor cursor = db.query("SkylineMessages_t",
                null,
                null,
                null,
                "Message, MessageTime", null, "_index ASC");
        while (cursor.moveToNext()) {
            messageItems.add(genSkylineMessageItem(cursor));
        }
        cursor.close();

        return messageItems;
    }

    public MessageBean queryMessageBeanWithMessageID(String messageID) {

        String condition = "MessageID=?";

        MessageBean currentmessage = null;

        // The loop keeps the last group read, so when several groups match this MessageID, the one
        // with the highest _index is returned. Returns null when none match.
        Cursor cursor = db.query("SkylineMessages_t",
                null,
                condition,
                new String[]{String.valueOf(messageID)},
                "MessageID, Message, MessageTime", null, "_index ASC");
        while (cursor.moveToNext()) {
            currentmessage = genSkylineMessageItem(cursor);
        }
        cursor.close();

        return currentmessage;
    }

    public int queryUnreadMessagesCount() {
        String condition = "ReadStatus='N'";

        int UnreadMessages = 0;

        // This counts groups, not rows. Two unread rows with the same Message and MessageTime add
        // only 1.
        Cursor cursor = db.query("SkylineMessages_t",
                null,
                condition,
                null,
                "Message, MessageTime", null, null);

        if (cursor != null) {
            UnreadMessages = cursor.getCount();
            cursor.close();
        }
        return UnreadMessages;
    }

	/**
	 * Ordered by _index ascending, so rows come back in insertion order of _index. Returns an
	 * empty list when nothing matches.
	 */
	public ArrayList<UploadItem> queryUploadItemByAppID(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
        String condition = "AppID = ?";

		Cursor cursor = db.query("Upload_t",
								null,
								condition,
								new String[]{String.valueOf(AppID)},
								null,
								null,
								"_index ASC");
		while (cursor.moveToNext()) {
			uploadItems.add(genUploadItem(cursor));
		}
		cursor.close();
		
		return uploadItems;
	}


	public UploadItem queryLastUploadItemByAppID(String AppID) {
		UploadItem uploadItems = null;

		String condition = "AppID = ?" + " AND " + "Description" + " IS NULL";

		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				new String[]{String.valueOf(AppID)},
				null,
				null,
				"_index DESC");

		// The loop keeps the last row read. With _index DESC, that is the matching row with the
		// smallest _index. Returns null when no row has a NULL Description.
		while (cursor.moveToNext()) {
			uploadItems = genUploadItem(cursor);
		}
		cursor.close();

		return uploadItems;
	}


    public UploadItem queryUploadItemJobCompletedStatusByAppID(String AppID) {

        // Matches only an uppercase 'Y'; "=" compares case-sensitively.
        String condition = "AppID = ?" + " AND " + "CompleteAppointment" + " = 'Y'";

        UploadItem uploadItem = null;

        Cursor cursor = db.query("Upload_t",
                null,
                condition,
                new String[]{String.valueOf(AppID)},
                null,
                null,
                null);
        // The loop keeps the last row read. There is no ORDER BY, so with several matches, which
        // row is returned follows SQLite's scan order.
        while (cursor.moveToNext()) {
            uploadItem = genUploadItem(cursor);
        }
        cursor.close();

        return uploadItem;
    }

    public UploadItem queryUploadItemCompleteJobSignatureByAppID(String AppID) {

        String condition = "AppID = ?" + " AND " + "Description" + " = 'COMPLETE APPOINTMENT'";

        UploadItem uploadItem = null;

        Cursor cursor = db.query("Upload_t",
                null,
                condition,
                new String[]{String.valueOf(AppID)},
                null,
                null,
                null);


        // Returns the last matching row, or null if none; with no ORDER BY, the choice among
        // several follows scan order.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    uploadItem = genUploadItem(cursor);
                }
            }
            cursor.close();
        }

        return uploadItem;
    }


    public ArrayList<UploadItem> queryAllUploadItem() {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
		
		Cursor cursor = db.query("Upload_t",
								null,
								null,
								null,
								null,
								null,
								"_index ASC");
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					uploadItems.add(genUploadItem(cursor));
				}
				cursor.close();
			}
		}

		return uploadItems;
	}


	public ArrayList<String> queryAppIdsInUploads() {
		ArrayList<String> ids = new ArrayList<String>();

		// DISTINCT gives one entry per AppID, including a single entry for NULL if any row lacks
		// one.
		String sql = "SELECT DISTINCT APPID FROM UPLOAD_T";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(cursor.getColumnIndex("AppID")));
				}
				cursor.close();
			}
		}

		return ids;
	}


	public ArrayList<UploadItem> queryAllXMLUploadItems(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();

		String condition ;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			// A plain "<> 'Y'" would drop rows whose CompleteAppointment is NULL, because NULL <>
			// 'Y' is NULL rather than true. The IS NULL arm keeps unflagged rows in the set.
			condition = "(_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}
					
		Cursor cursor = db.query("Upload_t",
						null,
						condition,
						args,
						null,
						null,
						"_index ASC");
		
		while (cursor.moveToNext()) {
			uploadItems.add(genUploadItem(cursor));
		}
		cursor.close();
		
		return uploadItems;
	}
	
	public ArrayList<UploadItem> queryAllImageUploadItems(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}


		Cursor cursor = db.query("Upload_t",
						null,
						condition,
						args,
						null,
						null,
						"_index ASC");
		while (cursor.moveToNext()) {
			uploadItems.add(genUploadItem(cursor));
		}
		cursor.close();
		
		return uploadItems;
	}
	
	public ArrayList<UploadItem> queryAllVideoUploadItems(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file LIKE '%.mp4') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.mp4') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}


		Cursor cursor = db.query("Upload_t",
						null,
						condition,
						args,
						null,
						null,
						"_index ASC");

		while (cursor.moveToNext()) {
			uploadItems.add(genUploadItem(cursor));
		}
		cursor.close();
		
		return uploadItems;
	}
	
	public int getAllImageUploadItemsCount(String AppID) {
		int count = 0;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}


		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				args,
				null,
				null,
				null);


		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		
		return count;
	}
	
	public int getAllVideoUploadItemsCount(String AppID) {
		int count = 0;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file LIKE '%.mp4') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.mp4') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}

					
		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				args,
				null,
				null,
				null);


		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		
		return count;
	}


	public ArrayList<UploadItem> queryCreateNewModelUploadItems(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();

        String condition ;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			// The Description match is exact, and "=" in SQLite is case-sensitive, so the text
			// must be stored exactly as written here.
			condition = "Description ='Awaiting Signal To Generate New Skyline Model'" ;
		} else {
			condition = "AppID = ?" + " AND " + "Description ='Awaiting Signal To Generate New Skyline Model'";
			args = new String[]{AppID};
		}

        Cursor cursor = db.query("Upload_t",
                null,
                condition,
                args,
                null,
                null,
                "_index ASC");
        while (cursor.moveToNext()) {
            uploadItems.add(genUploadItem(cursor));
        }
        cursor.close();

        return uploadItems;
    }

	public boolean isAllXMLUploadItemsExist(String AppID) {
		boolean isAllXMLUploadItemsExist = false;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}


		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				args,
				null,
				null,
				null);
		if (cursor.getCount() > 0) {
			isAllXMLUploadItemsExist = true;
		}
		cursor.close();
		
		return isAllXMLUploadItemsExist;
	}
	
	public int getAllXMLUploadItemsCount(String AppID) {
		int count = 0;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file NOT LIKE '%.jpg' AND _file NOT LIKE '%.mp4' AND _file NOT LIKE '%.png' AND _file NOT LIKE '%.jpeg' AND _file NOT LIKE '%.gif' AND _file NOT LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}

					
		Cursor cursor = db.query("Upload_t",
						null,
				condition,
						args,
						null,
						null,
						null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		
		return count;
	}
	
	public boolean isAllImageUploadItemsExist(String AppID) {
		boolean isAllImageUploadItemsExist = false;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.jpg' OR _file LIKE '%.png' OR _file LIKE '%.jpeg' OR _file LIKE '%.gif' OR _file LIKE '%.zip') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}
					
		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				args,
				null,
				null,
				null);
		if (cursor.getCount() > 0) {
			isAllImageUploadItemsExist = true;
		}
		cursor.close();
		
		return isAllImageUploadItemsExist;
	}
	
	public boolean isAllVideoUploadItemsExist(String AppID) {
		boolean isAllVideoUploadItemsExist = false;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "(_file LIKE '%.mp4') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
		} else {
			condition = "AppID = ?" + " AND (_file LIKE '%.mp4') "
					+ " AND (CompleteAppointment <> 'Y' OR CompleteAppointment IS NULL)";
			args = new String[]{AppID};
		}
					
		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				args,
				null,
								null,
				null);
		if (cursor.getCount() > 0) {
			isAllVideoUploadItemsExist = true;
		}
		cursor.close();
		
		return isAllVideoUploadItemsExist;
	}

	public boolean isCreateNewModelUploadItemsExist(String AppID) {
		boolean isAllCreateNewModelUploadItemsExist = false;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "Description ='Awaiting Signal To Generate New Skyline Model'";

        } else {
			condition = "AppID = ?" + " AND " + "Description ='Awaiting Signal To Generate New Skyline Model'";
			args = new String[]{AppID};
		}

		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				args,
				null,
				null,
				null);
		if (cursor.getCount() > 0) {
			isAllCreateNewModelUploadItemsExist = true;
		}
        cursor.close();

        return isAllCreateNewModelUploadItemsExist;
    }

	public int getAllCreateNewModelItemsCount(String AppID) {
        int count = 0;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "Description ='Awaiting Signal To Generate New Skyline Model'";
		} else {
			condition = "AppID = ?" + " AND " + "Description ='Awaiting Signal To Generate New Skyline Model'";
			args = new String[]{AppID};
		}


        Cursor cursor = db.query("Upload_t",
                null,
                condition,
                args,
                null,
                null,
                null);


        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }

        return count;
    }

	public boolean isCompleteJobUploadItemsExist(String AppID) {
		boolean isAnyUploadItemExist = false;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "CompleteAppointment='Y'";
		} else {
			condition = "AppID = ?" + " AND " + "CompleteAppointment='Y'";
			args = new String[]{AppID};
		}

        Cursor cursor = db.query("Upload_t",
                null,
                condition,
                args,
                null,
                null,
                null);
		if (cursor.getCount() > 0) {
			isAnyUploadItemExist = true;
		}
		cursor.close();
		
		return isAnyUploadItemExist;
	}


	public ArrayList<UploadItem> queryUploadItemCompletedJobs(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "CompleteAppointment='Y'";
		} else {
			condition = "AppID = ?" + " AND " + "CompleteAppointment='Y'";
			args = new String[]{AppID};
		}


		Cursor cursor = db.query("Upload_t",
								null,
								condition,
								args,
								null,
								null,
								null);
		while (cursor.moveToNext()) {
			uploadItems.add(genUploadItem(cursor));
		}
		cursor.close();

		return uploadItems;
	}


	public int getAllCompleteJobUploadItemsCount(String AppID) {
		int count = 0;

        String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "CompleteAppointment='Y'";
		} else {
			condition = "AppID = ?" + " AND " + "CompleteAppointment='Y'";
			args = new String[]{AppID};
		}



		Cursor cursor = db.query("Upload_t",
				null,
                condition,
				args,
				null,
				null,
				null);


		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	public LinkedUploadItem queryLinkedUploadItemByUUID(String _uuid) {
		LinkedUploadItem lUploadItem = null;
		
		String condition = "UUID" + " = ?";
		
		Cursor cursor = db.query("LinkedUpload_t",
								null,
								condition, 
								new String[]{String.valueOf(_uuid)}, 
								null, 
								null, 
								null);
		// Only the first matching row is returned, or null when the UUID is absent.
		if (cursor.moveToNext()) {
			lUploadItem = genLinkedUploadItem(cursor);
		}
		cursor.close();
		
		return lUploadItem;
	}
	
	public LinkedUploadItem queryLinkedUploadItemByPutAppointmentUUID(String _putIdentifier) {
		LinkedUploadItem lUploadItem = null;
		
		String condition = "PUUID" + " = ?";
		
		Cursor cursor = db.query("LinkedUpload_t",
								null,
								condition, 
								new String[]{String.valueOf(_putIdentifier)}, 
								null, 
								null, 
								null);
		// Only the first row with this PUUID is returned, or null if there is none.
		if (cursor.moveToNext()) {
			lUploadItem = genLinkedUploadItem(cursor);
		}
		cursor.close();
		
		return lUploadItem;
	}
	
	public UploadItem queryUploadItemByUUID(String _uuid) {
		UploadItem uploadItem = null;
		
		String condition = "UUID" + " = ?";
		
		Cursor cursor = db.query("Upload_t",
								null,
								condition,
								new String[]{String.valueOf(_uuid)},
								null,
								null,
								null);
		// Only the first row with this UUID is returned, or null when absent.
		if (cursor.moveToNext()) {
			uploadItem = genUploadItem(cursor);
		}
		cursor.close();
		
		return uploadItem;
	}
	
}
