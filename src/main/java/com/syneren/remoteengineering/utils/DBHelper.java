/*
 * Stores the app's local data in one encrypted SQLCipher file and wraps every read and write the
 * app makes against it. The tables cover appointments, the upload queue with its log and status
 * tables, linked uploads, messages, stock templates and items, job and part fault codes with their
 * lookups, clients, models and manufacturers, estimate status, RA histories and question answers.
 * getInstance builds one shared helper, and its Context constructor opens the database with a
 * passphrase and keeps the handle in db, which every method uses. The first open runs onCreate,
 * and a version change runs onUpgrade; both build the schema through createTable. Most writes
 * first query for an existing row and then choose update or insert. Readers turn each Cursor row
 * into a bean or a display string and close the cursor before they return.
 */
package com.syneren.remoteengineering.utils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.MessageBean;
import com.syneren.remoteengineering.beans.REQandA;
import com.syneren.remoteengineering.beans.RawClients;
import com.syneren.remoteengineering.beans.RawJobFaultCodes;
import com.syneren.remoteengineering.beans.RawPartFaultCodes;
import com.syneren.remoteengineering.beans.RawStockTemplate;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.JobRAHistory;

/**
 * Holds the schema version and the table and column names of the local database as string
 * constants. Many tables reuse the same column name, so each prefix group has its own constant
 * even where the strings are equal. Changing one group's constant leaves the identical strings in
 * other groups untouched.
 *
 * All queries go through the db field, which starts out null. It must be assigned an open database
 * before any method here is called, or each one throws NullPointerException. SQL identifiers such
 * as MANUFACTURERID and ManufacturerID are case-insensitive in SQLite, so the mixed casing in the
 * queries refers to the same columns. Literal checks such as STATUS='Active' compare
 * case-sensitively, so only the exact spelling matches.
 *
 * SQLCipher-backed helper for parts, models, manufacturers, appointments and upload rows. Every
 * method goes through db, which starts null, so it must be open and assigned before any query or
 * delete runs.
 *
 * Reads and updates the upload queue (Upload_t), linked uploads, appointments and messages in a
 * SQLCipher database through the single db handle.
 *
 * Data access over an SQLCipher database: each method runs one or two statements against a single
 * table and maps rows to beans. None of the upserts are wrapped in a transaction, so the existence
 * check and the write can be separated by another writer.
 *
 * This helper opens the local database through SQLCipher's SQLiteOpenHelper, so the file is
 * encrypted on disk and can only be read through SQLCipher. The schema built here declares no
 * foreign keys and no unique constraints beyond the primary keys. Every link between tables is
 * kept by the code that writes the rows.
 *
 * Open helper built on SQLCipher's SQLiteDatabase and SQLiteOpenHelper rather than the
 * android.database.sqlite ones.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Schema version of the database file. The name-only constructor passes the same number, 80,
	 * as a literal. SQLiteOpenHelper compares the number it is given with the one stored in the
	 * file, and when they differ it calls onUpgrade. onUpgrade drops and rebuilds almost every
	 * table, so raising the number wipes most local data on the next open. The upload queue tables
	 * are the exception and keep their rows.
	 */
	private static final int DB_VERSION = 80;
	/**
	 * File name that the single-argument constructor passes to SQLiteOpenHelper. A different name
	 * opens, or creates, a separate encrypted file with an empty schema.
	 */
	public static final String DB_NAME = "RemoteEngineering.db";
	private static final String DB_PATH = "";

	/**
	 * The public table names let other classes pass a name to deleteTable or runInsertStatements.
	 * The queries in this class spell the same names as literals. Any rename must therefore change
	 * the literal SQL, the CREATE TABLE text in createTable and the DROP list in onUpgrade
	 * together.
	 */
	public static final String APPOINTMENT_TABLE_NAME = "Appointment_t";
	public static final String BOM_TABLE_NAME = "service_provider_model_to_sp_part_stock_template";
	private static final String ENGINEER_ENTERED_DESCRIPTIONS_TABLE_NAME = "EngineerDescriptions_t";
	public static final String RE_QANDA_TABLE_NAME = "ReQandA_t";
	private static final String LINKED_UPLOAD_TABLE_NAME = "LinkedUpload_t";
	public static final String CLIENTS_TABLE_NAME = "client";
	public static final String JOB_ESTIMATE_SENT_STATUS_TABLE_NAME = "JobEstimateStatus_t";
	public static final String JOB_RA_HISTORIES_TABLE_NAME = "JobRaHistories_t";
	public static final String PARTS_ATTACHED_TABLE_NAME = "PartsAttached_t";
	public static final String RE_QUESTION_DISPLAY_STATUS_TABLE_NAME = "QuestionDisplayStatus_t";
	public static final String BOOKED_APPOINTMENT_SLOTS_TABLE_NAME = "BookedAppointmentSlots_t";
	public static final String PART_FAULTCODE_TABLE_NAME = "part_fault_code";
	public static final String JOB_FAULTCODE_TABLE_NAME = "job_fault_code";
	public static final String PART_FAULTCODE_LOOKUP_TABLE_NAME = "part_fault_code_lookup";
	public static final String JOB_FAULTCODE_LOOKUP_TABLE_NAME = "job_fault_code_lookup";

	/**
	 * JobNo also appears in Appointment_t, Upload_t and JobRaHistories_t. The JOB_EST_ group names
	 * the columns of JobEstimateStatus_t. In that table, CDStatus 'Y' marks a finished countdown,
	 * EstStatus holds estimate text that is matched by its ending, and a non-NULL ReceivedTime
	 * counts as a received status.
	 */
	private static final String JOB_NO = "JobNo";
	private static final String JOB_EST_JOBNO = "JobNo";
	private static final String JOB_EST_STATUS = "EstStatus";
	private static final String JOB_EST_STATUS_RECEIVED_TIME = "ReceivedTime";
	private static final String JOB_EST_COUNTDOWN_STARTED_TIME = "CDStartedTime";
	private static final String JOB_EST_COUNTDOWN_END_TIME = "CDEndTime";
	private static final String JOB_EST_COUNTDOWN_STATUS = "CDStatus";
	private static final String JOB_EST_APPOINTMENTID = "AppointmentID";

	/**
	 * Columns of EngineerDescriptions_t. insertEngineerDesc checks for an existing (DescType,
	 * Description) pair before it inserts, so each pair is stored once per letter case.
	 */
	private static final String ENG_DESC = "Description";
	private static final String ENG_DESC_TYPE = "DescType";

	/**
	 * Columns of ReQandA_t. A row is identified by AppointmentID, TemplateID, QuestionID and
	 * AACount together. AACount is stored as TEXT and is cast to an integer only when the largest
	 * count is taken.
	 */
	private static final String RE_QA_APPOINTMENTID = "AppointmentID";
	private static final String RE_QA_QUESTIONID = "QuestionID";
	private static final String RE_QA_TEMPLATEID = "TemplateID";
	private static final String RE_QA_ANSWER = "Answer";
	private static final String RE_QA_COMMENT = "Comment";
	private static final String RE_QA_ENGINEERSIGN = "EngineerSign";
	private static final String RE_QA_CUSTOMERSIGN = "CustomerSign";
	private static final String RE_QA_ADDITIONAL_APPLIANCE_COUNT = "AACount";

	/**
	 * Columns of the client table. ClientID is its INTEGER primary key. genRawClient reads every
	 * one of these columns and passes them to the RawClients constructor in a fixed order.
	 */
	private static final String CL_ID = "ClientID";
	private static final String CL_NAME = "ClientName";
	private static final String CL_SHORTNAME = "ClientShortName";
	private static final String CL_STREET = "ClientStreet";
	private static final String CL_LOCALAREA = "ClientLocalArea";
	private static final String CL_TOWNCITY = "ClientTownCity";
	private static final String CL_COUNTYID = "ClientCountyID";
	private static final String CL_COUNTRYID = "ClientCountryID";
	private static final String CL_POSTALCODE = "ClientPostalCode";
	private static final String CL_CONTACTEMAIL = "ClientContactEmail";
	private static final String CL_CONTACTPHONE = "ClientContactPhone";
	private static final String CL_SATURDAYCLOSINGTIME = "SaturdayClosingTime";
	private static final String CL_SUNDAYCLOSINGTIME = "SundayClosingTime";
	private static final String CL_WEEKDAYSCLOSINGTIME = "WeekdaysClosingTime";
	private static final String CL_SATURDAYOPENINGTIME = "SaturdayOpeningTime";
	private static final String CL_SUNDAYOPENINGTIME = "SundayOpeningTime";
	private static final String CL_WEEKDAYSOPENINGTIME = "WeekdaysOpeningTime";
	private static final String CL_SATURDAYSLACONTRACTENDTIME = "SaturdaySLAContractEndTime";
	private static final String CL_SATURDAYSLACONTRACTSTARTTIME = "SaturdaySLAContractStartTime";
	private static final String CL_SUNDAYSLACONTRACTENDTIME = "SundaySLAContractEndTime";
	private static final String CL_SUNDAYSLACONTRACTSTARTTIME = "SundaySLAContractStartTime";
	private static final String CL_WEEKDAYSSLACONTRACTENDTIME = "WeekdaysSLAContractEndTime";
	private static final String CL_WEEKDAYSSLACONTRACTSTARTTIME = "WeekdaysSLAContractStartTime";
	private static final String CL_CLIENTLOGO = "ClientLogo";
	private static final String CL_SKIN = "ClientSkin";
	private static final String CL_ACCOUNT_NUMBER = "ClientAccountNumber";
	private static final String CL_TECHSUPPORTPHONE = "TechSupportPhone";
	private static final String CL_TECHSUPPORTPHONEEXT = "TechSupportPhoneExt";
	private static final String CL_BUILDING_NUMBER = "ClientBuildingNameNumber";

	// Job RA histories
	private static final String JOB_RAH_HISTORYID = "RAHistoryID";
	/**
	 * Same column name as JOB_NO. In JobRaHistories_t it holds the job ID that
	 * insertOrUpdateJobRAHistory takes from JobRAHistory.getJobID, and deletes and queries by job
	 * use it as their key.
	 */
	private static final String JOB_RAH_JOBNO = "JobNo";
	private static final String JOB_RAH_STATUSID = "RAStatusID";
	private static final String JOB_RAH_SYSTEMTYPE = "SystemType";
	private static final String JOB_RAH_APPOINTMENTID = "AppointmentID";
	private static final String JOB_RAH_MANAGER = "RAManager";
	private static final String JOB_RAH_MODIFIEDDATE = "ModifiedDate";
	private static final String JOB_RAH_NOTES = "Notes";
	private static final String JOB_RAH_TYPE = "RAType";
	private static final String JOB_RAH_IMAGE = "Image";

	// Appointment
	private static final String APPOINTMENT_TIME = "AppointmentTime";
	private static final String APPOINTMENT_TYPE = "AppointmentType";
	private static final String APPOINTMENT_WINDOW = "AppointmentWindow";
	private static final String INCIDENT_NUMBER = "IncidentNumber";
	private static final String JOB_TYPE = "JobType";
	private static final String SERVICE_TYPE = "ServiceType";
	private static final String CUSTOMER_ADDRESS = "CustomerAddress";
	private static final String CUSTOMER_COMPANY_NAME = "CustomerCompanyName";
	private static final String CUSTOMER_POSTCODE = "CustomerPostcode";
	private static final String CUSTOMER_TITLE = "CustomerTitle";
	private static final String CUSTOMER_MOB = "CustomerMob";
	private static final String CUSTOMER_TEL = "CustomerTel";
	private static final String DESCRIPTION = "Description";

	private static final String BRANCH_NAME = "BranchName";
	private static final String FAULT_DISCRIPTION = "FaultDiscription";
	private static final String REPEAT_REPAIR = "RepeatRepair";

	private static final String OUT_CARD_LEFT = "OutCardLeft";
	/**
	 * The underscored columns are shared by several tables. _index is the AUTOINCREMENT row key,
	 * so it grows with each insert and gives insertion order. _file, _status, _count, _host and
	 * the two timestamp columns belong to the appointment and upload tables.
	 */
	private static final String CREATED_AT = "_created_at";
	private static final String SERVICE_INSTRUCTIONS = "ServiceInstructions";
	private static final String COUNT = "_count";
	/**
	 * Same value as the _count that insertOrUpdateUploadItem writes when it queues a new upload
	 * row without a UUID. initAllUploadItems sets _count back to 0 for every row.
	 */
	private static final int MAX_COUNT = 5;
	private static final String INDEX = "_index";
	private static final String FILE = "_file";
	/**
	 * Public name of the Upload_t column that holds the host of each upload item.
	 * insertOrUpdateUploadItem writes it on both insert and update, even when the item's host is
	 * null.
	 */
	public static final String HOST = "_host";

	/**
	 * Columns of Upload_log_t that hold the result of an upload attempt.
	 * genUploadItemLogFromUploadItem leaves both unset, so the caller fills them before calling
	 * insertUploadItemLog.
	 */
	private static final String RESPONSE_CODE = "ResponseCode";
	private static final String RESPONSE_DESCRIPTION = "ResponseDescription";

	/**
	 * Key of Appointment_t. It is declared NOT NULL but not UNIQUE. Upload_t uses the same column
	 * name to tie queue rows to an appointment.
	 */
	private static final String APP_ID = "AppID";

	/**
	 * Appointment_t columns that insertOrUpdateAppointment fills from the job details and that the
	 * keyword search also matches. ClientName is also a column of the client table, where it is
	 * the client's own name.
	 */
	private static final String CLIENT_NAME = "ClientName";
	private static final String CLIENT_NUMBER = "ClientNumber";

	// Booked appointment slots
	private static final String BAS_APPOINTMENTID = "AppointmentID";
	private static final String BAS_DIARY_ALLOCATION_ID = "DiaryAllocationID";
	private static final String BAS_DIARY_BOOKED_DATE = "BookedDate";

	// JobFaults
	private static final String PFC_JOBFAULTCODEID = "JobFaultCodeID";
	/**
	 * The PFC_ group names the columns of part_fault_code. The part fault code readers filter this
	 * table on Status, on ApproveStatus and, in one query, on SystemType.
	 */
	private static final String PFC_PARTFAULTCODEID = "PartFaultCodeID";
	private static final String PFC_JOBFAULTCODENO = "JobFaultCodeNo";
	private static final String PFC_FIELDNUMBER = "FieldNumber";
	private static final String PFC_LENGTHFROM = "LengthFrom";
	private static final String PFC_LENGTHTO = "LengthTo";
	private static final String PFC_FORCELOOKUP = "ForceLookup";
	private static final String PFC_USELOOKUP = "UseLookup";
	private static final String PFC_FIELDTYPE = "FieldType";
	private static final String PFC_FORMAT = "Format";
	private static final String PFC_COMPULSORYFORADJUSTMENT = "CompulsoryForAdjustment";
	private static final String PFC_COMPULSORYATCOMPLETION = "CompulsoryAtCompletion";
	private static final String PFC_FIELDNAME = "FieldName";
	private static final String PFC_RESTRICTLENGTH = "RestrictLength";
	private static final String PFC_STATUS = "Status";
	private static final String PFC_AUTOASSIGNCODE = "AutoAssignCode";
	private static final String PFC_COPYFROMJOBFAULTCODE = "CopyFromJobFaultCode";
	private static final String PFC_COPYTOJOBFAULTCODE = "CopyToJobFaultCode";
	private static final String PFC_APPROVESTATUS = "ApproveStatus";
	private static final String PFC_FORCEFORMAT = "ForceFormat";
	private static final String PFC_MAININFAULT = "MainInFault";
	private static final String PFC_MAINOUTFAULT = "MainOutFault";
	private static final String PFC_KEYREPAIR = "KeyRepair";
	private static final String PFC_NONFAULTCODE = "NonFaultCode";
	private static final String PFC_FAULTCODEREFID = "FaultCodeRefID";
	private static final String PFC_FILLWITHNAFORACCESSORY = "FillWithNAForAccessory";
	private static final String PFC_FILLWITHNAFORSOFTWAREUPGRADE = "FillWithNAForSoftwareUpgrade";

	/**
	 * Columns of job_fault_code. The readers keep rows whose Status is 'Active', some also require
	 * ApproveStatus 'Approved', and results are sorted by SortOrder. SortOrder is declared
	 * INTEGER, so the sort is numeric.
	 */
	private static final String JFC_JOBFAULTCODEID = "JobFaultCodeID";
	private static final String JFC_ISDELETED = "isDeleted";
	private static final String JFC_JOBFAULTCODE = "JobFaultCode";
	private static final String JFC_FIELDNO = "FieldNo";
	private static final String JFC_MANUFACTURERID = "ManufacturerID";
	private static final String JFC_LABELINDEX = "LabelIndex";
	private static final String JFC_REQUIREDFORMAT = "RequiredFormat";
	private static final String JFC_MINLENGTH = "MinLength";
	private static final String JFC_MAXLENGTH = "MaxLength";
	private static final String JFC_LOOKUP = "Lookup";
	private static final String JFC_GLOBALJOBFAULTCODEID = "GlobalJobFaultCodeID";
	private static final String JFC_NONFAULTCODE = "NonFaultCode";
	private static final String JFC_RESTRICTLENGTH = "RestrictLength";
	private static final String JFC_STATUS = "Status";
	private static final String JFC_AUTOASSIGNCODE = "AutoAssignCode";
	private static final String JFC_SYMPTOMCODE = "SymptomCode";
	private static final String JFC_APPROVESTATUS = "ApproveStatus";
	private static final String JFC_MAININFAULT = "MainInFault";
	private static final String JFC_MAINOUTFAULT = "MainOutFault";
	private static final String JFC_FORCEFORMAT = "ForceFormat";
	private static final String JFC_SORTORDER = "SortOrder";
	private static final String JFC_FIELDTYPE = "FieldType";
	private static final String JFC_FORCELOOKUP = "ForceLookup";
	private static final String JFC_USELOOKUP = "UseLookup";
	private static final String JFC_FAULTCODENO = "FaultCodeNo";
	private static final String JFC_DISPLAYATCOMPLETIONFORCHARGEABLEJOBS = "DisplayAtCompletionForChargeableJobs";
	private static final String JFC_DISPLAYATCOMPLETIONFORWARRANTYJOBS = "DisplayAtCompletionForWarrantyJobs";
	private static final String JFC_DISPLAYIFEXCHANGEISSUED = "DisplayIfExchangeIssued";
	private static final String JFC_DISPLAYONLYFORREPAIRTYPE = "DisplayOnlyForRepairType";
	private static final String JFC_FAULTCODEREFID = "FaultCodeRefID";
	private static final String JFC_FILLFROMDOP = "FillFromDOP";
	private static final String JFC_HIDEFORTHIRDPARTYJOBS = "HideForThirdPartyJobs";
	private static final String JFC_HIDEWHENRELATEDCODEISBLANK = "HideWhenRelatedCodeIsBlank";
	private static final String JFC_MODELSPECIFICSOWFTWAREVERSION = "ModelSpecificSowftwareVersion";
	private static final String JFC_NOTREQFORTHIRDPARTYJOBS = "NotReqForThirdPartyJobs";
	private static final String JFC_REPAIRTYPEID = "RepairTypeID";
	private static final String JFC_REPLICATETOFAULTDESCRIPTION = "ReplicateToFaultDescription";
	private static final String JFC_REQATCOMPLETIONFORCHARGEABLEJOBS = "ReqAtCompletionForChargeableJobs";
	private static final String JFC_REQATCOMPLETIONFORWARRANTYJOBS = "ReqAtCompletionForWarrantyJobs";
	private static final String JFC_REQATQAFORCHARGEABLEJOBS = "ReqAtQAForChargeableJobs";
	private static final String JFC_REQATQAFORWARRANTYJOBS = "ReqAtQAForWarrantyJobs";
	private static final String JFC_REQIFEXCHANGEISSUED = "ReqIfExchangeIssued";
	private static final String JFC_REQONLYFORREPAIRTYPE = "ReqOnlyForRepairType";
	private static final String JFC_SAMSUNGWARRANTYFAULTCODES = "SamsungWarrantyFaultCodes";
	private static final String JFC_SLAFAILUREREASON = "SLAFailureReason";
	private static final String JFC_SYSTEMTYPE = "SystemType";
	private static final String JFC_USEASGENERICFAULTDESCRIPTION = "UseAsGenericFaultDescription";
	private static final String JFC_WARRANTYEXCEPTION = "WarrantyException";

	/**
	 * Columns of job_fault_code_lookup. A lookup belongs to a code through JobFaultCodeID, which
	 * is a TEXT column here while it is the INTEGER key in job_fault_code. The lookup methods bind
	 * the ID as a string.
	 */
	private static final String JFCL_JOBFAULTCODELOOKUPID = "JobFaultCodeLookupID";
	private static final String JFCL_JOBFAULTCODEID = "JobFaultCodeID";
	private static final String JFCL_MANUFACTURERID = "ManufacturerID";
	private static final String JFCL_LOOKUPNAME = "LookupName";
	private static final String JFCL_RELATEDJOBFAULTCODELOOKUPID = "RelatedJobFaultCodeLookupID";
	private static final String JFCL_SERVICEPROVIDERID = "ServiceProviderID";
	private static final String JFCL_STATUS = "Status";
	private static final String JFCL_DGAUTOADDFAULTCODE = "DGAutoAddFaultCode";
	private static final String JFCL_RELATEDPARTFAULTCODE = "RelatedPartFaultCode";
	private static final String JFCL_FORCEJOBFAULTCODE = "ForceJobFaultCode";
	private static final String JFCL_DEFAULTLOOKUP = "DefaultLookup";
	private static final String JFCL_PROMPTFOREXCHANGE = "PromptForExchange";
	private static final String JFCL_RESTRICTLOOKUPTO = "RestrictLookupTo";
	private static final String JFCL_RESTRICTLOOKUP = "RestrictLookup";
	private static final String JFCL_APPROVESTATUS = "ApproveStatus";
	private static final String JFCL_GLOBALJOBFAULTCODELOOKUPID = "GlobalJobFaultCodeLookupID";
	private static final String JFCL_ALTERNATIVELOOKUPNAME = "AlternativeLookupName";
	private static final String JFCL_SERVICEINDEX = "ServiceIndex";
	private static final String JFCL_ACTIVATIONDATE = "ActivationDate";
	private static final String JFCL_DEACTIVATIONDATE = "DeactivationDate";
	private static final String JFCL_ISDELETED = "isDeleted";
	private static final String JFCL_DESCRIPTION = "Description";
	private static final String JFCL_DEFAULTLOOKUPHIDDEN = "DefaultLookupHidden";
	private static final String JFCL_DISPLAYREASONCODE = "DisplayReasonCode";
	private static final String JFCL_APPLYPARTSCHARGE = "ApplyPartsCharge";
	private static final String JFCL_FIXEDPRICESERVICE = "FixedPriceService";
	private static final String JFCL_FIXEDPRICESERVICECOST = "FixedPriceServiceCost";
	private static final String JFCL_FORCECHARGEABLESERVICETYPE = "ForceChargeableServiceType";
	private static final String JFCL_FORCEPARTFAULTCODE = "ForcePartFaultCode";
	private static final String JFCL_FORCEREPAIR = "ForceRepair";
	private static final String JFCL_PROMTFORSPLITINVOICE = "PromtForSplitInvoice";
	private static final String JFCL_REPAIRTYPEIDFORCHARGEABLE = "RepairTypeIDForChargeable";
	private static final String JFCL_REPAIRTYPEIDFORWARRANTY = "RepairTypeIDForWarranty";
	private static final String JFCL_LOOKUPREFID = "LookupRefID";
	private static final String JFCL_DGFAULTCODETYPE = "DGFaultCodeType";
	private static final String JFCL_RELATEDJOBFAULTCODEID = "RelatedJobFaultCodeID";
	private static final String JFCL_PARTFAULTCODENO = "PartFaultCodeNo";

	/**
	 * Columns of part_fault_code_lookup. Entries are tied to a part fault code by PartFaultCodeID,
	 * and the list query shows LookupName, FaultCodeDescription and PartFaultCodeLookupID.
	 */
	private static final String PFCL_PARTFAULTCODELOOKUPID = "PartFaultCodeLookupID";
	private static final String PFCL_PARTFAULTCODEID = "PartFaultCodeID";
	private static final String PFCL_MANUFACTURERID = "ManufacturerID";
	private static final String PFCL_LOOKUPNAME = "LookupName";
	private static final String PFCL_STATUS = "Status";
	private static final String PFCL_AUTOADDFAULTCODELOOKUPID = "AutoAddFaultCodeLookupID";
	private static final String PFCL_FORCEJOBFAULTCODE = "ForceJobFaultCode";
	private static final String PFCL_APPROVESTATUS = "ApproveStatus";
	private static final String PFCL_SERVICEINDEX = "ServiceIndex";
	private static final String PFCL_ACTIVATIONDATE = "ActivationDate";
	private static final String PFCL_DEACTIVATIONDATE = "DeactivationDate";
	private static final String PFCL_RESTRICTLOOKUP = "RestrictLookup";
	private static final String PFCL_RESTRICTLOOKUPTO = "RestrictLookupTo";

	private static final String PFC_MANUFACTURERID = "ManufacturerID";
	private static final String PFC_SYSTEMTYPE = "SystemType";

	/**
	 * More part_fault_code_lookup columns. The CREATE TABLE text also declares them, so rows
	 * written through runInsertStatements can fill them.
	 */
	private static final String PFCL_ADJUSTMENTONLY = "AdjustmentOnly";
	private static final String PFCL_REPAIRTYPEIDFORCHARGEABLE = "RepairTypeIDForChargeable";
	private static final String PFCL_REPAIRTYPEIDFORWARRANTY = "RepairTypeIDForWarranty";
	private static final String PFCL_JOBTYPEAVAILABILITY = "JobTypeAvailability";
	private static final String PFCL_JOBFAULTCODENO = "JobFaultCodeNo";
	private static final String PFCL_FIELDNUMBER = "FieldNumber";
	private static final String PFCL_FAULTCODEDESCRIPTION = "FaultCodeDescription";

	/**
	 * Columns of PartsAttached_t. Jobno has a lower-case n in this table. SQLite matches
	 * identifiers without regard to case, so SQL that names it JobNo still finds the column.
	 */
	private static final String PA_ISTAKENFROMDB = "isTakenFromDB";
	private static final String PA_JOBNO = "Jobno";
	private static final String PA_FITTED = "Fitted";
	private static final String PA_DEAD_ON_ARRIVAL = "Doa";
	private static final String PA_COLLECTED = "Collected";
	private static final String PA_NOTREQUIRED = "NotRequired";

	/**
	 * Columns of the link table between service provider models and stock templates. The
	 * model-based spare lookups collect a model's template IDs from this table through
	 * ServiceProviderModelID.
	 */
	private static final String BOM_SERVICEPROVIDERMODELTOSPPARTSTOCKTEMPLATEID = "ServiceProviderModelToSpPartStockTemplateID";
	private static final String BOM_SPPARTSTOCKTEMPLATEID = "SpPartStockTemplateID";
	private static final String BOM_SERVICEPROVIDERMODELID = "ServiceProviderModelID";

	/**
	 * Columns of LinkedUpload_t. UUID refers to an upload row, and LinkedTempID is a key chosen by
	 * the caller. PUUID starts as NULL and is filled later by updatePUUIDOfLinkedUploadWithTempID.
	 */
	private static final String LINKED_UPLOAD_UUID = "UUID";
	private static final String LINKED_TEMP_ID = "LinkedTempID";
	private static final String LINKED_PUTAPPOINTMENT_UUID = "PUUID";
	/**
	 * Upload_t column. insertOrUpdateUploadItem writes it only when the item has a value, and
	 * every getPreh… counter counts only rows where it is not NULL.
	 */
	private static final String PREH_FILE = "PREHFILE";

	/**
	 * Columns of sp_part_stock_item. The quantity counts accept only SPPartStatusID '1', and
	 * ServiceProviderShelfLocationID narrows a count to one shelf location.
	 */
	private static final String SI_SPPARTSTOCKTEMPLATEID = "SPPartStockTemplateID";
	private static final String SI_JOBID = "JobID";
	private static final String SI_PARTID = "PartID";
	private static final String SI_SALESCOST = "SalesCost";
	private static final String SI_PURCHASECOST = "PurchaseCost";
	private static final String SI_SERVICEPROVIDERPARTLOCATIONID = "ServiceProviderPartLocationID";
	private static final String SI_SERVICEPROVIDERSHELFLOCATIONID = "ServiceProviderShelfLocationID";
	private static final String SI_SPPARTSTATUSID = "SPPartStatusID";
	private static final String SI_SERVICEPROVIDERSUPPLIERID = "ServiceProviderSupplierID";
	private static final String SI_MANUFACTURERORDERTYPE = "ManufacturerOrderType";
	private static final String SI_SECONDSERIALNO = "SecondSerialNo";
	private static final String SI_SPPARTSTOCKITEM = "SPPartStockItem";

	/**
	 * Columns of QuestionDisplayStatus_t. DisplayStatus 'Y' is the only value the existence checks
	 * accept, and DisplayWeekNo is written only when a row is first inserted.
	 */
	private static final String QDS_TID = "QTemplateID";
	private static final String QDS_APPOINTMENTID = "AppointmentID";
	private static final String QDS_DISPLAY_STATUS = "DisplayStatus";
	private static final String QDS_DISPLAY_DATE = "DisplayDate";
	private static final String QDS_DISPLAY_WEEKNO = "DisplayWeekNo";

	/**
	 * Text columns of Appointment_t that insertOrUpdateAppointment builds with AppointmentUtil
	 * helpers. The keyword search matches inside each of them with LIKE '%word%'.
	 */
	private static final String HIS_ENGINEER_DETAILS = "HisEngineerDetails";
	private static final String SERVICE_HISTORY_DESC = "ServiceHistoryDesc";
	private static final String FH_PART_DESC = "FaultHistoryPartDesc";
	private static final String JOB_ATTACHMENT_DESC = "JobAttachmentDesc";
	private static final String PART_DESCRIPTION = "PartDesc";
	private static final String SIGNATURE_TAKEN = "SignatureTaken";
	private static final String APPOINTMENT_COMPLETED = "AppointmentCompleted";
	/**
	 * Column of Upload_t and Upload_log_t. The value 'Y' marks upload rows that complete an
	 * appointment. The XML, image and video queries leave those rows out, and the complete-job
	 * queries select only them.
	 */
	public static final String COMPLETE_APPOINTMENT = "CompleteAppointment";

	/**
	 * Alert flags of Appointment_t. They are written through UpdatePreVisitStatus and
	 * UpdatePreVisitSnoozeStatus, and genJobSearchItem reads them back as strings.
	 */
	private static final String IS_PREVISITALERT_GIVEN = "IsPreVisitAlertGiven";
	private static final String IS_SNOOZEALERT = "IsSnoozeAlert";
    /**
     * The upload queue, its attempt log and the status table are kept through a schema upgrade,
     * because onUpgrade does not drop them and createTable skips them when isKmUrl is true.
     */
    public static final String UPLOAD_TABLE_NAME = "Upload_t";
    public static final String UPLOAD_LOG_TABLE_NAME = "Upload_log_t";
    public static final String STOCK_TEMPLATE_TABLE_NAME = "sp_part_stock_template";
    public static final String SP_PART_FAULTCODE_LOOKUP_TABLE_NAME = "service_provider_part_fault_code_lookup";
    public static final String SP_PART_FAULTCODE_TABLE_NAME = "service_provider_part_fault_code";
    public static final String SP_JOB_FAULTCODE_LOOKUP_TABLE_NAME = "service_provider_job_fault_code_lookup";
    public static final String SP_JOB_FAULTCODE_TABLE_NAME = "service_provider_job_fault_code";
    public static final String STOCK_ITEM_TABLE_NAME = "sp_part_stock_item";
    /**
     * Messages table. The mark-all-read update sets ReadStatus to 'Y' on every row, and the unread
     * count counts rows whose ReadStatus is 'N'.
     */
    public static final String SKYLINE_MESSAGE_TABLE_NAME = "SkylineMessages_t";
    public static final String SL_MAKES_TABLE_NAME = "service_provider_manufacturer";
    public static final String SL_MODELS_TABLE_NAME = "service_provider_model";
    public static final String TYPE_JOB_CONFIRM_ARRIVAL = "jobca";
    public static final String TYPE_JOB_IMAGE = "jobimage";
    private static final String UPLOAD_UUID = "UUID";
    private static final String UPLOAD_STATUS = "Status";
    /**
     * Holds one row per upload UUID, and the row outlives the Upload_t row. It is created with
     * Status 'N' when an upload is queued and set to 'Y' when the queue row is deleted.
     * isAlreadyUplodedUUID can therefore still answer after the queue row is gone.
     */
    public static final String UPLOAD_STATUS_TABLE_NAME = "UploadStatus_t";

    private static final String UUID = "UUID";
    /**
     * Upload_t state, stored as an INTEGER. queryNextUploadItem picks only rows with _status 0,
     * initAllUploadItems resets every row to 0, and queryUploadItemByStatus filters by any given
     * value.
     */
    private static final String STATUS = "_status";
    /**
     * Updated on every upload update and every appointment update. queryNextUploadItem orders
     * pending uploads by it, so a recently touched row moves behind rows that were left alone.
     */
    private static final String UPDATE_AT = "_update_at";
    private static final String SNOOZETIME = "SnoozeTime";
    private static final String SORT_ORDER = "SortOrder";
    private static final String TIME_SLOT = "TimeSlot";
    private static final String UNIT_DETAILS = "UnitDetails";
    private static final String UNIT_LOCATION = "UnitLocation";
    private static final String UNIT_TYPE = "UnitType";
    private static final String WARRANTY_DETAILS = "WarrantyDetails";

    /**
     * Columns of sp_part_stock_template. Every column except the INTEGER primary key
     * SpPartStockTemplateID is declared TEXT, so prices, costs and quantities are stored as
     * strings.
     */
    private static final String S_TEMPLATE_SPPARTSTOCKTEMPLATEID = "SpPartStockTemplateID";
    private static final String S_TEMPLATE_MANUFACTURERID = "ManufacturerID";
    private static final String S_TEMPLATE_MODELID = "ModelID";
    private static final String S_TEMPLATE_NETWORKID = "NetworkID";
    private static final String S_TEMPLATE_CLIENTID = "ClientID";
    private static final String S_TEMPLATE_PARTNUMBER = "PartNumber";
    private static final String S_TEMPLATE_DESCRIPTION = "Description";
    private static final String S_TEMPLATE_TRADECOST = "TradeCost";
    private static final String S_TEMPLATE_PURCHASECOST = "PurchaseCost";
    private static final String S_TEMPLATE_MINIMUMORDERQUANTITY = "MinimumOrderQuantity";
    private static final String S_TEMPLATE_SERIALNOFIELDNAME = "SerialNoFieldName";
    private static final String S_TEMPLATE_REPAIRTYPEIDFORCHARGEABLE = "RepairTypeIDForChargeable";
    private static final String S_TEMPLATE_REPAIRTYPEIDFORWARRANTY = "RepairTypeIDForWarranty";
    private static final String S_TEMPLATE_EXCHANGESTOCKTYPE = "ExchangeStockType";
    private static final String S_TEMPLATE_EXCHANGEMANUFACTURERID = "ExchangeManufacturerID";
    private static final String S_TEMPLATE_EXCHANGEMODELID = "ExchangeModelID";
    private static final String S_TEMPLATE_EXCHANGEUNIT = "ExchangeUnit";
    private static final String S_TEMPLATE_LOANUNIT = "LoanUnit";
    private static final String S_TEMPLATE_DEFAULTSERVICEPROVIDERSUPPLIERID = "DefaultServiceProviderSupplierID";
    private static final String S_TEMPLATE_VATRATEREPAIR = "VATRateRepair";
    private static final String S_TEMPLATE_VATRATESALE = "VATRateSale";
    private static final String S_TEMPLATE_USEPERCENTAGEMARKUPFORCHARGEABLE = "UsePercentageMarkupForChargeable";
    private static final String S_TEMPLATE_USEPERCENTAGEMARKUPFORWARRANTY = "UsePercentageMarkupForWarranty";
    private static final String S_TEMPLATE_CHARGEABLEPERCENTAGEMARKUPVALUE = "ChargeablePercentageMarkupValue";
    private static final String S_TEMPLATE_WARRANTYPERCENTAGEMARKUPVALUE = "WarrantyPercentageMarkupValue";
    private static final String S_TEMPLATE_CHARGEABLESALESPRICE = "ChargeableSalesPrice";
    private static final String S_TEMPLATE_WARRANTYSALESPRICE = "WarrantySalesPrice";
    private static final String S_TEMPLATE_SUPPLIERPARTNO = "SupplierPartNo";
    private static final String S_TEMPLATE_SUPPLIERPURCHASECOST = "SupplierPurchaseCost";
    private static final String S_TEMPLATE_WARRANTYSTOCKONLY = "WarrantyStockOnly";
    private static final String S_TEMPLATE_RETAILITEM = "RetailItem";
    private static final String S_TEMPLATE_SERIALISEDSTOCK = "SerialisedStock";
    private static final String S_TEMPLATE_VATEXEMPT = "VATExempt";
    private static final String S_TEMPLATE_OEMPARTNO = "OEMPartNo";
    private static final String S_TEMPLATE_OEMPARTDESC = "OEMPartDesc";
    private static final String S_TEMPLATE_REPLACEMENTPARTRTM = "ReplacementPartRTM";
    private static final String S_TEMPLATE_QUOTEASSESSMENTFEE = "QuoteAssessmentFee";
    private static final String S_TEMPLATE_CHARGEABLEPARTONLY = "ChargeablePartOnly";
    private static final String S_TEMPLATE_USEMODELRESTRICTION = "UseModelRestriction";
    private static final String S_TEMPLATE_PARTUSAGELIMIT = "PartUsageLimit";
    private static final String S_TEMPLATE_ACCESSORY = "Accessory";
    private static final String S_TEMPLATE_ACCESSORYWARRANTYPERIOD = "AccessoryWarrantyPeriod";
    private static final String S_TEMPLATE_ACCESSORYCOST = "AccessoryCost";
    private static final String S_TEMPLATE_MANUFACTURERORDERTYPE = "ManufacturerOrderType";
    private static final String S_TEMPLATE_SUPPLIERS = "Suppliers";
    private static final String S_TEMPLATE_AUTHORITYREQIFORDEROVER = "AuthorityReqIfOrderOver";
    private static final String S_TEMPLATE_SUNDRY = "Sundry";
    private static final String S_TEMPLATE_COMMISSIONTYPE = "CommissionType";
    private static final String S_TEMPLATE_COMMISSIONVALUE = "CommissionValue";
    private static final String S_TEMPLATE_COMMISSIONPERCENTAGE = "CommissionPercentage";
    private static final String S_TEMPLATE_RETAILPRICE = "RetailPrice";
    private static final String S_TEMPLATE_SALESPRICE = "SalesPrice";
    private static final String S_TEMPLATE_PERCENTAGEUPLIFTFORORDER = "PercentageUpliftForOrder";
    private static final String S_TEMPLATE_PACKETQUANTITY = "PacketQuantity";
    private static final String S_TEMPLATE_ATTACHBYSOLDER = "AttachBySolder";
    private static final String S_TEMPLATE_ACCESSORYSERIALNUMBER = "AccessorySerialNumber";
    private static final String S_TEMPLATE_PRIMARYKITSTOCK = "PrimaryKitStock";
    private static final String S_TEMPLATE_SERVICEINDEX = "ServiceIndex";
    private static final String S_TEMPLATE_STATUS = "Status";

    /**
     * Columns of service_provider_part_fault_code. Its own key is ServiceProviderPartFaultCodeID,
     * so PartFaultCodeID is an ordinary TEXT column here and may repeat.
     */
    private static final String SP_PFC_SERVICEPROVIDERPARTFAULTCODEID = "ServiceProviderPartFaultCodeID";
    private static final String SP_PFC_FILLWITHNAFORACCESSORY = "FillWithNAForAccessory";
    private static final String SP_PFC_FILLWITHNAFORSOFTWAREUPGRADE = "FillWithNAForSoftwareUpgrade";
    private static final String SP_PFC_FAULTCODEREFID = "FaultCodeRefID";
    private static final String SP_PFC_JOBFAULTCODEID = "JobFaultCodeID";
    private static final String SP_PFC_PARTFAULTCODEID = "PartFaultCodeID";
    private static final String SP_PFC_MANUFACTURERID = "ManufacturerID";
    private static final String SP_PFC_JOBFAULTCODENO = "JobFaultCodeNo";
    private static final String SP_PFC_FIELDNUMBER = "FieldNumber";
    private static final String SP_PFC_FIELDTYPE = "FieldType";
    private static final String SP_PFC_FIELDNAME = "FieldName";
    private static final String SP_PFC_COMPULSORYFORADJUSTMENT = "CompulsoryForAdjustment";
    private static final String SP_PFC_COMPULSORYATCOMPLETION = "CompulsoryAtCompletion";
    private static final String SP_PFC_DISPLAYONREPEATREASONWINDOW = "DisplayOnRepeatReasonWindow";
    private static final String SP_PFC_AUTOASSIGNCODE = "AutoAssignCode";
    private static final String SP_PFC_COPYTOJOBFAULTCODE = "CopyToJobFaultCode";
    private static final String SP_PFC_COPYFROMJOBFAULTCODE = "CopyFromJobFaultCode";
    private static final String SP_PFC_NONFAULTCODE = "NonFaultCode";
    private static final String SP_PFC_MAININFAULT = "MainInFault";
    private static final String SP_PFC_MAINOUTFAULT = "MainOutFault";
    private static final String SP_PFC_PANASONICSETUP = "PanasonicSetup";
    private static final String SP_PFC_KEYREPAIR = "KeyRepair";
    private static final String SP_PFC_LENGTHFROM = "LengthFrom";
    private static final String SP_PFC_LENGTHTO = "LengthTo";
    private static final String SP_PFC_RESTRICTLENGTH = "RestrictLength";
    private static final String SP_PFC_FORMAT = "Format";
    private static final String SP_PFC_FORCELOOKUP = "ForceLookup";
    private static final String SP_PFC_FORCEFORMAT = "ForceFormat";
    private static final String SP_PFC_USELOOKUP = "UseLookup";
    private static final String SP_PFC_STATUS = "Status";

    /**
     * Columns of service_provider_part_fault_code_lookup. The list query selects rows by
     * PartFaultCodeID and Status and shows PartFaultCodeLookupID, not the table's own key.
     */
    private static final String SP_PFCL_SERVICEPROVIDERPARTFAULTCODELOOKUPID = "ServiceProviderPartFaultCodeLookupID";
    private static final String SP_PFCL_PARTFAULTCODELOOKUPID = "PartFaultCodeLookupID";
    private static final String SP_PFCL_PARTFAULTCODEID = "PartFaultCodeID";
    private static final String SP_PFCL_MANUFACTURERID = "ManufacturerID";
    private static final String SP_PFCL_FIELDNUMBER = "FieldNumber";
    private static final String SP_PFCL_LOOKUPNAME = "LookupName";
    private static final String SP_PFCL_FAULTCODEDESCRIPTION = "FaultCodeDescription";
    private static final String SP_PFCL_JOBFAULTCODENO = "JobFaultCodeNo";
    private static final String SP_PFCL_FORCEJOBFAULTCODE = "ForceJobFaultCode";
    private static final String SP_PFCL_ADJUSTMENTONLY = "AdjustmentOnly";
    private static final String SP_PFCL_REPAIRTYPEIDFORCHARGEABLE = "RepairTypeIDForChargeable";
    private static final String SP_PFCL_REPAIRTYPEIDFORWARRANTY = "RepairTypeIDForWarranty";
    private static final String SP_PFCL_RESTRICTLOOKUP = "RestrictLookup";
    private static final String SP_PFCL_RESTRICTLOOKUPTO = "RestrictLookupTo";
    private static final String SP_PFCL_JOBTYPEAVAILABILITY = "JobTypeAvailability";
    private static final String SP_PFCL_ACTIVATIONDATE = "ActivationDate";
    private static final String SP_PFCL_DEACTIVATIONDATE = "DeactivationDate";
    private static final String SP_PFCL_SERVICEINDEX = "ServiceIndex";
    private static final String SP_PFCL_STATUS = "Status";

    /**
     * Columns of service_provider_job_fault_code. It has its own INTEGER key, and the reader
     * filters on ManufacturerID and Status and sorts by the INTEGER SortOrder.
     */
    private static final String SP_JFC_SERVICEPROVIDERJOBFAULTCODEID = "ServiceProviderJobFaultCodeID";
    private static final String SP_JFC_FAULTCODEREFID = "FaultCodeRefID";
    private static final String SP_JFC_JOBFAULTCODEID = "JobFaultCodeID";
    private static final String SP_JFC_MANUFACTURERID = "ManufacturerID";
    private static final String SP_JFC_GLOBALJOBFAULTCODEID = "GlobalJobFaultCodeID";
    private static final String SP_JFC_JOBFAULTCODE = "JobFaultCode";
    private static final String SP_JFC_SORTORDER = "SortOrder";
    private static final String SP_JFC_FAULTCODENO = "FaultCodeNo";
    private static final String SP_JFC_FIELDNO = "FieldNo";
    private static final String SP_JFC_FIELDTYPE = "FieldType";
    private static final String SP_JFC_LABELINDEX = "LabelIndex";
    private static final String SP_JFC_LOOKUP = "Lookup";
    private static final String SP_JFC_RESTRICTLENGTH = "RestrictLength";
    private static final String SP_JFC_MINLENGTH = "MinLength";
    private static final String SP_JFC_MAXLENGTH = "MaxLength";
    private static final String SP_JFC_NONFAULTCODE = "NonFaultCode";
    private static final String SP_JFC_MAININFAULT = "MainInFault";
    private static final String SP_JFC_MAINOUTFAULT = "MainOutFault";
    private static final String SP_JFC_AUTOASSIGNCODE = "AutoAssignCode";
    private static final String SP_JFC_SLAFAILUREREASON = "SLAFailureReason";
    private static final String SP_JFC_SYMPTOMCODE = "SymptomCode";
    private static final String SP_JFC_REPAIRTYPEID = "RepairTypeID";
    private static final String SP_JFC_DISPLAYONLYFORREPAIRTYPE = "DisplayOnlyForRepairType";
    private static final String SP_JFC_DISPLAYATCOMPLETIONFORCHARGEABLEJOBS = "DisplayAtCompletionForChargeableJobs";
    private static final String SP_JFC_DISPLAYATCOMPLETIONFORWARRANTYJOBS = "DisplayAtCompletionForWarrantyJobs";
    private static final String SP_JFC_REQATQAFORCHARGEABLEJOBS = "ReqAtQAForChargeableJobs";
    private static final String SP_JFC_REQATQAFORWARRANTYJOBS = "ReqAtQAForWarrantyJobs";
    private static final String SP_JFC_REQATCOMPLETIONFORCHARGEABLEJOBS = "ReqAtCompletionForChargeableJobs";
    private static final String SP_JFC_REQATCOMPLETIONFORWARRANTYJOBS = "ReqAtCompletionForWarrantyJobs";
    private static final String SP_JFC_REQONLYFORREPAIRTYPE = "ReqOnlyForRepairType";
    private static final String SP_JFC_REQIFEXCHANGEISSUED = "ReqIfExchangeIssued";
    private static final String SP_JFC_DISPLAYONREPEATREASONWINDOW = "DisplayOnRepeatReasonWindow";
    private static final String SP_JFC_NOTREQFORTHIRDPARTYJOBS = "NotReqForThirdPartyJobs";
    private static final String SP_JFC_REQUIREDFORMAT = "RequiredFormat";
    private static final String SP_JFC_FORCEFORMAT = "ForceFormat";
    private static final String SP_JFC_FILLFROMDOP = "FillFromDOP";
    private static final String SP_JFC_DISPLAYIFEXCHANGEISSUED = "DisplayIfExchangeIssued";
    private static final String SP_JFC_PANASONICSETUP = "PanasonicSetup";
    private static final String SP_JFC_REPLICATETOFAULTDESCRIPTION = "ReplicateToFaultDescription";
    private static final String SP_JFC_FORCELOOKUP = "ForceLookup";
    private static final String SP_JFC_MODELSPECIFICSOWFTWAREVERSION = "ModelSpecificSowftwareVersion";
    private static final String SP_JFC_WARRANTYEXCEPTION = "WarrantyException";
    private static final String SP_JFC_SAMSUNGWARRANTYFAULTCODES = "SamsungWarrantyFaultCodes";
    private static final String SP_JFC_HIDEFORTHIRDPARTYJOBS = "HideForThirdPartyJobs";
    private static final String SP_JFC_HIDEWHENRELATEDCODEISBLANK = "HideWhenRelatedCodeIsBlank";
    private static final String SP_JFC_USELOOKUP = "UseLookup";
    private static final String SP_JFC_USEASGENERICFAULTDESCRIPTION = "UseAsGenericFaultDescription";
    private static final String SP_JFC_STATUS = "Status";

    /**
     * Columns of service_provider_job_fault_code_lookup. The lookups match a row by JobFaultCodeID
     * together with JobFaultCodeLookupID, both stored as TEXT.
     */
    private static final String SP_JFCL_SERVICEPROVIDERJOBFAULTCODELOOKUPID = "ServiceProviderJobFaultCodeLookupID";
    private static final String SP_JFCL_JOBFAULTCODELOOKUPID = "JobFaultCodeLookupID";
    private static final String SP_JFCL_GLOBALJOBFAULTCODELOOKUPID = "GlobalJobFaultCodeLookupID";
    private static final String SP_JFCL_RELATEDJOBFAULTCODEID = "RelatedJobFaultCodeID";
    private static final String SP_JFCL_JOBFAULTCODEID = "JobFaultCodeID";
    private static final String SP_JFCL_RELATEDJOBFAULTCODELOOKUPID = "RelatedJobFaultCodeLookupID";
    private static final String SP_JFCL_RELATEDPARTFAULTCODE = "RelatedPartFaultCode";
    private static final String SP_JFCL_FORCEPARTFAULTCODE = "ForcePartFaultCode";
    private static final String SP_JFCL_FORCEJOBFAULTCODE = "ForceJobFaultCode";
    private static final String SP_JFCL_APPLYPARTSCHARGE = "ApplyPartsCharge";
    private static final String SP_JFCL_FIXEDPRICESERVICE = "FixedPriceService";
    private static final String SP_JFCL_FIXEDPRICESERVICECOST = "FixedPriceServiceCost";
    private static final String SP_JFCL_FORCECHARGEABLESERVICETYPE = "ForceChargeableServiceType";
    private static final String SP_JFCL_LOOKUPNAME = "LookupName";
    private static final String SP_JFCL_DESCRIPTION = "Description";
    private static final String SP_JFCL_DISPLAYREASONCODE = "DisplayReasonCode";
    private static final String SP_JFCL_PROMTFORSPLITINVOICE = "PromtForSplitInvoice";
    private static final String SP_JFCL_ALTERNATIVELOOKUPNAME = "AlternativeLookupName";
    private static final String SP_JFCL_DEFAULTLOOKUPHIDDEN = "DefaultLookupHidden";
    private static final String SP_JFCL_REPAIRTYPEIDFORCHARGEABLE = "RepairTypeIDForChargeable";
    private static final String SP_JFCL_REPAIRTYPEIDFORWARRANTY = "RepairTypeIDForWarranty";
    private static final String SP_JFCL_DEFAULTLOOKUP = "DefaultLookup";
    private static final String SP_JFCL_PARTFAULTCODENO = "PartFaultCodeNo";
    private static final String SP_JFCL_RESTRICTLOOKUP = "RestrictLookup";
    private static final String SP_JFCL_RESTRICTLOOKUPTO = "RestrictLookupTo";
    private static final String SP_JFCL_JOBTYPEAVAILABILITY = "JobTypeAvailability";
    private static final String SP_JFCL_ACTIVATIONDATE = "ActivationDate";
    private static final String SP_JFCL_DEACTIVATIONDATE = "DeactivationDate";
    private static final String SP_JFCL_STATUS = "Status";
    private static final String SP_JFCL_FORCEREPAIR = "ForceRepair";
    private static final String SP_JFCL_PROMPTFOREXCHANGE = "PromptForExchange";
    private static final String SP_JFCL_SERVICEINDEX = "ServiceIndex";

    /**
     * Columns of the messages table. MessageID comes from the MessageBean and is not unique in the
     * schema, so the same ID can be stored more than once.
     */
    private static final String SL_MESSAGE_ID = "MessageID";
    private static final String SL_MESSAGE_TIME = "MessageTime";
    private static final String SL_MESSAGE_SENDER = "WhoSent";
    private static final String SL_MESSAGE = "Message";
    private static final String SL_MESSAGE_READ_STATUS = "ReadStatus";

    /**
     * Columns of service_provider_manufacturer. getMakeID matches on Make, and
     * ServiceProviderManufacturerID is the INTEGER key that service_provider_model refers to.
     */
    private static final String SLMK_MAKE = "Make";
    private static final String SLMK_MANUFACTURERID = "ManufacturerID";
    private static final String SLMK_SERVICEPROVIDERMANUFACTURERID = "ServiceProviderManufacturerID";

    /**
     * Columns of service_provider_model. Its key is ServiceProviderModelID, while most lookups
     * here go by ModelID, a TEXT column that is not declared unique.
     */
    private static final String SLM_GCNUMBER = "GCNumber";
    private static final String SLM_MODELDESCRIPTION = "ModelDescription";
    private static final String SLM_MODELID = "ModelID";
    private static final String SLM_MODELNAME = "ModelName";
    private static final String SLM_MODELNUMBER = "ModelNumber";
    private static final String SLM_PRODUCTNUMBER = "ProductNumber";
    private static final String SLM_SERVICEPROVIDERMANUFACTURERID = "ServiceProviderManufacturerID";
    private static final String SLM_SERVICEPROVIDERMODELID = "ServiceProviderModelID";
    private static final String SLM_UNITTYPEID = "UnitTypeID";

    /**
     * Static, so the flag is shared by every DBHelper in the process rather than belonging to one
     * instance.
     *
     * Static, so one cancel request reaches whichever instance is running
     * querySparesFromStockTemplateWithPartNo.
     */
    private static boolean isCancelQueryLoop = false;

    /**
     * Assigned once, lazily, inside the synchronized getInstance. Every later caller in the
     * process shares that helper and its db handle.
     */
    private static DBHelper mInstance = null;
    /**
     * Each run of querySparesFromStockTemplateWithPartNo or
     * querySparesFromStockTemplateWithDeliveryStockTemplateID replaces this with a new list, and
     * getPartNoAndDescList returns that list itself. It is null until one of those runs. It keeps
     * the PartNoAndDesc keys in cursor order and keeps duplicates, which the returned HashMap does
     * not.
     */
    private ArrayList<String> listPartNoAndDesc;
    /**
     * 数据库引用
     *
     * Every method dereferences db without a null check, so it must be assigned before any query
     * or update runs.
     *
     * Null as declared. Every method dereferences it, so it must refer to an open database before
     * any call.
     *
     * Starts as null. It must hold an open database before beginTrasaction or endTrasaction is
     * called, or those calls throw NullPointerException.
     */
    private SQLiteDatabase db = null;

    /**
     * Passes null to SQLiteOpenHelper in place of the factory argument, so the factory given here
     * is never used. This constructor does not open the database.
     */
    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * Delegates with a null factory. Like the constructor above, it leaves db unassigned.
     */
    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Fixes the version at 80, the same value as DB_VERSION. Opening with any other version number
     * makes SQLiteOpenHelper call onUpgrade.
     */
    public DBHelper(Context context, String name) {
        this(context, name, 80);
    }

    /**
     * Chains to the name-only constructor with DB_NAME's value and then opens the database right
     * away. The first open, or an open after a version change, therefore runs onCreate or
     * onUpgrade inside this constructor, before any query.
     */
    public DBHelper(Context context) {
        this(context, "RemoteEngineering.db");
        // getWritableDatabase with a passphrase creates the file when it is missing and otherwise
        // decrypts it. SQLCipher can only read an existing file with the same passphrase it was
        // created with.
        db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
    }

    /**
     * Synchronized on the class, so two threads cannot each build a helper. The helper is built
     * from the application context, so this long-lived object holds no reference to the caller's
     * Activity or Service.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context.getApplicationContext());
        }

        return mInstance;
    }

    @Override
    public synchronized void close() {
        if (db != null)
            db.close();

        super.close();
    }

    /**
     * Runs the given text through execSQL, whatever statement it holds, not only INSERT. An
     * SQLException is written to the Logger with the time, the message and the statement, and is
     * then swallowed, so the caller cannot tell whether the statement ran.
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
     * queryWord is trimmed before any check, so it must not be null, and a word made only of
     * spaces counts as empty. An empty word leaves only the file filter and the optional
     * completion filter. Rows come back sorted by SortOrder, which is an INTEGER column, so 2
     * sorts before 10.
     */
    public ArrayList<JobSearchItem> queryAppointmentByWord(String queryWord, String ddName, boolean isIncludeCompleteJob) {
        ArrayList<JobSearchItem> list = new ArrayList<>();
        // Example: word "ab", file "d1", complete jobs excluded. The statement becomes SELECT *
        // FROM Appointment_t WHERE (AppointmentTime LIKE '%ab%' OR … OR IncidentNumber LIKE
        // '%ab%') AND _file = 'd1' AND AppointmentCompleted='N' ORDER BY SortOrder ASC.
        String queryStatement = "SELECT * FROM Appointment_t" + genAppointmentQueryString(queryWord.trim(), ddName, isIncludeCompleteJob) + " ORDER BY SortOrder ASC";
        Cursor cursor = db.rawQuery(queryStatement, null);
        while (cursor.moveToNext()) {
            list.add(genJobSearchItem(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Reads columns by name, so it works for any SELECT * over Appointment_t whatever the column
     * order. The query must include every column read here, because getColumnIndex returns -1 for
     * a column that is missing.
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
        // _file holds the filename passed to insertOrUpdateAppointment. It is NULL when that call
        // was given no filename.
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
        // CreatedDate comes from _created_at, which only the insert path of
        // insertOrUpdateAppointment sets, so it keeps the time of first insertion across updates.
        item.setCreatedDate(cursor.getString(cursor.getColumnIndex("_created_at")));
        return item;
    }

    /**
     * Returns the AppID with the smallest SortOrder above the given appointment's. Example: sort
     * orders 1, 3 and 7, with appid on 3, gives the appointment on 7. Equal sort orders are
     * skipped because the test is strictly greater. An unknown appid gives -1, so the first
     * appointment overall is returned. The result is null when nothing follows.
     */
    public String queryNextAppointmentID(String appid) {
        String nextAppointmentID = null;
        // The sort order is an int from getCurrentAppointmentSortOrder, so concatenating it cannot
        // break the SQL. LIMIT 0,1 means offset 0 and one row.
        Cursor cursor = db.rawQuery("SELECT AppID FROM Appointment_t WHERE SortOrder>" + getCurrentAppointmentSortOrder(appid) + " ORDER BY SORTORDER ASC LIMIT 0,1 ", null);

        while (cursor.moveToNext()) {
            nextAppointmentID = cursor.getString(cursor.getColumnIndex("AppID"));
        }
        cursor.close();
        return nextAppointmentID;

    }

    /**
     * Returns -1 when no row has the AppID. If several rows share the AppID, the loop keeps the
     * sort order of the last row read.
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
     * _FILE names the _file column, since SQLite ignores case in identifiers. Both _file and
     * AppointmentCompleted are NOCASE columns, so both comparisons also ignore letter case. Only
     * rows with AppointmentCompleted 'N' are returned, not NULL ones.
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
     * The highest _index is the most recently inserted row, because _index is AUTOINCREMENT. An
     * update keeps the row's _index, so a re-sent older appointment does not become the latest.
     * Returns null when the table is empty.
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
     * Maps only the first matching row and returns null when no row has the AppID. AppID is a
     * NOCASE column, so the match ignores letter case.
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

    /**
     * Both AppID and _file must match. A row stored with a NULL _file never matches, because =
     * with NULL is not true.
     */
    public JobSearchItem queryAppointmentByAppID(String appid, String fileName) {
        JobSearchItem item = null;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t WHERE AppID=? AND _file = ?", new String[]{appid, fileName});

        if (cursor.moveToFirst()) {
            item = genJobSearchItem(cursor);
        }

        cursor.close();
        return item;
    }

    /**
     * insertOrUpdateAppointment uses this check to choose between update and insert. Because AppID
     * is NOCASE, 'a1' and 'A1' count as the same appointment here.
     */
    public boolean isAppointmentExist(String appid) {
        boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t WHERE AppID=?", new String[]{appid});

        if (cursor.getCount() > 0) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    /**
     * True when Appointment_t has at least one row of any kind, completed or not.
     */
    public boolean isAppointmentsExist() {
        boolean isExist = false;
        Cursor cursor = db.rawQuery("SELECT * FROM Appointment_t", null);

        if (cursor.getCount() > 0) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    /**
     * Only rows whose flag is 'N', in any letter case since the column is NOCASE, count. Rows
     * where the flag is NULL or another value are not counted as open.
     */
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
     * Turns an Appointment into one Appointment_t row keyed by AppID. A null appointment is
     * ignored. getJobDetails, getCustomerDetails and getAppointmentDefaults are dereferenced
     * without a check, so each must be non-null. Unit details, fault report and service history
     * may be null, and their columns then store ''.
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

        // The postcode column takes the first value that is present. With UseCollectionAddress 'Y'
        // the order is CollectionPostCode, then ApptLocationLatLong, then ''. Otherwise it is
        // CustomerPostcode, then ApptLocationLatLong, then ''. Example: flag 'Y' with no
        // collection postcode stores the lat-long text, which the keyword search can then match.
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

        // A null filename leaves _file out of the values. An update then keeps the stored file
        // name, and an insert leaves the column NULL, so that row never matches the file filter in
        // searches.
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

        // The existence check and the write are two statements. _update_at is set only on update
        // and _created_at only on insert, so an update keeps the original creation time.
        if (isAppointmentExist(appointment.getAppID())) {
            values.put("_update_at", DateUtil.getCurrentFullDate());
            db.update("Appointment_t", values, "AppID=?", new String[]{appointment.getAppID()});
        } else {
            values.put("_created_at", DateUtil.getCurrentFullDate());
            db.insert("Appointment_t", null, values);
        }
    }

    /**
     * Builds only the WHERE clause. It starts with a space so it can follow the table name
     * directly, and it always contains the _file test, so the completion filter can always begin
     * with AND.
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
            statementBuilder.append("IncidentNumber").append(" LIKE '%").append(queryWord).append("%') ");

            // DatabaseUtils.sqlEscapeString wraps the file name in single quotes and doubles any
            // quote inside it. Example: d'1 becomes 'd''1'.
            statementBuilder.append(" AND ").append("_file").append(" = ").append(DatabaseUtils.sqlEscapeString(dbFileName));

        } else {
            // With no search word, only the file filter opens the WHERE clause. The completion
            // test is appended after it in both branches.
            statementBuilder.append(" WHERE ").append("_file").append(" = ").append(DatabaseUtils.sqlEscapeString(dbFileName));
        }

        // Leaving out complete jobs keeps only rows whose AppointmentCompleted is 'N'. Rows with a
        // NULL flag drop out as well, because = with NULL is not true.
        if (!isIncludeCompleteJob) {
            statementBuilder.append(" AND AppointmentCompleted='N'");
        }


        return statementBuilder.toString();
    }

    /**
     * Queues or refreshes an Upload_t row and returns its UUID. An item without a UUID gets a new
     * row with a generated UUID, _count 5 and both timestamps, plus a status row. An item whose
     * UUID exists updates its row and takes _count from the item. An item whose UUID does not
     * exist writes nothing and returns null.
     */
    public String insertOrUpdateUploadItem(UploadItem item) {
        ContentValues values = new ContentValues();

        // These optional text columns are only put when they are non-null, so an update from a
        // partly filled item never blanks them.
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

        // _status, _host and CompleteAppointment are always put. A null host or completion flag on
        // the item therefore writes NULL over the stored value on update.
        values.put("_status", Integer.valueOf(item.getStatus()));
        values.put("_host", item.getHost());
        values.put("CompleteAppointment", item.getCompleteAppointment());

        // One time string serves as both timestamps on insert, so a new row starts with
        // _created_at equal to _update_at.
        String date = DateUtil.getCurrentATime();
        String status = null;
        if (item.getUUID() == null) {
            System.out.println("iete>" + item);
            values.put("_count", Integer.valueOf(5));
            // The UUID is a random UUID followed by '-' and the current date formatted with
            // FileUtil.format. That makes the key unique, and it also records when the item was
            // queued.
            String uploadItemUUID = java.util.UUID.randomUUID().toString() + "-" + FileUtil.format.format(new Date());
            values.put("UUID", uploadItemUUID);
            values.put("_created_at", date);
            values.put("_update_at", date);
            db.insert("Upload_t", null, values);
            // The status row is added right after the queue row with Status 'N'.
            // deleteUploadItemByUUID later sets it to 'Y'.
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

    /**
     * Adds the status row for a newly queued UUID. There is no existence check, so each call adds
     * another row.
     */
    private void insertUploadStatusByUUID(String uuid) {
        ContentValues values = new ContentValues();
        values.put("UUID", uuid);
        values.put("Status", "N");
        db.insert("UploadStatus_t", null, values);
    }

    /**
     * Sets every status row of the UUID to 'Y'. If no status row exists, nothing changes.
     */
    private void updateUploadStatusByUUID(String uuid) {
        ContentValues values = new ContentValues();
        values.put("Status", "Y");
        db.update("UploadStatus_t", values, "UUID = ?", new String[]{uuid});
    }

    /**
     * The update has no WHERE clause, so every message row becomes read, whatever its previous
     * status.
     */
    public void updateSkylineMessagesReadStatus() {
        ContentValues values = new ContentValues();
        values.put("ReadStatus", "Y");
        db.update("SkylineMessages_t", values, null, null);
    }


    /**
     * Plain insert with no duplicate check. queryMessageBeans groups by Message and MessageTime,
     * so repeated copies show once when listed.
     */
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
     * The join on template ID leaves out items whose template is not in sp_part_stock_template.
     * Empty serials are skipped by != '', and NULL serials too, because a comparison with NULL is
     * not true. Duplicate serials are kept.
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
            // Reads the alias SECONDSERIALNUMBER given in the SELECT, not the table's column name.
            list.add(cursor.getString(cursor.getColumnIndex("SECONDSERIALNUMBER")));
        }
        cursor.close();

        return list;

    }

    /**
     * Without both a client ID and a network ID, the query lists every template. Each entry reads
     * 'ID -- PartNumber -> Description', for example '12 -- AB100 -> Hinge'. The column names in
     * the SELECT are upper case, and the mixed-case names passed to getColumnIndex still find
     * them.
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
            String entry = cursor.getString(cursor.getColumnIndex("SpPartStockTemplateID")) + " -- " +
                    cursor.getString(cursor.getColumnIndex("PartNumber")) + " -> " +
                    cursor.getString(cursor.getColumnIndex("Description"));
            list.add(entry);
        }
        cursor.close();

        return list;
    }

    /**
     * Returns one entry per stock item, not per template, so a template with three items appears
     * three times as 'PartNumber -- Description'.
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

    /**
     * Loads every item row only to read the row count. True when at least one row exists.
     */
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
     * Reads UploadStatus_t, which keeps its row after the Upload_t row is deleted, so this returns
     * true for uploads that have finished. The upper-case table and column names refer to the same
     * objects.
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
    /**
     * forceInsert skips the existence query. SpPartStockTemplateID is the primary key, so a forced
     * insert of an ID that already exists fails, and db.insert reports that by returning -1 rather
     * than throwing.
     */
    public void insertOrUpdateStockTemplate(boolean forceInsert, RawStockTemplate stockTemplate) {
        ContentValues values=new ContentValues();
        values.put("SpPartStockTemplateID",stockTemplate.getSpPartStockTemplateID());
        values.put("PartNumber",stockTemplate.getPartNumber());
        values.put("PurchaseCost",stockTemplate.getPurchaseCost());
        values.put("Description",stockTemplate.getDescription());
        values.put("Sundry",stockTemplate.getSundry());
        values.put("OEMPartNo",stockTemplate.getOEMPartNo());
        values.put("OEMPartDesc",stockTemplate.getOEMPartDesc());
        values.put("Suppliers",stockTemplate.getSuppliers());
        values.put("SupplierPartNo",stockTemplate.getSupplierPartNo());
        values.put("SupplierPurchaseCost",stockTemplate.getSupplierPurchaseCost());
        values.put("PartUsageLimit",stockTemplate.getPartUsageLimit());
        values.put("Accessory",stockTemplate.getAccessory());
        values.put("AccessoryCost",stockTemplate.getAccessoryCost());
        values.put("AccessoryWarrantyPeriod",stockTemplate.getAccessoryWarrantyPeriod());
        values.put("AccessorySerialNumber",stockTemplate.getAccessorySerialNumber());
        values.put("RetailItem",stockTemplate.getRetailItem());
        values.put("ReplacementPartRTM",stockTemplate.getReplacementPartRTM());
        values.put("ChargeablePartOnly",stockTemplate.getChargeablePartOnly());
        values.put("AttachBySolder",stockTemplate.getAttachBySolder());
        values.put("VATExempt",stockTemplate.getVATExempt());
        values.put("SerialisedStock",stockTemplate.getSerialisedStock());
        values.put("UsePercentageMarkupForWarranty",stockTemplate.getUsePercentageMarkupForWarranty());
        values.put("WarrantyPercentageMarkupValue",stockTemplate.getWarrantyPercentageMarkupValue());
        values.put("SalesPrice",stockTemplate.getSalesPrice());
        values.put("UsePercentageMarkupForChargeable",stockTemplate.getUsePercentageMarkupForChargeable());
        values.put("RetailPrice",stockTemplate.getRetailPrice());
        values.put("TradeCost",stockTemplate.getTradeCost());
        values.put("ChargeablePercentageMarkupValue",stockTemplate.getChargeablePercentageMarkupValue());
        values.put("VATRateRepair",stockTemplate.getVATRateRepair());
        values.put("VATRateSale",stockTemplate.getVATRateSale());
        values.put("CommissionType",stockTemplate.getCommissionType());
        values.put("CommissionPercentage",stockTemplate.getCommissionPercentage());
        values.put("CommissionValue",stockTemplate.getCommissionValue());
        values.put("Status",stockTemplate.getStatus());
        values.put("DefaultServiceProviderSupplierID",stockTemplate.getDefaultServiceProviderSupplierID());
        values.put("ExchangeUnit",stockTemplate.getExchangeUnit());
        values.put("ExchangeStockType",stockTemplate.getExchangeStockType());
        values.put("ExchangeManufacturerID",stockTemplate.getExchangeManufacturerID());
        values.put("UseModelRestriction",stockTemplate.getUseModelRestriction());
        values.put("SerialNoFieldName",stockTemplate.getSerialNoFieldName());
        values.put("LoanUnit",stockTemplate.getLoanUnit());
        values.put("ExchangeModelID",stockTemplate.getExchangeModelID());
        values.put("ManufacturerID",stockTemplate.getManufacturerID());
        values.put("ModelID",stockTemplate.getModelID());
        values.put("AuthorityReqIfOrderOver",stockTemplate.getAuthorityReqIfOrderOver());
        values.put("WarrantyStockOnly",stockTemplate.getWarrantyStockOnly());
        values.put("PrimaryKitStock",stockTemplate.getPrimaryKitStock());
        values.put("PercentageUpliftForOrder",stockTemplate.getPercentageUpliftForOrder());
        values.put("MinimumOrderQuantity",stockTemplate.getMinimumOrderQuantity());
        values.put("PacketQuantity",stockTemplate.getPacketQuantity());
        values.put("RepairTypeIDForChargeable",stockTemplate.getRepairTypeIDForChargeable());
        values.put("RepairTypeIDForWarranty",stockTemplate.getRepairTypeIDForWarranty());
        values.put("ServiceIndex",stockTemplate.getServiceIndex());
        values.put("QuoteAssessmentFee", stockTemplate.getQuoteAssessmentFee());
        values.put("ManufacturerOrderType",stockTemplate.getManufacturerOrderType());
        values.put("NetworkID",stockTemplate.getNetworkID());
        values.put("ClientID",stockTemplate.getClientID());
        values.put("ChargeableSalesPrice",stockTemplate.getChargeableSalesPrice());
        values.put("WarrantySalesPrice",stockTemplate.getWarrantySalesPrice());

        // An existing template row is updated unless an insert is forced
        if (!forceInsert && isStockTemplateDataWithTemplateIdAvailable(stockTemplate.getSpPartStockTemplateID())) {
            // The update matches on the template ID, the table's primary key, the same value the
            // existence check above looked at.
            db.update("sp_part_stock_template",values,"SpPartStockTemplateID=?",
                    new String[]{String.valueOf(stockTemplate.getSpPartStockTemplateID())});
        }else{
            db.insert("sp_part_stock_template",null,values);
        }
        values.clear();
    }
    /**
     * Description and DescType are NOCASE columns, so a text that differs only in case counts as
     * existing and is not inserted again.
     */
    public void insertEngineerDesc(String description, String descType) {
        if (isEngrDescExist(descType, description)) {
            Log.d("DBHelper", "Description exist not saving data");
        } else {
            ContentValues values = new ContentValues();
            values.put("Description", description);
            values.put("DescType", descType);
            db.insert("EngineerDescriptions_t", null, values);
        }
    }
    /**
     * String.valueOf turns a null id into the text 'null', which matches no row of the INTEGER
     * key. Used by insertOrUpdateStockTemplate to choose update or insert.
     */
    public boolean isStockTemplateDataWithTemplateIdAvailable(String id){
        boolean output = false;
        String sql = "SELECT * FROM sp_part_stock_template WHERE SpPartStockTemplateID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            output = true;
        }
        cursor.close();
        return output;
    }
    public boolean isStockTemplateDataAvailable(){
        boolean output = false;
        String sql = "SELECT * FROM sp_part_stock_template";
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.getCount() > 0) {
            output = true;
        }
        cursor.close();
        return output;
    }
    /**
     * True when the client table has any row.
     */
    public boolean isClientsDataAvailable(){
        boolean output = false;
        String sql = "SELECT * FROM client";
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.getCount() > 0) {
            output = true;
        }
        cursor.close();
        return output;
    }
    /**
     * Checks whether a ClientID is present. A null id is bound as the text 'null' and matches
     * nothing.
     */
    private boolean isClientsIDAvailable(String id){
        boolean output = false;
        String sql = "SELECT * FROM client WHERE ClientID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
        if (cursor.getCount() > 0) {
            output = true;
        }
        cursor.close();
        return output;
    }
    /**
     * Entries read 'ClientName -- ClientID', which is name first, unlike the model and make lists
     * that put the ID first.
     */
    public ArrayList<String>getClientIDAndNameList(){
        String sql = "SELECT ClientID,ClientName  FROM client";
        Cursor cursor = db.rawQuery(sql,null);
        ArrayList<String>clientNameList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("ClientName"));
            String id = cursor.getString(cursor.getColumnIndex("ClientID"));
            clientNameList.add(name+" -- "+id);
        }
        cursor.close();
        return clientNameList;
    }
    /**
     * Service-provider part codes need only Status 'Active'. The part_fault_code query below also
     * requires ApproveStatus 'Approved'. Status is NOCASE, so 'ACTIVE' also matches.
     */
    public   ArrayList<RawPartFaultCodes> getSPPartFaulCodesWithManufactureID(String manuId){
        ArrayList<RawPartFaultCodes>codes = new ArrayList<RawPartFaultCodes>();
        String sql = "SELECT * FROM service_provider_part_fault_code WHERE MANUFACTURERID=?"+" AND STATUS="+"'"+"Active"+"'";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(manuId)});
        while (cursor.moveToNext()) {
            RawPartFaultCodes rawPartFaultCodes = genPartFaultcode(cursor);
            codes.add(rawPartFaultCodes);
        }
        cursor.close();
        return codes;
    }
    /**
     * Three filters on part_fault_code: approved, active and the given manufacturer. The
     * manufacturer ID is bound as a string against a TEXT column, so '7' and '07' are different
     * values.
     */
    public   ArrayList<RawPartFaultCodes> getPartFaulCodesWithManufactureID(String manuId){
        ArrayList<RawPartFaultCodes>codes = new ArrayList<RawPartFaultCodes>();
        String sql = "SELECT * FROM part_fault_code WHERE ApproveStatus="+"'"+"Approved"+"'"+" AND STATUS="+"'"+"Active"+"'"+" AND MANUFACTURERID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(manuId)});
        while (cursor.moveToNext()) {
            RawPartFaultCodes rawPartFaultCodes = genPartFaultcode(cursor);
            codes.add(rawPartFaultCodes);
        }
        cursor.close();
        return codes;
    }
    /**
     * Active part codes with one fixed SystemType value, whatever their manufacturer or approval
     * status.
     */
    public   ArrayList<RawPartFaultCodes> getPartFaulCodesWithSystemTypeDG(){
        ArrayList<RawPartFaultCodes>codes = new ArrayList<RawPartFaultCodes>();
        String sql = "SELECT * FROM part_fault_code WHERE STATUS="+"'"+"Active"+"'"+" AND SYSTEMTYPE="+"'"+"D&G"+"'";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            RawPartFaultCodes rawPartFaultCodes = genPartFaultcode(cursor);
            codes.add(rawPartFaultCodes);
        }
        cursor.close();
        return codes;
    }
    /**
     * Sorting by the length of LookupName and then by LookupName puts numeric-looking names in
     * numeric order, for example '2', '10', '100' rather than '10', '100', '2'. Each entry reads
     * 'Name -- Description -> LookupID'. LookupName is trimmed, so it must not be NULL.
     */
    public ArrayList<String> querySPPartFaultCodeLookupsArrayListWithFaultCodeID(String faultCodeID){
        String sql = "SELECT LookupName, FaultCodeDescription, PartFaultCodeLookupID FROM service_provider_part_fault_code_lookup WHERE "+" PARTFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"' ORDER BY LENGTH(LookupName) , LookupName";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID)});
        ArrayList<String>list = new ArrayList<String> ();
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            dataName = dataName.trim();
            String dataDesc = cursor.getString(cursor.getColumnIndex("FaultCodeDescription"));
            String faultCodeLookupID = cursor.getString(cursor.getColumnIndex("PartFaultCodeLookupID"));
            String showString = dataName+" -- "+dataDesc+" -> "+faultCodeLookupID;
            list.add(showString);
        }
        cursor.close();
        return list;
    }
    /**
     * Same output and sort as the service-provider list, but the rows must also be approved.
     */
    public ArrayList<String> queryPartFaultCodeLookupsArrayListWithFaultCodeID(String faultCodeID){
        String sql = "SELECT LookupName, FaultCodeDescription, PartFaultCodeLookupID FROM part_fault_code_lookup WHERE "+" PARTFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"' AND ApproveStatus="+"'"+"Approved"+"' ORDER BY LENGTH(LookupName) , LookupName";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID)});
        ArrayList<String>list = new ArrayList<String> ();
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            dataName = dataName.trim();
            String dataDesc = cursor.getString(cursor.getColumnIndex("FaultCodeDescription"));
            String faultCodeLookupID = cursor.getString(cursor.getColumnIndex("PartFaultCodeLookupID"));
            String showString = dataName+" -- "+dataDesc+" -> "+faultCodeLookupID;
            list.add(showString);
        }
        cursor.close();
        return list;
    }
    /**
     * Active service-provider job codes for one manufacturer, sorted by the INTEGER SortOrder, so
     * 2 comes before 10.
     */
    public   ArrayList<RawJobFaultCodes> getSPJobFaulCodesWithManufactureID(String manuId){
        ArrayList<RawJobFaultCodes>codes = new ArrayList<RawJobFaultCodes>();
        String sql = "SELECT * FROM service_provider_job_fault_code WHERE MANUFACTURERID=?"+" AND STATUS="+"'"+"Active"+"' ORDER BY SORTORDER ASC";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(manuId)});
        while (cursor.moveToNext()) {
            RawJobFaultCodes rawJobFaultCodes = genJobFaultcode(cursor);
            codes.add(rawJobFaultCodes);
        }
        cursor.close();
        return codes;
    }
    /**
     * Approved and active job codes for one manufacturer, in SortOrder order.
     */
    public   ArrayList<RawJobFaultCodes> getJobFaulCodesWithManufactureID(String manuId){
        ArrayList<RawJobFaultCodes>codes = new ArrayList<RawJobFaultCodes>();
        String sql = "SELECT * FROM job_fault_code WHERE ApproveStatus="+"'"+"Approved"+"'"+" AND STATUS="+"'"+"Active"+"'"+" AND MANUFACTURERID=?"+" ORDER BY SORTORDER ASC" ;
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(manuId)});
        while (cursor.moveToNext()) {
            RawJobFaultCodes rawJobFaultCodes = genJobFaultcode(cursor);
            codes.add(rawJobFaultCodes);
        }
        cursor.close();
        return codes;
    }
    /**
     * Active job codes with one fixed SystemType value, in SortOrder order, with no manufacturer
     * or approval filter.
     */
    public   ArrayList<RawJobFaultCodes> getJobFaulCodesWithSystemTypeDG(){
        ArrayList<RawJobFaultCodes>codes = new ArrayList<RawJobFaultCodes>();
        String sql = "SELECT * FROM job_fault_code WHERE STATUS="+"'"+"Active"+"'"+" AND SYSTEMTYPE="+"'"+"D&G"+"'"+" ORDER BY SORTORDER ASC" ;
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            RawJobFaultCodes rawJobFaultCodes = genJobFaultcode(cursor);
            codes.add(rawJobFaultCodes);
        }
        cursor.close();
        return codes;
    }
    /**
     * Returns '' when nothing matches, and the last row read when several match. Description is
     * trimmed, so it must not be NULL. The text uses ' --> ', unlike the ' -- ' separator of the
     * list methods.
     */
    public   String getJobFaultCodeLookupWithFaultCodeID(String faultCodeID,String jobFaultCodeLookupID){
        String codes = "";
        String sql = "SELECT LookupName,Description FROM job_fault_code_lookup WHERE "+" JOBFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"'"+" AND JobFaultCodeLookupID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID), String.valueOf(jobFaultCodeLookupID)});
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            String dataDesc = cursor.getString(cursor.getColumnIndex("Description"));
            dataDesc = dataDesc.trim();
            codes= dataName+" --> "+dataDesc;
        }
        cursor.close();
        return codes;
    }
    /**
     * Turns ForcePartFaultCode into a boolean with AppointmentUtil.isTrue. Returns false when no
     * active lookup matches the code and lookup IDs.
     */
    public   boolean isForcePartFaultCodeWithFaultCodeIDAndJobFCLID(String faultCodeID,String jobFCLID){
        boolean value = false;
        String sql = "SELECT ForcePartFaultCode FROM job_fault_code_lookup WHERE "+" JOBFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"'"+" AND JobFaultCodeLookupID=?" ;
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID), String.valueOf(jobFCLID)});
        while (cursor.moveToNext()) {
            String force = cursor.getString(cursor.getColumnIndex("ForcePartFaultCode"));
            value = AppointmentUtil.isTrue(force);
        }
        cursor.close();
        return value;
    }
    /**
     * Same lookup against the service-provider table. The result is '' when nothing matches.
     */
    public   String getSPJobFaultCodeLookupWithFaultCodeID(String faultCodeID,String jobFaultCodeLookupID){
        String codes = "";
        String sql = "SELECT LookupName,Description FROM service_provider_job_fault_code_lookup WHERE "+" JOBFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"'"+" AND JobFaultCodeLookupID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID), String.valueOf(jobFaultCodeLookupID)});
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            String dataDesc = cursor.getString(cursor.getColumnIndex("Description"));
            dataDesc = dataDesc.trim();
            codes= dataName+" --> "+dataDesc;
        }
        cursor.close();
        return codes;
    }
    /**
     * Lists the approved, active lookups of one job code as 'Name -- Description -> LookupID',
     * shortest names first. LookupName must not be NULL because it is trimmed.
     */
    public  ArrayList<String> queryJobFaultCodeLookupsArrayListWithFaultCodeID(String faultCodeID){
        String sql = "SELECT LookupName,Description,JobFaultCodeLookupID FROM job_fault_code_lookup WHERE "+" JOBFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"'"+" AND ApproveStatus="+"'"+"Approved"+"' " +" ORDER BY LENGTH(LookupName) , LookupName";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID)});
        ArrayList<String>list = new ArrayList<String> ();
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            dataName = dataName.trim();
            String dataDesc = cursor.getString(cursor.getColumnIndex("Description"));
            String faultCodeLookupID = cursor.getString(cursor.getColumnIndex("JobFaultCodeLookupID"));
            String showString = dataName+" -- "+dataDesc+" -> "+faultCodeLookupID;
            list.add(showString);
        }
        cursor.close();
        return list;
    }
    /**
     * LIMIT 1 returns at most one row. The result is '' when there is no match, and null when the
     * matched Description is NULL.
     */
    public  String queryJobFaultCodeLookupDescriptionWithLookupNameAndFaultCodeID(String lookupName, String faultCodeID){
        String sql = "SELECT DESCRIPTION FROM job_fault_code_lookup WHERE " +" JOBFAULTCODEID=?"+" AND LookupName=?" +" AND STATUS="+"'"+"Active"+"'"+" AND ApproveStatus="+"'"+"Approved"+"' LIMIT 1";
        String value = "";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID), String.valueOf(lookupName)});
        while (cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex("Description"));
        }
        cursor.close();
        return value;
    }
    /**
     * Service-provider version of the lookup list, without the approval filter.
     */
    public  ArrayList<String> querySPJobFaultCodeLookupsArrayListWithFaultCodeID(String faultCodeID){
        String sql = "SELECT LookupName,Description,JobFaultCodeLookupID FROM service_provider_job_fault_code_lookup WHERE "+" JOBFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"'" +" ORDER BY LENGTH(LookupName) , LookupName";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID)});
        ArrayList<String>list = new ArrayList<String> ();
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            dataName = dataName.trim();
            String dataDesc = cursor.getString(cursor.getColumnIndex("Description"));
            String faultCodeLookupID = cursor.getString(cursor.getColumnIndex("JobFaultCodeLookupID"));
            String showString = dataName+" -- "+dataDesc+" -> "+faultCodeLookupID;
            list.add(showString);
        }
        cursor.close();
        return list;
    }
    /**
     * Clientlogo<>'' also leaves out rows whose ClientLogo is NULL, because a comparison with NULL
     * is never true. Each remaining row is mapped whole through genRawClient.
     */
    public ArrayList<RawClients> getClientDataWithUrls(){
        String sql = "SELECT *  FROM client WHERE Clientlogo<>''";
        Cursor cursor = db.rawQuery(sql,null);
        ArrayList<RawClients>list = new ArrayList<RawClients>();
        while (cursor.moveToNext()) {
            RawClients data = genRawClient(cursor);
            list.add(data);
        }
        cursor.close();
        return list;
    }
    /**
     * Returns only the logo strings of clients that have one, in table order, with duplicates
     * kept.
     */
    public ArrayList<String> getClientLogoUrls(){
        String sql = "SELECT ClientLogo  FROM client WHERE Clientlogo<>''";
        Cursor cursor = db.rawQuery(sql,null);
        ArrayList<String>logoUrlList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("ClientLogo"));
            logoUrlList.add(url);
        }
        cursor.close();
        return logoUrlList;
    }
    /**
     * Returns null when the client is unknown or has no logo. If several rows match, the last one
     * read wins.
     */
    public String getClientLogoURLWithClientID(String clientId){
        String sql = "SELECT ClientLogo  FROM client WHERE Clientlogo<>''"+" AND CLIENTID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(clientId)});
        String url = null;
        while (cursor.moveToNext()) {
            url = cursor.getString(cursor.getColumnIndex("ClientLogo"));
        }
        cursor.close();
        return url;
    }
    /**
     * Maps only these four columns. The plain and service-provider job code tables share these
     * column names, so one mapper serves both queries.
     */
    private RawJobFaultCodes genJobFaultcode(Cursor cursor){
        RawJobFaultCodes jobFC = new RawJobFaultCodes();
        jobFC.setJobFaultCodeID(cursor.getString(cursor.getColumnIndex("JobFaultCodeID")));
        jobFC.setManufacturerID(cursor.getString(cursor.getColumnIndex("ManufacturerID")));
        jobFC.setJobFaultCode(cursor.getString(cursor.getColumnIndex("JobFaultCode")));
        jobFC.setFieldType(cursor.getString(cursor.getColumnIndex("FieldType")));
        return jobFC;
    }
    /**
     * Maps four part code columns. Both part code tables have a PartFaultCodeID column, as the key
     * in one and as a plain column in the other.
     */
    private RawPartFaultCodes genPartFaultcode(Cursor cursor){
        RawPartFaultCodes partFC = new RawPartFaultCodes();
        partFC.setPartFaultCodeID(cursor.getString(cursor.getColumnIndex("PartFaultCodeID")));
        partFC.setManufacturerID(cursor.getString(cursor.getColumnIndex("ManufacturerID")));
        partFC.setFieldName(cursor.getString(cursor.getColumnIndex("FieldName")));
        partFC.setFieldType(cursor.getString(cursor.getColumnIndex("FieldType")));
        return partFC;
    }
    /**
     * Arguments are positional and all Strings, so their order must match the RawClients
     * constructor exactly. A swap still compiles and puts values in the wrong fields.
     */
    private RawClients genRawClient(Cursor cursor) {
        RawClients client = new RawClients(
                cursor.getString(cursor.getColumnIndex("ClientID")),
                cursor.getString(cursor.getColumnIndex("ClientName")),
                cursor.getString(cursor.getColumnIndex("ClientAccountNumber")),
                cursor.getString(cursor.getColumnIndex("ClientShortName")),
                cursor.getString(cursor.getColumnIndex("ClientBuildingNameNumber")),
                cursor.getString(cursor.getColumnIndex("ClientPostalCode")),
                cursor.getString(cursor.getColumnIndex("ClientStreet")),
                cursor.getString(cursor.getColumnIndex("ClientLocalArea")),
                cursor.getString(cursor.getColumnIndex("ClientTownCity")),
                cursor.getString(cursor.getColumnIndex("ClientCountyID")),
                cursor.getString(cursor.getColumnIndex("ClientCountryID")),
                cursor.getString(cursor.getColumnIndex("ClientContactPhone")),
                cursor.getString(cursor.getColumnIndex("ClientContactEmail")),
                cursor.getString(cursor.getColumnIndex("ClientSkin")),
                cursor.getString(cursor.getColumnIndex("WeekdaysSLAContractStartTime")),
                cursor.getString(cursor.getColumnIndex("WeekdaysSLAContractEndTime")),
                cursor.getString(cursor.getColumnIndex("SaturdaySLAContractStartTime")),
                cursor.getString(cursor.getColumnIndex("SaturdaySLAContractEndTime")),
                cursor.getString(cursor.getColumnIndex("SundaySLAContractStartTime")),
                cursor.getString(cursor.getColumnIndex("SundaySLAContractEndTime")),
                cursor.getString(cursor.getColumnIndex("WeekdaysOpeningTime")),
                cursor.getString(cursor.getColumnIndex("WeekdaysClosingTime")),
                cursor.getString(cursor.getColumnIndex("SaturdayOpeningTime")),
                cursor.getString(cursor.getColumnIndex("SaturdayClosingTime")),
                cursor.getString(cursor.getColumnIndex("SundayOpeningTime")),
                cursor.getString(cursor.getColumnIndex("SundayClosingTime")),
                cursor.getString(cursor.getColumnIndex("TechSupportPhone")),
                cursor.getString(cursor.getColumnIndex("TechSupportPhoneExt")),
                cursor.getString(cursor.getColumnIndex("ClientLogo"))
        );
        return client;
    }
    /**
     * GROUP BY Description folds rows with the same text into one entry, ignoring case because the
     * column is NOCASE, and sorts the entries A to Z. Only the description texts are returned.
     */
    public ArrayList<String>getEngrDescIDAndDescList(String descType){
        String sql = "SELECT _INDEX, DESCRIPTION FROM EngineerDescriptions_t WHERE DescType=? GROUP BY DESCRIPTION ORDER BY DESCRIPTION ASC";
        Cursor cursor = db.rawQuery(sql,new String[] { descType });
        ArrayList<String>descriptionList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String engDesc = cursor.getString(cursor.getColumnIndex("Description"));
            descriptionList.add(engDesc);
        }
        cursor.close();

        return descriptionList;
    }
    /**
     * Exact pair check used by insertEngineerDesc. Both columns are NOCASE, so the check ignores
     * letter case.
     */
    private boolean isEngrDescExist(String descType, String engrDesc){
        String sql = "SELECT * FROM EngineerDescriptions_t WHERE DescType=? AND Description=?";
        Cursor cursor = db.rawQuery(sql, new String[]{descType, engrDesc});
        boolean output = false;
        if (cursor.getCount() > 0) {
            output = true;
        }
        cursor.close();

        return output;
    }
    /**
     * Deletes the single row whose _index equals the given text. An index that does not exist
     * deletes nothing.
     */
    public void deleteEngineerDescWithId(String index){
        db.delete("EngineerDescriptions_t", "_index" + " = ?", new String[]{String.valueOf(index)});
        Log.d("CharFilter", "deleteEngineerDescWithId: "+index);
    }
    /**
     * Removes the queue row and then sets the UUID's status row to 'Y'. The status row stays, so
     * isAlreadyUplodedUUID keeps returning true afterwards.
     */
    public void deleteUploadItemByUUID(String UUID){
        String sqlWhere = "UUID = ?";
        db.delete("Upload_t",sqlWhere,new String[]{String.valueOf(UUID)});
        updateUploadStatusByUUID(UUID);
    }

    /**
     * With isLimitSearch the quantity columns are not read, so the query may omit them, and every
     * quantity is '0'. Otherwise the cursor must carry QuantityAvailable and
     * QuantityAvailableInLocation, and Quantity becomes '1' when any stock is available and '0'
     * when none is.
     */
    private Spare genSpareItemWithStockTemplate(Cursor cursor, String shelfLocationId, boolean isLimitSearch) {
        Spare spare = new Spare();
        spare.setStockPartID(cursor.getString(cursor.getColumnIndex("SpPartStockTemplateID")));//SPPartStockTemplateID
        spare.setPartNo(cursor.getString(cursor.getColumnIndex("PartNumber")));//partNo
        spare.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        spare.setPurchasePrice(cursor.getString(cursor.getColumnIndex("PurchaseCost")));//PurchasePrice
        spare.setSalePrice(cursor.getString(cursor.getColumnIndex("RetailPrice")));//SalePrice
        spare.setVatRateID(cursor.getString(cursor.getColumnIndex("VATRateSale")));//VatRateID
        spare.setChargeableSalesPrice(cursor.getString(cursor.getColumnIndex("ChargeableSalesPrice")));
        spare.setWarrantySalesPrice(cursor.getString(cursor.getColumnIndex("WarrantySalesPrice")));
        spare.setDefaultServiceProviderSupplierID(cursor.getString(cursor.getColumnIndex("DefaultServiceProviderSupplierID")));
        spare.setPartUsageLimit(cursor.getString(cursor.getColumnIndex("PartUsageLimit")));
        if (isLimitSearch) {
            //为分页加载所用
            spare.setQuantity("0");
            spare.setQuantityAvailable("0");
            spare.setQuantityAvailableInLocation("0");
        } else {
            String quantityAvailable = cursor.getString(cursor.getColumnIndex("QuantityAvailable"));//QuantityAvailable
            // Integer.parseInt needs a numeric string. The COUNT subqueries always supply one: '3'
            // gives a quantity of '1', and '0' gives '0'.
            if (Integer.parseInt(quantityAvailable) > 0) {//有可用库存时数量设为1
                spare.setQuantity("1");
            } else {
                spare.setQuantity("0");
            }
            spare.setQuantityAvailable(quantityAvailable);//QuantityAvailable
            spare.setQuantityAvailableInLocation(cursor.getString(cursor.getColumnIndex("QuantityAvailableInLocation")));//QuantityAvailableInLocation
        }
        // Supplier is always '' here. The template's default supplier ID goes into its own field
        // above.
        spare.setSupplier("");
        return spare;
    }
    /**
     * 根据库存模板ID统计可用配件数量
     */
    public String getQuantityAvailable(String stockTemplateID) {
        // Counts the template's items whose status is '1'. COUNT(*) always returns one row, so the
        // '0' default stays only if the cursor comes back empty.
        String sql = "SELECT Count(*) As quantity " +
                " FROM sp_part_stock_item WHERE SPPartStockTemplateID=? And SPPartStatusID ='1'";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(stockTemplateID)});
        String quantity = "0";
        while (cursor.moveToNext()) {
            quantity = cursor.getString(cursor.getColumnIndex("quantity"));
        }
        cursor.close();
        return quantity;
    }
    /**
     * 根据库存模板ID和货架位置ID统计该位置的可用配件数量
     */
    public String getQuantityAvailableInLocation(String stockTemplateID, String shelfLocationID) {
        // Same count, narrowed to one shelf location. Both IDs are bound as text against TEXT
        // columns.
        String sql = "SELECT Count(*) As quantity " +
                " FROM sp_part_stock_item WHERE SPPartStockTemplateID=? And SPPartStatusID ='1'  And ServiceProviderShelfLocationID=?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(stockTemplateID), String.valueOf(shelfLocationID)});
        String quantity = "0";
        while (cursor.moveToNext()) {
            quantity = cursor.getString(cursor.getColumnIndex("quantity"));
        }
        cursor.close();
        return quantity;
    }
    /**
     * 分页查询配件，不统计库存数量
     */
    public ArrayList<Spare> querySparesFromStockTemplateWithPartNoAndLimit(String partNo, String shelfLocationID,int startNumber ,int endNumber) {
        // Removes every '*', not just the last one, but only when the word ends with one. 'A*B*'
        // becomes 'AB', while 'A*B' is searched as it stands.
        if(partNo.endsWith("*")){partNo = partNo.replace("*","");}
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit" +
                " FROM sp_part_stock_template WHERE PARTNUMBER LIKE ? OR Description LIKE ? ORDER BY PartNumber"+" LIMIT "+startNumber+","+endNumber;

        // The appended '%' makes each test a prefix match on part number or description, and LIKE
        // ignores ASCII case. In LIMIT a,b, a is the offset and b the count, so (20, 20) returns
        // rows 21 to 40, and endNumber works as a page size.
        Cursor cursor = db.rawQuery(sql, new String[]{partNo + "%", partNo + "%"});
        ArrayList<Spare> spareArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, true);
            spareArrayList.add(spare);
        }
        cursor.close();
        return spareArrayList;
    }

    public ArrayList<String> getPartNoAndDescList() {
        return listPartNoAndDesc;
    }
    /**
     * Prefix search on part number only, with two correlated counts per row: all available items,
     * and those on the given shelf. Results are keyed by Spare.getPartNoAndDesc(), so when two
     * templates share a key, only the later one stays in the map, while listPartNoAndDesc keeps
     * both.
     */
    public  HashMap<String, Spare>  querySparesFromStockTemplateWithPartNo(String keyword, String shelfLocationID) {
        if(keyword.endsWith("*")){keyword = keyword.replace("*","");}
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE PARTNUMBER LIKE ?";

        // Parameters bind in the order the question marks appear in the text: the shelf location
        // first, inside the second subquery, then the keyword.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), keyword + "%"});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        // 同时记录查询到的配件名称列表，供 getPartNoAndDescList 使用
        listPartNoAndDesc = new ArrayList<String >() ;
        while (cursor.moveToNext()) {
            // The cancel flag is checked once per row. When it is set, the loop stops and the map
            // built so far is returned. It is reset below, so a cancel set while no search runs
            // stops the next search at its first row.
            if(isCancelQueryLoop){ Log.d("DBHelper","Loop canceled");break;}

            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
            listPartNoAndDesc.add(spare.getPartNoAndDesc());
        }
        cursor.close();
        // Resets the flag whether the loop ended normally or was cancelled, so one cancel request
        // stops one search.
        isCancelQueryLoop = false;
        return spareHashMap;
    }

    /**
     * Same shape as the part-number search, but matched on one template ID. Since that ID is the
     * primary key, at most one row comes back. It also replaces listPartNoAndDesc.
     */
    public  HashMap<String, Spare>  querySparesFromStockTemplateWithDeliveryStockTemplateID(String stockTemplateID, String shelfLocationID) {
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE SPPARTSTOCKTEMPLATEID =?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), String.valueOf(stockTemplateID)});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        // 同时记录查询到的配件名称列表，供 getPartNoAndDescList 使用
        listPartNoAndDesc = new ArrayList<String >() ;
        while (cursor.moveToNext()) {

            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
            listPartNoAndDesc.add(spare.getPartNoAndDesc());
        }
        cursor.close();
        return spareHashMap;
    }

    /**
     * Returns null when the template ID is unknown. The shelf ID only narrows the in-location
     * count.
     */
    public Spare querySpareFromStockTemplateWithStockTemplateID(String stockTemplateID, String shelfLocationID) {
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE SPPARTSTOCKTEMPLATEID =?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), String.valueOf(stockTemplateID)});
        Spare spare = null;
        while (cursor.moveToNext()) {
            spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
        }
        cursor.close();
        return spare;
    }

    /**
     * 和上面的方法不同就是里面的条件分别是partNumber和description
     */
    public  HashMap<String, Spare>  querySparesFromStockTemplateWithPartNoAndDesc(String keyword, String shelfLocationID) {

        // Prefix match on part number or description. Unlike the part-number search, it does not
        // strip '*', ignores the cancel flag and leaves listPartNoAndDesc unchanged.
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE PARTNUMBER LIKE ?"+" OR DESCRIPTION LIKE ?";

        // Three parameters: the shelf for the subquery, then the keyword twice, once for each
        // LIKE.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), keyword + "%", keyword + "%"});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        while (cursor.moveToNext()) {
            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
        }
        cursor.close();

        return spareHashMap;
    }

    /**
     * The LEFT JOIN plus the WHERE on the item's shelf keep only templates with at least one item
     * on that shelf, of any status. A template with several items there yields several equal rows,
     * which collapse into one map entry.
     */
    public  HashMap<String, Spare>  querySparesFromStockTemplateWithPartNoAndDescAndLocationID(String keyword, String shelfLocationID) {
        String sql = "Select sp_part_stock_template.SpPartStockTemplateID,sp_part_stock_template.PartNumber,sp_part_stock_template.Description,sp_part_stock_template.PurchaseCost," +
                "sp_part_stock_template.RetailPrice,sp_part_stock_template.VATRateSale,sp_part_stock_template.ChargeableSalesPrice,sp_part_stock_template.WarrantySalesPrice," +
                "sp_part_stock_template.DefaultServiceProviderSupplierID,sp_part_stock_template.PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE sp_part_stock_item.SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And sp_part_stock_item.SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE sp_part_stock_item.SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And sp_part_stock_item.SPPartStatusID ='1' And sp_part_stock_item.ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM  sp_part_stock_template LEFT JOIN sp_part_stock_item ON "+
                "sp_part_stock_template.SPPartStockTemplateID=sp_part_stock_item.SPPartStockTemplateID "+
                " WHERE sp_part_stock_item.ServiceProviderShelfLocationID=? AND "+"(sp_part_stock_template.PARTNUMBER LIKE ?"+" OR "+
                "sp_part_stock_template.DESCRIPTION LIKE ?"+" )";

        // Four parameters in text order: the shelf for the subquery, the shelf for the WHERE
        // clause, then the keyword for part number and for description.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), String.valueOf(shelfLocationID), keyword + "%", keyword + "%"});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        while (cursor.moveToNext()) {
            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
        }
        cursor.close();

        return spareHashMap;
    }


    /**
     * 通过中间表按 ServiceProviderModelID 找出对应的 stocktemplate 表配件的所有属性
     */
    public  HashMap<String, Spare>  queryArgosSparesFromStockTemplateWithSPModleID(String modelID, String shelfLocationID) {
        // Selects the templates linked to the model through the link table. The link column is
        // TEXT and the template key is INTEGER; SQLite applies the key's numeric affinity in the
        // IN comparison, so a link value '12' matches key 12.
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " from sp_part_stock_template where SpPartStockTemplateID IN (SELECT SpPartStockTemplateID FROM service_provider_model_to_sp_part_stock_template WHERE ServiceProviderModelID = ?)";

        // The shelf location binds first, inside the subquery, and the model ID binds second,
        // inside the IN clause.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), String.valueOf(modelID)});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        while (cursor.moveToNext()) {
            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
        }
        cursor.close();

        return spareHashMap;
    }

    /**
     * Returns only the template IDs linked to the model. A linked ID with no template row is left
     * out, because the outer query reads sp_part_stock_template.
     */
    public ArrayList<String> queryArgosStockTemplateIDFromStockTemplateWithSPModleID(String modelID) {

        String sql = "Select SpPartStockTemplateID from sp_part_stock_template where SpPartStockTemplateID IN (SELECT SpPartStockTemplateID FROM service_provider_model_to_sp_part_stock_template WHERE ServiceProviderModelID = ?)";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(modelID)});
        ArrayList<String> stockTemplateIDList = new ArrayList<String >();

        while (cursor.moveToNext()) {
            String SpPartStockTemplateID = cursor.getString(cursor.getColumnIndex("SpPartStockTemplateID"));
            stockTemplateIDList.add(SpPartStockTemplateID);
        }
        cursor.close();

        return stockTemplateIDList;
    }

    /**
     * search must not be null, since endsWith is called on it. The manufacturer filter applies
     * only when an ID is present. Entries read 'ModelNumber -- ModelID', sorted by model number
     * without regard to case.
     */
    public ArrayList<String> querySLModelsDataArryList(String manufacturerID, String search) {
        if(search.endsWith("*")){search = search.replace("*","");}
        String sql;
        String[] args;
        if (AppointmentUtil.isNotNull(manufacturerID)) {
            sql = "SELECT ModelNumber,ModelID FROM service_provider_model WHERE  ServiceProviderManufacturerID= ? AND ModelNumber LIKE ? ORDER BY ModelNumber ASC";
            args = new String[]{String.valueOf(manufacturerID), search + "%"};
        } else {
            sql = "SELECT ModelNumber,ModelID FROM service_provider_model WHERE ModelNumber LIKE ? ORDER BY ModelNumber ASC";
            args = new String[]{search + "%"};
        }
        Cursor cursor = db.rawQuery(sql, args);
        ArrayList<String> modelArrayList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            String modelNumber = cursor.getString(cursor.getColumnIndex("ModelNumber"));
            String modelID = cursor.getString(cursor.getColumnIndex("ModelID"));
            modelArrayList.add(modelNumber + " -- " + modelID);
        }
        cursor.close();
        return modelArrayList;
    }
    /**
     * Entries read 'ModelID -- ModelNumber', the reverse of the search above, so code that splits
     * the two lists must read the parts in opposite order.
     */
    public ArrayList<String> queryAllSLModelsDataArryList() {

        String sql = "SELECT ModelID,ModelNumber FROM service_provider_model";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> modelArrayList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            String modelNumber = cursor.getString(cursor.getColumnIndex("ModelNumber"));
            String modelID = cursor.getString(cursor.getColumnIndex("ModelID"));
            modelArrayList.add(modelID + " -- " + modelNumber);
        }
        cursor.close();
        return modelArrayList;
    }


    /**
     * Returns five strings in fixed slots: [0] UnitTypeID, [1] ProductNumber, [2] GCNumber, [3]
     * Make, [4] ServiceProviderManufacturerID. Every slot stays '' when no model matches. With a
     * match, NULL columns come back as null, and Make is null when the LEFT JOIN finds no
     * manufacturer.
     */
    public String[] querySLModelDataWithModelId(String currentModelID) {

        String sql = "SELECT Make,UnitTypeID,ProductNumber,GCNumber, A.SERVICEPROVIDERMANUFACTURERID " +
                " FROM service_provider_model AS A LEFT JOIN service_provider_manufacturer AS B ON A.SERVICEPROVIDERMANUFACTURERID=B.SERVICEPROVIDERMANUFACTURERID" +
                " WHERE  A.ModelID= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(currentModelID)});
        String[] makeModelData = {"", "", "","",""};
        if (cursor.moveToNext()) {
            makeModelData[0] = cursor.getString(cursor.getColumnIndex("UnitTypeID"));
            makeModelData[1] = cursor.getString(cursor.getColumnIndex("ProductNumber"));
            makeModelData[2] = cursor.getString(cursor.getColumnIndex("GCNumber"));
            makeModelData[3] = cursor.getString(cursor.getColumnIndex("Make"));
            // The fifth column is selected as A.SERVICEPROVIDERMANUFACTURERID. It is read back
            // under the mixed-case name, which getColumnIndex finds because it matches names
            // without regard to case.
            makeModelData[4] = cursor.getString(cursor.getColumnIndex("ServiceProviderManufacturerID"));
        }
        cursor.close();
        return makeModelData;
    }

    /**
     * Returns '' when no model has the ID, and null when the column is NULL. With duplicate
     * ModelIDs only the first row counts.
     */
    public String querySLUnitTypeIDWithModelId(String currentModelID) {
        String sql = "SELECT UnitTypeID FROM service_provider_model WHERE  ModelID= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(currentModelID)});
        String unitTypeID = "";
        if (cursor.moveToNext()) {
            unitTypeID = cursor.getString(cursor.getColumnIndex("UnitTypeID"));
        }
        cursor.close();
        return unitTypeID;
    }
    /**
     * Turns a ModelID into the table's own key, which the link table and the model-based spare
     * lookups use. Returns '' when the ModelID is unknown.
     */
    public String queryServiceProviderModelIDWithModelId(String currentModelID) {
        String sql = "SELECT ServiceProviderModelID FROM service_provider_model WHERE  ModelID= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(currentModelID)});
        String serviceProviderModelID = "";
        if (cursor.moveToNext()) {
            serviceProviderModelID = cursor.getString(cursor.getColumnIndex("ServiceProviderModelID"));
        }
        cursor.close();
        return serviceProviderModelID;
    }
    /**
     * Same pattern for GCNumber: '' when there is no model, and null when the stored value is
     * NULL.
     */
    public String querySLGcNumberWithModelId(String currentModelID) {
        String sql = "SELECT GCNumber FROM service_provider_model WHERE  ModelID= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(currentModelID)});
        String gcNumber = "";
        if (cursor.moveToNext()) {
            gcNumber = cursor.getString(cursor.getColumnIndex("GCNumber"));
        }
        cursor.close();
        return gcNumber;
    }
    /**
     * 判断是否含有型号数据
     */
    public boolean isSLModelsExist() {
        // True when any model row exists.
        String sql = "SELECT * FROM service_provider_model";
        Cursor cursor = db.rawQuery(sql, null);
        boolean isExist = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return isExist;
    }
    /**
     * 判断是否含有ModelID一致的型号数据
     */
    private boolean isSLModelsExistWithModelID(String modelID) {
        // Existence check by ModelID, with the same null-to-'null' binding as the other lookups.
        String sql = "SELECT * FROM service_provider_model WHERE ModelID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(modelID)});
        boolean isExist = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return isExist;
    }

    /**
     * Looks up a make by name, ignoring case because Make is NOCASE, and returns {ManufacturerID,
     * ServiceProviderManufacturerID}. Both slots become '' when no make matches or when a value
     * fails AppointmentUtil.isNotNull, so callers never get null entries.
     */
    public String[] getMakeID(String SPMake) {
        String[] makeManufacturerID = new String[2];
        String sql = "SELECT ManufacturerID,ServiceProviderManufacturerID FROM service_provider_manufacturer WHERE Make = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(SPMake)});
        if (cursor.moveToNext()) {
            makeManufacturerID[0] = cursor.getString(cursor.getColumnIndex("ManufacturerID"));
            makeManufacturerID[1] = cursor.getString(cursor.getColumnIndex("ServiceProviderManufacturerID"));
        }
        makeManufacturerID[0] = AppointmentUtil.isNotNull(makeManufacturerID[0]) ? makeManufacturerID[0] : "";
        makeManufacturerID[1] = AppointmentUtil.isNotNull(makeManufacturerID[1]) ? makeManufacturerID[1] : "";
        cursor.close();
        return makeManufacturerID;
    }

    /**
     * Entries read 'ServiceProviderManufacturerID -- Make', in table order.
     */
    public ArrayList<String> querySLMakeNames() {

        String sql = "SELECT ServiceProviderManufacturerID,Make FROM service_provider_manufacturer";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> makeArrayList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            String make = cursor.getString(cursor.getColumnIndex("Make"));
            String ServiceProviderManufacturerID = cursor.getString(cursor.getColumnIndex("ServiceProviderManufacturerID"));
            makeArrayList.add(ServiceProviderManufacturerID + " -- " + make);
        }

        cursor.close();
        return makeArrayList;
    }

    /**
     * 按厂商名称或厂商ID前缀分页查询厂商
     */
    public ArrayList<String> querySLMakeNamesWithLimit(String search,int startNumber,int endNumber) {

        // Prefix search on the make name or its ID, sorted by Make. In LIMIT a,b, a is the offset
        // and b the count. A null search becomes the text 'null%' through string concatenation.
        String sql = "SELECT ServiceProviderManufacturerID,Make FROM service_provider_manufacturer WHERE Make LIKE ? OR ServiceProviderManufacturerID LIKE ? ORDER BY Make"+" LIMIT "+startNumber+","+endNumber;
        Log.d("DBHelper","querySLMakeNamesWithLimit: query" + sql);
        Cursor cursor = db.rawQuery(sql, new String[]{search + "%", search + "%"});
        ArrayList<String> makeArrayList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            String make = cursor.getString(cursor.getColumnIndex("Make"));
            String ServiceProviderManufacturerID = cursor.getString(cursor.getColumnIndex("ServiceProviderManufacturerID"));
            makeArrayList.add(ServiceProviderManufacturerID + " -- " + make);
        }

        cursor.close();
        return makeArrayList;
    }


    /**
     * 判断是否含有厂商数据
     */
    public boolean isSLMakesExist() {
        // True when any manufacturer row exists.
        String sql = "SELECT Make FROM service_provider_manufacturer";
        Cursor cursor = db.rawQuery(sql, null);
        boolean isExist = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return isExist;
    }

    /**
     * Removes every row with that AppID, in any letter case. Upload rows for the appointment stay
     * in Upload_t.
     */
    public void deleteAppointmentByAppID(String appID) {
        String sqlWhere = "AppID = ?";
        db.delete("Appointment_t", sqlWhere, new String[]{String.valueOf(appID)});
    }


    /**
     * Deletes all rows and keeps the table. tableName goes into the statement as given, so it must
     * be an exact table name, such as one of the public constants.
     */
    public void deleteTable(String tableName){
        db.delete(tableName,null,null);
        Log.d("DBHelper","Deleted table data: "+tableName);
    }

    /**
     * Maps the three LinkedUpload_t columns. PUUID may be null if
     * updatePUUIDOfLinkedUploadWithTempID has not run for this row.
     */
    private LinkedUploadItem genLinkedUploadItem(Cursor cursor) {
        LinkedUploadItem uploadItem = new LinkedUploadItem();
        uploadItem.setLinkedTempID(cursor.getString(cursor.getColumnIndex("LinkedTempID")));
        uploadItem.setLinkedUploadUUID(cursor.getString(cursor.getColumnIndex("UUID")));
        uploadItem.setLinkedPutAppointmentUUID(cursor.getString(cursor.getColumnIndex("PUUID")));
        return uploadItem;
    }

    /**
     * 结合cursor获取 UploadItem对象。
     */
    private UploadItem genUploadItem(Cursor cursor) {

        // Maps a full Upload_t row. The query must select every column read here, as the SELECT *
        // queries in this class do.
        UploadItem uploadItem = new UploadItem();
        uploadItem.setAppID(cursor.getString(cursor.getColumnIndex("AppID")));
        uploadItem.setFilename(cursor.getString(cursor.getColumnIndex("_file")));
        uploadItem.setPreh_Filename(cursor.getString(cursor.getColumnIndex("PREHFILE")));
        uploadItem.setStatus(cursor.getInt(cursor.getColumnIndex("_status")));
        uploadItem.setCount(cursor.getInt(cursor.getColumnIndex("_count")));
        uploadItem.setUUID(cursor.getString(cursor.getColumnIndex("UUID")));
        uploadItem.setJobNo(cursor.getString(cursor.getColumnIndex("JobNo")));
        uploadItem.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        uploadItem.setHost(cursor.getString(cursor.getColumnIndex("_host")));
        uploadItem.setCreated(cursor.getString(cursor.getColumnIndex("_created_at")));
        uploadItem.setUpdate(cursor.getString(cursor.getColumnIndex("_update_at")));
        uploadItem.setCompleteAppointment(cursor.getString(cursor.getColumnIndex("CompleteAppointment")));
        return uploadItem;
    }

    /**
     * Maps one message row. Under a GROUP BY query, the non-grouped columns come from whichever
     * row of the group SQLite picks.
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

    /**
     * Picks the pending row, _status 0, with the earliest _update_at, comparing the text of the
     * timestamps. Returns null when nothing is pending. Each update through
     * insertOrUpdateUploadItem moves a row to the back.
     */
    public UploadItem queryNextUploadItem() {
		UploadItem uploadItem = null;
		
		Cursor cursor = db.rawQuery("SELECT * FROM Upload_t WHERE _status=0 ORDER BY _update_at", null);
		if (cursor.moveToNext()) {
			uploadItem = genUploadItem(cursor);
		}
		cursor.close();
		
		return uploadItem;
	}
	
	/**
	 * Sets _status and _count to 0 on every row, so each one becomes eligible for
	 * queryNextUploadItem again. New rows start with _count 5 instead.
	 */
	public void initAllUploadItems() {
		String sql = "UPDATE Upload_t SET _status=0 , _count=0";
		db.execSQL(sql);
	}


	/**
	 * String.valueOf turns a null flag into the text 'null' rather than SQL NULL, and that text is
	 * then neither 'N' nor 'Y' to the completion filters.
	 */
	public void UpdateAppoinmentCompletedStatus(String CompleteJobFlag, String AppID){
		String sql = "UPDATE Appointment_t SET AppointmentCompleted=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(CompleteJobFlag), AppID});
	}

	/**
	 * Overwrites the unit location of the matching appointment. A later insertOrUpdateAppointment
	 * writes the location from the Appointment again.
	 */
	public void UpdateUnitLocation(String lastLocation, String AppID){
		String sql = "UPDATE Appointment_t SET UnitLocation=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(lastLocation), AppID});
	}

	/**
	 * Stores the flag as text, with the same null-to-'null' conversion as the other flag setters.
	 */
	public void UpdatePreVisitStatus(String preFlag, String AppID){
		String sql = "UPDATE Appointment_t SET IsPreVisitAlertGiven=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(preFlag), AppID});
	}

	/**
	 * snoozeTime is an int concatenated into a quoted literal. For example, 15 gives
	 * SnoozeTime='15', stored as text like the other alert columns.
	 */
	public void UpdatePreVisitSnoozeStatus(String snoozeFlag, int snoozeTime, String AppID){
		String sql = "UPDATE Appointment_t SET IsSnoozeAlert=?, SnoozeTime='" + snoozeTime + "'  WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(snoozeFlag), AppID});
	}

	/**
	 * Sets SignatureTaken for every row with the AppID, and genJobSearchItem reads it back as
	 * IsSignatureTaken.
	 */
	public void UpdateSignatureStatus(String signature, String AppID){
		String sql = "UPDATE Appointment_t SET SignatureTaken=? WHERE AppID=?";
		db.execSQL(sql, new Object[]{String.valueOf(signature), AppID});
	}

	/**
	 * Ignores rows whose Description is 'Location Update', and also rows with a NULL Description,
	 * because != against NULL is not true.
	 */
	public boolean isAnyUploadItemExist() {
		boolean isAnyUploadItemExist = false;

        String condition = "Description!='Location Update'";
		
		Cursor cursor = db.rawQuery("SELECT * FROM Upload_t WHERE " + condition, null);
		if (cursor.getCount() > 0) {
			isAnyUploadItemExist = true;
		}
		cursor.close();
		
		return isAnyUploadItemExist;
	}



	/**
	 * With an AppID present the count covers that appointment only, and without one it covers all
	 * appointments. Only rows with CompleteAppointment 'Y' and a non-NULL PREHFILE count.
	 */
	public int getPrehCompleteJobUploadItemsCount(String AppID) {
		int count = 0;

		String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
			condition = "CompleteAppointment='Y' AND PREHFILE IS NOT NULL";
		} else {
			condition = "AppID = ? AND CompleteAppointment='Y'" + " AND PREHFILE IS NOT NULL";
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
	 * A row counts as XML when its _file does not end in any of the six listed extensions and its
	 * CompleteAppointment is NULL. A row flagged 'N' is in neither this count nor the complete-job
	 * count. A NULL _file fails every NOT LIKE test.
	 */
	public int getPrehOtherXMLUploadItemsCount(String AppID) {
		int count = 0;

		String condition ;
		String[] args = null;
		// Everything that is not an image, video or archive counts as XML
		if (!AppointmentUtil.isNotNull(AppID)) {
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


	/**
	 * Counts by file suffix: .jpg, .png, .jpeg, .gif and .zip. LIKE ignores ASCII case, so 'A.JPG'
	 * counts. This count does not look at CompleteAppointment.
	 */
	public int getPrehOtherImageUploadItemsCount(String AppID) {
		int count = 0;

		String condition;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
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


	/**
	 * Counts .mp4 rows that have a PREHFILE, whatever their completion flag.
	 */
	public int getPrehOtherVideoUploadItemsCount(String AppID) {
		int count = 0;

		String condition ;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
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
	 * Counts every row with a PREHFILE, whatever its type or appointment, so it is at least as
	 * large as each per-type count.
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
	
	/**
	 * A null AppID is bound as 'null' and matches no real appointment, so the result is false.
	 */
	public boolean isUploadItemExistByAppID(String AppID) {
		boolean isUploadItemExistByAppID = true;

        String condition = "AppID = ?";

		Cursor cursor = db.rawQuery("SELECT * FROM Upload_t WHERE " + condition, new String[]{String.valueOf(AppID)});
		if (cursor.getCount() <= 0) {
			isUploadItemExistByAppID = false;
		}
		cursor.close();

		return isUploadItemExistByAppID;
	}
	
	/**
	 * Used by insertOrUpdateUploadItem. When the UUID is missing here, the update is skipped and
	 * null is returned.
	 */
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

    /**
     * groupBy 'Message, MessageTime' returns one row per distinct text and time, so repeated
     * inserts of a message show once. The other columns of each group, such as ReadStatus, come
     * from one row SQLite picks. Groups come out in _index order.
     */
    public ArrayList<MessageBean> queryMessageBeans() {
        ArrayList<MessageBean> messageItems = new ArrayList<MessageBean>();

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

    /**
     * Groups the rows with this MessageID and keeps the last group read. Returns null when no
     * message has the ID.
     */
    public MessageBean queryMessageBeanWithMessageID(String messageID) {

        String condition = "MessageID=?";

        MessageBean currentmessage = null;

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

    /**
     * Counts groups, not rows, so two unread copies with the same text and time count as one.
     */
    public int queryUnreadMessagesCount() {
        String condition = "ReadStatus='N'";

        int UnreadMessages = 0;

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
	 * All queue rows of the appointment, oldest insert first.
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


	/**
	 * Description is NULL on rows queued without one, because insertOrUpdateUploadItem leaves out
	 * a null description.
	 */
	public UploadItem queryLastUploadItemByAppID(String AppID) {
		UploadItem uploadItems = null;

		String condition = "AppID = ?" + " AND " + "Description" + " IS NULL";

		Cursor cursor = db.query("Upload_t",
				null,
				condition,
				new String[]{String.valueOf(AppID)},
				null,
				null,
				"_index ASC");

		// The loop keeps the last row read. With _index ASC, that is the matching row with the
		// largest _index. Returns null when no row has a NULL Description.
		while (cursor.moveToNext()) {
			uploadItems = genUploadItem(cursor);
		}
		cursor.close();

		return uploadItems;
	}


    /**
     * Returns the last 'Y' row read for the appointment. The query has no ORDER BY, so when there
     * are several such rows, SQLite's row order decides which one that is.
     */
    public UploadItem queryUploadItemJobCompletedStatusByAppID(String AppID) {

        String condition = "AppID = ?" + " AND " + "CompleteAppointment" + " = 'Y'";

        UploadItem uploadItem = null;

        Cursor cursor = db.query("Upload_t",
                null,
                condition,
                new String[]{String.valueOf(AppID)},
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            uploadItem = genUploadItem(cursor);
        }
        cursor.close();

        return uploadItem;
    }

    /**
     * Matches the fixed Description 'COMPLETE APPOINTMENT', in any letter case since the column is
     * NOCASE. Returns null when there is none.
     */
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


    /**
     * Every queue row, oldest insert first.
     */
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
			}
			cursor.close();
		}

		return uploadItems;
	}


	/**
	 * DISTINCT keeps one entry per AppID, and because AppID is NOCASE, 'a1' and 'A1' give a single
	 * entry. A row with a NULL AppID adds a null element.
	 */
	public ArrayList<String> queryAppIdsInUploads() {
		ArrayList<String> ids = new ArrayList<String>();

		String sql = "SELECT DISTINCT APPID FROM UPLOAD_T";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(cursor.getColumnIndex("AppID")));
				}
			}
			cursor.close();
		}

		return ids;
	}


	/**
	 * Leaves out complete-job rows but keeps rows whose flag is NULL or anything other than 'Y'. A
	 * row with a NULL _file fails every NOT LIKE test and is never listed.
	 */
	public ArrayList<UploadItem> queryAllXMLUploadItems(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();

		String condition ;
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
						"_index ASC");
		
		while (cursor.moveToNext()) {
			uploadItems.add(genUploadItem(cursor));
		}
		cursor.close();
		
		return uploadItems;
	}
	
	/**
	 * Images are the five suffixes also used by the counts, oldest first, without complete-job
	 * rows.
	 */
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
	
	/**
	 * .mp4 rows only, oldest first, without complete-job rows.
	 */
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
	
	/**
	 * Count of the rows queryAllImageUploadItems would return for the same AppID.
	 */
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
	
	/**
	 * Count of the rows queryAllVideoUploadItems would return for the same AppID.
	 */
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


	/**
	 * Matches the fixed Description exactly, apart from letter case. With no AppID it lists these
	 * rows for all appointments.
	 */
	public ArrayList<UploadItem> queryCreateNewModelUploadItems(String AppID) {
		ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();

        String condition ;
		String[] args = null;
		if (!AppointmentUtil.isNotNull(AppID)) {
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

	/**
	 * Same filter as queryAllXMLUploadItems, reduced to whether any row matches.
	 */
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
	
	/**
	 * Same filter as queryAllXMLUploadItems, returned as a row count.
	 */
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
	
	/**
	 * Same filter as the image list, reduced to a yes or no.
	 */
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
	
	/**
	 * Same filter as the video list, reduced to a yes or no.
	 */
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

	/**
	 * True when at least one row waits with the fixed new-model Description, for one appointment
	 * or for all.
	 */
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

	/**
	 * Count of the rows queryCreateNewModelUploadItems would return.
	 */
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

	/**
	 * True when any row has CompleteAppointment 'Y', for the given appointment or, with no AppID,
	 * for all.
	 */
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


	/**
	 * Rows with CompleteAppointment 'Y', in SQLite's row order since no ORDER BY is given.
	 */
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


	/**
	 * Count of the rows queryUploadItemCompletedJobs would return.
	 */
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

	/**
	 * Returns the first row whose UUID matches, with no ordering, or null.
	 * insertOrUpdateLinkedUpload uses it to choose between update and insert.
	 */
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
		if (cursor.moveToNext()) {
			lUploadItem = genLinkedUploadItem(cursor);
		}
		cursor.close();
		
		return lUploadItem;
	}
	
	/**
	 * Finds the link by its PUUID. Returns null until updatePUUIDOfLinkedUploadWithTempID has
	 * stored that value.
	 */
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
		if (cursor.moveToNext()) {
			lUploadItem = genLinkedUploadItem(cursor);
		}
		cursor.close();
		
		return lUploadItem;
	}
	
	/**
	 * Returns the first row with the UUID, in any letter case since the column is NOCASE, or null.
	 */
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
		if (cursor.moveToNext()) {
			uploadItem = genUploadItem(cursor);
		}
		cursor.close();
		
		return uploadItem;
	}

    /**
     * status is an int placed straight into the WHERE text. For example, 0 gives _status = 0, the
     * same rows queryNextUploadItem chooses from.
     */
    public ArrayList<UploadItem> queryUploadItemByStatus(int status) {
        ArrayList<UploadItem> uploadItems = new ArrayList<UploadItem>();
        Cursor cursor = db.query("Upload_t", null, "_status = " + status, null, null, null, "_index ASC");
        while (cursor.moveToNext()) {
            uploadItems.add(genUploadItem(cursor));
        }
        cursor.close();
        return uploadItems;
    }

    // append upload log

    private UploadItemLog genUploadItemLog(Cursor cursor) {
        // Maps an Upload_log_t row. Response fields may be null if they were never set before
        // insert.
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
     * Created takes the upload's last update time, and Update takes the current time. ResponseCode
     * and ResponseDescription stay unset for the caller to fill. A null item gives null.
     */
    public UploadItemLog genUploadItemLogFromUploadItem(UploadItem uploadItem) {
        if (null == uploadItem) {
            return null;
        }
        UploadItemLog uploadItemLog = new UploadItemLog();
        uploadItemLog.setUUID(uploadItem.getUUID());
        uploadItemLog.setCreated(uploadItem.getUpdate());
        uploadItemLog.setUpdate(DateUtil.getCurrentATime());
        uploadItemLog.setCompleteAppointment(uploadItem.getCompleteAppointment());
        return uploadItemLog;
    }

    /**
     * A null log is skipped. _update_at is set to the current time here, whatever the log's own
     * Update value is.
     */
    public void insertUploadItemLog(UploadItemLog uploadItemLog) {
        if (uploadItemLog != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("UUID", uploadItemLog.getUUID());
            contentValues.put("ResponseCode", uploadItemLog.getResponseCode());
            contentValues.put("ResponseDescription", uploadItemLog.getResponseDescription());
            contentValues.put("CompleteAppointment", uploadItemLog.getCompleteAppointment());
            contentValues.put("_created_at", uploadItemLog.getCreated());
            contentValues.put("_update_at", DateUtil.getCurrentATime());
            db.insert("Upload_log_t", null, contentValues);
        }
    }

    /**
     * Removes every log row of the UUID.
     */
    public void deleteUploadItemLogByUUID(String uuid) {
        db.delete("Upload_log_t", "UUID = ?", new String[] { String.valueOf(uuid) });
    }

    /**
     * Writes UUID and LinkedTempID only. PUUID keeps its stored value on update and stays NULL on
     * insert until updatePUUIDOfLinkedUploadWithTempID sets it.
     */
    public void insertOrUpdateLinkedUpload(LinkedUploadItem linkedUploadItem) {
        if (null != linkedUploadItem) {
            ContentValues values = new ContentValues();
            values.put("UUID", linkedUploadItem.getLinkedUploadUUID());
            values.put("LinkedTempID", linkedUploadItem.getLinkedTempID());
            if (null != queryLinkedUploadItemByUUID(linkedUploadItem.getLinkedUploadUUID())) {
                db.update("LinkedUpload_t", values, "UUID = ?", new String[] { String.valueOf(linkedUploadItem.getLinkedUploadUUID()) });
            } else {
                db.insert("LinkedUpload_t", null, values);
            }
        }
    }

    /**
     * Sets PUUID on every row with that temp ID. An unknown temp ID changes nothing.
     */
    public void updatePUUIDOfLinkedUploadWithTempID(String LinkedTempID, String PUUID) {
        ContentValues values = new ContentValues();
        values.put("PUUID", PUUID);
        db.update("LinkedUpload_t", values, "LinkedTempID = ?", new String[] { String.valueOf(LinkedTempID) });
    }

    /**
     * Removes the LinkedUpload_t rows of the UUID. Upload_log_t is left untouched.
     */
    public void deleteLinkedUploadItemLogByUUID(String uuid) {
        db.delete("LinkedUpload_t", "UUID = ?", new String[] { String.valueOf(uuid) });
    }

    /**
     * All log rows of the UUID, newest first by _index.
     */
    public ArrayList<UploadItemLog> queryUploadItemLogByUUID(String UUID) {
        ArrayList<UploadItemLog> uploadItemLogs = new ArrayList<UploadItemLog>();
        Cursor cursor = db.query("Upload_log_t", null, "UUID = ?", new String[] { String.valueOf(UUID) }, null, null, "_index DESC");
        while (cursor.moveToNext()) {
            uploadItemLogs.add(genUploadItemLog(cursor));
        }
        cursor.close();
        return uploadItemLogs;
    }

    /**
     * The newest log row of the UUID, or null.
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
     * Update writes EstStatus and CDEndTime and keeps CDStartedTime. Insert writes CDStartedTime
     * and leaves EstStatus and CDEndTime NULL, so sentStatus and cdCompletedTime are not stored
     * for a new row.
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

    /**
     * Does nothing when the appointment has no estimate row.
     */
    public void updateJobEstimateCounterStatus(String AppointmentId, String jobNo, String cdCompletedTime, String cdStatus) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", AppointmentId);
        values.put("JobNo", jobNo);
        values.put("CDStatus", cdStatus);
        if (isJobEstimateSentStatusExistWithAppId(AppointmentId)) {
            values.put("CDEndTime", cdCompletedTime);
            db.update("JobEstimateStatus_t", values, "AppointmentID = ?", new String[] { String.valueOf(AppointmentId) });
        }
    }

    /**
     * Matches by JobNo, so every estimate row of that job, across appointments, gets the status
     * and received time.
     */
    public void updateJobEstimateSentStatus(String jobNo, String sentStatus, String recevedTime) {
        ContentValues values = new ContentValues();
        values.put("JobNo", jobNo);
        values.put("EstStatus", sentStatus);
        values.put("ReceivedTime", recevedTime);
        db.update("JobEstimateStatus_t", values, "JobNo = ?", new String[] { String.valueOf(jobNo) });
    }

    /**
     * True when the countdown has finished or EstStatus ends with one of the three result texts.
     * LIKE '%…' accepts any prefix, so 'JOB ESTIMATE ACCEPTED' matches, in any letter case.
     */
    boolean isJobEstimateStatusReceivedOrTimerFinished(String appointmentId) {
        boolean isJobEstimateStatusReceivedOrTimerFinished = false;
        String sql = "SELECT * FROM JobEstimateStatus_t WHERE AppointmentID = ? AND (CDStatus='Y' OR EstStatus LIKE '%ESTIMATE ACCEPTED' OR EstStatus LIKE '%ESTIMATE REJECTED' OR EstStatus LIKE '%ESTIMATE QUERY' )";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        if (cursor.getCount() > 0) {
            isJobEstimateStatusReceivedOrTimerFinished = true;
        }

        cursor.close();
        return isJobEstimateStatusReceivedOrTimerFinished;
    }

    /**
     * Like the check above, but it also accepts an estimate that is still required, and it ignores
     * the countdown.
     */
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

    /**
     * Returns the last row's EstStatus, or null when the appointment has no row.
     */
    public String getJobEstimateStatusWithAppId(String appointmentId) {
        String jobEsitmateStatus = null;
        String sql = "SELECT EstStatus FROM JobEstimateStatus_t WHERE AppointmentID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId) });
        while (cursor.moveToNext()) {
            jobEsitmateStatus = cursor.getString(cursor.getColumnIndex("EstStatus"));
        }
        cursor.close();
        return jobEsitmateStatus;
    }

    /**
     * The existence check behind both estimate upserts.
     */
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

    /**
     * CDStatus is NOCASE, so 'y' also counts as finished.
     */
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

    /**
     * ReceivedTime NOT NULL is SQLite's postfix form of IS NOT NULL, so an empty string still
     * counts as received.
     */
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
     * Returns {ReceivedTime, EstStatus} of the first row with a received time. Each slot is ''
     * when missing, so callers never get null entries.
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

    /**
     * The JobNo column takes the history's job ID, and AppointmentID comes from the caller, not
     * from the JobRAHistory.
     */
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

        // The existence check looks up RAHistoryID in JobRaHistories_t, the same key the update
        // matches on.
        if (isJobRAHistoryExistWithRAHistoryID(jobRAHistory.getRAHistoryID())) {
            db.update("JobRaHistories_t", values, "RAHistoryID = ?", new String[] { String.valueOf(jobRAHistory.getRAHistoryID()) });
        } else {
            db.insert("JobRaHistories_t", null, values);
        }
    }

    /**
     * Existence check by RAHistoryID. The column is NOCASE, so the check ignores letter case.
     */
    private boolean isJobRAHistoryExistWithRAHistoryID(String raHistoryId) {
        boolean isExist = false;
        String sql = "SELECT * FROM JobRaHistories_t WHERE RAHistoryID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(raHistoryId) });
        if (cursor.getCount() > 0) {
            isExist = true;
        }
        cursor.close();
        return isExist;
    }

    /**
     * Deletes every RA history row of the job, whatever its appointment.
     */
    void deleteRAHistoryWithJobNo(String jobNo) {
        db.delete("JobRaHistories_t", "JobNo = ?", new String[] { String.valueOf(jobNo) });
    }

    /**
     * All rows of the job, oldest insert first.
     */
    public ArrayList<JobRAHistory> queryRAHistoryWithJobNo(String jobNo) {
        ArrayList<JobRAHistory> jobRAHistories = new ArrayList<JobRAHistory>();
        Cursor cursor = db.query("JobRaHistories_t", null, "JobNo=?", new String[] { String.valueOf(jobNo) }, null, null, "_index ASC");
        while (cursor.moveToNext()) {
            jobRAHistories.add(genJobRAHistory(cursor));
        }
        cursor.close();
        return jobRAHistories;
    }

    /**
     * Maps a full JobRaHistories_t row. JobNo goes into the bean's JobID.
     */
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

    /**
     * The key is four columns together. A second answer to the same question for another appliance
     * set is stored as a separate row because AACount differs.
     */
    public void insertOrUpdateREQAndA(REQandA reQandA) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", reQandA.getAppointmentID());
        values.put("TemplateID", reQandA.getTemplateID());
        values.put("QuestionID", reQandA.getQuestionID());
        values.put("Answer", reQandA.getAnswer());
        values.put("Comment", reQandA.getComment());
        values.put("CustomerSign", reQandA.getCustomerSign());
        values.put("EngineerSign", reQandA.getEngineerSign());
        values.put("AACount", reQandA.getAdditionalApplianceCount());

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

    /**
     * The int count is bound as text against a TEXT column, so 1 matches a stored '1' but not
     * '01'.
     */
    public void deleteREQAndA(String templateId, String appointmentId, int applianceCount) {
        db.delete("ReQandA_t", "TemplateID = ? AND AppointmentID = ? AND AACount = ?",
                new String[] { String.valueOf(templateId), String.valueOf(appointmentId), String.valueOf(applianceCount) });
    }

    /**
     * All four values are bound as text, and all four columns are NOCASE.
     */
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

    /**
     * True when any answer exists for the appointment and template.
     */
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

    /**
     * All answers of the template for the appointment, across every appliance set.
     */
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
     * The int set number is compared as text. Returns the last matching row, or null.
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

    /**
     * CAST to integer makes '10' rank above '9', which a plain text MAX would not do. Returns 0
     * when there are no rows.
     */
    public int getREQAndA_MaxApplianceCount_With_AppIDAndTemplateID(String appointmentId, String templateId) {
        int maxApplianceCount = 0;
        String sql = "SELECT max (CAST(AACount as integer)) AACount FROM ReQandA_t WHERE AppointmentID = ? AND TemplateID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(appointmentId), String.valueOf(templateId) });

        while (cursor.moveToNext()) {
            maxApplianceCount = cursor.getInt(cursor.getColumnIndex("AACount"));
        }
        cursor.close();
        return maxApplianceCount;
    }

    /**
     * DISTINCT AACount is sorted as text, so '10' comes before '2'. getInt then turns each value
     * into a number.
     */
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
     * Returns the last answer row of the template that carries a customer signature, or null.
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
     * Returns the last answer row that carries an engineer signature, or null.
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

    /**
     * Maps a full ReQandA_t row. AACount stays a string in the bean.
     */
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

    /**
     * The check only finds rows with DisplayStatus 'Y', so a row with another status is not found
     * and a new row is added beside it. DisplayWeekNo is written only on insert. The update
     * changes every row of the template.
     */
    public void insertOrUpdateQuestionDisplayStatus(String templateID, String displayedDate, String displayStatus, int weekNo) {
        ContentValues values = new ContentValues();
        values.put("QTemplateID", templateID);
        values.put("DisplayStatus", displayStatus);
        values.put("DisplayDate", displayedDate);
        if (this.isQuestionDisplayStatusExistWithTemplateId(templateID)) {
            db.update("QuestionDisplayStatus_t", values, "QTemplateID = ?", new String[] { String.valueOf(templateID) });
        } else {
            values.put("DisplayWeekNo", weekNo);
            db.insert("QuestionDisplayStatus_t", null, values);
        }
    }

    /**
     * Keyed by template, date and appointment. The same rule applies: only rows with status 'Y'
     * are found, and the week is set only on insert.
     */
    public void insertOrUpdateQuestionDisplayStatusWithAppointmentID(String templateID, String appointmentId, String displayedDate, String displayStatus, int weekNo) {
        ContentValues values = new ContentValues();
        values.put("QTemplateID", templateID);
        values.put("AppointmentID", appointmentId);
        values.put("DisplayStatus", displayStatus);
        values.put("DisplayDate", displayedDate);
        if (this.isQuestionDisplayStatusExistWithTemplateIdAndDateAndAppointmentID(templateID, displayedDate, appointmentId)) {
            db.update("QuestionDisplayStatus_t", values, "QTemplateID = ? AND DisplayDate = ? AND AppointmentID = ?",
                    new String[] { String.valueOf(templateID), String.valueOf(displayedDate), String.valueOf(appointmentId) });
        } else {
            values.put("DisplayWeekNo", weekNo);
            db.insert("QuestionDisplayStatus_t", null, values);
        }
    }

    /**
     * Keyed by DiaryAllocationID, so an existing slot is moved to the new appointment and date.
     */
    public void insertOrUpdateBookedAppointments(String AppointmentId, String diaryAllocationID, String bookedDate) {
        ContentValues values = new ContentValues();
        values.put("AppointmentID", AppointmentId);
        values.put("DiaryAllocationID", diaryAllocationID);
        values.put("BookedDate", bookedDate);
        if (this.isDiaryAllocationIDExistInBookedApps(diaryAllocationID)) {
            db.update("BookedAppointmentSlots_t", values, "DiaryAllocationID = ?", new String[] { String.valueOf(diaryAllocationID) });
        } else {
            db.insert("BookedAppointmentSlots_t", null, values);
        }
    }

    /**
     * Maps DiaryAllocationID to BookedDate. If an ID appears twice, the last row wins.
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

    /**
     * Deletes every display row of the template, across appointments and dates.
     */
    public void deleteQuestionDisplayStatus(String templateId) {
        db.delete("QuestionDisplayStatus_t", "QTemplateID = ?", new String[] { String.valueOf(templateId) });
    }

    /**
     * Requires DisplayStatus 'Y'. insertOrUpdateQuestionDisplayStatus relies on it to choose
     * update.
     */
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

    /**
     * Requires an exact date and appointment, as well as status 'Y'.
     */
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

    /**
     * The existence check behind insertOrUpdateBookedAppointments.
     */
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

    /**
     * Same query as isQuestionDisplayStatusExistWithTemplateId.
     */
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
     * Reads the first row only and returns 0 when there is none. With several rows, SQLite's order
     * decides which week is returned.
     */
    public int getLastQuestionDisplayWeek(String templateId) {
        int lastDisplayWeekNo = 0;
        String sql = "SELECT * FROM QuestionDisplayStatus_t WHERE QTemplateID = ?";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(templateId) });
        if (cursor != null) {
            if (cursor.moveToNext()) {
                lastDisplayWeekNo = cursor.getInt(cursor.getColumnIndex("DisplayWeekNo"));
            }
            cursor.close();
        }
        return lastDisplayWeekNo;
    }

    // When isKmUrl is true the upload, upload log and upload status tables are not created.
    private void createTable(SQLiteDatabase db, boolean isKmUrl) {
        Log.d("DBHelper", "Creating table");

        // AppID is NOT NULL but not UNIQUE, so one row per appointment is kept only by
        // insertOrUpdateAppointment's existence check. COLLATE NOCASE makes =, GROUP BY and ORDER
        // BY on these columns ignore ASCII letter case.
        StringBuilder createAppointmentSql = new StringBuilder();
        createAppointmentSql.append("CREATE TABLE ").append("Appointment_t").append(" ( ");
        createAppointmentSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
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
        // The only INTEGER column besides the key, so ORDER BY SortOrder is numeric and >
        // comparisons in queryNextAppointmentID compare numbers.
        createAppointmentSql.append("SortOrder").append(" INTEGER, ");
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

        // onUpgrade passes true and leaves these three tables out of its drop list, so queued
        // uploads survive a version change. Creating them again would fail because the tables
        // still exist.
        if (!isKmUrl) {
            StringBuilder createUploadSqlSql = new StringBuilder();
            createUploadSqlSql.append("CREATE TABLE ").append("Upload_t").append(" ( ");
            createUploadSqlSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
            createUploadSqlSql.append("AppID").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("JobNo").append(" TEXT COLLATE NOCASE, ");
            createUploadSqlSql.append("_count").append(" INTEGER, ");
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

        // Built in both paths because onUpgrade drops LinkedUpload_t, unlike the upload tables.
        StringBuilder createLinkedUploadSql = new StringBuilder();
        createLinkedUploadSql.append("CREATE TABLE ").append("LinkedUpload_t").append(" ( ");
        createLinkedUploadSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createLinkedUploadSql.append("UUID").append(" TEXT COLLATE NOCASE, ");
        createLinkedUploadSql.append("LinkedTempID").append(" TEXT COLLATE NOCASE, ");
        createLinkedUploadSql.append("PUUID").append(" TEXT COLLATE NOCASE);");
        db.execSQL(createLinkedUploadSql.toString());

        // Model and manufacturer tables take the server IDs as INTEGER primary keys without
        // AUTOINCREMENT, so every insert must supply the key, and a repeated key fails.
        StringBuilder createServiceProviderModelSql = new StringBuilder();
        createServiceProviderModelSql.append("CREATE TABLE ").append("service_provider_model").append(" ( ");
        createServiceProviderModelSql.append("ServiceProviderModelID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderModelSql.append("ModelID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ServiceProviderManufacturerID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("UnitTypeID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ModelNumber").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ModelName").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ModelDescription").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("ProductNumber").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelSql.append("GCNumber").append(" TEXT  COLLATE NOCASE);");
        db.execSQL(createServiceProviderModelSql.toString());

        StringBuilder createServiceProviderManufacturerSql = new StringBuilder();
        createServiceProviderManufacturerSql.append("CREATE TABLE ").append("service_provider_manufacturer").append(" ( ");
        createServiceProviderManufacturerSql.append("ServiceProviderManufacturerID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderManufacturerSql.append("Make").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderManufacturerSql.append("ManufacturerID").append(" TEXT  COLLATE NOCASE);");
        db.execSQL(createServiceProviderManufacturerSql.toString());

        // ClientID is the key. All times and contact fields are stored as TEXT.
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
        createClientSql.append("SundayClosingTime").append(" TEXT COLLATE NOCASE,");

        createClientSql.append("TechSupportPhone").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("TechSupportPhoneExt").append(" TEXT COLLATE NOCASE, ");
        createClientSql.append("ClientLogo").append(" TEXT COLLATE NOCASE);");

        db.execSQL(createClientSql.toString());

        // Has no unique key besides _index, which is why the message readers group rows to hide
        // duplicates.
        StringBuilder createSkylineMsgSql = new StringBuilder();
        createSkylineMsgSql.append("CREATE TABLE ").append("SkylineMessages_t").append(" ( ");
        createSkylineMsgSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createSkylineMsgSql.append("MessageID").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("Message").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("MessageTime").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("WhoSent").append(" TEXT COLLATE NOCASE, ");
        createSkylineMsgSql.append("ReadStatus").append(" TEXT COLLATE NOCASE );");
        db.execSQL(createSkylineMsgSql.toString());

        // Everything except the key is TEXT, including prices and quantities, so sorting or
        // summing them numerically needs a CAST.
        StringBuilder createSPPartStockTemplateSql = new StringBuilder();
        createSPPartStockTemplateSql.append("CREATE TABLE ").append("sp_part_stock_template").append(" ( ");
        createSPPartStockTemplateSql.append("SpPartStockTemplateID").append(" INTEGER PRIMARY KEY NOT NULL,");
        createSPPartStockTemplateSql.append("PartNumber").append(" TEXT COLLATE NOCASE, ");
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

        // The stock item's template ID is TEXT while the template's key is INTEGER. Joins between
        // them rely on SQLite's affinity rules to compare '12' with 12.
        StringBuilder createSPPartStockItemSql = new StringBuilder();
        createSPPartStockItemSql.append("CREATE TABLE ").append("sp_part_stock_item").append(" ( ");
        createSPPartStockItemSql.append("SPPartStockItem").append(" INTEGER PRIMARY KEY NOT NULL, ");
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

        // PartsAttached_t has no JobNo index or key, only _index.
        StringBuilder createPartsAttachedSql = new StringBuilder();
        createPartsAttachedSql.append("CREATE TABLE ").append("PartsAttached_t").append(" ( ");
        createPartsAttachedSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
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

        // Has no unique key, so duplicates depend on the status 'Y' checks in the upserts.
        StringBuilder createQuestionDisplayStatusSql = new StringBuilder();
        createQuestionDisplayStatusSql.append("CREATE TABLE ").append("QuestionDisplayStatus_t").append(" ( ");
        createQuestionDisplayStatusSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createQuestionDisplayStatusSql.append("QTemplateID").append(" TEXT COLLATE NOCASE, ");
        createQuestionDisplayStatusSql.append("AppointmentID").append(" TEXT COLLATE NOCASE, ");
        createQuestionDisplayStatusSql.append("DisplayStatus").append(" TEXT COLLATE NOCASE, ");
        createQuestionDisplayStatusSql.append("DisplayWeekNo").append(" INTEGER, ");
        createQuestionDisplayStatusSql.append("DisplayDate").append(" TEXT );");
        db.execSQL(createQuestionDisplayStatusSql.toString());

        StringBuilder createBookedAppointmentSlotsSql = new StringBuilder();
        createBookedAppointmentSlotsSql.append("CREATE TABLE ").append("BookedAppointmentSlots_t").append(" ( ");
        createBookedAppointmentSlotsSql.append("_index").append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ");
        createBookedAppointmentSlotsSql.append("AppointmentID").append(" TEXT COLLATE NOCASE, ");
        createBookedAppointmentSlotsSql.append("BookedDate").append(" TEXT COLLATE NOCASE, ");
        createBookedAppointmentSlotsSql.append("DiaryAllocationID").append(" TEXT );");
        db.execSQL(createBookedAppointmentSlotsSql.toString());

        // One row per appointment is kept only by isJobEstimateSentStatusExistWithAppId.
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

        // No unique constraint, so the four-column existence check is the only thing that keeps
        // answers single.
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

        // Keyed by JobFaultCodeID. SortOrder is INTEGER, so the job code readers sort numerically.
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

        // Lookups keep JobFaultCodeID as TEXT, so they match the code key by string comparison
        // under the NOCASE collation.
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

        // part_fault_code has its own INTEGER key, PartFaultCodeID, which its lookup table refers
        // to as TEXT.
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

        // The link table's two ID columns are TEXT, while the template and model keys they point
        // to are INTEGER.
        StringBuilder createServiceProviderModelToSPPartStockTemplate= new StringBuilder();
        createServiceProviderModelToSPPartStockTemplate.append("CREATE TABLE ").append("service_provider_model_to_sp_part_stock_template").append(" ( ");
        createServiceProviderModelToSPPartStockTemplate.append("ServiceProviderModelToSpPartStockTemplateID").append(" INTEGER PRIMARY KEY NOT NULL, ");
        createServiceProviderModelToSPPartStockTemplate.append("ServiceProviderModelID").append(" TEXT COLLATE NOCASE, ");
        createServiceProviderModelToSPPartStockTemplate.append("SpPartStockTemplateID").append(" TEXT COLLATE NOCASE );");
        db.execSQL(createServiceProviderModelToSPPartStockTemplate.toString());
        // Runs at the end of each schema build, from both onCreate and onUpgrade, so rebuilding
        // the tables also clears the folder that deleteFiles removes.
        deleteFiles();
    }


    /**
     * Runs only when the file has no schema yet, and builds every table, including the three
     * upload tables.
     */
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
        Log.d("DBHelper", "onUpgrade called");
        // Tables from older schemas are dropped alongside the current ones. IF EXISTS makes each
        // drop harmless when that table is absent.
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
        // true skips the three upload tables, which the drop list above left in place with their
        // rows.
        createTable(db, true);

    }

    /**
     * Removes, recursively, the folder that FileUtil.genFilePath("/", false) returns.
     */
    private void deleteFiles() {
        FileUtil.deleteOldREFolderRecursive(new File(FileUtil
                .genFilePath("/", false)));
    }

    /**
     * Must be paired with endTrasaction. SQLiteDatabase transactions nest, so a second begin opens
     * an inner transaction.
     */
    public void beginTrasaction() {
        db.beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it, so every write since
     * beginTrasaction is committed. If an exception skips this call, the transaction stays open.
     */
    public void endTrasaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
