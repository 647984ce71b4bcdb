/*
 * Holds one part stock template as a set of plain text fields. There are fifty-nine String fields,
 * and each has a getter and a setter that read or replace it with no parsing or checks. Costs,
 * prices, percentages, quantities, IDs and yes/no style flags are all kept as the text the caller
 * supplies, so any reading code must interpret that text itself. The one constructor takes every
 * field in one long positional list.
 */
package com.syneren.remoteengineering.beans;

public class RawStockTemplate {

    /**
     * The first block of fields runs from the template ID to the supplier purchase cost. The next
     * block is declared after the setters, and two price fields come at the very end. Together
     * they appear in the same order as the constructor's parameters.
     */
    private String SpPartStockTemplateID;
    private String PartNumber;
    /**
     * The cost is held as text, not a number. A value such as "12.50" is stored unchanged, and so
     * is an empty or null value.
     */
    private String PurchaseCost;
    private String Description;
    private String Sundry;
    private String OEMPartNo;
    private String OEMPartDesc;
    private String Suppliers;
    private String SupplierPartNo;
    private String SupplierPurchaseCost;

    /**
     * Each setter replaces one field after construction and does no validation. A null argument is
     * stored as null and later comes back from the matching getter.
     */
    public void setSpPartStockTemplateID(String spPartStockTemplateID) {
        SpPartStockTemplateID = spPartStockTemplateID;
    }

    public void setPartNumber(String partNumber) {
        PartNumber = partNumber;
    }

    public void setPurchaseCost(String purchaseCost) {
        PurchaseCost = purchaseCost;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setSundry(String sundry) {
        Sundry = sundry;
    }

    /**
     * The parameter has exactly the same name as the field, so the "this." prefix is what makes
     * the assignment reach the field. Without it, the parameter would be assigned to itself and
     * the field would keep its old value.
     */
    public void setOEMPartNo(String OEMPartNo) {
        this.OEMPartNo = OEMPartNo;
    }

    public void setOEMPartDesc(String OEMPartDesc) {
        this.OEMPartDesc = OEMPartDesc;
    }

    public void setSuppliers(String suppliers) {
        Suppliers = suppliers;
    }

    public void setSupplierPartNo(String supplierPartNo) {
        SupplierPartNo = supplierPartNo;
    }

    public void setSupplierPurchaseCost(String supplierPurchaseCost) {
        SupplierPurchaseCost = supplierPurchaseCost;
    }

    /**
     * Setters may come before their fields in the file because Java resolves field names across
     * the whole class body. PartUsageLimit and the fields that follow it are declared further
     * down.
     */
    public void setPartUsageLimit(String partUsageLimit) {
        PartUsageLimit = partUsageLimit;
    }

    public void setAccessory(String accessory) {
        Accessory = accessory;
    }

    public void setAccessoryCost(String accessoryCost) {
        AccessoryCost = accessoryCost;
    }

    public void setAccessoryWarrantyPeriod(String accessoryWarrantyPeriod) {
        AccessoryWarrantyPeriod = accessoryWarrantyPeriod;
    }

    public void setAccessorySerialNumber(String accessorySerialNumber) {
        AccessorySerialNumber = accessorySerialNumber;
    }

    public void setRetailItem(String retailItem) {
        RetailItem = retailItem;
    }

    public void setReplacementPartRTM(String replacementPartRTM){
        ReplacementPartRTM=replacementPartRTM;
    }

    public void setChargeablePartOnly(String chargeablePartOnly) {
        ChargeablePartOnly = chargeablePartOnly;
    }

    public void setAttachBySolder(String attachBySolder) {
        AttachBySolder = attachBySolder;
    }

    /**
     * As with OEMPartNo, the parameter name matches the field name exactly, so "this." is needed
     * for the field to change. The VATRateRepair and VATRateSale setters depend on it in the same
     * way.
     */
    public void setVATExempt(String VATExempt) {
        this.VATExempt = VATExempt;
    }

    public void setSerialisedStock(String serialisedStock) {
        SerialisedStock = serialisedStock;
    }

    /**
     * The markup switch and its value sit in separate fields, and the class never links them.
     * Setting one leaves the other unchanged.
     */
    public void setUsePercentageMarkupForWarranty(String usePercentageMarkupForWarranty) {
        UsePercentageMarkupForWarranty = usePercentageMarkupForWarranty;
    }

    public void setWarrantyPercentageMarkupValue(String warrantyPercentageMarkupValue) {
        WarrantyPercentageMarkupValue = warrantyPercentageMarkupValue;
    }

    public void setSalesPrice(String salesPrice) {
        SalesPrice = salesPrice;
    }

    public void setUsePercentageMarkupForChargeable(String usePercentageMarkupForChargeable) {
        UsePercentageMarkupForChargeable = usePercentageMarkupForChargeable;
    }

    public void setRetailPrice(String retailPrice) {
        RetailPrice = retailPrice;
    }

    public void setTradeCost(String tradeCost) {
        TradeCost = tradeCost;
    }

    public void setChargeablePercentageMarkupValue(String chargeablePercentageMarkupValue) {
        ChargeablePercentageMarkupValue = chargeablePercentageMarkupValue;
    }

    public void setVATRateRepair(String VATRateRepair) {
        this.VATRateRepair = VATRateRepair;
    }

    public void setVATRateSale(String VATRateSale) {
        this.VATRateSale = VATRateSale;
    }

    public void setCommissionType(String commissionType) {
        CommissionType = commissionType;
    }

    public void setCommissionPercentage(String commissionPercentage) {
        CommissionPercentage = commissionPercentage;
    }

    public void setCommissionValue(String commissionValue) {
        CommissionValue = commissionValue;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * The ID fields hold identifiers as text and are never checked against any lookup.
     */
    public void setDefaultServiceProviderSupplierID(String defaultServiceProviderSupplierID) {
        DefaultServiceProviderSupplierID = defaultServiceProviderSupplierID;
    }

    public void setExchangeUnit(String exchangeUnit) {
        ExchangeUnit = exchangeUnit;
    }

    public void setExchangeStockType(String exchangeStockType) {
        ExchangeStockType = exchangeStockType;
    }

    public void setExchangeManufacturerID(String exchangeManufacturerID) {
        ExchangeManufacturerID = exchangeManufacturerID;
    }

    public void setUseModelRestriction(String useModelRestriction) {
        UseModelRestriction = useModelRestriction;
    }

    public void setSerialNoFieldName(String serialNoFieldName) {
        SerialNoFieldName = serialNoFieldName;
    }

    public void setLoanUnit(String loanUnit) {
        LoanUnit = loanUnit;
    }

    public void setExchangeModelID(String exchangeModelID) {
        ExchangeModelID = exchangeModelID;
    }

    public void setManufacturerID(String manufacturerID) {
        ManufacturerID = manufacturerID;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public void setAuthorityReqIfOrderOver(String authorityReqIfOrderOver) {
        AuthorityReqIfOrderOver = authorityReqIfOrderOver;
    }

    public void setWarrantyStockOnly(String warrantyStockOnly) {
        WarrantyStockOnly = warrantyStockOnly;
    }

    public void setPrimaryKitStock(String primaryKitStock) {
        PrimaryKitStock = primaryKitStock;
    }

    public void setPercentageUpliftForOrder(String percentageUpliftForOrder) {
        PercentageUpliftForOrder = percentageUpliftForOrder;
    }

    public void setMinimumOrderQuantity(String minimumOrderQuantity) {
        MinimumOrderQuantity = minimumOrderQuantity;
    }

    public void setPacketQuantity(String packetQuantity) {
        PacketQuantity = packetQuantity;
    }

    public void setRepairTypeIDForChargeable(String repairTypeIDForChargeable) {
        RepairTypeIDForChargeable = repairTypeIDForChargeable;
    }

    public void setRepairTypeIDForWarranty(String repairTypeIDForWarranty) {
        RepairTypeIDForWarranty = repairTypeIDForWarranty;
    }

    public void setServiceIndex(String serviceIndex) {
        ServiceIndex = serviceIndex;
    }

    public void setQuoteAssessmentFee(String quoteAssessmentFee) {
        QuoteAssessmentFee = quoteAssessmentFee;
    }

    public void setManufacturerOrderType(String manufacturerOrderType) {
        ManufacturerOrderType = manufacturerOrderType;
    }

    public void setNetworkID(String networkID) {
        NetworkID = networkID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    /**
     * This second block of fields sits between the setters and the constructor. It does not change
     * how the fields behave.
     */
    private String PartUsageLimit;
    private String Accessory;
    private String AccessoryCost;
    private String AccessoryWarrantyPeriod;
    private String AccessorySerialNumber;
    private String RetailItem;
    private String ReplacementPartRTM;
    private String ChargeablePartOnly;
    private String AttachBySolder;
    private String VATExempt;
    private String SerialisedStock;
    private String UsePercentageMarkupForWarranty;
    private String WarrantyPercentageMarkupValue;
    private String SalesPrice;
    private String UsePercentageMarkupForChargeable;
    private String RetailPrice;
    private String TradeCost;
    private String ChargeablePercentageMarkupValue;
    private String VATRateRepair;
    private String VATRateSale;
    private String CommissionType;
    private String CommissionPercentage;
    private String CommissionValue;
    private String Status;
    private String DefaultServiceProviderSupplierID;
    private String ExchangeUnit;
    private String ExchangeStockType;
    private String ExchangeManufacturerID;
    private String UseModelRestriction;
    private String SerialNoFieldName;
    private String LoanUnit;
    private String ExchangeModelID;
    private String ManufacturerID;
    private String ModelID;
    private String AuthorityReqIfOrderOver;
    private String WarrantyStockOnly;
    private String PrimaryKitStock;
    private String PercentageUpliftForOrder;
    private String MinimumOrderQuantity;
    private String PacketQuantity;
    private String RepairTypeIDForChargeable;
    private String RepairTypeIDForWarranty;
    private String ServiceIndex;
    private String QuoteAssessmentFee;
    private String ManufacturerOrderType;
    private String NetworkID;
    private String ClientID;

    /**
     * Declaring this constructor means Java adds no no-argument one, so every instance must pass
     * all fifty-nine Strings. All of them have the same type, so two swapped arguments still
     * compile and silently land in the wrong fields. Callers must follow the exact parameter
     * order, ending with chargeableSalesPrice and then warrantySalesPrice after clientID.
     */
    public RawStockTemplate(String spPartStockTemplateID, String partNumber, String purchaseCost, String description,
                            String sundry, String OEMPartNo, String OEMPartDesc, String suppliers, String supplierPartNo,
                            String supplierPurchaseCost, String partUsageLimit, String accessory, String accessoryCost,
                            String accessoryWarrantyPeriod, String accessorySerialNumber, String retailItem,String replacementPartRTM,
                            String chargeablePartOnly, String attachBySolder, String VATExempt, String serialisedStock,
                            String usePercentageMarkupForWarranty, String warrantyPercentageMarkupValue, String salesPrice,
                            String usePercentageMarkupForChargeable, String retailPrice, String tradeCost,
                            String chargeablePercentageMarkupValue, String VATRateRepair, String VATRateSale,
                            String commissionType, String commissionPercentage, String commissionValue, String status,
                            String defaultServiceProviderSupplierID, String exchangeUnit, String exchangeStockType,
                            String exchangeManufacturerID, String useModelRestriction, String serialNoFieldName,
                            String loanUnit, String exchangeModelID, String manufacturerID, String modelID,
                            String authorityReqIfOrderOver, String warrantyStockOnl, String primaryKitStock,
                            String percentageUpliftForOrder, String minimumOrderQuantity, String packetQuantity,
                            String repairTypeIDForChargeable, String repairTypeIDForWarranty, String serviceIndex,
                            String quoteAssessmentFee, String manufacturerOrderType, String networkID, String clientID
    ,String chargeableSalesPrice,String warrantySalesPrice) {
        // Each argument is assigned once, in parameter order, with no defaults. A null argument
        // leaves its field null.
        SpPartStockTemplateID = spPartStockTemplateID;
        PartNumber = partNumber;
        PurchaseCost = purchaseCost;
        Description = description;
        Sundry = sundry;
        // Here the parameter shadows the field of the same name, so "this." is needed. The same
        // applies to OEMPartDesc, VATExempt, VATRateRepair and VATRateSale below.
        this.OEMPartNo = OEMPartNo;
        this.OEMPartDesc = OEMPartDesc;
        Suppliers = suppliers;
        SupplierPartNo = supplierPartNo;
        SupplierPurchaseCost = supplierPurchaseCost;
        PartUsageLimit = partUsageLimit;
        Accessory = accessory;
        AccessoryCost = accessoryCost;
        AccessoryWarrantyPeriod = accessoryWarrantyPeriod;
        AccessorySerialNumber = accessorySerialNumber;
        RetailItem = retailItem;
        ReplacementPartRTM = replacementPartRTM;
        ChargeablePartOnly = chargeablePartOnly;
        AttachBySolder = attachBySolder;
        this.VATExempt = VATExempt;
        SerialisedStock = serialisedStock;
        UsePercentageMarkupForWarranty = usePercentageMarkupForWarranty;
        WarrantyPercentageMarkupValue = warrantyPercentageMarkupValue;
        SalesPrice = salesPrice;
        UsePercentageMarkupForChargeable = usePercentageMarkupForChargeable;
        RetailPrice = retailPrice;
        TradeCost = tradeCost;
        ChargeablePercentageMarkupValue = chargeablePercentageMarkupValue;
        this.VATRateRepair = VATRateRepair;
        this.VATRateSale = VATRateSale;
        CommissionType = commissionType;
        CommissionPercentage = commissionPercentage;
        CommissionValue = commissionValue;
        Status = status;
        DefaultServiceProviderSupplierID = defaultServiceProviderSupplierID;
        ExchangeUnit = exchangeUnit;
        ExchangeStockType = exchangeStockType;
        ExchangeManufacturerID = exchangeManufacturerID;
        UseModelRestriction = useModelRestriction;
        SerialNoFieldName = serialNoFieldName;
        LoanUnit = loanUnit;
        ExchangeModelID = exchangeModelID;
        ManufacturerID = manufacturerID;
        ModelID = modelID;
        AuthorityReqIfOrderOver = authorityReqIfOrderOver;
        // The parameter is spelled warrantyStockOnl, and it is the value that lands in
        // WarrantyStockOnly.
        WarrantyStockOnly = warrantyStockOnl;
        PrimaryKitStock = primaryKitStock;
        PercentageUpliftForOrder = percentageUpliftForOrder;
        MinimumOrderQuantity = minimumOrderQuantity;
        PacketQuantity = packetQuantity;
        RepairTypeIDForChargeable = repairTypeIDForChargeable;
        RepairTypeIDForWarranty = repairTypeIDForWarranty;
        ServiceIndex = serviceIndex;
        QuoteAssessmentFee = quoteAssessmentFee;
        ManufacturerOrderType = manufacturerOrderType;
        NetworkID = networkID;
        ClientID = clientID;
        // These two fields are declared at the end of the class, but they are set here like all
        // the others.
        ChargeableSalesPrice=chargeableSalesPrice;
        WarrantySalesPrice=warrantySalesPrice;
    }


    /**
     * Each getter returns the stored reference as it is. A field that was never given a value
     * returns null, because none of the fields has an initializer.
     */
    public String getSpPartStockTemplateID() {
        return SpPartStockTemplateID;
    }

    public String getPartNumber() {
        return PartNumber;
    }

    public String getPurchaseCost() {
        return PurchaseCost;
    }

    public String getDescription() {
        return Description;
    }

    public String getSundry() {
        return Sundry;
    }

    public String getOEMPartNo() {
        return OEMPartNo;
    }

    public String getOEMPartDesc() {
        return OEMPartDesc;
    }

    public String getSuppliers() {
        return Suppliers;
    }

    public String getSupplierPartNo() {
        return SupplierPartNo;
    }

    public String getSupplierPurchaseCost() {
        return SupplierPurchaseCost;
    }

    public String getPartUsageLimit() {
        return PartUsageLimit;
    }

    public String getAccessory() {
        return Accessory;
    }

    public String getAccessoryCost() {
        return AccessoryCost;
    }

    public String getAccessoryWarrantyPeriod() {
        return AccessoryWarrantyPeriod;
    }

    public String getAccessorySerialNumber() {
        return AccessorySerialNumber;
    }

    public String getRetailItem() {
        return RetailItem;
    }

    public String getReplacementPartRTM() {
        return ReplacementPartRTM;
    }

    public String getChargeablePartOnly() {
        return ChargeablePartOnly;
    }

    public String getAttachBySolder() {
        return AttachBySolder;
    }

    public String getVATExempt() {
        return VATExempt;
    }

    public String getSerialisedStock() {
        return SerialisedStock;
    }

    public String getUsePercentageMarkupForWarranty() {
        return UsePercentageMarkupForWarranty;
    }

    public String getWarrantyPercentageMarkupValue() {
        return WarrantyPercentageMarkupValue;
    }

    /**
     * SalesPrice is separate from ChargeableSalesPrice and WarrantySalesPrice, and each one is
     * read through its own getter.
     */
    public String getSalesPrice() {
        return SalesPrice;
    }

    public String getUsePercentageMarkupForChargeable() {
        return UsePercentageMarkupForChargeable;
    }

    public String getRetailPrice() {
        return RetailPrice;
    }

    public String getTradeCost() {
        return TradeCost;
    }

    public String getChargeablePercentageMarkupValue() {
        return ChargeablePercentageMarkupValue;
    }

    public String getVATRateRepair() {
        return VATRateRepair;
    }

    public String getVATRateSale() {
        return VATRateSale;
    }

    public String getCommissionType() {
        return CommissionType;
    }

    public String getCommissionPercentage() {
        return CommissionPercentage;
    }

    public String getCommissionValue() {
        return CommissionValue;
    }

    public String getStatus() {
        return Status;
    }

    public String getDefaultServiceProviderSupplierID() {
        return DefaultServiceProviderSupplierID;
    }

    public String getExchangeUnit() {
        return ExchangeUnit;
    }

    public String getExchangeStockType() {
        return ExchangeStockType;
    }

    public String getExchangeManufacturerID() {
        return ExchangeManufacturerID;
    }

    public String getUseModelRestriction() {
        return UseModelRestriction;
    }

    public String getSerialNoFieldName() {
        return SerialNoFieldName;
    }

    public String getLoanUnit() {
        return LoanUnit;
    }

    public String getExchangeModelID() {
        return ExchangeModelID;
    }

    public String getManufacturerID() {
        return ManufacturerID;
    }

    public String getModelID() {
        return ModelID;
    }

    public String getAuthorityReqIfOrderOver() {
        return AuthorityReqIfOrderOver;
    }

    public String getWarrantyStockOnly() {
        return WarrantyStockOnly;
    }

    public String getPrimaryKitStock() {
        return PrimaryKitStock;
    }

    public String getPercentageUpliftForOrder() {
        return PercentageUpliftForOrder;
    }

    public String getMinimumOrderQuantity() {
        return MinimumOrderQuantity;
    }

    public String getPacketQuantity() {
        return PacketQuantity;
    }

    public String getRepairTypeIDForChargeable() {
        return RepairTypeIDForChargeable;
    }

    public String getRepairTypeIDForWarranty() {
        return RepairTypeIDForWarranty;
    }

    public String getServiceIndex() {
        return ServiceIndex;
    }

    public String getQuoteAssessmentFee() {
        return QuoteAssessmentFee;
    }

    public String getManufacturerOrderType() {
        return ManufacturerOrderType;
    }

    public String getNetworkID() {
        return NetworkID;
    }

    public String getClientID() {
        return ClientID;
    }

    /**
     * Together with its setter just below, this works the same way as the accessors above. The
     * only difference is that the field is declared after them.
     */
    public String getChargeableSalesPrice() {
        return ChargeableSalesPrice;
    }

    public void setChargeableSalesPrice(String chargeableSalesPrice) {
        ChargeableSalesPrice = chargeableSalesPrice;
    }

    public String getWarrantySalesPrice() {
        return WarrantySalesPrice;
    }

    public void setWarrantySalesPrice(String warrantySalesPrice) {
        WarrantySalesPrice = warrantySalesPrice;
    }

    /**
     * These fields are assigned by the last two constructor parameters. Like the others, they
     * start as null only if null was passed.
     */
    private String ChargeableSalesPrice;
    private String WarrantySalesPrice;


}
