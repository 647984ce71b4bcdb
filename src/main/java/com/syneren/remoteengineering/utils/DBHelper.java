package com.syneren.remoteengineering.utils;

import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Holds the schema version and the table and column names of the local database as string
 * constants. Many tables reuse the same column name, so each prefix group has its own constant
 * even where the strings are equal. Changing one group's constant leaves the identical strings in
 * other groups untouched.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Schema version for the encrypted SQLite file. Every string below is a name inside that
	 * file's schema. Editing one changes what new SQL refers to, but not what files already on a
	 * device contain. Any such rename needs this number raised, together with matching upgrade
	 * steps.
	 */
	private static final int DB_VERSION = 80;
	public static final String DB_NAME = "RemoteEngineering.db";
	private static final String DB_PATH = "";

	/**
	 * Public table names are reachable from other classes. Renaming one changes their queries as
	 * well as the name looked up in the schema, so every use has to move together.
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
	 * JOB_NO, JOB_EST_JOBNO and JOB_RAH_JOBNO all hold "JobNo", while PA_JOBNO holds "Jobno".
	 * SQLite compares column names without regard to ASCII case, so all four match a column
	 * declared with either spelling. They must also be qualified by table wherever more than one
	 * of those tables is in the same query.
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
	 * ENG_DESC, DESCRIPTION and JFCL_DESCRIPTION share "Description". In a query over more than
	 * one of their tables, the column has to be prefixed with its table, or SQLite rejects it as
	 * ambiguous.
	 */
	private static final String ENG_DESC = "Description";
	private static final String ENG_DESC_TYPE = "DescType";

	/**
	 * "AppointmentID" recurs in the RE_QA, JOB_EST, JOB_RAH, BAS and QDS groups, which lets rows
	 * in those tables be matched on it. A query reading it from two of them at once must name the
	 * table. QDS_TID, by contrast, is "QTemplateID", not the "TemplateID" of RE_QA_TEMPLATEID.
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
	 * CL_NAME and CLIENT_NAME both hold "ClientName", so either constant addresses the same column
	 * name.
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
	 * Same "JobNo" string as JOB_NO and JOB_EST_JOBNO; see the note on JOB_NO.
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
	/**
	 * Keep this value exactly as written. It must match the column name in files that already
	 * exist, and SQLite fails the statement if no column of that name is found.
	 */
	private static final String FAULT_DISCRIPTION = "FaultDiscription";
	private static final String REPEAT_REPAIR = "RepeatRepair";

	private static final String OUT_CARD_LEFT = "OutCardLeft";
	/**
	 * CREATED_AT, COUNT, INDEX, FILE and HOST begin with an underscore. SQLite accepts that as an
	 * ordinary identifier character, so these names need no quoting. HOST is public, so its value
	 * is shared beyond this class.
	 */
	private static final String CREATED_AT = "_created_at";
	private static final String SERVICE_INSTRUCTIONS = "ServiceInstructions";
	private static final String COUNT = "_count";
	private static final int MAX_COUNT = 5;
	private static final String INDEX = "_index";
	private static final String FILE = "_file";
	public static final String HOST = "_host";

	private static final String RESPONSE_CODE = "ResponseCode";
	private static final String RESPONSE_DESCRIPTION = "ResponseDescription";

	private static final String APP_ID = "AppID";

	private static final String CLIENT_NAME = "ClientName";
	private static final String CLIENT_NUMBER = "ClientNumber";

	// Booked appointment slots
	private static final String BAS_APPOINTMENTID = "AppointmentID";
	private static final String BAS_DIARY_ALLOCATION_ID = "DiaryAllocationID";
	private static final String BAS_DIARY_BOOKED_DATE = "BookedDate";

	// JobFaults
	private static final String PFC_JOBFAULTCODEID = "JobFaultCodeID";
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
	 * The JFC_ and PFC_ groups repeat many strings, such as "Status", "ApproveStatus",
	 * "FieldType", "ForceFormat" and "FaultCodeRefID". Each group is kept separate, so editing one
	 * does not alter the other's table.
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
	/**
	 * Value kept letter for letter; it has to equal the column name already stored in the schema.
	 */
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
	 * Several JFCL_ strings also appear among the PFCL_ and JFC_ constants, such as
	 * "ManufacturerID", "Status", "ApproveStatus", "ServiceIndex" and "isDeleted". Each copy
	 * stands for its own table's column.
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
	/**
	 * Value kept letter for letter; it has to equal the column name already stored in the schema.
	 */
	private static final String JFCL_PROMTFORSPLITINVOICE = "PromtForSplitInvoice";
	private static final String JFCL_REPAIRTYPEIDFORCHARGEABLE = "RepairTypeIDForChargeable";
	private static final String JFCL_REPAIRTYPEIDFORWARRANTY = "RepairTypeIDForWarranty";
	private static final String JFCL_LOOKUPREFID = "LookupRefID";
	private static final String JFCL_DGFAULTCODETYPE = "DGFaultCodeType";
	private static final String JFCL_RELATEDJOBFAULTCODEID = "RelatedJobFaultCodeID";
	private static final String JFCL_PARTFAULTCODENO = "PartFaultCodeNo";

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

	/**
	 * These two carry the PFC_ prefix and, with the PFC_ constants above, make up that group's
	 * column names; "ManufacturerID" and "SystemType" also occur in other groups.
	 */
	private static final String PFC_MANUFACTURERID = "ManufacturerID";
	private static final String PFC_SYSTEMTYPE = "SystemType";

	private static final String PFCL_ADJUSTMENTONLY = "AdjustmentOnly";
	private static final String PFCL_REPAIRTYPEIDFORCHARGEABLE = "RepairTypeIDForChargeable";
	private static final String PFCL_REPAIRTYPEIDFORWARRANTY = "RepairTypeIDForWarranty";
	private static final String PFCL_JOBTYPEAVAILABILITY = "JobTypeAvailability";
	private static final String PFCL_JOBFAULTCODENO = "JobFaultCodeNo";
	private static final String PFCL_FIELDNUMBER = "FieldNumber";
	private static final String PFCL_FAULTCODEDESCRIPTION = "FaultCodeDescription";

	private static final String PA_ISTAKENFROMDB = "isTakenFromDB";
	/**
	 * Differs from "JobNo" only in case, which SQLite ignores when matching column names.
	 */
	private static final String PA_JOBNO = "Jobno";
	private static final String PA_FITTED = "Fitted";
	private static final String PA_DEAD_ON_ARRIVAL = "Doa";
	private static final String PA_COLLECTED = "Collected";
	private static final String PA_NOTREQUIRED = "NotRequired";

	/**
	 * The column strings are in mixed case while BOM_TABLE_NAME is lower case with underscores.
	 * Both are matched by SQLite without regard to case, but the spelling of each part must stay
	 * the same.
	 */
	private static final String BOM_SERVICEPROVIDERMODELTOSPPARTSTOCKTEMPLATEID = "ServiceProviderModelToSpPartStockTemplateID";
	private static final String BOM_SPPARTSTOCKTEMPLATEID = "SpPartStockTemplateID";
	private static final String BOM_SERVICEPROVIDERMODELID = "ServiceProviderModelID";

	private static final String LINKED_UPLOAD_UUID = "UUID";
	private static final String LINKED_TEMP_ID = "LinkedTempID";
	private static final String LINKED_PUTAPPOINTMENT_UUID = "PUUID";
	private static final String PREH_FILE = "PREHFILE";

	/**
	 * SI_SPPARTSTOCKTEMPLATEID is "SPPartStockTemplateID" and BOM_SPPARTSTOCKTEMPLATEID is
	 * "SpPartStockTemplateID". They differ only in case, so SQLite takes them as the same name.
	 * Changing only the case of either one does not rename anything in an existing file.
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
	 * "QTemplateID" is this group's own name, distinct from "TemplateID" in RE_QA_TEMPLATEID. A
	 * query matching the two tables must compare these columns by their own names.
	 */
	private static final String QDS_TID = "QTemplateID";
	private static final String QDS_APPOINTMENTID = "AppointmentID";
	private static final String QDS_DISPLAY_STATUS = "DisplayStatus";
	private static final String QDS_DISPLAY_DATE = "DisplayDate";
	private static final String QDS_DISPLAY_WEEKNO = "DisplayWeekNo";

	private static final String HIS_ENGINEER_DETAILS = "HisEngineerDetails";
	private static final String SERVICE_HISTORY_DESC = "ServiceHistoryDesc";
	private static final String FH_PART_DESC = "FaultHistoryPartDesc";
	private static final String JOB_ATTACHMENT_DESC = "JobAttachmentDesc";
	private static final String PART_DESCRIPTION = "PartDesc";
	private static final String SIGNATURE_TAKEN = "SignatureTaken";
	private static final String APPOINTMENT_COMPLETED = "AppointmentCompleted";
	/**
	 * Public, and holds a different string from APPOINTMENT_COMPLETED. The two name different
	 * columns and are not interchangeable.
	 */
	public static final String COMPLETE_APPOINTMENT = "CompleteAppointment";

	private static final String IS_PREVISITALERT_GIVEN = "IsPreVisitAlertGiven";
	private static final String IS_SNOOZEALERT = "IsSnoozeAlert";

}
