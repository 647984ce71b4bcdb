package com.syneren.remoteengineering.utils;

import android.util.Log;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Open helper built on SQLCipher's SQLiteDatabase and SQLiteOpenHelper rather than the
 * android.database.sqlite ones.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Starts as null. It must hold an open database before beginTrasaction or endTrasaction is
     * called, or those calls throw NullPointerException.
     */
    private SQLiteDatabase db = null;


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DBHelper", "onCreate() called");
        createTable(db, false);
    }

    /**
     * Drops every known table, including ones from older schema versions, and recreates the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are ignored, so every upgrade discards all stored rows, whatever the
        // old version was.
        Log.d("DBHelper", "onUpgrade called");
        // IF EXISTS lets each drop succeed whether or not the table existed in the old schema.
        db.execSQL("DROP TABLE IF EXISTS SkylineMessages");
        db.execSQL("DROP TABLE IF EXISTS Clients_t");
        db.execSQL("DROP TABLE IF EXISTS JobFaultCode_t");
        db.execSQL("DROP TABLE IF EXISTS JobFaultCodeLookup_t");
        db.execSQL("DROP TABLE IF EXISTS PartFaultCode_t");
        db.execSQL("DROP TABLE IF EXISTS PartFaultCodeLookup_t");
        db.execSQL("DROP TABLE IF EXISTS SPJobFaultCodeLookup_t");
        db.execSQL("DROP TABLE IF EXISTS SPJobFaultCode_t");
        db.execSQL("DROP TABLE IF EXISTS SPPartFaultCodeLookup_t");
        db.execSQL("DROP TABLE IF EXISTS SPPartFaultCode_t");
        db.execSQL("DROP TABLE IF EXISTS InboundFaultCodes_t");
        db.execSQL("DROP TABLE IF EXISTS InboundFaultCodeLookup_t");
        db.execSQL("DROP TABLE IF EXISTS InboundGlobalFaultCodesLookups_t");
        db.execSQL("DROP TABLE IF EXISTS InboundGlobalFaultCodes_t");
        db.execSQL("DROP TABLE IF EXISTS Models_t");
        db.execSQL("DROP TABLE IF EXISTS FaultCodes_t");
        db.execSQL("DROP TABLE IF EXISTS Stock_t");
        db.execSQL("DROP TABLE IF EXISTS Tickler_t");
        db.execSQL("DROP TABLE IF EXISTS SLMakes_t");
        db.execSQL("DROP TABLE IF EXISTS StockItem_t");
        db.execSQL("DROP TABLE IF EXISTS StockTemplate_t");
        db.execSQL("DROP TABLE IF EXISTS BookOfMaterials_t");
        db.execSQL("DROP TABLE IF EXISTS Appointment_t");
        db.execSQL("DROP TABLE IF EXISTS LinkedUpload_t");
        db.execSQL("DROP TABLE IF EXISTS client");
        db.execSQL("DROP TABLE IF EXISTS SkylineMessages_t");
        db.execSQL("DROP TABLE IF EXISTS sp_part_stock_template");
        db.execSQL("DROP TABLE IF EXISTS sp_part_stock_item");
        db.execSQL("DROP TABLE IF EXISTS PartsAttached_t");
        db.execSQL("DROP TABLE IF EXISTS EngineerDescriptions_t");
        db.execSQL("DROP TABLE IF EXISTS service_provider_model");
        db.execSQL("DROP TABLE IF EXISTS service_provider_manufacturer");
        db.execSQL("DROP TABLE IF EXISTS QuestionDisplayStatus_t");
        db.execSQL("DROP TABLE IF EXISTS BookedAppointmentSlots_t");
        db.execSQL("DROP TABLE IF EXISTS JobEstimateStatus_t");
        db.execSQL("DROP TABLE IF EXISTS JobRaHistories_t");
        db.execSQL("DROP TABLE IF EXISTS ReQandA_t");

        db.execSQL("DROP TABLE IF EXISTS job_fault_code");
        db.execSQL("DROP TABLE IF EXISTS job_fault_code_lookup");
        db.execSQL("DROP TABLE IF EXISTS service_provider_job_fault_code");
        db.execSQL("DROP TABLE IF EXISTS service_provider_job_fault_code_lookup");
        db.execSQL("DROP TABLE IF EXISTS part_fault_code");
        db.execSQL("DROP TABLE IF EXISTS part_fault_code_lookup");
        db.execSQL("DROP TABLE IF EXISTS service_provider_part_fault_code");
        db.execSQL("DROP TABLE IF EXISTS service_provider_part_fault_code_lookup");

        db.execSQL("DROP TABLE IF EXISTS service_provider_model_to_sp_part_stock_template");
        // Runs only after every drop, and passes true where onCreate passes false.
        createTable(db, true);

    }

    private void deleteFiles() {
        FileUtil.deleteOldREFolderRecursive(new File(FileUtil
                .genFilePath("/", false)));
    }

    public void beginTrasaction() {
        db.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so this commits all work since
     * beginTrasaction. Each call must pair with one beginTrasaction on the same database.
     */
    public void endTrasaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
