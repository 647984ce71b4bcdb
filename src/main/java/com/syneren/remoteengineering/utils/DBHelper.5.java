package com.syneren.remoteengineering.utils;

import android.database.Cursor;
import android.util.Log;

import com.syneren.remoteengineering.beans.LinkedUploadItem;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.appointment.Spare;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher-backed helper for parts, models, manufacturers, appointments and upload rows. Every
 * method goes through db, which starts null, so it must be open and assigned before any query or
 * delete runs.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Static, so one cancel request reaches whichever instance is running
     * querySparesFromStockTemplateWithPartNo.
     */
    private static boolean isCancelQueryLoop = false;
    private ArrayList<String> listPartNoAndDesc;
    /**
     * 数据库引用
     */
    private SQLiteDatabase db = null;
    /**
     * The Upload_t row for this UUID is deleted before updateUploadStatusByUUID runs; a UUID with
     * no row deletes nothing, but the update is still called.
     */
    public void deleteUploadItemByUUID(String UUID){
        String sqlWhere = "UUID = ?";
        db.delete("Upload_t",sqlWhere,new String[]{String.valueOf(UUID)});
        updateUploadStatusByUUID(UUID);
    }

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
        // This flag must be true whenever the cursor lacks the QuantityAvailable and
        // QuantityAvailableInLocation columns, as in the paged query; the counts are then set to
        // "0" instead of being read.
        if (isLimitSearch) {
            //为分页加载所用
            spare.setQuantity("0");
            spare.setQuantityAvailable("0");
            spare.setQuantityAvailableInLocation("0");
        } else {
            String quantityAvailable = cursor.getString(cursor.getColumnIndex("QuantityAvailable"));//QuantityAvailable
            // Count(*) is never NULL, so parseInt sees a whole number here; any stock above zero
            // makes the default quantity 1, otherwise 0.
            if (Integer.parseInt(quantityAvailable) > 0) {//有可用库存时数量设为1
                spare.setQuantity("1");
            } else {
                spare.setQuantity("0");
            }
            spare.setQuantityAvailable(quantityAvailable);//QuantityAvailable
            spare.setQuantityAvailableInLocation(cursor.getString(cursor.getColumnIndex("QuantityAvailableInLocation")));//QuantityAvailableInLocation
        }
        // Supplier is always empty here; no supplier column is read from the template.
        spare.setSupplier("");
        return spare;
    }
    /**
     * 根据库存模板ID统计可用配件数量
     */
    public String getQuantityAvailable(String stockTemplateID) {
        String sql = "SELECT Count(*) As quantity " +
                " FROM sp_part_stock_item WHERE SPPartStockTemplateID=? And SPPartStatusID ='1'";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(stockTemplateID)});
        String quantity = "0";
        // Count(*) always returns exactly one row, so the loop runs once; the "0" default is only
        // a fallback.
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
        // When the text ends with "*", every asterisk is removed, not only the last one: "AB*C*"
        // becomes "ABC". The "%" appended below then makes it a prefix match.
        if(partNo.endsWith("*")){partNo = partNo.replace("*","");}
        // SQLite reads "LIMIT x,y" as skip x rows, then return at most y rows, so endNumber is a
        // page size, not an end position: startNumber 40 with endNumber 20 returns rows 41 to 60
        // in PartNumber order.
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit" +
                " FROM sp_part_stock_template WHERE PARTNUMBER LIKE ? OR Description LIKE ? ORDER BY PartNumber"+" LIMIT "+startNumber+","+endNumber;

        Cursor cursor = db.rawQuery(sql, new String[]{partNo + "%", partNo + "%"});
        ArrayList<Spare> spareArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, true);
            spareArrayList.add(spare);
        }
        cursor.close();
        return spareArrayList;
    }

    /**
     * Returns null until querySparesFromStockTemplateWithPartNo or
     * querySparesFromStockTemplateWithDeliveryStockTemplateID has run on this instance.
     */
    public ArrayList<String> getPartNoAndDescList() {
        return listPartNoAndDesc;
    }
    public  HashMap<String, Spare>  querySparesFromStockTemplateWithPartNo(String keyword, String shelfLocationID) {
        if(keyword.endsWith("*")){keyword = keyword.replace("*","");}
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE PARTNUMBER LIKE ?";

        // Argument order follows the placeholders: the shelf in the second subquery comes before
        // the part-number pattern.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), keyword + "%"});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        // 同时记录查询到的配件名称列表，供 getPartNoAndDescList 使用
        listPartNoAndDesc = new ArrayList<String >() ;
        while (cursor.moveToNext()) {
            // The flag is static, so a cancel set from any instance or thread stops this loop at
            // the next row and leaves a partial map and list.
            if(isCancelQueryLoop){ Log.d("DBHelper","Loop canceled");break;}

            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            // Rows with the same getPartNoAndDesc value overwrite each other in the map, while the
            // list below keeps every row in cursor order, so the list can be longer than the map.
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
            listPartNoAndDesc.add(spare.getPartNoAndDesc());
        }
        cursor.close();
        // Reset after every run, so one cancel affects only the query in progress, or the next one
        // started if none was running.
        isCancelQueryLoop = false;
        return spareHashMap;
    }

    public  HashMap<String, Spare>  querySparesFromStockTemplateWithDeliveryStockTemplateID(String stockTemplateID, String shelfLocationID) {
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE SPPARTSTOCKTEMPLATEID =?";

        // The shelf comes first for the subquery, then the template ID for the outer WHERE.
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

    public Spare querySpareFromStockTemplateWithStockTemplateID(String stockTemplateID, String shelfLocationID) {
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE SPPARTSTOCKTEMPLATEID =?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), String.valueOf(stockTemplateID)});
        Spare spare = null;
        // With several matching rows the last one wins, and with none the method returns null.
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

        // The shelf parameter comes first, then the same prefix pattern for both PartNumber and
        // Description.
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " FROM sp_part_stock_template WHERE PARTNUMBER LIKE ?"+" OR DESCRIPTION LIKE ?";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), keyword + "%", keyword + "%"});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        while (cursor.moveToNext()) {
            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
        }
        cursor.close();

        return spareHashMap;
    }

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

        // Placeholder order is the subquery shelf, then the WHERE shelf, then the two LIKE
        // patterns, so shelfLocationID is bound twice.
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
        String sql = "Select SpPartStockTemplateID,PartNumber,Description,PurchaseCost,RetailPrice,VATRateSale,ChargeableSalesPrice,WarrantySalesPrice,DefaultServiceProviderSupplierID,PartUsageLimit," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1') As QuantityAvailable," +
                "(SELECT Count(*) FROM sp_part_stock_item WHERE SPPartStockTemplateID=sp_part_stock_template.SpPartStockTemplateID And SPPartStatusID ='1' And ServiceProviderShelfLocationID=?) As QuantityAvailableInLocation" +
                " from sp_part_stock_template where SpPartStockTemplateID IN (SELECT SpPartStockTemplateID FROM service_provider_model_to_sp_part_stock_template WHERE ServiceProviderModelID = ?)";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(shelfLocationID), String.valueOf(modelID)});
        HashMap<String, Spare> spareHashMap = new HashMap<>();

        while (cursor.moveToNext()) {
            Spare spare = genSpareItemWithStockTemplate(cursor, shelfLocationID, false);
            spareHashMap.put(spare.getPartNoAndDesc(), spare);
        }
        cursor.close();

        return spareHashMap;
    }

    public ArrayList<String> queryArgosStockTemplateIDFromStockTemplateWithSPModleID(String modelID) {

        // Same selection as queryArgosSparesFromStockTemplateWithSPModleID, but only IDs that also
        // exist in sp_part_stock_template are returned.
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

    public ArrayList<String> querySLModelsDataArryList(String manufacturerID, String search) {
        if(search.endsWith("*")){search = search.replace("*","");}
        String sql;
        String[] args;
        // Without a usable manufacturer ID the search spans models of every manufacturer.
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
            // Entries read "modelNumber -- modelID", the reverse of queryAllSLModelsDataArryList,
            // so callers splitting on " -- " must take the ID from the right-hand side here.
            modelArrayList.add(modelNumber + " -- " + modelID);
        }
        cursor.close();
        return modelArrayList;
    }
    public ArrayList<String> queryAllSLModelsDataArryList() {

        String sql = "SELECT ModelID,ModelNumber FROM service_provider_model";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> modelArrayList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            String modelNumber = cursor.getString(cursor.getColumnIndex("ModelNumber"));
            String modelID = cursor.getString(cursor.getColumnIndex("ModelID"));
            // Entries read "modelID -- modelNumber", the reverse of querySLModelsDataArryList.
            modelArrayList.add(modelID + " -- " + modelNumber);
        }
        cursor.close();
        return modelArrayList;
    }


    public String[] querySLModelDataWithModelId(String currentModelID) {

        String sql = "SELECT Make,UnitTypeID,ProductNumber,GCNumber, A.SERVICEPROVIDERMANUFACTURERID " +
                " FROM service_provider_model AS A LEFT JOIN service_provider_manufacturer AS B ON A.SERVICEPROVIDERMANUFACTURERID=B.SERVICEPROVIDERMANUFACTURERID" +
                " WHERE  A.ModelID= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(currentModelID)});
        // Slots are 0 UnitTypeID, 1 ProductNumber, 2 GCNumber, 3 Make and 4
        // ServiceProviderManufacturerID. All stay "" when no model matches, but a matched row with
        // a NULL column, such as Make when no manufacturer joins, puts null in that slot.
        String[] makeModelData = {"", "", "","",""};
        if (cursor.moveToNext()) {
            makeModelData[0] = cursor.getString(cursor.getColumnIndex("UnitTypeID"));
            makeModelData[1] = cursor.getString(cursor.getColumnIndex("ProductNumber"));
            makeModelData[2] = cursor.getString(cursor.getColumnIndex("GCNumber"));
            makeModelData[3] = cursor.getString(cursor.getColumnIndex("Make"));
            makeModelData[4] = cursor.getString(cursor.getColumnIndex("ServiceProviderManufacturerID"));
        }
        cursor.close();
        return makeModelData;
    }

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
        String sql = "SELECT * FROM service_provider_model";
        Cursor cursor = db.rawQuery(sql, null);
        // True when the table holds at least one row.
        boolean isExist = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return isExist;
    }
    /**
     * 判断是否含有ModelID一致的型号数据
     */
    private boolean isSLModelsExistWithModelID(String modelID) {
        String sql = "SELECT * FROM service_provider_model WHERE ModelID=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(modelID)});
        // True when at least one row has this ModelID.
        boolean isExist = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return isExist;
    }

    public String[] getMakeID(String SPMake) {
        String[] makeManufacturerID = new String[2];
        String sql = "SELECT ManufacturerID,ServiceProviderManufacturerID FROM service_provider_manufacturer WHERE Make = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(SPMake)});
        if (cursor.moveToNext()) {
            makeManufacturerID[0] = cursor.getString(cursor.getColumnIndex("ManufacturerID"));
            makeManufacturerID[1] = cursor.getString(cursor.getColumnIndex("ServiceProviderManufacturerID"));
        }
        // Any value AppointmentUtil.isNotNull rejects, including the unset slots when no make
        // matches, becomes "", so callers always get a two-element array of strings.
        makeManufacturerID[0] = AppointmentUtil.isNotNull(makeManufacturerID[0]) ? makeManufacturerID[0] : "";
        makeManufacturerID[1] = AppointmentUtil.isNotNull(makeManufacturerID[1]) ? makeManufacturerID[1] : "";
        cursor.close();
        return makeManufacturerID;
    }

    public ArrayList<String> querySLMakeNames() {

        String sql = "SELECT ServiceProviderManufacturerID,Make FROM service_provider_manufacturer";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> makeArrayList = new ArrayList<String>();

        while (cursor.moveToNext()) {
            String make = cursor.getString(cursor.getColumnIndex("Make"));
            String ServiceProviderManufacturerID = cursor.getString(cursor.getColumnIndex("ServiceProviderManufacturerID"));
            // Entries read "ServiceProviderManufacturerID -- make", the same order as
            // querySLMakeNamesWithLimit.
            makeArrayList.add(ServiceProviderManufacturerID + " -- " + make);
        }

        cursor.close();
        return makeArrayList;
    }

    /**
     * 按厂商名称或厂商ID前缀分页查询厂商
     */
    public ArrayList<String> querySLMakeNamesWithLimit(String search,int startNumber,int endNumber) {

        // The same LIMIT rule applies here: endNumber is the number of rows returned after
        // skipping startNumber, so 0,20 and then 20,20 walk the makes in pages of twenty.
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
        String sql = "SELECT Make FROM service_provider_manufacturer";
        Cursor cursor = db.rawQuery(sql, null);
        // True when at least one manufacturer row exists.
        boolean isExist = cursor.getCount() > 0 ? true : false;
        cursor.close();
        return isExist;
    }

    public void deleteAppointmentByAppID(String proString) {
        String sqlWhere = "AppID = ?";
        db.delete("Appointment_t", sqlWhere, new String[]{String.valueOf(proString)});
    }


    public void deleteTable(String tableName){
        // Removes every row but keeps the table and its schema.
        db.delete(tableName,null,null);
        Log.d("DBHelper","Deleted table data: "+tableName);
    }

    /**
     * The cursor must include LinkedTempID, UUID and PUUID columns.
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
}
