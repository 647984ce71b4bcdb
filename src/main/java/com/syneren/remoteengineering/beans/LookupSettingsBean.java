/*
 * Records, for each downloadable lookup list, the date it was last downloaded, stored as text with
 * "Never" marking a list not yet fetched. Each list has its own field with a plain getter and
 * setter. setDefaultForAllLookups resets every one of these fields to "Never" at once. The class
 * extends AbstractResponse, so it carries whatever that base type holds alongside these dates.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.beans.response.AbstractResponse;

public class LookupSettingsBean extends AbstractResponse {
    /**
     * Each field holds its date text exactly as set, and nothing here parses or compares it. A
     * field left unset reads null rather than "Never".
     */
    private String BOM_LastDownloadedDate;
    private String Clients_LastDownloadedDate;
    private String Chargetypes_LastDownloadedDate;
    private String Completestatus_LastDownloadedDate;
    /**
     * SkillSets is the only field given "Never" at declaration. On a new instance
     * getSkillSets_LastDownloadedDate returns "Never", while getBOM_LastDownloadedDate, for
     * example, returns null until a setter or setDefaultForAllLookups runs.
     */
    private String SkillSets_LastDownloadedDate = "Never";

    private String InboundFaultCodes_LastDownloadedDate;
    private String Jobtypes_LastDownloadedDate;

    private String Jpfaulcodes_LastDownloadedDate;
    private String Models_LastDownloadedDate;
    private String Pallets_LastDownloadedDate;
    private String PartStatus_LastDownloadedDate;
    private String RepairTypes_LastDownloadedDate;
    private String Retailers_LastDownloadedDate;
    private String Servicetypes_LastDownloadedDate;
    private String Stockitems_LastDownloadedDate;
    private String Stocklocations_LastDownloadedDate;
    private String SubServiceProviders_LastDownloadedDate;
    private String CustomerTitles_LastDownloadedDate;
    private String SMSTemplates_LastDownloadedDate;
    private String Makes_LastDownloadedDate;
    private String Suppliers_LastDownloadedDate;
    private String Unitmodels_LastDownloadedDate;
    private String Unitlocations_LastDownloadedDate;
    private String RepairDesc_LastDownloadedDate;
    private String ReQuestions_LastDownloadedDate;
    /**
     * This field and its accessors spell "last" in lower case, unlike the rest, so a search for
     * "_LastDownloadedDate" will not find them.
     */
    private String ReAppThemes_lastDownloadedDate;
    private String ChActions_LastDownloadedDate;
    private String ReDefaults_LastDownloadedDate;

    /**
     * Getters return the stored text unchanged, so a caller may see "Never", null or whatever date
     * text was last set, and must handle all three.
     */
    public String getReDefaults_LastDownloadedDate() {
        return ReDefaults_LastDownloadedDate;
    }

    /**
     * Setters accept any text, including null, with no check. Setting null makes a field read as
     * unset rather than as "Never".
     */
    public void setReDefaults_LastDownloadedDate(String reDefaults_LastDownloadedDate) {
        ReDefaults_LastDownloadedDate = reDefaults_LastDownloadedDate;
    }

    public String getChActions_LastDownloadedDate() {
        return ChActions_LastDownloadedDate;
    }

    public void setChActions_LastDownloadedDate(String chActions_LastDownloadedDate) {
        ChActions_LastDownloadedDate = chActions_LastDownloadedDate;
    }

    public String getReAppThemes_lastDownloadedDate() {
        return ReAppThemes_lastDownloadedDate;
    }

    public void setReAppThemes_lastDownloadedDate(String reAppThemes_lastDownloadedDate) {
        ReAppThemes_lastDownloadedDate = reAppThemes_lastDownloadedDate;
    }

    public String getReQuestions_LastDownloadedDate() {
        return ReQuestions_LastDownloadedDate;
    }

    public void setReQuestions_LastDownloadedDate(String reQuestions_LastDownloadedDate) {
        ReQuestions_LastDownloadedDate = reQuestions_LastDownloadedDate;
    }

    public String getRepairDesc_LastDownloadedDate() {
        return RepairDesc_LastDownloadedDate;
    }

    public void setRepairDesc_LastDownloadedDate(String repairDesc_LastDownloadedDate) {
        RepairDesc_LastDownloadedDate = repairDesc_LastDownloadedDate;
    }

    public String getMakes_LastDownloadedDate() {
        return Makes_LastDownloadedDate;
    }

    public void setMakes_LastDownloadedDate(String makes_LastDownloadedDate) {
        Makes_LastDownloadedDate = makes_LastDownloadedDate;
    }

    public String getSuppliers_LastDownloadedDate() {
        return Suppliers_LastDownloadedDate;
    }

    public void setSuppliers_LastDownloadedDate(String suppliers_LastDownloadedDate) {
        Suppliers_LastDownloadedDate = suppliers_LastDownloadedDate;
    }

    public String getUnitmodels_LastDownloadedDate() {
        return Unitmodels_LastDownloadedDate;
    }

    public void setUnitmodels_LastDownloadedDate(String unitmodels_LastDownloadedDate) {
        Unitmodels_LastDownloadedDate = unitmodels_LastDownloadedDate;
    }

    public String getUnitlocations_LastDownloadedDate() {
        return Unitlocations_LastDownloadedDate;
    }

    public void setUnitlocations_LastDownloadedDate(String unitlocations_LastDownloadedDate) {
        Unitlocations_LastDownloadedDate = unitlocations_LastDownloadedDate;
    }

    public String getCompletestatus_LastDownloadedDate() {
        return Completestatus_LastDownloadedDate;
    }

    public void setCompletestatus_LastDownloadedDate(
            String completestatus_LastDownloadedDate) {
        Completestatus_LastDownloadedDate = completestatus_LastDownloadedDate;
    }

    public String getChargetypes_LastDownloadedDate() {
        return Chargetypes_LastDownloadedDate;
    }

    public void setChargetypes_LastDownloadedDate(
            String chargetypes_LastDownloadedDate) {
        Chargetypes_LastDownloadedDate = chargetypes_LastDownloadedDate;
    }

    public String getJobtypes_LastDownloadedDate() {
        return Jobtypes_LastDownloadedDate;
    }

    public void setJobtypes_LastDownloadedDate(String jobtypes_LastDownloadedDate) {
        Jobtypes_LastDownloadedDate = jobtypes_LastDownloadedDate;
    }

    public String getStockitems_LastDownloadedDate() {
        return Stockitems_LastDownloadedDate;
    }

    public void setStockitems_LastDownloadedDate(
            String stockitems_LastDownloadedDate) {
        Stockitems_LastDownloadedDate = stockitems_LastDownloadedDate;
    }

    public String getJpfaulcodes_LastDownloadedDate() {
        return Jpfaulcodes_LastDownloadedDate;
    }

    public void setJpfaulcodes_LastDownloadedDate(
            String jpfaulcodes_LastDownloadedDate) {
        Jpfaulcodes_LastDownloadedDate = jpfaulcodes_LastDownloadedDate;
    }

    public String getModels_LastDownloadedDate() {
        return Models_LastDownloadedDate;
    }

    public void setModels_LastDownloadedDate(String models_LastDownloadedDate) {
        Models_LastDownloadedDate = models_LastDownloadedDate;
    }

    public String getRetailers_LastDownloadedDate() {
        return Retailers_LastDownloadedDate;
    }

    public void setRetailers_LastDownloadedDate(
            String retailers_LastDownloadedDate) {
        Retailers_LastDownloadedDate = retailers_LastDownloadedDate;
    }

    public String getStocklocations_LastDownloadedDate() {
        return Stocklocations_LastDownloadedDate;
    }

    public void setStocklocations_LastDownloadedDate(
            String stocklocations_LastDownloadedDate) {
        Stocklocations_LastDownloadedDate = stocklocations_LastDownloadedDate;
    }

    public String getServicetypes_LastDownloadedDate() {
        return Servicetypes_LastDownloadedDate;
    }

    public void setServicetypes_LastDownloadedDate(
            String servicetypes_LastDownloadedDate) {
        Servicetypes_LastDownloadedDate = servicetypes_LastDownloadedDate;
    }

    public String getRepairTypes_LastDownloadedDate() {
        return RepairTypes_LastDownloadedDate;
    }

    public void setRepairTypes_LastDownloadedDate(
            String repairTypes_LastDownloadedDate) {
        RepairTypes_LastDownloadedDate = repairTypes_LastDownloadedDate;
    }

    public String getInboundFaultCodes_LastDownloadedDate() {
        return InboundFaultCodes_LastDownloadedDate;
    }

    public void setInboundFaultCodes_LastDownloadedDate(
            String inboundFaultCodes_LastDownloadedDate) {
        InboundFaultCodes_LastDownloadedDate = inboundFaultCodes_LastDownloadedDate;
    }

    public String getPallets_LastDownloadedDate() {
        return Pallets_LastDownloadedDate;
    }

    public void setPallets_LastDownloadedDate(String pallets_LastDownloadedDate) {
        Pallets_LastDownloadedDate = pallets_LastDownloadedDate;
    }

    public String getPartStatus_LastDownloadedDate() {
        return PartStatus_LastDownloadedDate;
    }

    public void setPartStatus_LastDownloadedDate(
            String partStatus_LastDownloadedDate) {
        PartStatus_LastDownloadedDate = partStatus_LastDownloadedDate;
    }

    public String getSubServiceProviders_LastDownloadedDate() {
        return SubServiceProviders_LastDownloadedDate;
    }

    public void setSubServiceProviders_LastDownloadedDate(
            String subServiceProviders_LastDownloadedDate) {
        SubServiceProviders_LastDownloadedDate = subServiceProviders_LastDownloadedDate;
    }

    public String getClients_LastDownloadedDate() {
        return Clients_LastDownloadedDate;
    }

    /**
     * This setter assigns through this while the others do not. The effect is the same, because
     * the parameter differs from the field in the case of its first letter.
     */
    public void setClients_LastDownloadedDate(String clients_LastDownloadedDate) {
        this.Clients_LastDownloadedDate = clients_LastDownloadedDate;
    }

    public String getSkillSets_LastDownloadedDate() {
        return SkillSets_LastDownloadedDate;
    }

    public void setSkillSets_LastDownloadedDate(
            String skillSets_LastDownloadedDate) {
        SkillSets_LastDownloadedDate = skillSets_LastDownloadedDate;
    }

    public String getBOM_LastDownloadedDate() {
        return BOM_LastDownloadedDate;
    }

    /**
     * The parameter lower-cases only the first letter of the field name, so it stays distinct from
     * the field and the plain assignment reaches the field.
     */
    public void setBOM_LastDownloadedDate(String bOM_LastDownloadedDate) {
        BOM_LastDownloadedDate = bOM_LastDownloadedDate;
    }

    public String getCustomerTitles_LastDownloadedDate() {
        return CustomerTitles_LastDownloadedDate;
    }

    public void setCustomerTitles_LastDownloadedDate(
            String customerTitles_LastDownloadedDate) {
        CustomerTitles_LastDownloadedDate = customerTitles_LastDownloadedDate;
    }

    public String getSMSTemplates_LastDownloadedDate() {
        return SMSTemplates_LastDownloadedDate;
    }

    public void setSMSTemplates_LastDownloadedDate(
            String sMSTemplates_LastDownloadedDate) {
        SMSTemplates_LastDownloadedDate = sMSTemplates_LastDownloadedDate;
    }

    /**
     * Assigns "Never" to all 28 date fields declared in this class, including SkillSets, which
     * already starts that way, and assigns nothing else. A lookup field added later also needs a
     * line here, or it stays null after a reset while the rest read "Never". Calling this more
     * than once gives the same result as calling it once.
     */
    public void setDefaultForAllLookups() {
        // The first three assignments sit apart from the rest, but their order has no effect
        // because each line sets an independent field.
        CustomerTitles_LastDownloadedDate = "Never";
        SkillSets_LastDownloadedDate = "Never";
        SMSTemplates_LastDownloadedDate = "Never";

        BOM_LastDownloadedDate = "Never";
        Clients_LastDownloadedDate = "Never";
        SubServiceProviders_LastDownloadedDate = "Never";
        PartStatus_LastDownloadedDate = "Never";
        Pallets_LastDownloadedDate = "Never";
        InboundFaultCodes_LastDownloadedDate = "Never";
        RepairTypes_LastDownloadedDate = "Never";
        Servicetypes_LastDownloadedDate = "Never";
        Stocklocations_LastDownloadedDate = "Never";
        Retailers_LastDownloadedDate = "Never";
        Models_LastDownloadedDate = "Never";
        Jpfaulcodes_LastDownloadedDate = "Never";
        Stockitems_LastDownloadedDate = "Never";
        Jobtypes_LastDownloadedDate = "Never";
        Chargetypes_LastDownloadedDate = "Never";
        Completestatus_LastDownloadedDate = "Never";
        Unitlocations_LastDownloadedDate = "Never";
        Unitmodels_LastDownloadedDate = "Never";
        Suppliers_LastDownloadedDate = "Never";
        Makes_LastDownloadedDate = "Never";
        RepairDesc_LastDownloadedDate = "Never";
        ReQuestions_LastDownloadedDate = "Never";
        ReAppThemes_lastDownloadedDate = "Never";
        ChActions_LastDownloadedDate = "Never";
        // This is the last field set. From here every date getter of the class returns "Never"
        // until a setter changes a value.
        ReDefaults_LastDownloadedDate = "Never";

    }

}
