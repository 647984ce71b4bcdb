package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * XStream maps the XML element "JobDetails" onto this class. Every value is held as the String it
 * was read as, including costs, times and Y/N style flags. Turning a value into a number or a
 * boolean is left to callers or to AppointmentUtil.
 */
@XStreamAlias("JobDetails")
public class JobDetails {

    private String AppointmentTime;
    private String RepeatRepair;
    private String RepeatRepairReason;
    private String SLJobNo;
    private String JobNo;
    private String RefNo;
    private String ClientRefNo;
    private String ManufacturerRefNo;
    private String AppointmentNotes;
    private String JobInvoiced;
    private String WarrantyJob;
    private String PreviousVisits;
    private String DescriptionOfRepair;
    private String ApproxRepairTimeHrs;
    private String ApproxRepairTimeMins;
    /**
     * Each numbered slot has Display, Description and Value fields. getJobFaultCode reads all
     * three, and Display decides whether the slot is included.
     */
    private String JobFaultCode1Display;
    private String JobFaultCode1Description;
    private String JobFaultCode1Value;
    private String JobFaultCode2Display;
    private String JobFaultCode2Description;
    private String JobFaultCode2Value;
    private String JobFaultCode3Display;
    private String JobFaultCode3Description;
    private String JobFaultCode3Value;
    private String JobFaultCode4Display;
    private String JobFaultCode4Description;
    private String JobFaultCode4Value;
    private String JobFaultCode5Display;
    private String JobFaultCode5Description;
    private String JobFaultCode5Value;
    private String DisplayChargeableCosts;
    private String ChargeableLabourCost;
    private String ChargeablePartsCost;
    private String CollectionDeliveryCost;
    private String ChargeableVATCost;
    private String ChargeableTotalCost;
    private String ChargeableTotalPaid;
    /**
     * The field name is also the XML element name XStream reads, so renaming it changes which
     * element is bound. The public accessors use the spelling getChargeableBalanceDue and
     * setChargeableBalanceDue.
     */
    private String ChargableBalanceDue;
    private String JobFaultCode1;
    private String JobFaultCode2;
    private String JobFaultCode3;
    private String JobFaultCode4;
    /**
     * Stored as received; getLoanApproved is the only place the Y/N codes are translated.
     */
    private String LoanApproved;
    private String AppointmentWindow;
    private String TravelTime;
    private String Duration;
    private String PreVisit;
    private String Client;
    private String ClientID;
    private String Network;
    private String NetworkID;
    private String ServiceTypeID1;
    private String ServiceTypeName1;
    private String ServiceTypeID2;
    private String ServiceTypeName2;
    private String DGJobFaultCode;
    private String SLNo;
    
    /**
     * This alias equals the field name, so the element name is the same as the XStream default.
     */
    @XStreamAlias("ServiceTypeIDs")	
    private ArrayList<String> ServiceTypeIDs;
    
    private String JobTradeFaultCode1Display;
    private String JobTradeFaultCode1Description;
    private String JobTradeFaultCode1Value;
    private String JobTradeFaultCode1;
    private String JobTradeFaultCode2Display;
    private String JobTradeFaultCode2Description;
    private String JobTradeFaultCode2Value;
    private String JobTradeFaultCode2;
    private String JobTradeFaultCode3Display;
    private String JobTradeFaultCode3Description;
    private String JobTradeFaultCode3Value;
    private String JobTradeFaultCode3;
    
    private String ChargeableLabourVATCost;
    private String JobCostID;
    private String ChargeableSubTotal;
    private String ChargeableInvoiceNumber;
    private String ChargeableInvoiceDate;
    private String ChargeablePriceLock;
    private String ChargeableNetworkManagerOverride;
    private String ChargeableComments;
    private String ChargeableApproved;
    private String ChargeableModifiedBy;
    private String ChargeableRefund;

    private String JobTypeID;
    private String ClientNumber;
    private String IncidentNumber;
    private String Branch;
    private String BranchID;
    private String BranchOpenTime;
    private String BranchCloseTime;
    private String EstimateRequired;
    private String EstimateLabourCost;
    private String EstimatePartsCost;
    private String EstimateCollectionDeliveryCost;
    private String EstimateVATCost;
    private String EstimateTotalCost;
    private String EstimateTotalPaid;
    private String EstimateRefund;
    private String EstimateBalanceDue;
    private String EstimateJobCostID;
    private String EstimateLabourVATCost;
    private String EstimateSubTotal;
    private String EstimateInvoiceNumber;
    private String EstimateInvoiceDate;
    private String EstimatePriceLock;
    private String EstimateNetworkManagerOverride;
    private String EstimateComments;
    private String EstimateModifiedBy;
    private String DisplayEstimateCosts;
    /**
     * The status string drives isEstimateJob, isEstimateSent and the other single-status checks
     * below. Those checks compare whole strings without regard to case.
     */
    private String EstimateStatus;
    /**
     * When non-null, this flag overrides EstimateStatus in isProductUnrepairable.
     */
    private String EstimateUnrepairable;
    private String EstimateIfOver;
    private String EstimateAccepted;
    private String EstimateRejected;
    private String EstimateSent;
    private String UnitTypeID;
    private String RepairSkillID;
    private String RepairType;
    private String AuthorisationNumber;
    private String JobTradeFaultCode1ID;
    private String JobTradeFaultCode2ID;
    private String JobTradeFaultCode3ID;
    private String ArgosSparesManagement;

    /**
     * Returns two parallel lists: [0] holds descriptions and [1] holds values, and index i of one
     * pairs with index i of the other. Only the fault-code slots whose Display flag passes
     * AppointmentUtil.isTrue are included, in slot order 1 to 5. For example, if only slots 2 and
     * 5 are displayed, both lists have size 2: descriptions are [desc2, desc5] and values are
     * [value2, value5]. When no slot is displayed, both lists are empty rather than null.
     */
    public ArrayList<String>[] getJobFaultCode() {

        // Java cannot create an array of a generic type directly, so a raw ArrayList array is
        // created and the unchecked warning is suppressed. Only ArrayList<String> instances are
        // ever stored in it.
        @SuppressWarnings("unchecked")
		ArrayList<String>[] list = new ArrayList[2];
        
        ArrayList<String> descriptions = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();

        // Each displayed slot adds to both lists together, which keeps them the same length. A
        // displayed slot whose Description or Value is null still adds a null entry, so the
        // pairing is never shifted.
        if (AppointmentUtil.isTrue(JobFaultCode1Display)) {
            descriptions.add(JobFaultCode1Description);
            values.add(JobFaultCode1Value);
        }
        if (AppointmentUtil.isTrue(JobFaultCode2Display)) {
            descriptions.add(JobFaultCode2Description);
            values.add(JobFaultCode2Value);
        }
        if (AppointmentUtil.isTrue(JobFaultCode3Display)) {
            descriptions.add(JobFaultCode3Description);
            values.add(JobFaultCode3Value);
        }

        if (AppointmentUtil.isTrue(JobFaultCode4Display)) {
            descriptions.add(JobFaultCode4Description);
            values.add(JobFaultCode4Value);
        }

        if (AppointmentUtil.isTrue(JobFaultCode5Display)) {
            descriptions.add(JobFaultCode5Description);
            values.add(JobFaultCode5Value);
        }

        // Fixed positions: callers read descriptions from index 0 and values from index 1.
        list[0] = descriptions;
        list[1] = values;
        
        return list;

    }
    
    public String getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(String value) {
        this.AppointmentTime = value;
    }

    public String getJobNo() {
		return SLJobNo;
	}

	public void setJobNo(String jobNo) {
		JobNo = jobNo;
	}


    public String getSLJobNo() {
		return SLJobNo;
	}

	public void setSLJobNo(String jobNo) {
		SLJobNo = jobNo;
	}

	public void setRefNo(String value) {
        this.RefNo = value;
    }

    public String getRefNo() {
        return RefNo;
    }
    
    public String getClientRefNo() {
		return ClientRefNo;
	}

	public void setClientRefNo(String clientRefNo) {
		ClientRefNo = clientRefNo;
	}
	
	public String getManufacturerRefNo() {
		return ManufacturerRefNo;
	}

	public void setManufacturerRefNo(String manufacturerRefNo) {
		ManufacturerRefNo = manufacturerRefNo;
	}

    public String getAppointmentNotes() {
        return AppointmentNotes;
    }

    public void setAppointmentNotes(String value) {
        this.AppointmentNotes = value;
    }

    public String getJobInvoiced() {
        return JobInvoiced;
    }

    public void setJobInvoiced(String value) {
        this.JobInvoiced = value;
    }

    public String getWarrantyJob() {
        return WarrantyJob;
    }

    public void setWarrantyJob(String value) {
        this.WarrantyJob = value;
    }

    public String getPreviousVisits() {
        return PreviousVisits;
    }

    public void setPreviousVisits(String value) {
        this.PreviousVisits = value;
    }

    public String getDescriptionOfRepair() {
        return DescriptionOfRepair;
    }

    public void setDescriptionOfRepair(String value) {
        this.DescriptionOfRepair = value;
    }

    public String getApproxRepairTimeHrs() {
        return ApproxRepairTimeHrs;
    }

    public void setApproxRepairTimeHrs(String value) {
        this.ApproxRepairTimeHrs = value;
    }

    public String getApproxRepairTimeMins() {
        return ApproxRepairTimeMins;
    }

    public void setApproxRepairTimeMins(String value) {
        this.ApproxRepairTimeMins = value;
    }

    public String getJobFaultCode1Display() {
        return JobFaultCode1Display;
    }

    public void setJobFaultCode1Display(String value) {
        this.JobFaultCode1Display = value;
    }

    public String getJobFaultCode1Description() {
        return JobFaultCode1Description;
    }

    public void setJobFaultCode1Description(String value) {
        this.JobFaultCode1Description = value;
    }

    public String getJobFaultCode1Value() {
        return JobFaultCode1Value;
    }

    public void setJobFaultCode1Value(String value) {
        this.JobFaultCode1Value = value;
    }

    public String getJobFaultCode2Display() {
        return JobFaultCode2Display;
    }

    public void setJobFaultCode2Display(String value) {
        this.JobFaultCode2Display = value;
    }

    public String getJobFaultCode2Description() {
        return JobFaultCode2Description;
    }

    public void setJobFaultCode2Description(String value) {
        this.JobFaultCode2Description = value;
    }

    public String getJobFaultCode2Value() {
        return JobFaultCode2Value;
    }

    public void setJobFaultCode2Value(String value) {
        this.JobFaultCode2Value = value;
    }

    public String getJobFaultCode3Display() {
        return JobFaultCode3Display;
    }

    public void setJobFaultCode3Display(String value) {
        this.JobFaultCode3Display = value;
    }

    public String getJobFaultCode3Description() {
        return JobFaultCode3Description;
    }

    public void setJobFaultCode3Description(String value) {
        this.JobFaultCode3Description = value;
    }

    public String getJobFaultCode3Value() {
        return JobFaultCode3Value;
    }

    public void setJobFaultCode3Value(String value) {
        this.JobFaultCode3Value = value;
    }

    public String getJobFaultCode4Display() {
        return JobFaultCode4Display;
    }

    public void setJobFaultCode4Display(String value) {
        this.JobFaultCode4Display = value;
    }

    public String getJobFaultCode4Description() {
        return JobFaultCode4Description;
    }

    public void setJobFaultCode4Description(String value) {
        this.JobFaultCode4Description = value;
    }

    public String getJobFaultCode4Value() {
        return JobFaultCode4Value;
    }

    public void setJobFaultCode4Value(String value) {
        this.JobFaultCode4Value = value;
    }

    public String getJobFaultCode5Display() {
        return JobFaultCode5Display;
    }

    public void setJobFaultCode5Display(String value) {
        this.JobFaultCode5Display = value;
    }

    public String getJobFaultCode5Description() {
        return JobFaultCode5Description;
    }

    public void setJobFaultCode5Description(String value) {
        this.JobFaultCode5Description = value;
    }

    public String getJobFaultCode5Value() {
        return JobFaultCode5Value;
    }

    public void setJobFaultCode5Value(String value) {
        this.JobFaultCode5Value = value;
    }

    public String getDisplayChargeableCosts() {
        return DisplayChargeableCosts;
    }

    public void setDisplayChargeableCosts(String value) {
        this.DisplayChargeableCosts = value;
    }

    public String getChargeableLabourCost() {
        return ChargeableLabourCost;
    }

    public void setChargeableLabourCost(String value) {
        this.ChargeableLabourCost = value;
    }

    public String getChargeablePartsCost() {
        return ChargeablePartsCost;
    }

    public void setChargeablePartsCost(String value) {
        this.ChargeablePartsCost = value;
    }

    public String getCollectionDeliveryCost() {
        return CollectionDeliveryCost;
    }

    public void setCollectionDeliveryCost(String value) {
        this.CollectionDeliveryCost = value;
    }

    public String getChargeableVATCost() {
        return ChargeableVATCost;
    }

    public void setChargeableVATCost(String value) {
        this.ChargeableVATCost = value;
    }

    public String getChargeableTotalCost() {
        return ChargeableTotalCost;
    }

    public void setChargeableTotalCost(String value) {
        this.ChargeableTotalCost = value;
    }

    public String getChargeableTotalPaid() {
        return ChargeableTotalPaid;
    }

    public void setChargeableTotalPaid(String value) {
        this.ChargeableTotalPaid = value;
    }

    /**
     * Reads the field spelled ChargableBalanceDue.
     */
    public String getChargeableBalanceDue() {
        return ChargableBalanceDue;
    }

    public void setChargeableBalanceDue(String value) {
        this.ChargableBalanceDue = value;
    }

    public String getJobFaultCode1() {
        return JobFaultCode1;
    }

    public void setJobFaultCode1(String value) {
        this.JobFaultCode1 = value;
    }

    public String getJobFaultCode2() {
        return JobFaultCode2;
    }

    public void setJobFaultCode2(String value) {
        this.JobFaultCode2 = value;
    }

    public String getJobFaultCode3() {
        return JobFaultCode3;
    }

    public void setJobFaultCode3(String value) {
        this.JobFaultCode3 = value;
    }

    public String getJobFaultCode4() {
        return JobFaultCode4;
    }

    public void setJobFaultCode4(String value) {
        this.JobFaultCode4 = value;
    }

    /**
     * Translates the stored codes for display: "Y" becomes "Yes" and "N" becomes "No". The match
     * is exact and case-sensitive, so "y" or "Yes" is returned as stored, and a null value returns
     * null.
     */
    public String getLoanApproved() {
        if("Y".equals(LoanApproved)) return "Yes";
        else if("N".equals(LoanApproved)) return "No";
        return LoanApproved;
    }

    public void setLoanApproved(String value) {
        this.LoanApproved = value;
    }

    public String getAppointmentWindow() {
        return AppointmentWindow;
    }

    public void setAppointmentWindow(String value) {
        this.AppointmentWindow = value;
    }

    public void setTravelTime(String value) {
        this.TravelTime = value;
    }

    public String getTravelTime() {
        return this.TravelTime;
    }

    public void setDuration(String value) {
        this.Duration = value;
    }

    public String getDuration() {
        return this.Duration;
    }

    public void setPreVisit(String value) {
        this.PreVisit = value;
    }

    public String getPreVisit() {
        return this.PreVisit;
    }

    public void setClient(String value) {
        this.Client = value;
    }

    public String getClient() {
        return this.Client;
    }

    public void setNetwork(String value) {
        this.Network = value;
    }

    public String getNetwork() {
        return this.Network;
    }

    /**
     * Compares Network against this single literal through AppointmentUtil. The client-based
     * checks below use a different set of names.
     */
    public boolean isNetworkDG() {
        return AppointmentUtil.isStringEqualsIgnoreCase(Network, "DOMESTIC AND GENERAL UK");
    }
    
    /**
     * True only when Network matches "NOISE" and Client is one of four accepted spellings. The
     * client comparison uses String.equalsIgnoreCase on the whole string with no trimming, so "
     * D&G" does not match. The isNotNull checks come first, and && short-circuits, so
     * Client.equalsIgnoreCase is only reached after isNotNull(Client) has passed.
     */
    public boolean isNetworkNoiseAndClientDG(){
    	return (AppointmentUtil.isNotNull(Network) && AppointmentUtil.isNotNull(Client) &&
    			AppointmentUtil.isStringEqualsIgnoreCase(Network, "NOISE") && (Client.equalsIgnoreCase("DOMESTIC & GENERAL") ||
    					Client.equalsIgnoreCase("Domestic And General") || Client.equalsIgnoreCase("D & G") ||
    					Client.equalsIgnoreCase("D&G")));
    }
    
    /**
     * Uses the same four Client spellings as isNetworkNoiseAndClientDG, so a change to the
     * accepted names must be made in both methods. The Network field is not consulted here.
     */
    public boolean isClientDG(){
    	return (AppointmentUtil.isNotNull(Client) && (Client.equalsIgnoreCase("DOMESTIC & GENERAL") ||
    	Client.equalsIgnoreCase("Domestic And General") || Client.equalsIgnoreCase("D & G") ||
    			Client.equalsIgnoreCase("D&G")));
    }

    public String getNetworkID() {
        return this.NetworkID;
    }

    public void setNetworkID(String value) {
        this.NetworkID = value;
    }

    public String getRepeatRepair() {
        return RepeatRepair;
    }

    public void setRepeatRepair(String repeatRepair) {
        RepeatRepair = repeatRepair;
    }

    public String getRepeatRepairReason() {
        return RepeatRepairReason;
    }

    public void setRepeatRepairReason(String repeatRepairReason) {
        RepeatRepairReason = repeatRepairReason;
    }
    public void setServiceTypeID1(String value) {
        this.ServiceTypeID1 = value;
    }

    public String getServiceTypeID1() {
        return this.ServiceTypeID1;
    }

    public String getServiceTypeName1() {
        return this.ServiceTypeName1;
    }

    public void setServiceTypeName1(String value) {
        this.ServiceTypeName1 = value;
    }

    public void setServiceTypeID2(String value) {
        this.ServiceTypeID2 = value;
    }

    public String getServiceTypeID2() {
        return this.ServiceTypeID2;
    }

    public String getServiceTypeName2() {
        return this.ServiceTypeName2;
    }

    public void setServiceTypeName2(String value) {
        this.ServiceTypeName2 = value;
    }
    
//Methods for ServiceTypeIDs list
	public void setServiceTypeIDs(final ArrayList<String> id) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show up here.
		// getServiceTypeIDs hands the same list back in the same way.
		this.ServiceTypeIDs = id;
	}
	public ArrayList<String> getServiceTypeIDs() {
		return this.ServiceTypeIDs;
	}

	public void setChargeableLabourVATCost(String value) {
		this.ChargeableLabourVATCost = value;
	}
	public String getChargeableLabourVATCost() {
		return this.ChargeableLabourVATCost;
	}

	public void setJobCostID(String value) {
		this.JobCostID = value;
	}
	public String getJobCostID() {
        return this.JobCostID;
    }

    public void setChargeableSubTotal(String value) {
        this.ChargeableSubTotal = value;
    }
    public String getChargeableSubTotal() {
        return this.ChargeableSubTotal;
    }

    public void setChargeableInvoiceNumber(String value) {
        this.ChargeableInvoiceNumber = value;
    }
    public String getChargeableInvoiceNumber() {
        return this.ChargeableInvoiceNumber;
    }

    public void setChargeableInvoiceDate(String value) {
        this.ChargeableInvoiceDate = value;
    }
    public String getChargeableInvoiceDate() {
        return this.ChargeableInvoiceDate;
    }
	
    public void setChargeablePriceLock(String value) {
        this.ChargeablePriceLock = value;
    }
    public String getChargeablePriceLock() {
        return this.ChargeablePriceLock;
    }

    public void setChargeableNetworkManagerOverride(String value) {
        this.ChargeableNetworkManagerOverride = value;
    }
    public String getChargeableNetworkManagerOverride() {
        return this.ChargeableNetworkManagerOverride;
    }

    public void setChargeableComments(String value) {
        this.ChargeableComments = value;
    }
    public String getChargeableComments() {
        return this.ChargeableComments;
    }

    public void setChargeableApproved(String value) {
        this.ChargeableApproved = value;
    }
    public String getChargeableApproved() {
        return this.ChargeableApproved;
    }

    public void setChargeableModifiedBy(String value) {
        this.ChargeableModifiedBy = value;
    }
    public String getChargeableModifiedBy() {
        return this.ChargeableModifiedBy;
    }
    
    public void setChargeableRefund(String value) {
        this.ChargeableRefund = value;
    }
    public String getChargeableRefund() {
        return this.ChargeableRefund;
    }
    
	public String getJobTypeID() {
		return this.JobTypeID;
	}
	public void setJobTypeID(String value) {
		this.JobTypeID = value;
	}

	public String getClientID() {
		return this.ClientID;
	}
	public void setClientID(String value) {
		this.ClientID = value;
	}

	public String getClientNumber() {
		return this.ClientNumber;
	}
	public void setClientNumber(String value) {
		this.ClientNumber = value;
	}

	public String getIncidentNumber() {
		return this.IncidentNumber;
	}
	public void setIncidentNumber(String value) {
		this.IncidentNumber = value;
	}

	public String getBranch() {
		return this.Branch;
	}
	public void setBranch(String value) {
		this.Branch = value;
	}

	public String getBranchCloseTime() {
		return this.BranchCloseTime;
	}
	public void setBranchCloseTime(String value) {
		this.BranchCloseTime = value;
	}

	public String getBranchID() {
		return this.BranchID;
	}
	public void setBranchID(String value) {
		this.BranchID = value;
	}

	public String getBranchOpenTime() {
		return this.BranchOpenTime;
	}
	public void setBranchOpenTime(String value) {
		this.BranchOpenTime = value;
	}
	
	public String getEstimateRequired() {
		return this.EstimateRequired;
	}
	public void setEstimateRequired(String value) {
		this.EstimateRequired = value;
	}

	public String getEstimateLabourCost() {
		return this.EstimateLabourCost;
	}
	public void setEstimateLabourCost(String value) {
		this.EstimateLabourCost = value;
	}

	public String getEstimatePartsCost() {
		return this.EstimatePartsCost;
	}
	public void setEstimatePartsCost(String value) {
		this.EstimatePartsCost = value;
	}

	public String getEstimateCollectionDeliveryCost() {
		return this.EstimateCollectionDeliveryCost;
	}
	public void setEstimateCollectionDeliveryCost(String value) {
		this.EstimateCollectionDeliveryCost = value;
	}

	public String getEstimateVATCost() {
		return this.EstimateVATCost;
	}
	public void setEstimateVATCost(String value) {
		this.EstimateVATCost = value;
	}

	public String getEstimateTotalCost() {
		return this.EstimateTotalCost;
	}
	public void setEstimateTotalCost(String value) {
		this.EstimateTotalCost = value;
	}

	public String getEstimateTotalPaid() {
		return this.EstimateTotalPaid;
	}
	public void setEstimateTotalPaid(String value) {
		this.EstimateTotalPaid = value;
	}

	public String getEstimateRefund() {
		return this.EstimateRefund;
	}
	public void setEstimateRefund(String value) {
		this.EstimateRefund = value;
	}

	public String getEstimateBalanceDue() {
		return this.EstimateBalanceDue;
	}
	public void setEstimateBalanceDue(String value) {
		this.EstimateBalanceDue = value;
	}

	public String getEstimateJobCostID() {
		return this.EstimateJobCostID;
	}
	public void setEstimateJobCostID(String value) {
		this.EstimateJobCostID = value;
	}

	public String getEstimateLabourVATCost() {
		return this.EstimateLabourVATCost;
	}
	public void setEstimateLabourVATCost(String value) {
		this.EstimateLabourVATCost = value;
	}

	public String getEstimateSubTotal() {
		return this.EstimateSubTotal;
	}
	public void setEstimateSubTotal(String value) {
		this.EstimateSubTotal = value;
	}

	public String getEstimateInvoiceNumber() {
		return this.EstimateInvoiceNumber;
	}
	public void setEstimateInvoiceNumber(String value) {
		this.EstimateInvoiceNumber = value;
	}

	public String getEstimateInvoiceDate() {
		return this.EstimateInvoiceDate;
	}
	public void setEstimateInvoiceDate(String value) {
		this.EstimateInvoiceDate = value;
	}

	public String getEstimatePriceLock() {
		return this.EstimatePriceLock;
	}
	public void setEstimatePriceLock(String value) {
		this.EstimatePriceLock = value;
	}

	public String getEstimateNetworkManagerOverride() {
		return this.EstimateNetworkManagerOverride;
	}
	public void setEstimateNetworkManagerOverride(String value) {
		this.EstimateNetworkManagerOverride = value;
	}

	public String getEstimateComments() {
		return this.EstimateComments;
	}
	public void setEstimateComments(String value) {
		this.EstimateComments = value;
	}

	public String getEstimateModifiedBy() {
		return this.EstimateModifiedBy;
	}
	public void setEstimateModifiedBy(String value) {
		this.EstimateModifiedBy = value;
	}

	public String getDisplayEstimateCosts() {
		return this.DisplayEstimateCosts;
	}
	public void setDisplayEstimateCosts(String value) {
		this.DisplayEstimateCosts = value;
	}
	
	public String getEstimateStatus() {
		return this.EstimateStatus;
	}
	public void setEstimateStatus(String value) {
		this.EstimateStatus = value;
	}
	
	public String getEstimateUnrepairable() {
		return this.EstimateUnrepairable;
	}
	public void setEstimateUnrepairable(String value) {
		this.EstimateUnrepairable = value;
	}
	
	public String getEstimateIfOver() {
		return this.EstimateIfOver;
	}
	public void setEstimateIfOver(String value) {
		this.EstimateIfOver = value;
	}
	
	public String getEstimateAccepted() {
		return this.EstimateAccepted;
	}
	public void setEstimateAccepted(String value) {
		this.EstimateAccepted = value;
	}
	
	public String getEstimateRejected() {
		return this.EstimateRejected;
	}
	public void setEstimateRejected(String value) {
		this.EstimateRejected = value;
	}
	
	public String getUnitTypeID() {
		return this.UnitTypeID;
	}
	public void setUnitTypeID(String value) {
		this.UnitTypeID = value;
	}
	
	public String getRepairSkillID() {
		return this.RepairSkillID;
	}
	public void setRepairSkillID(String value) {
		this.RepairSkillID = value;
	}
	
	public String getRepairType() {
		return this.RepairType;
	}
	public void setRepairType(String value) {
		this.RepairType = value;
	}
	
	public String getAuthorisationNumber() {
		return this.AuthorisationNumber;
	}
	public void setAuthorisationNumber(String value) {
		this.AuthorisationNumber = value;
	}

	public String getEstimateSent() {
		return this.EstimateSent;
	}
	public void setEstimateSent(String value) {
		this.EstimateSent = value;
	}
	
	public String getJobTradeFaultCode1Display() {
        return JobTradeFaultCode1Display;
    }
    public void setJobTradeFaultCode1Display(String value) {
        this.JobTradeFaultCode1Display = value;
    }

    public String getJobTradeFaultCode1Description() {
        return JobTradeFaultCode1Description;
    }
    public void setJobTradeFaultCode1Description(String value) {
        this.JobTradeFaultCode1Description = value;
    }

    public String getJobTradeFaultCode1Value() {
        return JobTradeFaultCode1Value;
    }
    public void setJobTradeFaultCode1Value(String value) {
        this.JobTradeFaultCode1Value = value;
    }

    public String getJobTradeFaultCode1() {
        return JobTradeFaultCode1;
    }
    public void setJobTradeFaultCode1(String value) {
        this.JobTradeFaultCode1 = value;
    }

    public String getSLNo() {
        return SLNo;
    }
    public void setSLNo(String value) {
        this.SLNo = value;
    }

    public String getDGJobFaultCode() {
        return DGJobFaultCode;
    }
    public void setDGJobFaultCode(String value) {
        this.DGJobFaultCode = value;
    }

	public String getJobTradeFaultCode2Display() {
		return this.JobTradeFaultCode2Display;
	}
    public void setJobTradeFaultCode2Display(String value) {
        this.JobTradeFaultCode2Display = value;
    }

    public String getJobTradeFaultCode3Display() {
        return this.JobTradeFaultCode3Display;
    }
    public void setJobTradeFaultCode3Display(String value) {
        this.JobTradeFaultCode3Display = value;
    }

    public String getJobTradeFaultCode2Description() {
        return this.JobTradeFaultCode2Description;
    }
    public void setJobTradeFaultCode2Description(String value) {
        this.JobTradeFaultCode2Description = value;
    }

    public String getJobTradeFaultCode3Description() {
        return this.JobTradeFaultCode3Description;
    }
    public void setJobTradeFaultCode3Description(String value) {
        this.JobTradeFaultCode3Description = value;
    }

    public String getJobTradeFaultCode2Value() {
        return this.JobTradeFaultCode2Value;
    }
    public void setJobTradeFaultCode2Value(String value) {
        this.JobTradeFaultCode2Value = value;
    }

    public String getJobTradeFaultCode3Value() {
        return this.JobTradeFaultCode3Value;
    }
    public void setJobTradeFaultCode3Value(String value) {
        this.JobTradeFaultCode3Value = value;
    }

    public String getJobTradeFaultCode2() {
        return this.JobTradeFaultCode2;
    }
    public void setJobTradeFaultCode2(String value) {
        this.JobTradeFaultCode2 = value;
    }

    public String getJobTradeFaultCode3() {
        return this.JobTradeFaultCode3;
    }
    public void setJobTradeFaultCode3(String value) {
        this.JobTradeFaultCode3 = value;
    }
    
    public String getJobTradeFaultCode1ID() {
        return this.JobTradeFaultCode1ID;
    }
    public void setJobTradeFaultCode1ID(String value) {
        this.JobTradeFaultCode1ID = value;
    }
    
    public String getJobTradeFaultCode2ID() {
        return this.JobTradeFaultCode2ID;
    }
    public void setJobTradeFaultCode2ID(String value) {
        this.JobTradeFaultCode2ID = value;
    }
    
    public String getJobTradeFaultCode3ID() {
        return this.JobTradeFaultCode3ID;
    }
    public void setJobTradeFaultCode3ID(String value) {
        this.JobTradeFaultCode3ID = value;
    }
    
    public String getArgosSparesManagement() {
        return this.ArgosSparesManagement;
    }
    public void setArgosSparesManagement(String value) {
        this.ArgosSparesManagement = value;
    }
    
    
    /**
     * Treats a job as an estimate job when EstimateStatus is one of these eleven statuses,
     * compared without regard to case. "AWAITING CONFIRMATION" counts even though it lacks the
     * "ESTIMATE" prefix. Any other status, including one that is not recognised, returns false.
     */
    public boolean isEstimateJob(){
    	return (AppointmentUtil.isNotNull(EstimateStatus) && (EstimateStatus.equalsIgnoreCase("ESTIMATE REQUIRED")
    			|| EstimateStatus.equalsIgnoreCase("ESTIMATE READY") ||
    			EstimateStatus.equalsIgnoreCase("ESTIMATE SENT") ||
    			EstimateStatus.equalsIgnoreCase("ESTIMATE REJECTED") ||
    			EstimateStatus.equalsIgnoreCase("ESTIMATE ACCEPTED") || 
    			EstimateStatus.equalsIgnoreCase("ESTIMATE DEFERRED") || 
    			EstimateStatus.equalsIgnoreCase("ESTIMATE QUERY") || 
    			EstimateStatus.equalsIgnoreCase("ESTIMATE QUERY ANSWERED") || 
    			EstimateStatus.equalsIgnoreCase("ESTIMATE UNREPAIRABLE") || 
    			EstimateStatus.equalsIgnoreCase("ESTIMATE PNLA") || EstimateStatus.equalsIgnoreCase("AWAITING CONFIRMATION")));
    }
    
    /**
     * Reads EstimateStatus only; the EstimateRequired field is not consulted.
     */
    public boolean isEstimateRequired(){
    	if(AppointmentUtil.isNotNull(EstimateStatus)){
    		return EstimateStatus.equalsIgnoreCase("ESTIMATE REQUIRED");
    	}
    	return false;
    }
    
    /**
     * Matches only the "ESTIMATE ACCEPTED" status; the EstimateAccepted field is not read.
     */
    public boolean isEstimateAcceptedParts(){
    	if(AppointmentUtil.isNotNull(EstimateStatus)){
    		return EstimateStatus.equalsIgnoreCase("ESTIMATE ACCEPTED");
    	}
    	return false;
    }
    
    /**
     * Three statuses count as sent: "ESTIMATE SENT", "AWAITING CONFIRMATION" and "ESTIMATE READY".
     * This differs from the EstimateSent field, which is not read here.
     */
    public boolean isEstimateSent(){
    	return (AppointmentUtil.isNotNull(EstimateStatus) && (EstimateStatus.equalsIgnoreCase("ESTIMATE SENT") || 
    			EstimateStatus.equalsIgnoreCase("AWAITING CONFIRMATION")
    			|| EstimateStatus.equalsIgnoreCase("ESTIMATE READY")));
    	
    }
    
    /**
     * Matches only the "ESTIMATE REJECTED" status; the EstimateRejected field is not read.
     */
    public boolean isEstimateRejected(){
    	if(AppointmentUtil.isNotNull(EstimateStatus)){
    	return EstimateStatus.equalsIgnoreCase("ESTIMATE REJECTED");
    	}else return false;
    }
    
    public boolean isEstimateDeffered(){
    	if(AppointmentUtil.isNotNull(EstimateStatus)){
    		return EstimateStatus.equalsIgnoreCase("ESTIMATE DEFERRED");
    	}
    	return false;
    }
    
    public boolean isEstimateQuery(){
    	if(AppointmentUtil.isNotNull(EstimateStatus)){
    		return EstimateStatus.equalsIgnoreCase("ESTIMATE QUERY");
    	}
    	return false;
    }
    
    public boolean isEstimateQueryAnswered(){
    	if(AppointmentUtil.isNotNull(EstimateStatus)){
    		return EstimateStatus.equalsIgnoreCase("ESTIMATE QUERY ANSWERED");
    	}
    	return false;
    }
    
    /**
     * A non-null EstimateUnrepairable flag decides the result by itself, and EstimateStatus is not
     * consulted in that case. For example, a flag that fails isTrue returns false even when the
     * status is "ESTIMATE UNREPAIRABLE". The status is only used when the flag is null.
     */
    public boolean isProductUnrepairable(){
    	if(AppointmentUtil.isNotNull(EstimateUnrepairable)){
    		return AppointmentUtil.isTrue(EstimateUnrepairable);
    	}else if(AppointmentUtil.isNotNull(EstimateStatus)){
    	return EstimateStatus.equalsIgnoreCase("ESTIMATE UNREPAIRABLE");
    	}else return false;
    }
    
    /**
     * Merges another instance into this one. Only fields named below are copied, and a source
     * value overwrites this object's value only when it is non-null, so an empty string does
     * overwrite. Fields not listed here, such as Network, RefNo, ServiceTypeIDs and all Estimate
     * fields, keep this object's values.
     */
    public void copyProperties(JobDetails jobDetails){
    	// A null argument leaves this object unchanged.
    	if(jobDetails != null){
    		if(jobDetails.getAppointmentTime() != null)
    		this.setAppointmentTime(jobDetails.getAppointmentTime());
    		if(jobDetails.JobNo != null)
    		this.setJobNo(jobDetails.JobNo);
    		if(jobDetails.getAppointmentNotes() != null)
    		this.setAppointmentNotes(jobDetails.getAppointmentNotes());
    		if(jobDetails.getJobInvoiced() != null)
    		this.setJobInvoiced(jobDetails.getJobInvoiced());
    		if(jobDetails.getWarrantyJob() != null)
    		this.setWarrantyJob(jobDetails.getWarrantyJob());
    		if(jobDetails.getPreviousVisits() != null)
    		this.setPreviousVisits(jobDetails.getPreviousVisits());
    		if(jobDetails.getDescriptionOfRepair() != null)
    		this.setDescriptionOfRepair(jobDetails.getDescriptionOfRepair());
    		if(jobDetails.getApproxRepairTimeHrs() != null)
    		this.setApproxRepairTimeHrs(jobDetails.getApproxRepairTimeHrs());
    		if(jobDetails.getApproxRepairTimeMins() != null)
    		this.setApproxRepairTimeMins(jobDetails.getApproxRepairTimeMins());
    		if(jobDetails.getJobFaultCode1Display() != null)
    		this.setJobFaultCode1Display(jobDetails.getJobFaultCode1Display());
    		if(jobDetails.getJobFaultCode1Description() != null)
    		this.setJobFaultCode1Description(jobDetails.getJobFaultCode1Description());
    		if(jobDetails.getJobFaultCode1Value() != null)
    		this.setJobFaultCode1Value(jobDetails.getJobFaultCode1Value());
    		if(jobDetails.getJobFaultCode2Display() != null)
    		this.setJobFaultCode2Display(jobDetails.getJobFaultCode2Display());
    		if(jobDetails.getJobFaultCode2Description() != null)
    		this.setJobFaultCode2Description(jobDetails.getJobFaultCode2Description());
    		if(jobDetails.getJobFaultCode2Value() != null)
    		this.setJobFaultCode2Value(jobDetails.getJobFaultCode2Value());
    		if(jobDetails.getJobFaultCode3Display() != null)
    		this.setJobFaultCode3Display(jobDetails.getJobFaultCode3Display());
    		if(jobDetails.getJobFaultCode3Description() != null)
    		this.setJobFaultCode3Description(jobDetails.getJobFaultCode3Description());
    		if(jobDetails.getJobFaultCode3Value() != null)
    		this.setJobFaultCode3Value(jobDetails.getJobFaultCode3Value());
    		if(jobDetails.getJobFaultCode4Display() != null)
    		this.setJobFaultCode4Display(jobDetails.getJobFaultCode4Display());
    		if(jobDetails.getJobFaultCode4Description() != null)
    		this.setJobFaultCode4Description(jobDetails.getJobFaultCode4Description());
    		if(jobDetails.getJobFaultCode4Value() != null)
    		this.setJobFaultCode4Value(jobDetails.getJobFaultCode4Value());
    		if(jobDetails.getJobFaultCode5Display() != null)
    		this.setJobFaultCode5Display(jobDetails.getJobFaultCode5Display());
    		if(jobDetails.getJobFaultCode5Description() != null)
    		this.setJobFaultCode5Description(jobDetails.getJobFaultCode5Description());
    		if(jobDetails.getJobFaultCode5Value() != null)
    		this.setJobFaultCode5Value(jobDetails.getJobFaultCode5Value());
    		if(jobDetails.getDisplayChargeableCosts() != null)
    		this.setDisplayChargeableCosts(jobDetails.getDisplayChargeableCosts());
    		if(jobDetails.getChargeableLabourCost() != null)
    		this.setChargeableLabourCost(jobDetails.getChargeableLabourCost());
    		if(jobDetails.getChargeablePartsCost() != null)
    		this.setChargeablePartsCost(jobDetails.getChargeablePartsCost());
    		if(jobDetails.getCollectionDeliveryCost() != null)
    		this.setCollectionDeliveryCost(jobDetails.getCollectionDeliveryCost());
    		if(jobDetails.getChargeableVATCost() != null)
    		this.setChargeableVATCost(jobDetails.getChargeableVATCost());
    		if(jobDetails.getChargeableTotalCost() != null)
    		this.setChargeableTotalCost(jobDetails.getChargeableTotalCost());
    		if(jobDetails.getChargeableTotalPaid() != null)
    		this.setChargeableTotalPaid(jobDetails.getChargeableTotalPaid());
    		if(jobDetails.getChargeableBalanceDue() != null)
    		this.setChargeableBalanceDue(jobDetails.getChargeableBalanceDue());
    		if(jobDetails.getJobFaultCode1() != null)
    		this.setJobFaultCode1(jobDetails.getJobFaultCode1());
    		if(jobDetails.getJobFaultCode2() != null)
    		this.setJobFaultCode2(jobDetails.getJobFaultCode2());
    		if(jobDetails.getJobFaultCode3() != null)
    		this.setJobFaultCode3(jobDetails.getJobFaultCode3());
    		if(jobDetails.getJobFaultCode4() != null)
    		this.setJobFaultCode4(jobDetails.getJobFaultCode4());
    		// The value copied is the getter's output, so a source LoanApproved of "Y" or "N" is
    		// stored here as "Yes" or "No". getLoanApproved on the copy still returns "Yes" or
    		// "No", because those pass through unchanged.
    		if(jobDetails.getLoanApproved() != null)
    		this.setLoanApproved(jobDetails.getLoanApproved());
    		if(jobDetails.getAppointmentWindow() != null)
    		this.setAppointmentWindow(jobDetails.getAppointmentWindow());
    		if(jobDetails.getTravelTime() != null)
    		this.setTravelTime(jobDetails.getTravelTime());
    		if(jobDetails.getDuration() != null)
    		this.setDuration(jobDetails.getDuration());
    		if(jobDetails.getPreVisit() != null)
    		this.setPreVisit(jobDetails.getPreVisit());
    		if(jobDetails.getClient() != null)
    		this.setClient(jobDetails.getClient());
    		if(jobDetails.getRepeatRepair() != null)
    		this.setRepeatRepair(jobDetails.getRepeatRepair());
    		if(jobDetails.getRepeatRepairReason() != null)
    		this.setRepeatRepairReason(jobDetails.getRepeatRepairReason());
    		
    	}
    }

	/**
	 * Prints the raw stored fields, so LoanApproved appears as stored (for example "Y") and not as
	 * the "Yes" that getLoanApproved returns. ServiceTypeIDs is printed through the list's own
	 * toString without surrounding quotes, and prints as null when unset.
	 */
	@Override
	public String toString() {
		return "JobDetails{" +
				"AppointmentTime='" + AppointmentTime + '\'' +
				", RepeatRepair='" + RepeatRepair + '\'' +
				", RepeatRepairReason='" + RepeatRepairReason + '\'' +
				", SLJobNo='" + SLJobNo + '\'' +
				", JobNo='" + JobNo + '\'' +
				", RefNo='" + RefNo + '\'' +
				", AppointmentNotes='" + AppointmentNotes + '\'' +
				", JobInvoiced='" + JobInvoiced + '\'' +
				", WarrantyJob='" + WarrantyJob + '\'' +
				", PreviousVisits='" + PreviousVisits + '\'' +
				", DescriptionOfRepair='" + DescriptionOfRepair + '\'' +
				", ApproxRepairTimeHrs='" + ApproxRepairTimeHrs + '\'' +
				", ApproxRepairTimeMins='" + ApproxRepairTimeMins + '\'' +
				", JobFaultCode1Display='" + JobFaultCode1Display + '\'' +
				", JobFaultCode1Description='" + JobFaultCode1Description + '\'' +
				", JobFaultCode1Value='" + JobFaultCode1Value + '\'' +
				", JobFaultCode2Display='" + JobFaultCode2Display + '\'' +
				", JobFaultCode2Description='" + JobFaultCode2Description + '\'' +
				", JobFaultCode2Value='" + JobFaultCode2Value + '\'' +
				", JobFaultCode3Display='" + JobFaultCode3Display + '\'' +
				", JobFaultCode3Description='" + JobFaultCode3Description + '\'' +
				", JobFaultCode3Value='" + JobFaultCode3Value + '\'' +
				", JobFaultCode4Display='" + JobFaultCode4Display + '\'' +
				", JobFaultCode4Description='" + JobFaultCode4Description + '\'' +
				", JobFaultCode4Value='" + JobFaultCode4Value + '\'' +
				", JobFaultCode5Display='" + JobFaultCode5Display + '\'' +
				", JobFaultCode5Description='" + JobFaultCode5Description + '\'' +
				", JobFaultCode5Value='" + JobFaultCode5Value + '\'' +
				", DisplayChargeableCosts='" + DisplayChargeableCosts + '\'' +
				", ChargeableLabourCost='" + ChargeableLabourCost + '\'' +
				", ChargeablePartsCost='" + ChargeablePartsCost + '\'' +
				", CollectionDeliveryCost='" + CollectionDeliveryCost + '\'' +
				", ChargeableVATCost='" + ChargeableVATCost + '\'' +
				", ChargeableTotalCost='" + ChargeableTotalCost + '\'' +
				", ChargeableTotalPaid='" + ChargeableTotalPaid + '\'' +
				", ChargableBalanceDue='" + ChargableBalanceDue + '\'' +
				", JobFaultCode1='" + JobFaultCode1 + '\'' +
				", JobFaultCode2='" + JobFaultCode2 + '\'' +
				", JobFaultCode3='" + JobFaultCode3 + '\'' +
				", JobFaultCode4='" + JobFaultCode4 + '\'' +
				", LoanApproved='" + LoanApproved + '\'' +
				", AppointmentWindow='" + AppointmentWindow + '\'' +
				", TravelTime='" + TravelTime + '\'' +
				", Duration='" + Duration + '\'' +
				", PreVisit='" + PreVisit + '\'' +
				", Client='" + Client + '\'' +
				", ClientID='" + ClientID + '\'' +
				", Network='" + Network + '\'' +
				", NetworkID='" + NetworkID + '\'' +
				", ServiceTypeID1='" + ServiceTypeID1 + '\'' +
				", ServiceTypeName1='" + ServiceTypeName1 + '\'' +
				", ServiceTypeID2='" + ServiceTypeID2 + '\'' +
				", ServiceTypeName2='" + ServiceTypeName2 + '\'' +
				", ServiceTypeIDs=" + ServiceTypeIDs +
				", ChargeableLabourVATCost='" + ChargeableLabourVATCost + '\'' +
				", JobCostID='" + JobCostID + '\'' +
				", ChargeableSubTotal='" + ChargeableSubTotal + '\'' +
				", ChargeableInvoiceNumber='" + ChargeableInvoiceNumber + '\'' +
				", ChargeableInvoiceDate='" + ChargeableInvoiceDate + '\'' +
				", ChargeablePriceLock='" + ChargeablePriceLock + '\'' +
				", ChargeableNetworkManagerOverride='" + ChargeableNetworkManagerOverride + '\'' +
				", ChargeableComments='" + ChargeableComments + '\'' +
				", ChargeableApproved='" + ChargeableApproved + '\'' +
				", ChargeableModifiedBy='" + ChargeableModifiedBy + '\'' +
				", ChargeableRefund='" + ChargeableRefund + '\'' +
				", JobTypeID='" + JobTypeID + '\'' +
				", ClientNumber='" + ClientNumber + '\'' +
				", IncidentNumber='" + IncidentNumber + '\'' +
				", Branch='" + Branch + '\'' +
				", BranchID='" + BranchID + '\'' +
				", BranchOpenTime='" + BranchOpenTime + '\'' +
				", BranchCloseTime='" + BranchCloseTime + '\'' +
				", EstimateRequired='" + EstimateRequired + '\'' +
				", EstimateStatus='" + EstimateStatus + '\'' +
				", EstimateIfOver='" + EstimateIfOver + '\'' +
				", EstimateAccepted='" + EstimateAccepted + '\'' +
				", EstimateRejected='" + EstimateRejected + '\'' +
				", EstimateSent='" + EstimateSent + '\'' +
				", UnitTypeID='" + UnitTypeID + '\'' +
				", RepairSkillID='" + RepairSkillID + '\'' +
				", RepairType='" + RepairType + '\'' +
				", EstimateLabourCost='" + EstimateLabourCost + '\'' +
				", EstimatePartsCost='" + EstimatePartsCost + '\'' +
				", EstimateCollectionDeliveryCost='" + EstimateCollectionDeliveryCost + '\'' +
				", EstimateVATCost='" + EstimateVATCost + '\'' +
				", EstimateTotalCost='" + EstimateTotalCost + '\'' +
				", EstimateTotalPaid='" + EstimateTotalPaid + '\'' +
				", EstimateRefund='" + EstimateRefund + '\'' +
				", EstimateBalanceDue='" + EstimateBalanceDue + '\'' +
				", EstimateJobCostID='" + EstimateJobCostID + '\'' +
				", EstimateLabourVATCost='" + EstimateLabourVATCost + '\'' +
				", EstimateSubTotal='" + EstimateSubTotal + '\'' +
				", EstimateInvoiceNumber='" + EstimateInvoiceNumber + '\'' +
				", EstimateInvoiceDate='" + EstimateInvoiceDate + '\'' +
				", EstimatePriceLock='" + EstimatePriceLock + '\'' +
				", EstimateNetworkManagerOverride='" + EstimateNetworkManagerOverride + '\'' +
				", EstimateComments='" + EstimateComments + '\'' +
				", EstimateModifiedBy='" + EstimateModifiedBy + '\'' +
				", DisplayEstimateCosts='" + DisplayEstimateCosts + '\'' +
				", AuthorisationNumber='" + AuthorisationNumber + '\'' +
				", JobTradeFaultCode1Display='" + JobTradeFaultCode1Display + '\'' +
				", JobTradeFaultCode1Description='" + JobTradeFaultCode1Description + '\'' +
				", JobTradeFaultCode1Value='" + JobTradeFaultCode1Value + '\'' +
				", JobTradeFaultCode1='" + JobTradeFaultCode1 + '\'' +
				", SLNo='" + SLNo + '\'' +
				", DGJobFaultCode='" + DGJobFaultCode + '\'' +
				'}';
	}
}
