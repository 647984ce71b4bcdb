package com.syneren.remoteengineering.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import com.syneren.remoteengineering.beans.RawClients;
import com.syneren.remoteengineering.beans.RawJobFaultCodes;
import com.syneren.remoteengineering.beans.RawPartFaultCodes;
import com.syneren.remoteengineering.beans.RawStockTemplate;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * All queries go through the db field, which starts out null. It must be assigned an open database
 * before any method here is called, or each one throws NullPointerException. SQL identifiers such
 * as MANUFACTURERID and ManufacturerID are case-insensitive in SQLite, so the mixed casing in the
 * queries refers to the same columns. Literal checks such as STATUS='Active' compare
 * case-sensitively, so only the exact spelling matches.
 */
public class DBHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db = null;
    /**
     * Every column must have a getter here and a matching column in sp_part_stock_template. If
     * forceInsert is true, the method always inserts, even when a row with this ID already exists.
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
            // The update matches on template ID, NetworkID and ClientID together, so it only
            // changes the row whose three values all match, even though the existence check above
            // looked at the template ID alone.
            db.update("sp_part_stock_template",values,"SpPartStockTemplateID=? AND NetworkID=? AND ClientID=?",
                    new String[]{String.valueOf(stockTemplate.getSpPartStockTemplateID()), String.valueOf(stockTemplate.getNetworkID()), String.valueOf(stockTemplate.getClientID())});
        }else{
            db.insert("sp_part_stock_template",null,values);
        }
        values.clear();
    }
    public void insertEngineerDesc(String description, String descType) {
        // Duplicates are judged on the (DescType, Description) pair, so the same text under
        // another DescType is stored again.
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
     * The value is passed through String.valueOf, so a null id is bound as the literal text "null"
     * instead of a null argument. It matches on template ID only, whatever the network or client.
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
    /**
     * True as soon as the table holds any row, for any network or client.
     */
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
     * Matches on ClientID alone. As with the other lookups here, a null id is bound as the text
     * "null".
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
    public ArrayList<String>getClientIDAndNameList(){
        String sql = "SELECT ClientID,ClientName  FROM client";
        Cursor cursor = db.rawQuery(sql,null);
        ArrayList<String>clientNameList = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("ClientName"));
            String id = cursor.getString(cursor.getColumnIndex("ClientID"));
            // Each entry is built as "name -- id". A client name containing " -- " still leaves
            // the id after the last separator.
            clientNameList.add(name+" -- "+id);
        }
        cursor.close();
        return clientNameList;
    }
    public   ArrayList<RawPartFaultCodes> getSPPartFaulCodesWithManufactureID(String manuId){
        ArrayList<RawPartFaultCodes>codes = new ArrayList<RawPartFaultCodes>();
        // Service-provider fault code tables are filtered on STATUS only. The plain tables also
        // require ApproveStatus='Approved'.
        String sql = "SELECT * FROM service_provider_part_fault_code WHERE MANUFACTURERID=?"+" AND STATUS="+"'"+"Active"+"'";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(manuId)});
        while (cursor.moveToNext()) {
            RawPartFaultCodes rawPartFaultCodes = genPartFaultcode(cursor);
            codes.add(rawPartFaultCodes);
        }
        cursor.close();
        return codes;
    }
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
    public   ArrayList<RawPartFaultCodes> getPartFaulCodesWithSystemTypeDG(){
        ArrayList<RawPartFaultCodes>codes = new ArrayList<RawPartFaultCodes>();
        // This returns every active D&G part fault code, regardless of manufacturer.
        String sql = "SELECT * FROM part_fault_code WHERE STATUS="+"'"+"Active"+"'"+" AND SYSTEMTYPE="+"'"+"D&G"+"'";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()) {
            RawPartFaultCodes rawPartFaultCodes = genPartFaultcode(cursor);
            codes.add(rawPartFaultCodes);
        }
        cursor.close();
        return codes;
    }
    public ArrayList<String> querySPPartFaultCodeLookupsArrayListWithFaultCodeID(String faultCodeID){
        // Sorting by LENGTH first and then by name gives a number-like order for numeric lookup
        // names: "2" comes before "10", where plain text order would put "10" first. The sort uses
        // the untrimmed name, so leading spaces count towards the length.
        String sql = "SELECT LookupName, FaultCodeDescription, PartFaultCodeLookupID FROM service_provider_part_fault_code_lookup WHERE "+" PARTFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"' ORDER BY LENGTH(LookupName) , LookupName";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID)});
        ArrayList<String>list = new ArrayList<String> ();
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            // A NULL LookupName makes trim throw NullPointerException.
            dataName = dataName.trim();
            String dataDesc = cursor.getString(cursor.getColumnIndex("FaultCodeDescription"));
            String faultCodeLookupID = cursor.getString(cursor.getColumnIndex("PartFaultCodeLookupID"));
            // Each entry is built as "name -- description -> id". Callers that read the id back
            // should take the text after the last " -> ", because a description may itself contain
            // an arrow.
            String showString = dataName+" -- "+dataDesc+" -> "+faultCodeLookupID;
            list.add(showString);
        }
        cursor.close();
        return list;
    }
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
    public   ArrayList<RawJobFaultCodes> getSPJobFaulCodesWithManufactureID(String manuId){
        ArrayList<RawJobFaultCodes>codes = new ArrayList<RawJobFaultCodes>();
        // Job fault codes come back in SORTORDER order. The part fault code queries above set no
        // order.
        String sql = "SELECT * FROM service_provider_job_fault_code WHERE MANUFACTURERID=?"+" AND STATUS="+"'"+"Active"+"' ORDER BY SORTORDER ASC";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(manuId)});
        while (cursor.moveToNext()) {
            RawJobFaultCodes rawJobFaultCodes = genJobFaultcode(cursor);
            codes.add(rawJobFaultCodes);
        }
        cursor.close();
        return codes;
    }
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
     * Returns "" when no active row matches. If several rows match, the last one read wins. Unlike
     * the list query, this does not check ApproveStatus. The result uses " --> " as its separator,
     * not " -- ".
     */
    public   String getJobFaultCodeLookupWithFaultCodeID(String faultCodeID,String jobFaultCodeLookupID){
        String codes = "";
        String sql = "SELECT LookupName,Description FROM job_fault_code_lookup WHERE "+" JOBFAULTCODEID=?"+" AND STATUS="+"'"+"Active"+"'"+" AND JobFaultCodeLookupID=?";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID), String.valueOf(jobFaultCodeLookupID)});
        while (cursor.moveToNext()) {
            String dataName = cursor.getString(cursor.getColumnIndex("LookupName"));
            String dataDesc = cursor.getString(cursor.getColumnIndex("Description"));
            // A NULL Description makes trim throw NullPointerException.
            dataDesc = dataDesc.trim();
            codes= dataName+" --> "+dataDesc;
        }
        cursor.close();
        return codes;
    }
    /**
     * Returns false when no active lookup matches. If several rows match, the last row read
     * decides the result.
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
    public  String queryJobFaultCodeLookupDescriptionWithLookupNameAndFaultCodeID(String lookupName, String faultCodeID){
        // LIMIT 1 means at most one row is read, and "" is returned when none matches. The bind
        // array below lists faultCodeID first and lookupName second, which matches the placeholder
        // order.
        String sql = "SELECT DESCRIPTION FROM job_fault_code_lookup WHERE " +" JOBFAULTCODEID=?"+" AND LookupName=?" +" AND STATUS="+"'"+"Active"+"'"+" AND ApproveStatus="+"'"+"Approved"+"' LIMIT 1";
        String value = "";
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(faultCodeID), String.valueOf(lookupName)});
        while (cursor.moveToNext()) {
            value = cursor.getString(cursor.getColumnIndex("Description"));
        }
        cursor.close();
        return value;
    }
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
    public ArrayList<RawClients> getClientDataWithUrls(){
        // The condition Clientlogo<>'' also drops rows whose logo is NULL, because comparing NULL
        // with '' is never true in SQL.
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
     * Returns null, not "", when the client has no logo or does not exist. Callers must check for
     * null.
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
     * Needs a cursor whose rows include JobFaultCodeID, ManufacturerID, JobFaultCode and
     * FieldType. The SELECT * queries above supply all four.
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
     * Needs a cursor whose rows include PartFaultCodeID, ManufacturerID, FieldName and FieldType.
     * The SELECT * queries above supply all four.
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
     * The arguments are positional, so their order must stay in step with the RawClients
     * constructor. A swapped pair of string columns would compile without error and silently mix
     * up the fields.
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
    public ArrayList<String>getEngrDescIDAndDescList(String descType){
        // GROUP BY DESCRIPTION returns each description once, even when it was stored more than
        // once for this DescType.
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
    public void deleteEngineerDescWithId(String index){
        // The column name "_index" matches the _INDEX column used above, because SQLite
        // identifiers are case-insensitive. An id with no matching row deletes nothing.
        db.delete("EngineerDescriptions_t", "_index" + " = ?", new String[]{String.valueOf(index)});
        Log.d("CharFilter", "deleteEngineerDescWithId: "+index);
    }
}
