/*
 * Holds one alias of a service type and is the element type of the list kept in ServiceType.
 * XStream maps it under the element name ServiceTypeAlias. It links the alias to network, client
 * and appointment type IDs. It also carries the estimate, invoicing, service level, delivery and
 * engineer-swap settings, all as Strings. Apart from plain accessors it only offers toString,
 * which ServiceType.toString reaches through its list.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceTypeAlias")
public class ServiceTypeAlias {

    /**
     * All values are kept as the text received. Numeric-looking fields such as EstimateIfOver are
     * never parsed here, so comparing amounts needs a conversion by the caller.
     */
    private String ServiceTypeAliasID;
    private String NetworkID;
    private String ClientID;
    private String AppointmentTypeID;
    /**
     * ServiceTypeMask is stored exactly as given; nothing in this class applies it or checks it.
     */
    private String ServiceTypeMask;
    private String InsuranceInspectionReport;
    private String EstimateRequired;
    /**
     * EstimateRequired and DefaultToEstimateRequired are independent fields, and no code here
     * keeps them consistent with each other.
     */
    private String DefaultToEstimateRequired;
    private String EstimateIfOver;
    private String FixedPriceService;
    private String EInvoiceRequired;
    private String DontShowToClients;
    /**
     * ServiceLevelAgreement and ServiceLevelAgreementType are stored separately; the type is not
     * derived from the agreement value.
     */
    private String ServiceLevelAgreement;
    private String ServiceLevelAgreementType;
    private String ItemDelivery;
    private String ItemReturn;
    /**
     * The two engineer-swap flags are separate strings and both may be set, since the class does
     * not enforce that only one applies.
     */
    private String EngineerSwapPartOnSite;
    private String EngineerSwapDeliveryOnly;

    public String getServiceTypeAliasID() {
        return ServiceTypeAliasID;
    }

    public void setServiceTypeAliasID(String serviceTypeAliasID) {
        ServiceTypeAliasID = serviceTypeAliasID;
    }

    public String getNetworkID() {
        return NetworkID;
    }

    public void setNetworkID(String networkID) {
        NetworkID = networkID;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getAppointmentTypeID() {
        return AppointmentTypeID;
    }

    public void setAppointmentTypeID(String appointmentTypeID) {
        AppointmentTypeID = appointmentTypeID;
    }

    public String getServiceTypeMask() {
        return ServiceTypeMask;
    }

    public void setServiceTypeMask(String serviceTypeMask) {
        ServiceTypeMask = serviceTypeMask;
    }

    public String getInsuranceInspectionReport() {
        return InsuranceInspectionReport;
    }

    public void setInsuranceInspectionReport(String insuranceInspectionReport) {
        InsuranceInspectionReport = insuranceInspectionReport;
    }

    public String getEstimateRequired() {
        return EstimateRequired;
    }

    public void setEstimateRequired(String estimateRequired) {
        EstimateRequired = estimateRequired;
    }

    public String getDefaultToEstimateRequired() {
        return DefaultToEstimateRequired;
    }

    public void setDefaultToEstimateRequired(String defaultToEstimateRequired) {
        DefaultToEstimateRequired = defaultToEstimateRequired;
    }

    public String getEstimateIfOver() {
        return EstimateIfOver;
    }

    public void setEstimateIfOver(String estimateIfOver) {
        EstimateIfOver = estimateIfOver;
    }

    public String getFixedPriceService() {
        return FixedPriceService;
    }

    public void setFixedPriceService(String fixedPriceService) {
        FixedPriceService = fixedPriceService;
    }

    public String getEInvoiceRequired() {
        return EInvoiceRequired;
    }

    /**
     * The parameter keeps the field's capitalized name, so this. is what makes the assignment
     * reach the field. Dropping it would leave EInvoiceRequired null after every call.
     */
    public void setEInvoiceRequired(String EInvoiceRequired) {
        this.EInvoiceRequired = EInvoiceRequired;
    }

    public String getDontShowToClients() {
        return DontShowToClients;
    }

    public void setDontShowToClients(String dontShowToClients) {
        DontShowToClients = dontShowToClients;
    }

    public String getServiceLevelAgreement() {
        return ServiceLevelAgreement;
    }

    public void setServiceLevelAgreement(String serviceLevelAgreement) {
        ServiceLevelAgreement = serviceLevelAgreement;
    }

    public String getServiceLevelAgreementType() {
        return ServiceLevelAgreementType;
    }

    public void setServiceLevelAgreementType(String serviceLevelAgreementType) {
        ServiceLevelAgreementType = serviceLevelAgreementType;
    }

    public String getItemDelivery() {
        return ItemDelivery;
    }

    public void setItemDelivery(String itemDelivery) {
        ItemDelivery = itemDelivery;
    }

    public String getItemReturn() {
        return ItemReturn;
    }

    public void setItemReturn(String itemReturn) {
        ItemReturn = itemReturn;
    }

    public String getEngineerSwapPartOnSite() {
        return EngineerSwapPartOnSite;
    }

    public void setEngineerSwapPartOnSite(String engineerSwapPartOnSite) {
        EngineerSwapPartOnSite = engineerSwapPartOnSite;
    }

    public String getEngineerSwapDeliveryOnly() {
        return EngineerSwapDeliveryOnly;
    }

    public void setEngineerSwapDeliveryOnly(String engineerSwapDeliveryOnly) {
        EngineerSwapDeliveryOnly = engineerSwapDeliveryOnly;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order as Name='value', and an unset field appears as
        // 'null', for example NetworkID='null'. A new field only appears in this output if it is
        // also added here by hand.
        return "ServiceTypeAlias{" +
                "ServiceTypeAliasID='" + ServiceTypeAliasID + '\'' +
                ", NetworkID='" + NetworkID + '\'' +
                ", ClientID='" + ClientID + '\'' +
                ", AppointmentTypeID='" + AppointmentTypeID + '\'' +
                ", ServiceTypeMask='" + ServiceTypeMask + '\'' +
                ", InsuranceInspectionReport='" + InsuranceInspectionReport + '\'' +
                ", EstimateRequired='" + EstimateRequired + '\'' +
                ", DefaultToEstimateRequired='" + DefaultToEstimateRequired + '\'' +
                ", EstimateIfOver='" + EstimateIfOver + '\'' +
                ", FixedPriceService='" + FixedPriceService + '\'' +
                ", EInvoiceRequired='" + EInvoiceRequired + '\'' +
                ", DontShowToClients='" + DontShowToClients + '\'' +
                ", ServiceLevelAgreement='" + ServiceLevelAgreement + '\'' +
                ", ServiceLevelAgreementType='" + ServiceLevelAgreementType + '\'' +
                ", ItemDelivery='" + ItemDelivery + '\'' +
                ", ItemReturn='" + ItemReturn + '\'' +
                ", EngineerSwapPartOnSite='" + EngineerSwapPartOnSite + '\'' +
                ", EngineerSwapDeliveryOnly='" + EngineerSwapDeliveryOnly + '\'' +
                '}';
    }
}
