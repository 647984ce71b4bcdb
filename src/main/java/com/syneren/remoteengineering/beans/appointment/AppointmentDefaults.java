/*
 * Holds per-appointment status flags, statuses and dates as strings, which XStream maps under the
 * element "AppointmentDefaults". copyProperties overlays a second instance onto this one field by
 * field and is called from Appointment's merge. The remaining accessors read and write single
 * fields.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias names the XML element, and the fields map to child elements by their capitalised
 * names, so renaming a field changes the XML form.
 */
@XStreamAlias("AppointmentDefaults")
public class AppointmentDefaults {

	/**
	 * Each flag, date and status is kept as the raw text from XML. Nothing here parses or checks
	 * it, so comparisons made elsewhere depend on the exact text.
	 */
	private String OutCardLeft;
	private String CustomerDetailsChecked;
	private String UnitDetailsChecked;
	private String WarrantyDetailsChecked;
	private String CloseVisitAllowed;
	/**
	 * PartFaultCodesSetup is the only field that is not a string, and copyProperties leaves it
	 * untouched.
	 */
	private PartFaultCodesSetup PartFaultCodesSetup;
	private String ConfirmArrival;
	private String CloseOrComplete;
	private String CloseOrCompleteDateTime;
	private String SatisfactionLevel;
	private String AppointmentCompleted;
	private String CompletionStatusRequired;
	private String CompletionStatus;
	private String CompletionStatusID;
	private String RepairCompleteDate;
	private String EstimateStatus;
	private String ConfirmedByUser;
	private String ConfirmedByUserDate;
	private String APICommunicationCode;
	private String Cancelled;

	/**
	 * Overlays nine of the string fields. A non-null incoming value replaces the current one and a
	 * null one keeps it, so a sparse update cannot erase data. For example, with SatisfactionLevel
	 * "3" and CompletionStatus "Open" here, and SatisfactionLevel null and CompletionStatus "Done"
	 * in the argument, the result keeps "3" and takes "Done". A null argument changes nothing.
	 */
	public AppointmentDefaults copyProperties(AppointmentDefaults appointmentDefaults) {
		if(appointmentDefaults != null) {
			if(appointmentDefaults.getOutCardLeft() != null) {
				setOutCardLeft(appointmentDefaults.getOutCardLeft());
			}
			if(appointmentDefaults.getCustomerDetailsChecked() != null) {
				setCustomerDetailsChecked(appointmentDefaults.getCustomerDetailsChecked());
			}
			if(appointmentDefaults.getUnitDetailsChecked() != null) {
				setUnitDetailsChecked(appointmentDefaults.getUnitDetailsChecked());
			}
			if(appointmentDefaults.getWarrantyDetailsChecked() != null) {
				setWarrantyDetailsChecked(appointmentDefaults.getWarrantyDetailsChecked());
			}
			if(appointmentDefaults.getCloseVisitAllowed() != null) {
				setCloseVisitAllowed(appointmentDefaults.getCloseVisitAllowed());
			}
			if(appointmentDefaults.getConfirmArrival() != null) {
				setConfirmArrival(appointmentDefaults.getConfirmArrival());
			}
			if(appointmentDefaults.getCloseOrComplete() != null) {
				setCloseOrComplete(appointmentDefaults.getCloseOrComplete());
			}
			if(appointmentDefaults.getSatisfactionLevel() != null) {
				setSatisfactionLevel(appointmentDefaults.getSatisfactionLevel());
			}
			if(appointmentDefaults.getCompletionStatus() != null) {
				setCompletionStatus(appointmentDefaults.getCompletionStatus());
			}
		}
		
		// Returns this for chaining. PartFaultCodesSetup, CloseOrCompleteDateTime,
		// AppointmentCompleted, CompletionStatusRequired, CompletionStatusID, RepairCompleteDate,
		// EstimateStatus, ConfirmedByUser, ConfirmedByUserDate, APICommunicationCode and Cancelled
		// keep their current values whatever the argument holds.
		return this;
	}
	
	public String getOutCardLeft() {
		return OutCardLeft;
	}
	/**
	 * copyProperties writes through these setters, so a check added to any of the nine overlaid
	 * setters also runs during merges.
	 */
	public void setOutCardLeft(String OutCardLeft) {
		this.OutCardLeft = OutCardLeft;
	}
	public String getCustomerDetailsChecked() {
		return CustomerDetailsChecked;
	}
	public void setCustomerDetailsChecked(String CustomerDetailsChecked) {
		this.CustomerDetailsChecked = CustomerDetailsChecked;
	}
	public String getUnitDetailsChecked() {
		return UnitDetailsChecked;
	}
	public void setUnitDetailsChecked(String UnitDetailsChecked) {
		this.UnitDetailsChecked = UnitDetailsChecked;
	}
	public String getWarrantyDetailsChecked() {
		return WarrantyDetailsChecked;
	}
	public void setWarrantyDetailsChecked(String WarrantyDetailsChecked) {
		this.WarrantyDetailsChecked = WarrantyDetailsChecked;
	}
	public String getCloseVisitAllowed() {
		return CloseVisitAllowed;
	}
	public void setCloseVisitAllowed(String CloseVisitAllowed) {
		this.CloseVisitAllowed = CloseVisitAllowed;
	}
	public PartFaultCodesSetup getPartFaultCodesSetup() {
		return PartFaultCodesSetup;
	}
	public void setPartFaultCodesSetup(PartFaultCodesSetup PartFaultCodesSetup) {
		this.PartFaultCodesSetup = PartFaultCodesSetup;
	}
	public String getConfirmArrival() {
		return ConfirmArrival;
	}
	public void setConfirmArrival(String ConfirmArrival) {
		this.ConfirmArrival = ConfirmArrival;
	}
	public String getCloseOrComplete() {
		return CloseOrComplete;
	}
	public void setCloseOrComplete(String CloseOrComplete) {
		this.CloseOrComplete = CloseOrComplete;
	}
	public String getSatisfactionLevel() {
		return SatisfactionLevel;
	}
	public void setSatisfactionLevel(String SatisfactionLevel) {
		this.SatisfactionLevel = SatisfactionLevel;
	}
	public String getAppointmentCompleted() {
		return AppointmentCompleted;
	}
	public void setAppointmentCompleted(String AppointmentCompleted) {
		this.AppointmentCompleted = AppointmentCompleted;
	}
	public String getCompletionStatusRequired() {
		return CompletionStatusRequired;
	}
	public void setCompletionStatusRequired(String CompletionStatusRequired) {
		this.CompletionStatusRequired = CompletionStatusRequired;
	}
	public String getCompletionStatus() {
		return CompletionStatus;
	}
	public void setCompletionStatus(String CompletionStatus) {
		this.CompletionStatus = CompletionStatus;
	}
	public String getCompletionStatusID() {
		return CompletionStatusID;
	}
	public void setCompletionStatusID(String CompletionStatusID) {
		this.CompletionStatusID = CompletionStatusID;
	}
	
	public String getRepairCompleteDate() {
		return RepairCompleteDate;
	}

	public void setRepairCompleteDate(String repairCompleteDate) {
		RepairCompleteDate = repairCompleteDate;
	}

	public String getCloseOrCompleteDateTime() {
		return CloseOrCompleteDateTime;
	}

	public void setCloseOrCompleteDateTime(String closeOrCompleteDateTime) {
		CloseOrCompleteDateTime = closeOrCompleteDateTime;
	}

	/**
	 * These literal texts are named for the CloseOrComplete field, but nothing in this class
	 * compares against them or sets them, so CloseOrComplete accepts any string.
	 */
	public static final String CLOSEORCOMPLETE_CLOSE = "Close";
	public static final String CLOSEORCOMPLETE_COMPLETE = "Complete";

	public String getEstimateStatus() {
		return EstimateStatus;
	}

	public void setEstimateStatus(String estimateStatus) {
		EstimateStatus = estimateStatus;
	}

	public String getConfirmedByUser() {
		return ConfirmedByUser;
	}

	public void setConfirmedByUser(String confirmedByUser) {
		ConfirmedByUser = confirmedByUser;
	}

	public String getConfirmedByUserDate() {
		return ConfirmedByUserDate;
	}

	public void setConfirmedByUserDate(String confirmedByUserDate) {
		ConfirmedByUserDate = confirmedByUserDate;
	}

	public String getAPICommunicationCode() {
		return APICommunicationCode;
	}

	public void setAPICommunicationCode(String aPICommunicationCode) {
		APICommunicationCode = aPICommunicationCode;
	}

	public String getCancelled() {
		return Cancelled;
	}

	public void setCancelled(String cancelled) {
		Cancelled = cancelled;
	}

	@Override
	public String toString() {
		// Lists all twenty fields and prints the nested setup through its own toString.
		return "AppointmentDefaults{" +
				"OutCardLeft='" + OutCardLeft + '\'' +
				", CustomerDetailsChecked='" + CustomerDetailsChecked + '\'' +
				", UnitDetailsChecked='" + UnitDetailsChecked + '\'' +
				", WarrantyDetailsChecked='" + WarrantyDetailsChecked + '\'' +
				", CloseVisitAllowed='" + CloseVisitAllowed + '\'' +
				", PartFaultCodesSetup=" + PartFaultCodesSetup +
				", ConfirmArrival='" + ConfirmArrival + '\'' +
				", CloseOrComplete='" + CloseOrComplete + '\'' +
				", CloseOrCompleteDateTime='" + CloseOrCompleteDateTime + '\'' +
				", SatisfactionLevel='" + SatisfactionLevel + '\'' +
				", AppointmentCompleted='" + AppointmentCompleted + '\'' +
				", CompletionStatusRequired='" + CompletionStatusRequired + '\'' +
				", CompletionStatus='" + CompletionStatus + '\'' +
				", CompletionStatusID='" + CompletionStatusID + '\'' +
				", RepairCompleteDate='" + RepairCompleteDate + '\'' +
				", EstimateStatus='" + EstimateStatus + '\'' +
				", ConfirmedByUser='" + ConfirmedByUser + '\'' +
				", ConfirmedByUserDate='" + ConfirmedByUserDate + '\'' +
				", APICommunicationCode='" + APICommunicationCode + '\'' +
				", Cancelled='" + Cancelled + '\'' +
				'}';
	}
}
