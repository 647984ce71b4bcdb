package com.syneren.remoteengineering.utils;

import android.content.Context;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Public so that other classes can build queries against these tables by name. Renaming a
     * value points those queries at a different table from the one already on disk.
     */
    public static final String UPLOAD_TABLE_NAME = "Upload_t";
    public static final String UPLOAD_LOG_TABLE_NAME = "Upload_log_t";
    public static final String STOCK_TEMPLATE_TABLE_NAME = "sp_part_stock_template";
    public static final String SP_PART_FAULTCODE_LOOKUP_TABLE_NAME = "service_provider_part_fault_code_lookup";
    public static final String SP_PART_FAULTCODE_TABLE_NAME = "service_provider_part_fault_code";
    public static final String SP_JOB_FAULTCODE_LOOKUP_TABLE_NAME = "service_provider_job_fault_code_lookup";
    public static final String SP_JOB_FAULTCODE_TABLE_NAME = "service_provider_job_fault_code";
    public static final String STOCK_ITEM_TABLE_NAME = "sp_part_stock_item";
    public static final String SKYLINE_MESSAGE_TABLE_NAME = "SkylineMessages_t";
    public static final String SL_MAKES_TABLE_NAME = "service_provider_manufacturer";
    public static final String SL_MODELS_TABLE_NAME = "service_provider_model";
    /**
     * Type tags, not table names, even though they sit among the table constants. Because they are
     * public, other classes can compare stored values against them, so changing the text affects
     * those comparisons.
     */
    public static final String TYPE_JOB_CONFIRM_ARRIVAL = "jobca";
    public static final String TYPE_JOB_IMAGE = "jobimage";
    /**
     * Carries the same text as UUID below. Both constants resolve to the identical identifier,
     * whichever one a query uses.
     */
    private static final String UPLOAD_UUID = "UUID";
    /**
     * Same text as S_TEMPLATE_STATUS, SP_PFC_STATUS, SP_PFCL_STATUS, SP_JFC_STATUS and
     * SP_JFCL_STATUS. The prefix tells them apart in code, not the string.
     */
    private static final String UPLOAD_STATUS = "Status";
    public static final String UPLOAD_STATUS_TABLE_NAME = "UploadStatus_t";

    /**
     * Column-name strings for the upload status data. Leading underscores are part of the name as
     * written, so a query must use them as given.
     */
    private static final String UUID = "UUID";
    private static final String STATUS = "_status";
    private static final String UPDATE_AT = "_update_at";
    private static final String SNOOZETIME = "SnoozeTime";
    private static final String SORT_ORDER = "SortOrder";
    private static final String TIME_SLOT = "TimeSlot";
    private static final String UNIT_DETAILS = "UnitDetails";
    private static final String UNIT_LOCATION = "UnitLocation";
    private static final String UNIT_TYPE = "UnitType";
    private static final String WARRANTY_DETAILS = "WarrantyDetails";

    /**
     * Prefix S_TEMPLATE_ groups the names used with STOCK_TEMPLATE_TABLE_NAME.
     */
    private static final String S_TEMPLATE_SPPARTSTOCKTEMPLATEID = "SpPartStockTemplateID";
    /**
     * Same text as SP_PFC_MANUFACTURERID, SP_PFCL_MANUFACTURERID, SP_JFC_MANUFACTURERID and
     * SLMK_MANUFACTURERID, so a join on these names compares like-named identifiers across tables.
     */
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
     * Prefix SP_PFC_ groups the names used with SP_PART_FAULTCODE_TABLE_NAME.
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
     * Prefix SP_PFCL_ groups the names used with SP_PART_FAULTCODE_LOOKUP_TABLE_NAME.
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
     * Prefix SP_JFC_ groups the names used with SP_JOB_FAULTCODE_TABLE_NAME.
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
    /**
     * The string is matched exactly as spelled. Any change to its text gives a different
     * identifier from the one this constant has always produced.
     */
    private static final String SP_JFC_MODELSPECIFICSOWFTWAREVERSION = "ModelSpecificSowftwareVersion";
    private static final String SP_JFC_WARRANTYEXCEPTION = "WarrantyException";
    private static final String SP_JFC_SAMSUNGWARRANTYFAULTCODES = "SamsungWarrantyFaultCodes";
    private static final String SP_JFC_HIDEFORTHIRDPARTYJOBS = "HideForThirdPartyJobs";
    private static final String SP_JFC_HIDEWHENRELATEDCODEISBLANK = "HideWhenRelatedCodeIsBlank";
    private static final String SP_JFC_USELOOKUP = "UseLookup";
    private static final String SP_JFC_USEASGENERICFAULTDESCRIPTION = "UseAsGenericFaultDescription";
    private static final String SP_JFC_STATUS = "Status";

    /**
     * Prefix SP_JFCL_ groups the names used with SP_JOB_FAULTCODE_LOOKUP_TABLE_NAME.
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
    /**
     * Spelling is matched exactly, as with every identifier string in this class.
     */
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
     * Prefix SL_MESSAGE groups the names used with SKYLINE_MESSAGE_TABLE_NAME. The constant named
     * SENDER carries the text "WhoSent", so the constant name and its value differ.
     */
    private static final String SL_MESSAGE_ID = "MessageID";
    private static final String SL_MESSAGE_TIME = "MessageTime";
    private static final String SL_MESSAGE_SENDER = "WhoSent";
    private static final String SL_MESSAGE = "Message";
    private static final String SL_MESSAGE_READ_STATUS = "ReadStatus";

    /**
     * SLMK_ names go with SL_MAKES_TABLE_NAME and SLM_ names with SL_MODELS_TABLE_NAME.
     * ServiceProviderManufacturerID appears in both groups with the same text.
     */
    private static final String SLMK_MAKE = "Make";
    private static final String SLMK_MANUFACTURERID = "ManufacturerID";
    private static final String SLMK_SERVICEPROVIDERMANUFACTURERID = "ServiceProviderManufacturerID";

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
     */
    private static boolean isCancelQueryLoop = false;

    /**
     * Set once by getInstance and never cleared in this class, so it lives for the whole process.
     */
    private static DBHelper mInstance = null;
    private ArrayList<String> listPartNoAndDesc;
    private SQLiteDatabase db = null;

    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * Delegates with no cursor factory.
     */
    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Delegates with the fixed schema version, so callers that name their own file still get
     * version 80.
     */
    public DBHelper(Context context, String name) {
        // Schema version passed to SQLiteOpenHelper. Raising it makes the next open of an existing
        // file go through onUpgrade from the stored version. Lowering it below the stored version
        // makes the open go through onDowngrade, whose default behaviour is to throw.
        this(context, name, 80);
    }

    public DBHelper(Context context) {
        // Default file name, resolved inside the app's database directory. Every instance built
        // from a Context alone shares this one file.
        this(context, "RemoteEngineering.db");
        // Only this constructor opens the database up front. The other constructors leave db null
        // until a caller opens it through the helper. SQLCipher creates the file on first open and
        // runs onCreate or onUpgrade there, so constructing the helper can do schema work. If the
        // file exists but was written with a different passphrase, the open throws instead of
        // returning a handle.
        db = getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
    }

    /**
     * Synchronized so that two threads calling at once cannot both see mInstance as null and build
     * two helpers. Two helpers would mean two open connections to one database file.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context rather than the caller's context. The static instance
            // therefore does not hold an activity alive after it is gone. Later calls ignore the
            // context they pass and get this first instance.
            mInstance = new DBHelper(context.getApplicationContext());
        }

        return mInstance;
    }

    /**
     * Synchronized to match getInstance, so closing cannot interleave with another synchronized
     * use of this helper.
     */
    @Override
    public synchronized void close() {
        // db stays null when the helper was built through any constructor other than the
        // one-argument one, so the check avoids a NullPointerException.
        if (db != null)
            db.close();

        // Runs after db is closed, so the helper also releases any database it opened itself
        // through getWritableDatabase or getReadableDatabase. Once closed, the instance returned
        // by getInstance is still the same object, and later use has to reopen through the helper.
        super.close();
    }
}
