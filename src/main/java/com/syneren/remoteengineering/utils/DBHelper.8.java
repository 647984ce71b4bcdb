package com.syneren.remoteengineering.utils;

import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * This helper opens the local database through SQLCipher's SQLiteOpenHelper, so the file is
 * encrypted on disk and can only be read through SQLCipher. The schema built here declares no
 * foreign keys and no unique constraints beyond the primary keys. Every link between tables is
 * kept by the code that writes the rows.
 */
public class DBHelper extends SQLiteOpenHelper {

    // When isKmUrl is true the upload, upload log and upload status tables are not created.
    private void createTable(SQLiteDatabase db, boolean isKmUrl) {
        // This is logged once per call, before any table exists. A failure after this line shows
        // up only as the exception thrown from execSQL.
        Log.d("DBHelper", "Creating table");

        StringBuilder createAppointmentSql = new StringBuilder();
        // Table and column names are plain string literals. A misspelling shows up only at
        // runtime, as an SQL error or as a query that finds no such column.
        createAppointmentSql.append("CREATE TABLE ").append("Appointment_t").append(" ( ");
        // AUTOINCREMENT keys never reuse a value, even after the row with the highest value is
        // deleted. With rows 1, 2 and 3, deleting 3 and then inserting gives 4, not 3. SQLite
        // keeps the last value per table in sqlite_sequence, which it creates along with the first
        // such table. Once the largest 64-bit value has been used, further inserts fail instead of
        // wrapping.
        createAppointmentSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        // AppID is the only NOT NULL column here apart from the key, so an insert that omits it
        // fails. COLLATE NOCASE folds only the ASCII letters A to Z: 'ab12' and 'AB12' compare
        // equal in WHERE, GROUP BY and ORDER BY, while accented letters still compare by exact
        // bytes. Every column declared with NOCASE behaves the same way.
        createAppointmentSql.append("AppID").append(" TEXT COLLATE NOCASE NOT NULL, ");
        createAppointmentSql.append("JobNo").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("AppointmentTime").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("AppointmentWindow").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("CustomerPostcode").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("CustomerTitle").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("CustomerCompanyName").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("UnitType").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("UnitLocation").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("CustomerAddress").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("CustomerTel").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("CustomerMob").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("_file").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("AppointmentCompleted").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("OutCardLeft").append(" TEXT COLLATE NOCASE, ");
        // SortOrder is declared INTEGER, so ORDER BY SortOrder puts 9 before 10. Columns that hold
        // numbers but are declared TEXT, such as PurchaseCost, MinLength or MaxLength, compare as
        // text. There '10' sorts before '9', and '10' < '9' is true. A numeric order or range
        // check on them needs a CAST.
        createAppointmentSql.append("SortOrder").append(" INTEGER, ");
        // _created_at and _update_at carry no collation, so they compare byte for byte. Their
        // string order matches time order only if every writer uses the same zero-padded,
        // most-significant-first layout.
        createAppointmentSql.append("_created_at").append(" TEXT, ");
        createAppointmentSql.append("_update_at").append(" TEXT, ");
        createAppointmentSql.append("IsSnoozeAlert").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("SnoozeTime").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("IsPreVisitAlertGiven").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("SignatureTaken").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("FaultDiscription").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("FaultHistoryPartDesc").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("HisEngineerDetails").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("JobAttachmentDesc").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("PartDesc").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("ServiceHistoryDesc").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("WarrantyDetails").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("UnitDetails").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("AppointmentType").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("TimeSlot").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("RepeatRepair").append(" TEXT COLLATE NOCASE, ");

        createAppointmentSql.append("JobType").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("ClientName").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("BranchName").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("ClientNumber").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("IncidentNumber").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("ServiceType").append(" TEXT COLLATE NOCASE, ");
        createAppointmentSql.append("ServiceInstructions").append(" TEXT COLLATE NOCASE);");
        db.execSQL(createAppointmentSql.toString());

        // With isKmUrl true, any later query or insert against Upload_t, Upload_log_t or
        // UploadStatus_t fails with a no-such-table error. Code that touches them has to check the
        // same flag that was passed here.
        if (!isKmUrl) {
            StringBuilder createUploadSqlSql = new StringBuilder();
            createUploadSqlSql.append("CREATE TABLE ").append("Upload_t").append(" ( ");
            createUploadSqlSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            createUploadSqlSql.append("AppID").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("JobNo").append(" TEXT COLLATE NOCASE, ");
            // _count and _status are INTEGER, so they compare and sort numerically. Status in
            // UploadStatus_t is TEXT and compares as text.
            createUploadSqlSql.append("_count").append(" INTEGER, ");
            // No column apart from the primary keys is UNIQUE. The same UUID can therefore sit in
            // many rows of Upload_t, Upload_log_t, UploadStatus_t and LinkedUpload_t, and a lookup
            // by UUID may return several rows.
            createUploadSqlSql.append("UUID").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("_file").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("Description").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("_status").append(" INTEGER, ");
            createUploadSqlSql.append("CompleteAppointment").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("PREHFILE").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("_host").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("_created_at").append(" TEXT, ");
            createUploadSqlSql.append("_update_at").append(" TEXT);");
            db.execSQL(createUploadSqlSql.toString());

            StringBuilder createUploadLogSql = new StringBuilder();
            createUploadLogSql.append("CREATE TABLE ").append("Upload_log_t").append(" ( ");
            createUploadLogSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            createUploadLogSql.append("UUID").append(" TEXT COLLATE NOCASE, ");
            createUploadLogSql.append("ResponseCode").append(" TEXT COLLATE NOCASE, ");
            createUploadLogSql.append("ResponseDescription").append(" TEXT COLLATE NOCASE, ");
            createUploadLogSql.append("CompleteAppointment").append(" TEXT COLLATE NOCASE, ");
            createUploadLogSql.append("_created_at").append(" TEXT, ");
            createUploadLogSql.append("_update_at").append(" TEXT);");
            db.execSQL(createUploadLogSql.toString());

            StringBuilder createUploadStatusSql = new StringBuilder();
            createUploadStatusSql.append("CREATE TABLE ").append("UploadStatus_t").append(" ( ");
            createUploadStatusSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            createUploadStatusSql.append("UUID").append(" TEXT COLLATE NOCASE, ");
            createUploadStatusSql.append("Status").append(" TEXT COLLATE NOCASE );");
            db.execSQL(createUploadStatusSql.toString());
        }

        // LinkedUpload_t is created in both modes, so its rows can exist while the upload tables
        // do not. Nothing in the schema ties its UUID or PUUID to a row elsewhere.
        StringBuilder createLinkedUploadSql = new StringBuilder();
        createLinkedUploadSql.append("CREATE TABLE ").append("LinkedUpload_t").append(" ( ");
        createLinkedUploadSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createLinkedUploadSql.append("UUID").append(" TEXT COLLATE NOCASE, ");
        createLinkedUploadSql.append("LinkedTempID").append(" TEXT COLLATE NOCASE, ");
        createLinkedUploadSql.append("PUUID").append(" TEXT COLLATE NOCASE);");
        db.execSQL(createLinkedUploadSql.toString());

        // The rows here name their manufacturer through a TEXT ServiceProviderManufacturerID,
        // while service_provider_manufacturer keys that column as INTEGER. No constraint checks
        // that the manufacturer exists.
        StringBuilder createServiceProviderModelSql = new StringBuilder();
        createServiceProviderModelSql.append("CREATE TABLE ").append("service_provider_model").append(" ( ");
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes this column the rowid. An insert that
        // supplies an id already present fails with a constraint error unless it uses a replace
        // conflict rule. An insert that leaves the id null gets one more than the current largest
        // id, so the id of a deleted last row can be handed out again. Every table below that is
        // keyed this way behaves the same.
        createServiceProviderModelSql.append("ServiceProviderModelID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderModelSql.append("ModelID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ServiceProviderManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("UnitTypeID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ModelNumber").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ModelName").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ModelDescription").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ProductNumber").append(" TEXT COLLATE NOCASE, ");
        // The doubled space before COLLATE is harmless, because SQLite ignores extra whitespace
        // between tokens.
        createServiceProviderModelSql.append("GCNumber").append(" TEXT  COLLATE NOCASE);");
        db.execSQL(createServiceProviderModelSql.toString());

        StringBuilder createServiceProviderManufacturerSql = new StringBuilder();
        createServiceProviderManufacturerSql.append("CREATE TABLE ").append("service_provider_manufacturer").append(" ( ");
        createServiceProviderManufacturerSql.append("ServiceProviderManufacturerID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderManufacturerSql.append("Make").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderManufacturerSql.append("ManufacturerID").append(" TEXT  COLLATE NOCASE);");
        db.execSQL(createServiceProviderManufacturerSql.toString());

        // ClientID is the INTEGER key here, while sp_part_stock_template stores ClientID as TEXT.
        // Joins between them rely on SQLite applying numeric affinity to the TEXT side.
        StringBuilder createClientSql = new StringBuilder();
        createClientSql.append("CREATE TABLE ").append("client").append(" ( ");

        createClientSql.append("ClientID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createClientSql.append("ClientName").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientAccountNumber").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientShortName").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientBuildingNameNumber").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientPostalCode").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientStreet").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientLocalArea").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientTownCity").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientCountyID").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientCountryID").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientContactPhone").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientContactEmail").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientSkin").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("WeekdaysSLAContractStartTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("WeekdaysSLAContractEndTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("SaturdaySLAContractStartTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("SaturdaySLAContractEndTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("SundaySLAContractStartTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("SundaySLAContractEndTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("WeekdaysOpeningTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("WeekdaysClosingTime").append(" TEXT COLLATE NOCASE, ");

        createClientSql.append("SaturdayOpeningTime").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("SaturdayClosingTime").append(" TEXT COLLATE NOCASE, ");

        createClientSql.append("SundayOpeningTime").append(" TEXT COLLATE NOCASE, ");
        // Each column clause except the last must end in a comma, and the last must close the list
        // with ');'. This clause has no space after its comma, which is still valid because the
        // next name follows the comma directly. A missing or extra comma compiles fine in Java and
        // throws a syntax error only when execSQL runs.
        createClientSql.append("SundayClosingTime").append(" TEXT COLLATE NOCASE,");

        createClientSql.append("TechSupportPhone").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("TechSupportPhoneExt").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientLogo").append(" TEXT COLLATE NOCASE);");

        db.execSQL(createClientSql.toString());

        StringBuilder createSkylineMsgSql = new StringBuilder();
        createSkylineMsgSql.append("CREATE TABLE ").append("SkylineMessages_t").append(" ( ");
        createSkylineMsgSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createSkylineMsgSql.append("MessageID").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("Message").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("MessageTime").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("WhoSent").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("ReadStatus").append(" TEXT COLLATE NOCASE );");
        db.execSQL(createSkylineMsgSql.toString());

        StringBuilder createSPPartStockTemplateSql = new StringBuilder();
        createSPPartStockTemplateSql.append("CREATE TABLE ").append("sp_part_stock_template").append(" ( ");
        createSPPartStockTemplateSql.append("SpPartStockTemplateID").append(" INTEGER PRIMARY KEY NOT NULL,");
        createSPPartStockTemplateSql.append("PartNumber").append(" TEXT COLLATE NOCASE, ");
        // TEXT affinity converts numbers on insert, so storing the number 12.5 here keeps the text
        // '12.5'. Arithmetic and SUM convert back, and they treat text that does not start with a
        // number as 0.
        createSPPartStockTemplateSql.append("PurchaseCost").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("Description").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("Sundry").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("OEMPartNo").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("OEMPartDesc").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("Suppliers").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("SupplierPartNo").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("SupplierPurchaseCost").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("PartUsageLimit").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("Accessory").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("AccessoryCost").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("AccessoryWarrantyPeriod").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("AccessorySerialNumber").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("RetailItem").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ReplacementPartRTM").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ChargeablePartOnly").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("AttachBySolder").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("VATExempt").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("SerialisedStock").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("UsePercentageMarkupForWarranty").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("WarrantyPercentageMarkupValue").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("SalesPrice").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("UsePercentageMarkupForChargeable").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("RetailPrice").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("TradeCost").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ChargeablePercentageMarkupValue").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("VATRateRepair").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("VATRateSale").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("CommissionType").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("CommissionPercentage").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("CommissionValue").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("DefaultServiceProviderSupplierID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ExchangeUnit").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ExchangeStockType").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ExchangeManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("UseModelRestriction").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("SerialNoFieldName").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("LoanUnit").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ExchangeModelID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ModelID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("AuthorityReqIfOrderOver").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("WarrantyStockOnly").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("PrimaryKitStock").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("PercentageUpliftForOrder").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("MinimumOrderQuantity").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("PacketQuantity").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("RepairTypeIDForChargeable").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("RepairTypeIDForWarranty").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ServiceIndex").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("QuoteAssessmentFee").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ManufacturerOrderType").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("NetworkID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ClientID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("ChargeableSalesPrice").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockTemplateSql.append("WarrantySalesPrice").append(" TEXT COLLATE NOCASE);");
        db.execSQL(createSPPartStockTemplateSql.toString());

        StringBuilder createSPPartStockItemSql = new StringBuilder();
        createSPPartStockItemSql.append("CREATE TABLE ").append("sp_part_stock_item").append(" ( ");
        // The key column of this table is named SPPartStockItem, with no ID suffix, and queries
        // have to use that name.
        createSPPartStockItemSql.append("SPPartStockItem").append(" INTEGER PRIMARY KEY NOT NULL, ");
        // An item points to its template by value only. No FOREIGN KEY is declared anywhere in
        // this schema, so deleting a template row leaves its items behind, and an item may name a
        // template id that does not exist. The column here is TEXT while the template key is
        // INTEGER. In a comparison between the two columns SQLite applies numeric affinity to the
        // TEXT side, so '12' matches 12. SQLite identifiers are case-insensitive, so
        // SPPartStockTemplateID here and SpPartStockTemplateID in the template name columns the
        // same way in queries.
        createSPPartStockItemSql.append("SPPartStockTemplateID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("SPPartStatusID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("JobID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("ServiceProviderShelfLocationID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("ServiceProviderPartLocationID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("PurchaseCost").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("SalesCost").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("PartID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("ServiceProviderSupplierID").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("SecondSerialNo").append(" TEXT COLLATE NOCASE, ");
        createSPPartStockItemSql.append("ManufacturerOrderType").append(" TEXT COLLATE NOCASE );");
        db.execSQL(createSPPartStockItemSql.toString());

        StringBuilder createPartsAttachedSql = new StringBuilder();
        createPartsAttachedSql.append("CREATE TABLE ").append("PartsAttached_t").append(" ( ");
        createPartsAttachedSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        // This column is spelled Jobno, where other tables use JobNo. SQLite column names are
        // case-insensitive, so queries may use either spelling. Nothing keeps its values
        // consistent with JobNo in Appointment_t.
        createPartsAttachedSql.append("Jobno").append(" TEXT COLLATE NOCASE, ");
        createPartsAttachedSql.append("Fitted").append(" TEXT COLLATE NOCASE, ");
        createPartsAttachedSql.append("Collected").append(" TEXT COLLATE NOCASE, ");
        createPartsAttachedSql.append("NotRequired").append(" TEXT COLLATE NOCASE, ");
        createPartsAttachedSql.append("Doa").append(" TEXT COLLATE NOCASE, ");
        createPartsAttachedSql.append("isTakenFromDB").append(" TEXT COLLATE NOCASE );");
        db.execSQL(createPartsAttachedSql.toString());

        StringBuilder createEngineerDescriptionSql = new StringBuilder();
        createEngineerDescriptionSql.append("CREATE TABLE ").append("EngineerDescriptions_t").append(" ( ");
        createEngineerDescriptionSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createEngineerDescriptionSql.append("Description").append(" TEXT COLLATE NOCASE, ");
        createEngineerDescriptionSql.append("DescType").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createEngineerDescriptionSql.toString());

        StringBuilder createQuestionDisplayStatusSql = new StringBuilder();
        createQuestionDisplayStatusSql.append("CREATE TABLE ").append("QuestionDisplayStatus_t").append(" ( ");
        createQuestionDisplayStatusSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createQuestionDisplayStatusSql.append("QTemplateID").append(" TEXT COLLATE NOCASE, ");
        createQuestionDisplayStatusSql.append("AppointmentID").append(" TEXT COLLATE NOCASE, ");
        createQuestionDisplayStatusSql.append("DisplayStatus").append(" TEXT COLLATE NOCASE, ");
        // DisplayWeekNo is INTEGER, so week numbers compare numerically. DisplayDate has no
        // collation and compares byte for byte, like the timestamp columns.
        createQuestionDisplayStatusSql.append("DisplayWeekNo").append(" INTEGER, ");
        createQuestionDisplayStatusSql.append("DisplayDate").append(" TEXT );");
        db.execSQL(createQuestionDisplayStatusSql.toString());

        StringBuilder createBookedAppointmentSlotsSql = new StringBuilder();
        createBookedAppointmentSlotsSql.append("CREATE TABLE ").append("BookedAppointmentSlots_t").append(" ( ");
        createBookedAppointmentSlotsSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createBookedAppointmentSlotsSql.append("AppointmentID").append(" TEXT COLLATE NOCASE, ");
        createBookedAppointmentSlotsSql.append("BookedDate").append(" TEXT COLLATE NOCASE, ");
        // DiaryAllocationID has no NOCASE collation, unlike the other id columns in this table, so
        // it matches case-sensitively: 'ab1' and 'AB1' are different values.
        createBookedAppointmentSlotsSql.append("DiaryAllocationID").append(" TEXT );");
        db.execSQL(createBookedAppointmentSlotsSql.toString());

        StringBuilder createJobEstimateStatusSql = new StringBuilder();
        createJobEstimateStatusSql.append("CREATE TABLE ").append("JobEstimateStatus_t").append(" ( ");
        createJobEstimateStatusSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createJobEstimateStatusSql.append("AppointmentID").append(" TEXT COLLATE NOCASE, ");
        createJobEstimateStatusSql.append("JobNo").append(" TEXT COLLATE NOCASE, ");
        createJobEstimateStatusSql.append("EstStatus").append(" TEXT COLLATE NOCASE, ");
        createJobEstimateStatusSql.append("ReceivedTime").append(" TEXT COLLATE NOCASE, ");
        createJobEstimateStatusSql.append("CDStartedTime").append(" TEXT COLLATE NOCASE, ");
        createJobEstimateStatusSql.append("CDEndTime").append(" TEXT COLLATE NOCASE, ");
        createJobEstimateStatusSql.append("CDStatus").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createJobEstimateStatusSql.toString());

        StringBuilder createJobRaHistoriesSql = new StringBuilder();
        createJobRaHistoriesSql.append("CREATE TABLE ").append("JobRaHistories_t").append(" ( ");
        createJobRaHistoriesSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createJobRaHistoriesSql.append("AppointmentID").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("JobNo").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("RAHistoryID").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("Notes").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("Image").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("ModifiedDate").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("RAType").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("RAManager").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("RAStatusID").append(" TEXT COLLATE NOCASE, ");
        createJobRaHistoriesSql.append("SystemType").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createJobRaHistoriesSql.toString());

        StringBuilder createReQandASql = new StringBuilder();
        createReQandASql.append("CREATE TABLE ").append("ReQandA_t").append(" ( ");
        createReQandASql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createReQandASql.append("AppointmentID").append(" TEXT COLLATE NOCASE, ");
        createReQandASql.append("TemplateID").append(" TEXT COLLATE NOCASE, ");
        createReQandASql.append("QuestionID").append(" TEXT COLLATE NOCASE, ");
        createReQandASql.append("Answer").append(" TEXT COLLATE NOCASE, ");
        createReQandASql.append("Comment").append(" TEXT COLLATE NOCASE, ");
        createReQandASql.append("AACount").append(" TEXT COLLATE NOCASE, ");
        createReQandASql.append("CustomerSign").append(" TEXT COLLATE NOCASE, ");
        createReQandASql.append("EngineerSign").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createReQandASql.toString());

        // job_fault_code and service_provider_job_fault_code share most of their columns but not
        // all. Only this table has ApproveStatus, isDeleted and SystemType, while the other has
        // DisplayOnRepeatReasonWindow and a different last column. Code that copies rows between
        // them has to map columns by name, not by position. The other table refers to rows here
        // through a TEXT JobFaultCodeID against this INTEGER key.
        StringBuilder createJobFaultCodeSql = new StringBuilder();
        createJobFaultCodeSql.append("CREATE TABLE ").append("job_fault_code").append(" ( ");
        createJobFaultCodeSql.append("JobFaultCodeID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createJobFaultCodeSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("RepairTypeID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("JobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ApproveStatus").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("FieldNo").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("FieldType").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("Lookup").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("NonFaultCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("MainInFault").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("MainOutFault").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("UseAsGenericFaultDescription").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("RestrictLength").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("MinLength").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("MaxLength").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ForceFormat").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("RequiredFormat").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ReplicateToFaultDescription").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("FillFromDOP").append(" TEXT COLLATE NOCASE, ");

        createJobFaultCodeSql.append("HideWhenRelatedCodeIsBlank").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("FaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("HideForThirdPartyJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("NotReqForThirdPartyJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ReqAtCompletionForChargeableJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ReqAtCompletionForWarrantyJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ReqIfExchangeIssued").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ReqOnlyForRepairType").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("DisplayAtCompletionForChargeableJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("DisplayAtCompletionForWarrantyJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("DisplayIfExchangeIssued").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("DisplayOnlyForRepairType").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("UseLookup").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ForceLookup").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("SortOrder").append(" INTEGER , ");
        createJobFaultCodeSql.append("WarrantyException").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("AutoAssignCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ModelSpecificSowftwareVersion").append(" TEXT COLLATE NOCASE, ");

        // Flag columns such as isDeleted and Status are TEXT with NOCASE, so an equality test on
        // 'Y' also matches 'y'. Values that differ in anything other than ASCII case stay
        // distinct.
        createJobFaultCodeSql.append("isDeleted").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("FaultCodeRefID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("SymptomCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("SamsungWarrantyFaultCodes").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("LabelIndex").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ReqAtQAForChargeableJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("ReqAtQAForWarrantyJobs").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("GlobalJobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("SLAFailureReason").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeSql.append("SystemType").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createJobFaultCodeSql.toString());

        // This lookup table and service_provider_job_fault_code_lookup differ in their columns.
        // Only this one has ManufacturerID, ApproveStatus, ServiceProviderID, isDeleted,
        // LookupRefID and the two DG columns. Only the other has JobFaultCodeLookupID and
        // JobTypeAvailability. Column order also differs, so positional inserts are not
        // interchangeable.
        StringBuilder createJobFaultCodeLookupSql = new StringBuilder();
        createJobFaultCodeLookupSql.append("CREATE TABLE ").append("job_fault_code_lookup").append(" ( ");
        createJobFaultCodeLookupSql.append("JobFaultCodeLookupID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createJobFaultCodeLookupSql.append("JobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("LookupName").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("Description").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ApproveStatus").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ForcePartFaultCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("PartFaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("PromptForExchange").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("RelatedPartFaultCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("RepairTypeIDForChargeable").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("RepairTypeIDForWarranty").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("RestrictLookup").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("RestrictLookupTo").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ServiceProviderID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("isDeleted").append(" TEXT COLLATE NOCASE, ");

        createJobFaultCodeLookupSql.append("FixedPriceService").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ServiceIndex").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("PromtForSplitInvoice").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ForceChargeableServiceType").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("FixedPriceServiceCost").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ApplyPartsCharge").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ForceJobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("RelatedJobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("RelatedJobFaultCodeLookupID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("DefaultLookup").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("DefaultLookupHidden").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("AlternativeLookupName").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ActivationDate").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("DeactivationDate").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("GlobalJobFaultCodeLookupID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("ForceRepair").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("DisplayReasonCode").append(" TEXT COLLATE NOCASE, ");

        createJobFaultCodeLookupSql.append("LookupRefID").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("DGAutoAddFaultCode").append(" TEXT COLLATE NOCASE, ");
        createJobFaultCodeLookupSql.append("DGFaultCodeType").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createJobFaultCodeLookupSql.toString());

        StringBuilder createServiceProviderJobFaultCodeSql = new StringBuilder();
        createServiceProviderJobFaultCodeSql.append("CREATE TABLE ").append("service_provider_job_fault_code").append(" ( ");

        createServiceProviderJobFaultCodeSql.append("ServiceProviderJobFaultCodeID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderJobFaultCodeSql.append("JobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("RepairTypeID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("JobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("FieldNo").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("FieldType").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("Lookup").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("NonFaultCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("MainInFault").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("MainOutFault").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("UseAsGenericFaultDescription").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("RestrictLength").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("MinLength").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("MaxLength").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ForceFormat").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("RequiredFormat").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ReplicateToFaultDescription").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("FillFromDOP").append(" TEXT COLLATE NOCASE, ");

        createServiceProviderJobFaultCodeSql.append("HideWhenRelatedCodeIsBlank").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("FaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("HideForThirdPartyJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("NotReqForThirdPartyJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ReqAtCompletionForChargeableJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ReqAtCompletionForWarrantyJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ReqIfExchangeIssued").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ReqOnlyForRepairType").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("DisplayAtCompletionForChargeableJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("DisplayAtCompletionForWarrantyJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("DisplayIfExchangeIssued").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("DisplayOnlyForRepairType").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("UseLookup").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ForceLookup").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("SortOrder").append(" INTEGER , ");
        createServiceProviderJobFaultCodeSql.append("WarrantyException").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("AutoAssignCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ModelSpecificSowftwareVersion").append(" TEXT COLLATE NOCASE, ");

        createServiceProviderJobFaultCodeSql.append("DisplayOnRepeatReasonWindow").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("FaultCodeRefID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("SymptomCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("SamsungWarrantyFaultCodes").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("LabelIndex").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ReqAtQAForChargeableJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("ReqAtQAForWarrantyJobs").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("GlobalJobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderJobFaultCodeSql.append("SLAFailureReason").append(" TEXT COLLATE NOCASE, ");

        createServiceProviderJobFaultCodeSql.append("PanasonicSetup").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createServiceProviderJobFaultCodeSql.toString());

        StringBuilder createSPJobFaultCodeLookupSql = new StringBuilder();
        createSPJobFaultCodeLookupSql.append("CREATE TABLE ").append("service_provider_job_fault_code_lookup").append(" ( ");
        createSPJobFaultCodeLookupSql.append("ServiceProviderJobFaultCodeLookupID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createSPJobFaultCodeLookupSql.append("JobFaultCodeLookupID").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("JobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("LookupName").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("Description").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("ForcePartFaultCode").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("PartFaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("JobTypeAvailability").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("PromptForExchange").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("RelatedPartFaultCode").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("RepairTypeIDForChargeable").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("RepairTypeIDForWarranty").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("RestrictLookup").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("RestrictLookupTo").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("FixedPriceService").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("FixedPriceServiceCost").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("ApplyPartsCharge").append(" TEXT COLLATE NOCASE, ");

        createSPJobFaultCodeLookupSql.append("ServiceIndex").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("PromtForSplitInvoice").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("ForceChargeableServiceType").append(" TEXT COLLATE NOCASE, ");

        createSPJobFaultCodeLookupSql.append("DefaultLookup").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("DefaultLookupHidden").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("ForceJobFaultCode").append(" TEXT COLLATE NOCASE, ");

        createSPJobFaultCodeLookupSql.append("RelatedJobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("RelatedJobFaultCodeLookupID").append(" TEXT COLLATE NOCASE, ");

        createSPJobFaultCodeLookupSql.append("AlternativeLookupName").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("ActivationDate").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("DeactivationDate").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("GlobalJobFaultCodeLookupID").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("ForceRepair").append(" TEXT COLLATE NOCASE, ");
        createSPJobFaultCodeLookupSql.append("DisplayReasonCode").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createSPJobFaultCodeLookupSql.toString());

        // part_fault_code and service_provider_part_fault_code follow the same pattern as the job
        // fault code pair. Only this table has ApproveStatus and SystemType, while the other adds
        // PartFaultCodeID, DisplayOnRepeatReasonWindow and a different last column.
        StringBuilder createPartFaultCodeSql = new StringBuilder();
        createPartFaultCodeSql.append("CREATE TABLE ").append("part_fault_code").append(" ( ");
        createPartFaultCodeSql.append("PartFaultCodeID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createPartFaultCodeSql.append("FieldName").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("FieldNumber").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("NonFaultCode").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("MainInFault").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("MainOutFault").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("KeyRepair").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("CompulsoryAtCompletion").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("CompulsoryForAdjustment").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("FieldType").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("Format").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("ForceFormat").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("CopyFromJobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("AutoAssignCode").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("JobFaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("RestrictLength").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("LengthFrom").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("LengthTo").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("FillWithNAForAccessory").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("FillWithNAForSoftwareUpgrade").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("UseLookup").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("ForceLookup").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("ApproveStatus").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("JobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("CopyToJobFaultCode").append(" TEXT COLLATE NOCASE, ");

        createPartFaultCodeSql.append("FaultCodeRefID").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeSql.append("SystemType").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createPartFaultCodeSql.toString());

        // Only this table has ApproveStatus and AutoAddFaultCodeLookupID.
        // service_provider_part_fault_code_lookup adds PartFaultCodeLookupID instead and ends at
        // DeactivationDate.
        StringBuilder createPartFaultCodeLookupSql = new StringBuilder();
        createPartFaultCodeLookupSql.append("CREATE TABLE ").append("part_fault_code_lookup").append(" ( ");
        createPartFaultCodeLookupSql.append("PartFaultCodeLookupID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createPartFaultCodeLookupSql.append("PartFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("LookupName").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("FaultCodeDescription").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("FieldNumber").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("AdjustmentOnly").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("ForceJobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("JobFaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("RestrictLookup").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("RestrictLookupTo").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("JobTypeAvailability").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("ApproveStatus").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("ServiceIndex").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("RepairTypeIDForChargeable").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("RepairTypeIDForWarranty").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("ActivationDate").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("DeactivationDate").append(" TEXT COLLATE NOCASE, ");
        createPartFaultCodeLookupSql.append("AutoAddFaultCodeLookupID").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createPartFaultCodeLookupSql.toString());

        StringBuilder createServiceProviderPartFaultCodeSql = new StringBuilder();
        createServiceProviderPartFaultCodeSql.append("CREATE TABLE ").append("service_provider_part_fault_code").append(" ( ");
        createServiceProviderPartFaultCodeSql.append("ServiceProviderPartFaultCodeID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderPartFaultCodeSql.append("PartFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("FieldName").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("FieldNumber").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("NonFaultCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("MainInFault").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("MainOutFault").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("KeyRepair").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("CompulsoryAtCompletion").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("CompulsoryForAdjustment").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("FieldType").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("Format").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("ForceFormat").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("CopyFromJobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("AutoAssignCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("JobFaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("RestrictLength").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("LengthFrom").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("LengthTo").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("FillWithNAForAccessory").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("FillWithNAForSoftwareUpgrade").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("UseLookup").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("ForceLookup").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("JobFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("CopyToJobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("DisplayOnRepeatReasonWindow").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderPartFaultCodeSql.append("FaultCodeRefID").append(" TEXT COLLATE NOCASE, ");

        createServiceProviderPartFaultCodeSql.append("PanasonicSetup").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createServiceProviderPartFaultCodeSql.toString());

        StringBuilder createSPPartFaultCodeLookupSql = new StringBuilder();
        createSPPartFaultCodeLookupSql.append("CREATE TABLE ").append("service_provider_part_fault_code_lookup").append(" ( ");
        createSPPartFaultCodeLookupSql.append("ServiceProviderPartFaultCodeLookupID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createSPPartFaultCodeLookupSql.append("PartFaultCodeLookupID").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("PartFaultCodeID").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("LookupName").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("FaultCodeDescription").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("ManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("Status").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("FieldNumber").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("AdjustmentOnly").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("ForceJobFaultCode").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("JobFaultCodeNo").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("RestrictLookup").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("RestrictLookupTo").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("JobTypeAvailability").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("ServiceIndex").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("RepairTypeIDForChargeable").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("RepairTypeIDForWarranty").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("ActivationDate").append(" TEXT COLLATE NOCASE, ");
        createSPPartFaultCodeLookupSql.append("DeactivationDate").append(" TEXT COLLATE NOCASE ); ");
        db.execSQL(createSPPartFaultCodeLookupSql.toString());

        // This mapping table stores both sides as TEXT and has no constraint on the pair. The same
        // model and template pairing can be stored more than once, and removing a row from either
        // side leaves the mapping behind.
        StringBuilder createServiceProviderModelToSPPartStockTemplate= new StringBuilder();
        createServiceProviderModelToSPPartStockTemplate.append("CREATE TABLE ").append("service_provider_model_to_sp_part_stock_template").append(" ( ");
        createServiceProviderModelToSPPartStockTemplate.append("ServiceProviderModelToSpPartStockTemplateID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderModelToSPPartStockTemplate.append("ServiceProviderModelID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelToSPPartStockTemplate.append("SpPartStockTemplateID").append(" TEXT COLLATE NOCASE );");
        db.execSQL(createServiceProviderModelToSPPartStockTemplate.toString());
        // This is reached only when every CREATE TABLE above succeeded. An exception from any
        // execSQL skips this call.
        deleteFiles();
    }

}
