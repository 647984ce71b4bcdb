/*
 * Holds the charge and warranty terms of an appointment as twelve string fields, bound by XStream
 * to a WarrantyDetails XML element. copyProperties lays the non-null values of another instance
 * over this one, and isWarrantyType and isChargeType classify the job from ChargeType alone. The
 * class has no equals or hashCode of its own, so two instances are equal only when they are the
 * same object.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias fixes the XML element name, whatever the Java class is called.
 */
@XStreamAlias("WarrantyDetails")
public class WarrantyDetails { //Chargeable OR Warranty

    /**
     * This is the only field the two type checks below read.
     */
    private String ChargeType;                                 //付费状态,选项：warranty/chargeable
    private String JobType;                                    //任务类型
    private String JobSite;                                    //工作地点(家庭或者实验室)
    private String OriginalRetailer;                           //原零售商
    private String RetailerInvoiceNumber;                      //零售商单证编号
    private String Insurer;                                    // 保险公司
    private String PolicyNo;                                   // 保险单号
    private String AuthorisationNumber; // 授权码
    /**
     * The policy dates are plain text; nothing here parses them or checks that the end date
     * follows the start date.
     */
    private String PolicyStartDate;                            //保险起租日期
    private String PolicyEndDate;                              //保险终止日期
    private String FraudAlert;                                 //欺诈
    private String WarrantyNotes;                              //warranty备注

    /**
     * Copies each of the twelve fields from the argument when its value is non-null, so nulls in
     * the argument never clear data already held here, while an empty string still overwrites.
     * Every condition re-tests the argument for null, so a null argument skips all copies and
     * simply returns this. Example: if this holds Insurer "A" and the argument has Insurer null
     * and PolicyNo "P1", Insurer stays "A" and PolicyNo becomes "P1".
     */
    public WarrantyDetails copyProperties(WarrantyDetails warrantyDetails) {
        if (warrantyDetails != null && warrantyDetails.getChargeType() != null) {
            this.setChargeType(warrantyDetails.getChargeType());
        }
        if (warrantyDetails != null && warrantyDetails.getJobType() != null) {
            this.setJobType(warrantyDetails.getJobType());
        }
        if (warrantyDetails != null && warrantyDetails.getJobSite() != null) {
            this.setJobSite(warrantyDetails.getJobSite());
        }
        if (warrantyDetails != null && warrantyDetails.getOriginalRetailer() != null) {
            this.setOriginalRetailer(warrantyDetails.getOriginalRetailer());
        }
        if (warrantyDetails != null && warrantyDetails.getPolicyNo() != null) {
            this.setPolicyNo(warrantyDetails.getPolicyNo());
        }
        if (warrantyDetails != null && warrantyDetails.getPolicyStartDate() != null) {
            this.setPolicyStartDate(warrantyDetails.getPolicyStartDate());
        }
        if (warrantyDetails != null && warrantyDetails.getPolicyEndDate() != null) {
            this.setPolicyEndDate(warrantyDetails.getPolicyEndDate());
        }
        if (warrantyDetails != null && warrantyDetails.getRetailerInvoiceNumber() != null) {
            this.setRetailerInvoiceNumber(warrantyDetails.getRetailerInvoiceNumber());
        }
        if (warrantyDetails != null && warrantyDetails.getInsurer() != null) {
            this.setInsurer(warrantyDetails.getInsurer());
        }
        if (warrantyDetails != null && warrantyDetails.getFraudAlert() != null) {
            this.setFraudAlert(warrantyDetails.getFraudAlert());
        }
        if (warrantyDetails != null && warrantyDetails.getWarrantyNotes() != null) {
            this.setWarrantyNotes(warrantyDetails.getWarrantyNotes());
        }
        if (warrantyDetails != null && warrantyDetails.getAuthorisationNumber() != null) {
            this.setAuthorisationNumber(warrantyDetails.getAuthorisationNumber());
        }
        // Returns the updated receiver, so calls can be chained.
        return this;
    }

    public String getChargeType() {
        return ChargeType;
    }
    
    /**
     * True when AppointmentUtil.isStringEquals matches ChargeType against "Warranty". That helper
     * decides how letter case and null are handled.
     */
    public boolean isWarrantyType(){
    	return AppointmentUtil.isStringEquals(ChargeType, "Warranty");    	
    }
    
	/**
	 * The counterpart test against "Chargeable". The two checks run independently, so a caller
	 * that needs a single classification has to test both.
	 */
	public boolean isChargeType(){
    	return AppointmentUtil.isStringEquals(ChargeType, "Chargeable");    	
    }

    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    public String getJobSite() {
        return JobSite;
    }

    public void setJobSite(String jobSite) {
        JobSite = jobSite;
    }

    public String getOriginalRetailer() {
        return OriginalRetailer;
    }

    public void setOriginalRetailer(String originalRetailer) {
        OriginalRetailer = originalRetailer;
    }

    public String getPolicyNo() {
        return PolicyNo;
    }

    public void setPolicyNo(String policyNo) {
        PolicyNo = policyNo;
    }

    public String getPolicyStartDate() {
        return PolicyStartDate;
    }

    public void setPolicyStartDate(String policyStartDate) {
        PolicyStartDate = policyStartDate;
    }

    public String getPolicyEndDate() {
        return PolicyEndDate;
    }

    public void setPolicyEndDate(String policyEndDate) {
        PolicyEndDate = policyEndDate;
    }

    public String getRetailerInvoiceNumber() {
        return RetailerInvoiceNumber;
    }

    public void setRetailerInvoiceNumber(String retailerInvoiceNumber) {
        RetailerInvoiceNumber = retailerInvoiceNumber;
    }

    public String getInsurer() {
        return Insurer;
    }

    public void setInsurer(String insurer) {
        Insurer = insurer;
    }


    public String getFraudAlert() {
        return FraudAlert;
    }

    public void setFraudAlert(String fraudAlert) {
        FraudAlert = fraudAlert;
    }

    public String getWarrantyNotes() {
        return WarrantyNotes;
    }

    public void setWarrantyNotes(String warrantyNotes) {
        WarrantyNotes = warrantyNotes;
    }

    public String getAuthorisationNumber() {
        return AuthorisationNumber;
    }

    public void setAuthorisationNumber(String authorisationNumber) {
        AuthorisationNumber = authorisationNumber;
    }

    /**
     * Prints all twelve fields in bracket form with their raw values. A null field appears as the
     * word null.
     */
    @Override
    public String toString() {
        return "WarrantyDetails [ChargeType=" + ChargeType + ", JobType="
                + JobType + ", JobSite=" + JobSite + ", OriginalRetailer="
                + OriginalRetailer + ", RetailerInvoiceNumber="
                + RetailerInvoiceNumber + ", Insurer=" + Insurer
                + ", PolicyNo=" + PolicyNo + ", AuthorisationNumber="
                + AuthorisationNumber + ", PolicyStartDate=" + PolicyStartDate
                + ", PolicyEndDate=" + PolicyEndDate + ", FraudAlert="
                + FraudAlert + ", WarrantyNotes=" + WarrantyNotes + "]";
    }



}
