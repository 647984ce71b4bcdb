/*
 * Holds one spare part's details as XStream-mapped text under the XML element "Spare", with part
 * number, stock and location quantities, several prices, a supplier and four fault-code pairs.
 * Nearly every accessor reads or writes its field unchanged and nothing is validated, so values
 * keep whatever form the XML or a caller supplied. The exceptions are the purchase and sale price
 * getters, which hand back trimmed text or an empty string, and a combined number-and-description
 * label used for display.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Spare Part Information
 */
@XStreamAlias("Spare")
public class Spare {
    /**
     * Every field is a String, so quantities, prices and identifiers stay as text with no parsing.
     * XStream uses field names as element names unless told otherwise, so renaming a field changes
     * the XML element it is read from and written to.
     */
    private String StockPartID; //Part Identifier
    private String PartNo; //Part Number
    private String Description; //Description
    private String Quantity; //Quantity
    /**
     * Stored as given, including any surrounding whitespace; only its getter normalises it.
     */
    private String PurchasePrice;
    private String SalePrice; //Price
    private String CircuitRefDisplay; //Circuit Reference

    /**
     * Four parallel pairs, each with a display value and its description; each field is set and
     * read on its own, with nothing keeping a pair in step.
     */
    private String PartFaultCode1Display; //Part Fault Code 1
    private String PartFaultCode1Description; //Part Fault Code 1 description
    private String PartFaultCode2Display; //Part Fault Code 2
    private String PartFaultCode2Description; //Part Fault Code 2 description
    private String PartFaultCode3Display; //Part Fault Code 3
    private String PartFaultCode3Description; //Part Fault Code 3 description
    private String PartFaultCode4Display; //Part Fault Code 4
    private String PartFaultCode4Description; //Part Fault Code 4 description
    private String QuantityAvailableInLocation; //Quantity Available In Location
    private String QuantityAvailable; //Quantity Available
    private String Supplier; //Supplier
    private String RetailPrice;
    private String VatRateID; //Vat Rate Identifier
    /**
     * These two prices, like RetailPrice, are returned exactly as stored and are not trimmed the
     * way PurchasePrice and SalePrice are.
     */
    private String ChargeableSalesPrice;
    private String WarrantySalesPrice;
    private String DefaultServiceProviderSupplierID;
    private String PartUsageLimit; //Part Usage Limit

    /**
     * No-argument constructor, leaving every field null until a setter or XStream fills it in.
     */
    public Spare() {
    }

    public String getStockPartID() {
        return StockPartID;
    }

    public void setStockPartID(String value) {
        this.StockPartID = value;
    }

    public String getPartNo() {
        return PartNo;
    }

    public void setPartNo(String value) {
        this.PartNo = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        this.Description = value;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String value) {
        this.Quantity = value;
    }

    /**
     * Returns the trimmed value when AppointmentUtil.isNotNull accepts it and an empty string
     * otherwise, so a caller can use the result without its own null check. For example, a stored
     * " 12.50 " comes back as "12.50".
     */
    public String getPurchasePrice() {
        if(AppointmentUtil.isNotNull(PurchasePrice)){
            return PurchasePrice.trim();
        }
        return "";
    }

    /**
     * Stores the raw value; trimming is left to the getter, so the field and toString keep any
     * whitespace.
     */
    public void setPurchasePrice(String value) {
        this.PurchasePrice = value;
    }

    /**
     * Same rule as getPurchasePrice: "9.99 " comes back as "9.99", and a value the utility rejects
     * gives "".
     */
    public String getSalePrice() {
        if(AppointmentUtil.isNotNull(SalePrice)){
            return SalePrice.trim();
        }
        return "";
    }

    public void setSalePrice(String value) {
        this.SalePrice = value;
    }

    public String getCircuitRefDisplay() {
        return CircuitRefDisplay;
    }

    public void setCircuitRefDisplay(String value) {
        this.CircuitRefDisplay = value;
    }

    public String getPartFaultCode1Display() {
        return PartFaultCode1Display;
    }

    public void setPartFaultCode1Display(String value) {
        this.PartFaultCode1Display = value;
    }

    public String getPartFaultCode1Description() {
        return PartFaultCode1Description;
    }

    public void setPartFaultCode1Description(String value) {
        this.PartFaultCode1Description = value;
    }

    public String getPartFaultCode2Display() {
        return PartFaultCode2Display;
    }

    public void setPartFaultCode2Display(String value) {
        this.PartFaultCode2Display = value;
    }

    public String getPartFaultCode2Description() {
        return PartFaultCode2Description;
    }

    public void setPartFaultCode2Description(String value) {
        this.PartFaultCode2Description = value;
    }

    public String getPartFaultCode3Display() {
        return PartFaultCode3Display;
    }

    public void setPartFaultCode3Display(String value) {
        this.PartFaultCode3Display = value;
    }

    public String getPartFaultCode3Description() {
        return PartFaultCode3Description;
    }

    public void setPartFaultCode3Description(String value) {
        this.PartFaultCode3Description = value;
    }

    public String getPartFaultCode4Display() {
        return PartFaultCode4Display;
    }

    public void setPartFaultCode4Display(String value) {
        this.PartFaultCode4Display = value;
    }

    public String getPartFaultCode4Description() {
        return PartFaultCode4Description;
    }

    public void setPartFaultCode4Description(String value) {
        this.PartFaultCode4Description = value;
    }

    public String getQuantityAvailableInLocation() {
        return QuantityAvailableInLocation;
    }

    public void setQuantityAvailableInLocation(String value) {
        this.QuantityAvailableInLocation = value;
    }

    public String getQuantityAvailable() {
        return QuantityAvailable;
    }

    public void setQuantityAvailable(String value) {
        this.QuantityAvailable = value;
    }

    public String getSupplier() {
        return Supplier;
    }

    public void setSupplier(String value) {
        this.Supplier = value;
    }

    /**
     * Derived display label with no backing field or setter. With PartNo "A12" and Description
     * "Fuse" it gives "A12 -- Fuse". A null field shows as the text "null" through Java string
     * concatenation, for example "null -- Fuse".
     */
    public String getPartNoAndDesc(){
        return PartNo+" -- "+Description;
    }

    public String getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(String value) {
        this.RetailPrice = value;
    }

    public String getVatRateID() {
        return VatRateID;
    }

    public void setVatRateID(String value) {
        this.VatRateID = value;
    }


    public String getChargeableSalesPrice() {
        return ChargeableSalesPrice;
    }

    public void setChargeableSalesPrice(String value) {
        this.ChargeableSalesPrice = value;
    }

    public String getWarrantySalesPrice() {
        return WarrantySalesPrice;
    }

    public void setWarrantySalesPrice(String value) {
        this.WarrantySalesPrice = value;
    }

    public String getDefaultServiceProviderSupplierID() {
        return DefaultServiceProviderSupplierID;
    }

    public void setDefaultServiceProviderSupplierID(String value) {
        this.DefaultServiceProviderSupplierID = value;
    }

    public String getPartUsageLimit() {
        return PartUsageLimit;
    }

    public void setPartUsageLimit(String value) {
        this.PartUsageLimit = value;
    }

    /**
     * Prints the raw field values rather than the getters' results, so untrimmed prices keep their
     * spaces and unset fields show as null.
     */
    @Override
    public String toString() {
        return "Spare{" +
                "StockPartID='" + StockPartID + '\'' +
                ", PartNo='" + PartNo + '\'' +
                ", Description='" + Description + '\'' +
                ", Quantity='" + Quantity + '\'' +
                ", PurchasePrice='" + PurchasePrice + '\'' +
                ", SalePrice='" + SalePrice + '\'' +
                ", CircuitRefDisplay='" + CircuitRefDisplay + '\'' +
                ", PartFaultCode1Display='" + PartFaultCode1Display + '\'' +
                ", PartFaultCode1Description='" + PartFaultCode1Description + '\'' +
                ", PartFaultCode2Display='" + PartFaultCode2Display + '\'' +
                ", PartFaultCode2Description='" + PartFaultCode2Description + '\'' +
                ", PartFaultCode3Display='" + PartFaultCode3Display + '\'' +
                ", PartFaultCode3Description='" + PartFaultCode3Description + '\'' +
                ", PartFaultCode4Display='" + PartFaultCode4Display + '\'' +
                ", PartFaultCode4Description='" + PartFaultCode4Description + '\'' +
                ", QuantityAvailableInLocation='" + QuantityAvailableInLocation + '\'' +
                ", QuantityAvailable='" + QuantityAvailable + '\'' +
                ", Supplier='" + Supplier + '\'' +
                ", RetailPrice='" + RetailPrice + '\'' +
                ", VatRateID='" + VatRateID + '\'' +
                ", ChargeableSalesPrice='" + ChargeableSalesPrice + '\'' +
                ", WarrantySalesPrice='" + WarrantySalesPrice + '\'' +
                ", DefaultServiceProviderSupplierID='" + DefaultServiceProviderSupplierID + '\'' +
                '}';
    }
}
