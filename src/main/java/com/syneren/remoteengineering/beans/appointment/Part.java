/*
 * Holds one part record as String fields that XStream maps to and from a Part XML element, with
 * three fields renamed by alias. Callers fill it through setters or XStream, then read it through
 * getters. Three getters tidy the stored text on the way out: two prices are trimmed and the
 * second serial number is upper-cased, while the stored values and toString stay raw.
 * copyProperties merges a fixed subset of non-null fields from another Part into this one. equals
 * and hashCode treat parts with the same StockPartID as the same record, and getFaultCode gathers
 * the fault-code slots whose Display field passes AppointmentUtil.isTrue into two parallel lists.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * When XStream processes this annotation it reads and writes the class as an element named Part
 * instead of the fully qualified class name. Fields without an alias use their own names as
 * element names, so renaming a field changes which XML element fills it.
 */
@XStreamAlias("Part")
public class Part {
    /**
     * Every value is held as a String, including quantities, prices and the flag-like fields
     * tested by AppointmentUtil, so nothing is parsed or range-checked here. A field whose element
     * is absent stays null.
     */
    private String AppID;
    private String SLAppID;
    private String SLPartID;
    private String SLJobID;
    /**
     * PartID, SLPartID and the other ID fields take no part in equality; only StockPartID does.
     */
    private String PartID;
    private String PartNo;
    private String Description;
    /**
     * Kept as text, so any arithmetic on the quantity means the caller must parse it and handle
     * text that is not a number.
     */
    private String Quantity;
    private String PurchasePrice;
    /**
     * The three aliases cross over. The UnitPrice element fills this field, which getSalePrice
     * reads back, while the element named SalePrice fills UnitSalePrice further down. Field names
     * and element names therefore can't be matched by eye.
     */
    @XStreamAlias("UnitPrice")
    private String SalePrice;
    /**
     * Read from and written to the SaleCost element; getRetailPrice returns it untrimmed, unlike
     * the two trimmed price getters.
     */
    @XStreamAlias("SaleCost")
    private String RetailPrice;
    /**
     * Takes the SalePrice element; because the SalePrice field is aliased to UnitPrice, the two
     * never compete for the same element name.
     */
    @XStreamAlias("SalePrice")
    private String UnitSalePrice;
    private String ScreenExchange;
    private String MainboardExchange;
    private String DespatchNoteNumber;
    private String InvoiceNumber;
    private String CircuitRefDisplay;
    private String CircuitRef;
    /**
     * Each of fault-code slots 1 to 4 is a triplet of Display, Description and Value. getFaultCode
     * reads all three, and the Display text decides whether the slot's Description and Value are
     * reported.
     */
    private String PartFaultCode1Display;
    private String PartFaultCode1Description;
    private String PartFaultCode1Value;
    private String PartFaultCode2Display;
    private String PartFaultCode2Description;
    private String PartFaultCode2Value;
    private String PartFaultCode3Display;
    private String PartFaultCode3Description;
    private String PartFaultCode3Value;
    private String PartFaultCode4Display;
    private String PartFaultCode4Description;
    private String PartFaultCode4Value;
    private String Adjustment;
    private String PartStatus;
    private String PartStatusDescription;
    /**
     * The only field used by equals and hashCode, so it decides whether two parts count as the
     * same record. Changing it on an instance already held in a HashSet, or used as a HashMap key,
     * leaves that instance in the wrong bucket.
     */
    private String StockPartID;
    private String RequestPartFromStock;
    private String OrderPart;
    private String Delete;
    /**
     * These four fields are separate from the Value fields of the triplets above and from
     * PartFaultCodes. copyProperties carries over slots 1 to 3; slot 4 is set only through its
     * setter or by XStream.
     */
    private String PartFaultCode1;
    private String PartFaultCode2;
    private String PartFaultCode3;
    private String PartFaultCode4;
    private String Supplier;
    private String SupplierID;
    private String Reason;
    private String UpdatePart;
    private String RetailPart;
    private String ServiceProviderPartLocationID;
    private String CurrentShelfLocation;
    private String SecondSerialNumber;
    private String PartStatusID;
    private String JobFaultCodeID;
    private String LookupName;
    private String ManufacturerID;
    private String ModelID;
    private String ChargeType;
    private String ClientID;
    private String AssetNumber;
    private String FSR;
    private String ItemCondition;
    private String PartType;
    private String OrderNo;
    /**
     * The trade fault-code fields are only stored, exposed by accessors and printed by toString;
     * no method here reads them for any other purpose.
     */
    private String PartTradeFaultCode1Value;
    private String PartTradeFaultCode2Value;
    private String PartTradeFaultCode3Value;
    private String PartTradeFaultCode4Value;
    private String PartTradeFaultCode1;
    private String PartTradeFaultCode2;
    private String PartTradeFaultCode3;
    private String PartTradeFaultCode4;
    private String OldPanelSerialNo;
    private String NewPanelSerialNo;
    private String OldMainboardSerialNo;
    private String NewMainboardSerialNo;

    /**
     * Holds fault codes as PartFaultCode objects, apart from the flat fault-code fields. It stays
     * null until set and plays no part in copyProperties, equals, hashCode or toString.
     */
    private ArrayList<PartFaultCode> PartFaultCodes;

    /**
     * Merges another Part into this one field by field and returns this, so calls can be chained
     * and the caller's own object is the one modified. A null argument leaves this object
     * unchanged. Only the eleven fields tested below are considered, and each is copied only when
     * the source value is non-null. A null in the source therefore never erases a value here,
     * although an empty string does overwrite. Example: a source with StockPartID "S9" and a null
     * InvoiceNumber, merged into a target holding "S1" and "INV7", leaves the target with "S9" and
     * "INV7".
     */
    public Part copyProperties(Part part) {
        if (part!= null) {
            // Because StockPartID is the equality key, after this step the target equals the
            // source and shares its hash code. That matters if the target sits in a hash-based
            // collection.
            if (part.getStockPartID()!= null) {
                setStockPartID(part.getStockPartID());
            }

            // Every remaining block follows the same rule: the source's raw field, read through
            // its plain getter, is copied only when it is non-null.
            if (part.getScreenExchange()!= null) {
                setScreenExchange(part.getScreenExchange());
            }

            if (part.getMainboardExchange()!= null) {
                setMainboardExchange(part.getMainboardExchange());
            }

            if (part.getDespatchNoteNumber()!= null) {
                setDespatchNoteNumber(part.getDespatchNoteNumber());
            }

            if (part.getInvoiceNumber()!= null) {
                setInvoiceNumber(part.getInvoiceNumber());
            }

            if (part.getCircuitRef()!= null) {
                setCircuitRef(part.getCircuitRef());
            }

            // Only numbered fault codes 1 to 3 are merged here; PartFaultCode4 and the Display,
            // Description and Value triplets keep their current values.
            if (part.getPartFaultCode1()!= null) {
                setPartFaultCode1(part.getPartFaultCode1());
            }

            if (part.getPartFaultCode2()!= null) {
                setPartFaultCode2(part.getPartFaultCode2());
            }

            if (part.getPartFaultCode3()!= null) {
                setPartFaultCode3(part.getPartFaultCode3());
            }

            // The string references are assigned directly, which is enough because Java strings
            // are immutable.
            if (part.getRequestPartFromStock()!= null) {
                setRequestPartFromStock(part.getRequestPartFromStock());
            }

            if (part.getOrderPart()!= null) {
                setOrderPart(part.getOrderPart());
            }
        }

        return this;
    }

    /**
     * Identity rests on StockPartID alone. Two parts with equal IDs are equal even if every other
     * field differs, two parts that both lack an ID are equal too, and a part with an ID never
     * equals one without. Anything that is not a Part, including null, gives false; instanceof
     * also admits subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Part) {
            Part part = (Part)o;
            if (StockPartID == null && part.getStockPartID() == null) {
                return true;
            }

            // Reached only when at least one side has an ID. If this side's ID is null the result
            // is false; otherwise String.equals compares case-sensitively, so "s1" and "S1"
            // differ.
            return StockPartID != null && StockPartID.equals(part.getStockPartID());
        }

        return false;
    }

    /**
     * Agrees with equals: a null StockPartID hashes to 0, otherwise the String hash of the ID is
     * used, so equal parts always hash alike.
     */
    @Override
    public int hashCode() {
        return StockPartID == null ? 0 : StockPartID.hashCode();
    }

    /**
     * Builds two fresh parallel lists on each call: index 0 holds descriptions and index 1 the
     * matching values, in slot order 1 to 4, with zero to four entries each. A slot is included
     * only when AppointmentUtil.isTrue accepts its Display field, and its Description and Value
     * are added as stored, nulls included. Example: if only slots 2 and 4 pass, the result is
     * [[desc2, desc4], [val2, val4]]. Changing the returned lists does not affect this Part.
     */
    public ArrayList<String>[] getFaultCode() {
        // Java cannot create an array of a generic type, so a raw ArrayList array is made and used
        // through the generic reference.
        ArrayList<String> FaultCodes[] = new ArrayList[2];
        ArrayList<String> Descriptions = new ArrayList<>();
        ArrayList<String> Values = new ArrayList<>();

        // Description and Value are appended together, so the two lists stay the same length and
        // position i in one always matches position i in the other.
        if (AppointmentUtil.isTrue(PartFaultCode1Display)) {
            Descriptions.add(PartFaultCode1Description);
            Values.add(PartFaultCode1Value);
        }

        if (AppointmentUtil.isTrue(PartFaultCode2Display)) {
            Descriptions.add(PartFaultCode2Description);
            Values.add(PartFaultCode2Value);
        }

        if (AppointmentUtil.isTrue(PartFaultCode3Display)) {
            Descriptions.add(PartFaultCode3Description);
            Values.add(PartFaultCode3Value);
        }

        if (AppointmentUtil.isTrue(PartFaultCode4Display)) {
            Descriptions.add(PartFaultCode4Description);
            Values.add(PartFaultCode4Value);
        }

        FaultCodes[0] = Descriptions;
        FaultCodes[1] = Values;

        // The array always has exactly two elements, and both are non-null lists even when every
        // slot is skipped.
        return FaultCodes;
    }

    public String getPartType() {
        return PartType;
    }

    public void setPartType(String partType) {
        PartType = partType;
    }

    public String getPartFaultCode1() {
        return PartFaultCode1;
    }

    public void setPartFaultCode1(String partFaultCode1) {
        PartFaultCode1 = partFaultCode1;
    }

    public String getPartFaultCode2() {
        return PartFaultCode2;
    }

    public void setPartFaultCode2(String partFaultCode2) {
        PartFaultCode2 = partFaultCode2;
    }

    public String getPartFaultCode3() {
        return PartFaultCode3;
    }

    public void setPartFaultCode3(String partFaultCode3) {
        PartFaultCode3 = partFaultCode3;
    }

    public String getPartFaultCode4() {
        return PartFaultCode4;
    }

    public void setPartFaultCode4(String partFaultCode4) {
        PartFaultCode4 = partFaultCode4;
    }

    public String getSLPartID() {
        return SLPartID;
    }

    public void setSLPartID(String SLPartID) {
        this.SLPartID = SLPartID;
    }

    public String getPartID() {
        return PartID;
    }

    public void setPartID(String partID) {
        PartID = partID;
    }

    public String getPartNo() {
        return PartNo;
    }

    public void setPartNo(String partNo) {
        PartNo = partNo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    /**
     * Trims surrounding whitespace only when AppointmentUtil.isNotNull accepts the stored text;
     * otherwise the stored value comes back as it is. The field itself is left unchanged, so
     * toString still shows the untrimmed text. Example: a stored " 12.50 " is returned as "12.50".
     */
    public String getPurchasePrice() {
        if (AppointmentUtil.isNotNull(PurchasePrice)) {
            return PurchasePrice.trim();
        }
        return PurchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    /**
     * Applies the same trimming rule as getPurchasePrice to the value read from the UnitPrice
     * element. The SalePrice element is not involved here, since it lands in UnitSalePrice.
     */
    public String getSalePrice() {
        if (AppointmentUtil.isNotNull(SalePrice)) {
            return SalePrice.trim();
        }

        return SalePrice;
    }

    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
    }

    /**
     * Returns the SaleCost element's text exactly as stored, with no trimming.
     */
    public String getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        RetailPrice = retailPrice;
    }

    public String getScreenExchange() {
        return ScreenExchange;
    }

    public void setScreenExchange(String screenExchange) {
        ScreenExchange = screenExchange;
    }

    public String getMainboardExchange() {
        return MainboardExchange;
    }

    public void setMainboardExchange(String mainboardExchange) {
        MainboardExchange = mainboardExchange;
    }

    public String getDespatchNoteNumber() {
        return DespatchNoteNumber;
    }

    public void setDespatchNoteNumber(String despatchNoteNumber) {
        DespatchNoteNumber = despatchNoteNumber;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public String getCircuitRefDisplay() {
        return CircuitRefDisplay;
    }

    public void setCircuitRefDisplay(String circuitRefDisplay) {
        CircuitRefDisplay = circuitRefDisplay;
    }

    /**
     * getFaultCode tests this text with AppointmentUtil.isTrue; the same holds for the other three
     * Display accessors below.
     */
    public String getPartFaultCode1Display() {
        return PartFaultCode1Display;
    }

    public void setPartFaultCode1Display(String partFaultCode1Display) {
        PartFaultCode1Display = partFaultCode1Display;
    }

    public String getPartFaultCode1Description() {
        return PartFaultCode1Description;
    }

    public void setPartFaultCode1Description(String partFaultCode1Description) {
        PartFaultCode1Description = partFaultCode1Description;
    }

    public String getPartFaultCode1Value() {
        return PartFaultCode1Value;
    }

    public void setPartFaultCode1Value(String partFaultCode1Value) {
        PartFaultCode1Value = partFaultCode1Value;
    }

    public String getPartFaultCode2Display() {
        return PartFaultCode2Display;
    }

    public void setPartFaultCode2Display(String partFaultCode2Display) {
        PartFaultCode2Display = partFaultCode2Display;
    }

    public String getPartFaultCode2Description() {
        return PartFaultCode2Description;
    }

    public void setPartFaultCode2Description(String partFaultCode2Description) {
        PartFaultCode2Description = partFaultCode2Description;
    }

    public String getPartFaultCode2Value() {
        return PartFaultCode2Value;
    }

    public void setPartFaultCode2Value(String partFaultCode2Value) {
        PartFaultCode2Value = partFaultCode2Value;
    }

    public String getPartFaultCode3Display() {
        return PartFaultCode3Display;
    }

    public void setPartFaultCode3Display(String partFaultCode3Display) {
        PartFaultCode3Display = partFaultCode3Display;
    }

    public String getPartFaultCode3Description() {
        return PartFaultCode3Description;
    }

    public void setPartFaultCode3Description(String partFaultCode3Description) {
        PartFaultCode3Description = partFaultCode3Description;
    }

    public String getPartFaultCode3Value() {
        return PartFaultCode3Value;
    }

    public void setPartFaultCode3Value(String partFaultCode3Value) {
        PartFaultCode3Value = partFaultCode3Value;
    }

    public String getPartFaultCode4Display() {
        return PartFaultCode4Display;
    }

    public void setPartFaultCode4Display(String partFaultCode4Display) {
        PartFaultCode4Display = partFaultCode4Display;
    }

    public String getPartFaultCode4Description() {
        return PartFaultCode4Description;
    }

    public void setPartFaultCode4Description(String partFaultCode4Description) {
        PartFaultCode4Description = partFaultCode4Description;
    }

    public String getPartFaultCode4Value() {
        return PartFaultCode4Value;
    }

    public void setPartFaultCode4Value(String partFaultCode4Value) {
        PartFaultCode4Value = partFaultCode4Value;
    }

    public String getAdjustment() {
        return Adjustment;
    }

    public void setAdjustment(String adjustment) {
        Adjustment = adjustment;
    }

    public String getPartStatus() {
        return PartStatus;
    }

    public void setPartStatus(String partStatus) {
        PartStatus = partStatus;
    }

    public String getPartStatusDescription() {
        return PartStatusDescription;
    }

    public void setPartStatusDescription(String partStatusDescription) {
        PartStatusDescription = partStatusDescription;
    }

    public String getStockPartID() {
        return StockPartID;
    }

    /**
     * A new ID changes this part's equality and hash, so remove the part from any hash-based
     * collection before calling this and add it again afterwards.
     */
    public void setStockPartID(String stockPartID) {
        StockPartID = stockPartID;
    }

    public String getRequestPartFromStock() {
        return RequestPartFromStock;
    }

    public void setRequestPartFromStock(String requestPartFromStock) {
        RequestPartFromStock = requestPartFromStock;
    }

    public String getOrderPart() {
        return OrderPart;
    }

    public void setOrderPart(String orderPart) {
        OrderPart = orderPart;
    }

    public String getDelete() {
        return Delete;
    }

    public void setDelete(String delete) {
        Delete = delete;
    }

    public String getCircuitRef() {
        return CircuitRef;
    }

    public void setCircuitRef(String circuitRef) {
        CircuitRef = circuitRef;
    }

    public String getSupplier() {
        return Supplier;
    }

    public void setSupplier(String supplier) {
        Supplier = supplier;
    }

    public String getSupplierID() {
        return SupplierID;
    }

    public void setSupplierID(String supplierID) {
        SupplierID = supplierID;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public String getSLAppID() {
        return SLAppID;
    }

    public void setSLAppID(String SLAppID) {
        this.SLAppID = SLAppID;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getUpdatePart() {
        return UpdatePart;
    }

    public void setUpdatePart(String updatePart) {
        UpdatePart = updatePart;
    }

    public String getRetailPart() {
        return RetailPart;
    }

    public String getServiceProviderPartLocationID() {
        return ServiceProviderPartLocationID;
    }

    public void setRetailPart(String retailPart) {
        RetailPart = retailPart;
    }

    public void setServiceProviderPartLocationID(String ServiceProviderPartLocationID) {
        this.ServiceProviderPartLocationID = ServiceProviderPartLocationID;
    }

    public String getCurrentShelfLocation() {
        return CurrentShelfLocation;
    }

    public void setCurrentShelfLocation(String currentShelfLocation) {
        CurrentShelfLocation = currentShelfLocation;
    }

    /**
     * Upper-cases the stored serial when AppointmentUtil.isNotNull accepts it, using
     * String.toUpperCase with the default locale, so "ab12" is returned as "AB12". Otherwise the
     * stored value is returned unchanged. The field keeps its original case, and toString prints
     * that.
     */
    public String getSecondSerialNumber() {
        if (AppointmentUtil.isNotNull(SecondSerialNumber)) {
            return SecondSerialNumber.toUpperCase();
        }
        return SecondSerialNumber;
    }

    public void setSecondSerialNumber(String secondSerialNumber) {
        SecondSerialNumber = secondSerialNumber;
    }

    public String getPartStatusID() {
        return PartStatusID;
    }

    public void setPartStatusID(String partStatusID) {
        PartStatusID = partStatusID;
    }

    public String getJobFaultCodeID() {
        return JobFaultCodeID;
    }

    public void setJobFaultCodeID(String jobFaultCodeID) {
        JobFaultCodeID = jobFaultCodeID;
    }

    public String getLookupName() {
        return LookupName;
    }

    public void setLookupName(String lookupName) {
        LookupName = lookupName;
    }

    public String getManufacturerID() {
        return ManufacturerID;
    }

    public void setManufacturerID(String manufacturerID) {
        ManufacturerID = manufacturerID;
    }

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getAssetNumber() {
        return AssetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        AssetNumber = assetNumber;
    }

    public String getFSR() {
        return FSR;
    }

    public void setFSR(String FSR) {
        this.FSR = FSR;
    }

    public String getItemCondition() {
        return ItemCondition;
    }

    public void setItemCondition(String itemCondition) {
        ItemCondition = itemCondition;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getPartTradeFaultCode1Value() {
        return PartTradeFaultCode1Value;
    }

    public void setPartTradeFaultCode1Value(String partTradeFaultCode1Value) {
        PartTradeFaultCode1Value = partTradeFaultCode1Value;
    }

    public String getPartTradeFaultCode2Value() {
        return PartTradeFaultCode2Value;
    }

    public void setPartTradeFaultCode2Value(String partTradeFaultCode2Value) {
        PartTradeFaultCode2Value = partTradeFaultCode2Value;
    }

    public String getPartTradeFaultCode3Value() {
        return PartTradeFaultCode3Value;
    }

    public void setPartTradeFaultCode3Value(String partTradeFaultCode3Value) {
        PartTradeFaultCode3Value = partTradeFaultCode3Value;
    }

    public String getPartTradeFaultCode4Value() {
        return PartTradeFaultCode4Value;
    }

    public void setPartTradeFaultCode4Value(String partTradeFaultCode4Value) {
        PartTradeFaultCode4Value = partTradeFaultCode4Value;
    }

    public String getPartTradeFaultCode1() {
        return PartTradeFaultCode1;
    }

    public void setPartTradeFaultCode1(String partTradeFaultCode1) {
        PartTradeFaultCode1 = partTradeFaultCode1;
    }

    public String getPartTradeFaultCode2() {
        return PartTradeFaultCode2;
    }

    public void setPartTradeFaultCode2(String partTradeFaultCode2) {
        PartTradeFaultCode2 = partTradeFaultCode2;
    }

    public String getPartTradeFaultCode3() {
        return PartTradeFaultCode3;
    }

    public void setPartTradeFaultCode3(String partTradeFaultCode3) {
        PartTradeFaultCode3 = partTradeFaultCode3;
    }

    public String getPartTradeFaultCode4() {
        return PartTradeFaultCode4;
    }

    public void setPartTradeFaultCode4(String partTradeFaultCode4) {
        PartTradeFaultCode4 = partTradeFaultCode4;
    }

    /**
     * Holds the XML SalePrice element; unlike getSalePrice, this value is returned without
     * trimming.
     */
    public String getUnitSalePrice() {
        return UnitSalePrice;
    }

    public void setUnitSalePrice(String unitSalePrice) {
        UnitSalePrice = unitSalePrice;
    }

    public String getOldPanelSerialNo() {
        return OldPanelSerialNo;
    }

    public void setOldPanelSerialNo(String oldPanelSerialNo) {
        OldPanelSerialNo = oldPanelSerialNo;
    }

    public String getNewPanelSerialNo() {
        return NewPanelSerialNo;
    }

    public void setNewPanelSerialNo(String newPanelSerialNo) {
        NewPanelSerialNo = newPanelSerialNo;
    }

    public String getOldMainboardSerialNo() {
        return OldMainboardSerialNo;
    }

    public void setOldMainboardSerialNo(String oldMainboardSerialNo) {
        OldMainboardSerialNo = oldMainboardSerialNo;
    }

    public String getNewMainboardSerialNo() {
        return NewMainboardSerialNo;
    }

    public void setNewMainboardSerialNo(String newMainboardSerialNo) {
        NewMainboardSerialNo = newMainboardSerialNo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it change this
     * Part. The result is null if nothing was ever set.
     */
    public ArrayList<PartFaultCode> getPartFaultCodes() {
        return PartFaultCodes;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getPartFaultCodes.
     */
    public void setPartFaultCodes(ArrayList<PartFaultCode> partFaultCodes) {
        PartFaultCodes = partFaultCodes;
    }


    /**
     * SLJobID is read and written by XStream and these accessors but is not among the fields
     * printed by toString.
     */
    public String getSLJobID() {
        return SLJobID;
    }

    public void setSLJobID(String SLJobID) {
        this.SLJobID = SLJobID;
    }

    /**
     * Prints raw field values rather than getter results, so prices appear untrimmed and the
     * second serial number keeps its stored case. A null field appears as 'null' between the
     * quotes. SLJobID and the PartFaultCodes list are not printed.
     */
    @Override
    public String toString() {
        return "Part{" +
                "AppID='" + AppID + '\'' +
                ", SLAppID='" + SLAppID + '\'' +
                ", SLPartID='" + SLPartID + '\'' +
                ", PartID='" + PartID + '\'' +
                ", PartNo='" + PartNo + '\'' +
                ", Description='" + Description + '\'' +
                ", Quantity='" + Quantity + '\'' +
                ", PurchasePrice='" + PurchasePrice + '\'' +
                ", SalePrice='" + SalePrice + '\'' +
                ", RetailPrice='" + RetailPrice + '\'' +
                ", UnitSalePrice='" + UnitSalePrice + '\'' +
                ", ScreenExchange='" + ScreenExchange + '\'' +
                ", MainboardExchange='" + MainboardExchange + '\'' +
                ", DespatchNoteNumber='" + DespatchNoteNumber + '\'' +
                ", InvoiceNumber='" + InvoiceNumber + '\'' +
                ", CircuitRefDisplay='" + CircuitRefDisplay + '\'' +
                ", CircuitRef='" + CircuitRef + '\'' +
                ", PartFaultCode1Display='" + PartFaultCode1Display + '\'' +
                ", PartFaultCode1Description='" + PartFaultCode1Description + '\'' +
                ", PartFaultCode1Value='" + PartFaultCode1Value + '\'' +
                ", PartFaultCode2Display='" + PartFaultCode2Display + '\'' +
                ", PartFaultCode2Description='" + PartFaultCode2Description + '\'' +
                ", PartFaultCode2Value='" + PartFaultCode2Value + '\'' +
                ", PartFaultCode3Display='" + PartFaultCode3Display + '\'' +
                ", PartFaultCode3Description='" + PartFaultCode3Description + '\'' +
                ", PartFaultCode3Value='" + PartFaultCode3Value + '\'' +
                ", PartFaultCode4Display='" + PartFaultCode4Display + '\'' +
                ", PartFaultCode4Description='" + PartFaultCode4Description + '\'' +
                ", PartFaultCode4Value='" + PartFaultCode4Value + '\'' +
                ", Adjustment='" + Adjustment + '\'' +
                ", PartStatus='" + PartStatus + '\'' +
                ", PartStatusDescription='" + PartStatusDescription + '\'' +
                ", StockPartID='" + StockPartID + '\'' +
                ", RequestPartFromStock='" + RequestPartFromStock + '\'' +
                ", OrderPart='" + OrderPart + '\'' +
                ", Delete='" + Delete + '\'' +
                ", PartFaultCode1='" + PartFaultCode1 + '\'' +
                ", PartFaultCode2='" + PartFaultCode2 + '\'' +
                ", PartFaultCode3='" + PartFaultCode3 + '\'' +
                ", PartFaultCode4='" + PartFaultCode4 + '\'' +
                ", Supplier='" + Supplier + '\'' +
                ", SupplierID='" + SupplierID + '\'' +
                ", Reason='" + Reason + '\'' +
                ", UpdatePart='" + UpdatePart + '\'' +
                ", RetailPart='" + RetailPart + '\'' +
                ", ServiceProviderPartLocationID='" + ServiceProviderPartLocationID + '\'' +
                ", CurrentShelfLocation='" + CurrentShelfLocation + '\'' +
                ", SecondSerialNumber='" + SecondSerialNumber + '\'' +
                ", PartStatusID='" + PartStatusID + '\'' +
                ", JobFaultCodeID='" + JobFaultCodeID + '\'' +
                ", LookupName='" + LookupName + '\'' +
                ", ManufacturerID='" + ManufacturerID + '\'' +
                ", ModelID='" + ModelID + '\'' +
                ", ChargeType='" + ChargeType + '\'' +
                ", ClientID='" + ClientID + '\'' +
                ", AssetNumber='" + AssetNumber + '\'' +
                ", FSR='" + FSR + '\'' +
                ", ItemCondition='" + ItemCondition + '\'' +
                ", PartType='" + PartType + '\'' +
                ", OrderNo='" + OrderNo + '\'' +
                ", PartTradeFaultCode1Value='" + PartTradeFaultCode1Value + '\'' +
                ", PartTradeFaultCode2Value='" + PartTradeFaultCode2Value + '\'' +
                ", PartTradeFaultCode3Value='" + PartTradeFaultCode3Value + '\'' +
                ", PartTradeFaultCode4Value='" + PartTradeFaultCode4Value + '\'' +
                ", PartTradeFaultCode1='" + PartTradeFaultCode1 + '\'' +
                ", PartTradeFaultCode2='" + PartTradeFaultCode2 + '\'' +
                ", PartTradeFaultCode3='" + PartTradeFaultCode3 + '\'' +
                ", PartTradeFaultCode4='" + PartTradeFaultCode4 + '\'' +
                ", OldPanelSerialNo='" + OldPanelSerialNo + '\'' +
                ", NewPanelSerialNo='" + NewPanelSerialNo + '\'' +
                ", OldMainboardSerialNo='" + OldMainboardSerialNo + '\'' +
                ", NewMainboardSerialNo='" + NewMainboardSerialNo + '\'' +
                '}';
    }
}
