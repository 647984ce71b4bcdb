/*
 * Holds a flat set of provider configuration values as text, mapped to and from XML through
 * XStream, with one String field per setting and a plain getter and setter for each. The
 * class-level alias ties one XML element name to this type. No field carries an alias of its own,
 * so each field's exact name, leading capital included, is the child element name XStream matches.
 * Nothing here parses, defaults or validates a value, so any meaning given to the text comes from
 * the code that calls the getters. The fields are the only state, and the accessors can be called
 * in any order.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * XStream uses this alias only after the XStream instance has processed this class's annotations,
 * through processAnnotations or annotation autodetection; until then the element name is the fully
 * qualified class name. Changing the alias string changes which XML element maps to this type, so
 * existing documents would stop matching.
 */
@XStreamAlias("ServiceProviderSettings")
public class ServiceProviderSettings {

    /**
     * The fields start with a capital letter so that their names match the XML child elements
     * exactly. Renaming a field, even by changing only its case, means XStream no longer maps the
     * old element to it, and by default XStream raises an error when it meets an element it cannot
     * match to any field.
     */
    private String PartsOrganiser;
    private String UpSellProducts;
    /**
     * Every setting that reads like a yes or no flag is still a String, not a boolean. A test
     * written as field.equals(literal) throws NullPointerException when the element was absent, so
     * a comparison has to handle null, for example by calling equals on the literal instead.
     */
    private String AllowOrderPart;
    private String ApptDurationAlert;
    private String SendDeviceLocation;
    private String BestPracticeMessages;
    private String WholeRepairInField;
    private String LabelImagesWithJobInfo;
    private String ValidateCustomerAddress;
    private String BookApptButton;
    private String ConfirmArrivalImage;
    private String CustomerSurvey;
    private String ConfirmCustomerScreen;
    private String ConfirmUnitScreen;
    private String ConfirmWarrantyScreen;
    private String DocumentScreen;
    private String ServiceReportScreen;
    private String DropOffItemsAlerts;
    private String DropOffItemsAlertsInJob;
    private String EngineerNotesReminders;
    private String FindABuddy;
    private String StartOfDayQuestions;
    /**
     * This value is held as text even though its name suggests a count or interval. A caller that
     * needs a number must parse it and handle null as well as text that is not numeric; this class
     * never converts it.
     */
    private String ItemsAlertsFrequency;
    private String ManufacturerMandatory;
    private String ModelMandatory;
    private String PickupItemsAlerts;
    private String PickupItemsAlertsInJob;
    private String PreVisitAlerts;
    private String PreVisitAlertsInJob;
    private String PushNotificationsPopUp;
    private String RepairDescriptionMandatory;
    private String SatisfactionCheckQuestions;
    private String SendAppointmentScheduleChangeSMS;
    private String ShowCentrexStyleJobList;
    private String ShowEndOfDayRoutine;
    private String TurnOnLogging;
    private String UsePayPalHere;
    private String ApptCancelButton;
    private String DisplayProductNoField;
    private String EngineerNotesMandatory;
    private String EmailFieldMandatory;
    private String DisplayScreenMainboardFields;
    private String ConfirmUnitPhotoMandatory;
    /**
     * Despite the plural name, this is one String. Nothing here splits it into separate values, so
     * any list structure inside the text is left to the reader of the getter.
     */
    private String LocationHistButtons;
    private String AutoSendNextCustomerText;
    private String ByPassStockControl;
    private String HideUnitLocation;
    private String HideNewApptReq;
    private String HideLoanUnitLeft;
    private String HidePaymentDetails;
    private String HideDOP;
    private String HideAccessories;
    private String AllowEngineerToChangeUnitType;
    private String FutureAppointmentsEnabled;
    /**
     * The five fields ending in SOD are grouped by name only. The class gives them no shared
     * behaviour, so each one is read, stored and returned on its own, and any one of them can be
     * null while the others are set.
     */
    private String ItemOrganiserEnabledSOD;
    private String LoanExchangeEnabledSOD;
    private String SMSCustomerNotificationSOD;
    private String DownloadServiceManualsSOD;
    private String QuestionsSOD;
    private String AnswersOnLocationServiceHistory;
    private String HideHistJobBtn;
    private String HidePrevJobDetsBtn;
    private String HidePartCosts;
    private String HideDespatchInvNo;
    private String HideCircuitRef;
    private String HideGCNumber;
    private String HidePremiseLocation;
    private String DisplayPartsJobList;
    private String PartSupplierEdit;
    /**
     * These three fields differ only in their final letter, and each one maps to its own XML
     * element. A document that supplies only one of them leaves the other two null, because no
     * field falls back to the value of another.
     */
    private String ReportedFaultEditableC;
    private String ReportedFaultEditableW;
    private String ReportedFaultEditableE;
    private String EngineerAlertsBehindSchedule;
    private String CustomerSignCompleteJob;
    private String NPSVisible;
    private String DisclaimerSignatureImage;
    private String PauseWorkButton;
    private String ShowCustConfirmedAppt;
    private String DataConsentOption;
    private String GCMEnabled;
    private String DisplayDOPConfirmArrival;
    private String DisplayLiveTrafficJobsList;
    private String DisplayRetailerOnConfirmArrivalScreen;
    private String ForceCheckNameOnSignature;
    private String DisplayAppointmentNotesOnJobsList;
    private String BookNewJob;
    private String SerialNoMandatory;
    private String UnitCondSigMandatory;
    private String CustomerSigMandatory;
    private String AllowCreatePart;
    private String HideSupplier;
    private String ServiceReportReadOnly;
    private String OnlyAllowPartsFittedFromDelivered;
    private String OnlyAllowBOMPart;
    private String EngineerNotesPrivate;
    /**
     * This is the last declared field. A new setting follows the same pattern: a field named
     * exactly as its XML element, plus a getter and a setter. Documents that lack the new element
     * leave it null, so callers must expect null for it.
     */
    private String ForceDeliveryNotePhoto;

    /**
     * Returns the stored reference unchanged, or null when nothing was set; every getter in the
     * class is a plain return like this one. Under the java.beans naming rules, where only the
     * first letter of the text after get is lowercased, this getter gives the property name
     * upSellProducts, which differs from the field name UpSellProducts.
     */
    public String getUpSellProducts() {
        return UpSellProducts;
    }

    /**
     * The this qualifier is needed because the parameter has the same name as the field and hides
     * it. Without it, the assignment would only rewrite the parameter and the field would stay
     * unchanged. Null and empty strings are stored without any check.
     */
    public void setUpSellProducts(String UpSellProducts) {
        this.UpSellProducts = UpSellProducts;
    }

    public String getAllowOrderPart() {
        return AllowOrderPart;
    }

    public void setAllowOrderPart(String AllowOrderPart) {
        this.AllowOrderPart = AllowOrderPart;
    }

    public String getApptDurationAlert() {
        return ApptDurationAlert;
    }

    public void setApptDurationAlert(String ApptDurationAlert) {
        this.ApptDurationAlert = ApptDurationAlert;
    }

    public String getSendDeviceLocation() {
        return SendDeviceLocation;
    }

    public void setSendDeviceLocation(String SendDeviceLocation) {
        this.SendDeviceLocation = SendDeviceLocation;
    }

    public String getBestPracticeMessages() {
        return BestPracticeMessages;
    }

    public void setBestPracticeMessages(String BestPracticeMessages) {
        this.BestPracticeMessages = BestPracticeMessages;
    }

    public String getWholeRepairInField() {
        return WholeRepairInField;
    }

    public void setWholeRepairInField(String WholeRepairInField) {
        this.WholeRepairInField = WholeRepairInField;
    }

    /**
     * Like the other getters, this returns whatever text was stored. Whatever the name suggests,
     * this class holds no image data for it, only the String that XStream or a setter put there.
     */
    public String getConfirmArrivalImage() {
        return ConfirmArrivalImage;
    }

    public void setConfirmArrivalImage(String ConfirmArrivalImage) {
        this.ConfirmArrivalImage = ConfirmArrivalImage;
    }

    public String getCustomerSurvey() {
        return CustomerSurvey;
    }

    public void setCustomerSurvey(String CustomerSurvey) {
        this.CustomerSurvey = CustomerSurvey;
    }

    public String getBookApptButton() {
        return BookApptButton;
    }

    public void setBookApptButton(String BookApptButton) {
        this.BookApptButton = BookApptButton;
    }

    public String getConfirmCustomerScreen() {
        return ConfirmCustomerScreen;
    }

    public void setConfirmCustomerScreen(String ConfirmCustomerScreen) {
        this.ConfirmCustomerScreen = ConfirmCustomerScreen;
    }

    public String getConfirmUnitScreen() {
        return ConfirmUnitScreen;
    }

    public void setConfirmUnitScreen(String ConfirmUnitScreen) {
        this.ConfirmUnitScreen = ConfirmUnitScreen;
    }

    public String getConfirmWarrantyScreen() {
        return ConfirmWarrantyScreen;
    }

    public void setConfirmWarrantyScreen(String ConfirmWarrantyScreen) {
        this.ConfirmWarrantyScreen = ConfirmWarrantyScreen;
    }

    public String getDocumentScreen() {
        return DocumentScreen;
    }

    public void setDocumentScreen(String DocumentScreen) {
        this.DocumentScreen = DocumentScreen;
    }

    public String getServiceReportScreen() {
        return ServiceReportScreen;
    }

    public void setServiceReportScreen(String ServiceReportScreen) {
        this.ServiceReportScreen = ServiceReportScreen;
    }

    public String getDropOffItemsAlerts() {
        return DropOffItemsAlerts;
    }

    public void setDropOffItemsAlerts(String DropOffItemsAlerts) {
        this.DropOffItemsAlerts = DropOffItemsAlerts;
    }

    public String getDropOffItemsAlertsInJob() {
        return DropOffItemsAlertsInJob;
    }

    public void setDropOffItemsAlertsInJob(String DropOffItemsAlertsInJob) {
        this.DropOffItemsAlertsInJob = DropOffItemsAlertsInJob;
    }

    public String getEngineerNotesReminders() {
        return EngineerNotesReminders;
    }

    public void setEngineerNotesReminders(String EngineerNotesReminders) {
        this.EngineerNotesReminders = EngineerNotesReminders;
    }

    public String getFindABuddy() {
        return FindABuddy;
    }

    public void setFindABuddy(String FindABuddy) {
        this.FindABuddy = FindABuddy;
    }

    public String getStartOfDayQuestions() {
        return StartOfDayQuestions;
    }

    public void setStartOfDayQuestions(String StartOfDayQuestions) {
        this.StartOfDayQuestions = StartOfDayQuestions;
    }

    /**
     * The text is returned unparsed; for example, an element containing 15 yields the String "15",
     * not an int, and one that is missing yields null.
     */
    public String getItemsAlertsFrequency() {
        return ItemsAlertsFrequency;
    }

    public void setItemsAlertsFrequency(String ItemsAlertsFrequency) {
        this.ItemsAlertsFrequency = ItemsAlertsFrequency;
    }

    public String getLabelImagesWithJobInfo() {
        return LabelImagesWithJobInfo;
    }

    public void setLabelImagesWithJobInfo(String LabelImagesWithJobInfo) {
        this.LabelImagesWithJobInfo = LabelImagesWithJobInfo;
    }

    public String getManufacturerMandatory() {
        return ManufacturerMandatory;
    }

    public void setManufacturerMandatory(String ManufacturerMandatory) {
        this.ManufacturerMandatory = ManufacturerMandatory;
    }

    public String getModelMandatory() {
        return ModelMandatory;
    }

    public void setModelMandatory(String ModelMandatory) {
        this.ModelMandatory = ModelMandatory;
    }

    /**
     * The accessors are not in field declaration order; PartsOrganiser is declared first, but its
     * getter and setter sit here. The order has no effect, because Java does not depend on method
     * order and XStream works on fields, not methods.
     */
    public String getPartsOrganiser() {
        return PartsOrganiser;
    }

    /**
     * As with the other setters, a later call replaces the earlier value, and nothing records that
     * a value came from XML rather than from code.
     */
    public void setPartsOrganiser(String PartsOrganiser) {
        this.PartsOrganiser = PartsOrganiser;
    }

    public String getPickupItemsAlerts() {
        return PickupItemsAlerts;
    }

    public void setPickupItemsAlerts(String PickupItemsAlerts) {
        this.PickupItemsAlerts = PickupItemsAlerts;
    }

    public String getPickupItemsAlertsInJob() {
        return PickupItemsAlertsInJob;
    }

    public void setPickupItemsAlertsInJob(String PickupItemsAlertsInJob) {
        this.PickupItemsAlertsInJob = PickupItemsAlertsInJob;
    }

    public String getPreVisitAlerts() {
        return PreVisitAlerts;
    }

    public void setPreVisitAlerts(String PreVisitAlerts) {
        this.PreVisitAlerts = PreVisitAlerts;
    }

    public String getPreVisitAlertsInJob() {
        return PreVisitAlertsInJob;
    }

    public void setPreVisitAlertsInJob(String PreVisitAlertsInJob) {
        this.PreVisitAlertsInJob = PreVisitAlertsInJob;
    }

    public String getPushNotificationsPopUp() {
        return PushNotificationsPopUp;
    }

    public void setPushNotificationsPopUp(String PushNotificationsPopUp) {
        this.PushNotificationsPopUp = PushNotificationsPopUp;
    }

    public String getRepairDescriptionMandatory() {
        return RepairDescriptionMandatory;
    }

    public void setRepairDescriptionMandatory(String RepairDescriptionMandatory) {
        this.RepairDescriptionMandatory = RepairDescriptionMandatory;
    }

    public String getSatisfactionCheckQuestions() {
        return SatisfactionCheckQuestions;
    }

    public void setSatisfactionCheckQuestions(String SatisfactionCheckQuestions) {
        this.SatisfactionCheckQuestions = SatisfactionCheckQuestions;
    }

    public String getSendAppointmentScheduleChangeSMS() {
        return SendAppointmentScheduleChangeSMS;
    }

    public void setSendAppointmentScheduleChangeSMS(String SendAppointmentScheduleChangeSMS) {
        this.SendAppointmentScheduleChangeSMS = SendAppointmentScheduleChangeSMS;
    }

    public String getShowCentrexStyleJobList() {
        return ShowCentrexStyleJobList;
    }

    public void setShowCentrexStyleJobList(String ShowCentrexStyleJobList) {
        this.ShowCentrexStyleJobList = ShowCentrexStyleJobList;
    }

    public String getShowEndOfDayRoutine() {
        return ShowEndOfDayRoutine;
    }

    public void setShowEndOfDayRoutine(String ShowEndOfDayRoutine) {
        this.ShowEndOfDayRoutine = ShowEndOfDayRoutine;
    }

    /**
     * Returns the text as stored. Any effect on logging happens outside this class, which only
     * carries the value.
     */
    public String getTurnOnLogging() {
        return TurnOnLogging;
    }

    public void setTurnOnLogging(String TurnOnLogging) {
        this.TurnOnLogging = TurnOnLogging;
    }

    public String getUsePayPalHere() {
        return UsePayPalHere;
    }

    public void setUsePayPalHere(String UsePayPalHere) {
        this.UsePayPalHere = UsePayPalHere;
    }

    public String getValidateCustomerAddress() {
        return ValidateCustomerAddress;
    }

    public void setValidateCustomerAddress(String ValidateCustomerAddress) {
        this.ValidateCustomerAddress = ValidateCustomerAddress;
    }

    public String getApptCancelButton() {
        return ApptCancelButton;
    }

    public void setApptCancelButton(String ApptCancelButton) {
        this.ApptCancelButton = ApptCancelButton;
    }

    public String getDisplayProductNoField() {
        return DisplayProductNoField;
    }

    public void setDisplayProductNoField(String DisplayProductNoField) {
        this.DisplayProductNoField = DisplayProductNoField;
    }

    public String getEngineerNotesMandatory() {
        return EngineerNotesMandatory;
    }

    public void setEngineerNotesMandatory(String EngineerNotesMandatory) {
        this.EngineerNotesMandatory = EngineerNotesMandatory;
    }

    public String getEmailFieldMandatory() {
        return EmailFieldMandatory;
    }

    public void setEmailFieldMandatory(String EmailFieldMandatory) {
        this.EmailFieldMandatory = EmailFieldMandatory;
    }

    public String getDisplayScreenMainboardFields() {
        return DisplayScreenMainboardFields;
    }

    public void setDisplayScreenMainboardFields(String DisplayScreenMainboardFields) {
        this.DisplayScreenMainboardFields = DisplayScreenMainboardFields;
    }

    public String getConfirmUnitPhotoMandatory() {
        return ConfirmUnitPhotoMandatory;
    }

    public void setConfirmUnitPhotoMandatory(String ConfirmUnitPhotoMandatory) {
        this.ConfirmUnitPhotoMandatory = ConfirmUnitPhotoMandatory;
    }

    public String getLocationHistButtons() {
        return LocationHistButtons;
    }

    public void setLocationHistButtons(String LocationHistButtons) {
        this.LocationHistButtons = LocationHistButtons;
    }

    public String getAutoSendNextCustomerText() {
        return AutoSendNextCustomerText;
    }

    public void setAutoSendNextCustomerText(String AutoSendNextCustomerText) {
        this.AutoSendNextCustomerText = AutoSendNextCustomerText;
    }

    /**
     * Returns the raw value for this setting. The class does not enforce it, so stock handling is
     * decided entirely by the callers that read it.
     */
    public String getByPassStockControl() {
        return ByPassStockControl;
    }

    public void setByPassStockControl(String ByPassStockControl) {
        this.ByPassStockControl = ByPassStockControl;
    }

    public String getHideUnitLocation() {
        return HideUnitLocation;
    }

    public void setHideUnitLocation(String HideUnitLocation) {
        this.HideUnitLocation = HideUnitLocation;
    }

    public String getHideNewApptReq() {
        return HideNewApptReq;
    }

    public void setHideNewApptReq(String HideNewApptReq) {
        this.HideNewApptReq = HideNewApptReq;
    }

    public String getHideLoanUnitLeft() {
        return HideLoanUnitLeft;
    }

    public void setHideLoanUnitLeft(String HideLoanUnitLeft) {
        this.HideLoanUnitLeft = HideLoanUnitLeft;
    }

    public String getHidePaymentDetails() {
        return HidePaymentDetails;
    }

    public void setHidePaymentDetails(String HidePaymentDetails) {
        this.HidePaymentDetails = HidePaymentDetails;
    }

    /**
     * Under the java.beans rule the second letter here is lowercase, so only the first is lowered:
     * getHideDOP gives the property name hideDOP, while the field and XML element stay HideDOP.
     */
    public String getHideDOP() {
        return HideDOP;
    }

    public void setHideDOP(String HideDOP) {
        this.HideDOP = HideDOP;
    }

    public String getHideAccessories() {
        return HideAccessories;
    }

    public void setHideAccessories(String HideAccessories) {
        this.HideAccessories = HideAccessories;
    }

    public String getAllowEngineerToChangeUnitType() {
        return AllowEngineerToChangeUnitType;
    }

    public void setAllowEngineerToChangeUnitType(String AllowEngineerToChangeUnitType) {
        this.AllowEngineerToChangeUnitType = AllowEngineerToChangeUnitType;
    }

    public String getFutureAppointmentsEnabled() {
        return FutureAppointmentsEnabled;
    }

    public void setFutureAppointmentsEnabled(String FutureAppointmentsEnabled) {
        this.FutureAppointmentsEnabled = FutureAppointmentsEnabled;
    }

    public String getItemOrganiserEnabledSOD() {
        return ItemOrganiserEnabledSOD;
    }

    public void setItemOrganiserEnabledSOD(String ItemOrganiserEnabledSOD) {
        this.ItemOrganiserEnabledSOD = ItemOrganiserEnabledSOD;
    }

    public String getLoanExchangeEnabledSOD() {
        return LoanExchangeEnabledSOD;
    }

    public void setLoanExchangeEnabledSOD(String LoanExchangeEnabledSOD) {
        this.LoanExchangeEnabledSOD = LoanExchangeEnabledSOD;
    }

    /**
     * Because the first two letters after get are both uppercase, the java.beans rule leaves the
     * name unchanged: getSMSCustomerNotificationSOD gives the property SMSCustomerNotificationSOD,
     * which matches the field name. Getters whose second letter is lowercase do not keep their
     * field's spelling in this way.
     */
    public String getSMSCustomerNotificationSOD() {
        return SMSCustomerNotificationSOD;
    }

    public void setSMSCustomerNotificationSOD(String SMSCustomerNotificationSOD) {
        this.SMSCustomerNotificationSOD = SMSCustomerNotificationSOD;
    }

    public String getDownloadServiceManualsSOD() {
        return DownloadServiceManualsSOD;
    }

    public void setDownloadServiceManualsSOD(String DownloadServiceManualsSOD) {
        this.DownloadServiceManualsSOD = DownloadServiceManualsSOD;
    }

    public String getQuestionsSOD() {
        return QuestionsSOD;
    }

    public void setQuestionsSOD(String QuestionsSOD) {
        this.QuestionsSOD = QuestionsSOD;
    }

    public String getAnswersOnLocationServiceHistory() {
        return AnswersOnLocationServiceHistory;
    }

    public void setAnswersOnLocationServiceHistory(String AnswersOnLocationServiceHistory) {
        this.AnswersOnLocationServiceHistory = AnswersOnLocationServiceHistory;
    }

    public String getHideHistJobBtn() {
        return HideHistJobBtn;
    }

    public void setHideHistJobBtn(String HideHistJobBtn) {
        this.HideHistJobBtn = HideHistJobBtn;
    }

    public String getHidePrevJobDetsBtn() {
        return HidePrevJobDetsBtn;
    }

    public void setHidePrevJobDetsBtn(String HidePrevJobDetsBtn) {
        this.HidePrevJobDetsBtn = HidePrevJobDetsBtn;
    }

    public String getHidePartCosts() {
        return HidePartCosts;
    }

    public void setHidePartCosts(String HidePartCosts) {
        this.HidePartCosts = HidePartCosts;
    }

    public String getHideDespatchInvNo() {
        return HideDespatchInvNo;
    }

    public void setHideDespatchInvNo(String HideDespatchInvNo) {
        this.HideDespatchInvNo = HideDespatchInvNo;
    }

    public String getHideCircuitRef() {
        return HideCircuitRef;
    }

    public void setHideCircuitRef(String HideCircuitRef) {
        this.HideCircuitRef = HideCircuitRef;
    }

    public String getHideGCNumber() {
        return HideGCNumber;
    }

    public void setHideGCNumber(String HideGCNumber) {
        this.HideGCNumber = HideGCNumber;
    }

    public String getHidePremiseLocation() {
        return HidePremiseLocation;
    }

    public void setHidePremiseLocation(String HidePremiseLocation) {
        this.HidePremiseLocation = HidePremiseLocation;
    }

    public String getDisplayPartsJobList() {
        return DisplayPartsJobList;
    }

    public void setDisplayPartsJobList(String DisplayPartsJobList) {
        this.DisplayPartsJobList = DisplayPartsJobList;
    }

    public String getPartSupplierEdit() {
        return PartSupplierEdit;
    }

    public void setPartSupplierEdit(String PartSupplierEdit) {
        this.PartSupplierEdit = PartSupplierEdit;
    }

    /**
     * The getters for the three ReportedFaultEditable fields are independent. Reading one never
     * consults the other two, so a caller wanting a combined rule has to fetch all three and
     * handle null in each.
     */
    public String getReportedFaultEditableC() {
        return ReportedFaultEditableC;
    }

    /**
     * Stores only the C variant; the W and E fields are not touched by this call.
     */
    public void setReportedFaultEditableC(String ReportedFaultEditableC) {
        this.ReportedFaultEditableC = ReportedFaultEditableC;
    }

    public String getReportedFaultEditableW() {
        return ReportedFaultEditableW;
    }

    public void setReportedFaultEditableW(String ReportedFaultEditableW) {
        this.ReportedFaultEditableW = ReportedFaultEditableW;
    }

    public String getReportedFaultEditableE() {
        return ReportedFaultEditableE;
    }

    public void setReportedFaultEditableE(String ReportedFaultEditableE) {
        this.ReportedFaultEditableE = ReportedFaultEditableE;
    }

    public String getEngineerAlertsBehindSchedule() {
        return EngineerAlertsBehindSchedule;
    }

    public void setEngineerAlertsBehindSchedule(String EngineerAlertsBehindSchedule) {
        this.EngineerAlertsBehindSchedule = EngineerAlertsBehindSchedule;
    }

    public String getCustomerSignCompleteJob() {
        return CustomerSignCompleteJob;
    }

    public void setCustomerSignCompleteJob(String CustomerSignCompleteJob) {
        this.CustomerSignCompleteJob = CustomerSignCompleteJob;
    }

    /**
     * With the first two letters uppercase, the java.beans property name for this getter stays
     * NPSVisible rather than being changed to start with a lowercase letter.
     */
    public String getNPSVisible() {
        return NPSVisible;
    }

    public void setNPSVisible(String NPSVisible) {
        this.NPSVisible = NPSVisible;
    }

    public String getDisclaimerSignatureImage() {
        return DisclaimerSignatureImage;
    }

    public void setDisclaimerSignatureImage(String DisclaimerSignatureImage) {
        this.DisclaimerSignatureImage = DisclaimerSignatureImage;
    }

    public String getPauseWorkButton() {
        return PauseWorkButton;
    }

    public void setPauseWorkButton(String PauseWorkButton) {
        this.PauseWorkButton = PauseWorkButton;
    }

    public String getShowCustConfirmedAppt() {
        return ShowCustConfirmedAppt;
    }

    public void setShowCustConfirmedAppt(String ShowCustConfirmedAppt) {
        this.ShowCustConfirmedAppt = ShowCustConfirmedAppt;
    }

    public String getDataConsentOption() {
        return DataConsentOption;
    }

    /**
     * Here the parameter name begins with a lowercase letter, so it does not hide the field. The
     * this qualifier is therefore not needed, and removing it would change nothing; the stored
     * value is the same either way.
     */
    public void setDataConsentOption(String dataConsentOption) {
        this.DataConsentOption = dataConsentOption;
    }

    /**
     * Another name that starts with consecutive capitals: the java.beans property name is
     * GCMEnabled, the same as the field. A lowercase first letter in the property name would not
     * match this getter under that rule.
     */
    public String getGCMEnabled() {
        return GCMEnabled;
    }

    public void setGCMEnabled(String GCMEnabled) {
        this.GCMEnabled = GCMEnabled;
    }

    public String getDisplayDOPConfirmArrival() {
        return DisplayDOPConfirmArrival;
    }

    public void setDisplayDOPConfirmArrival(String DisplayDOPConfirmArrival) {
        // The missing spaces around the assignment do not matter; this behaves exactly like the
        // other setters and stores the argument as given.
        this.DisplayDOPConfirmArrival=DisplayDOPConfirmArrival;
    }

    public String getDisplayLiveTrafficJobsList() {
        return DisplayLiveTrafficJobsList;
    }

    public void setDisplayLiveTrafficJobsList(String DisplayLiveTrafficJobsList) {
        this.DisplayLiveTrafficJobsList=DisplayLiveTrafficJobsList;
    }

    public String getDisplayRetailerOnConfirmArrivalScreen() {
        return DisplayRetailerOnConfirmArrivalScreen;
    }

    public void setDisplayRetailerOnConfirmArrivalScreen(String DisplayRetailerOnConfirmArrivalScreen) {
        this.DisplayRetailerOnConfirmArrivalScreen=DisplayRetailerOnConfirmArrivalScreen;
    }

    public String getForceCheckNameOnSignature() {
        return ForceCheckNameOnSignature;
    }

    /**
     * The parameter is named value, so nothing hides the field and the assignment needs no this
     * qualifier. A null argument clears the field.
     */
    public void setForceCheckNameOnSignature(String value) {
        this.ForceCheckNameOnSignature = value;
    }

    public String getDisplayAppointmentNotesOnJobsList() {
        return DisplayAppointmentNotesOnJobsList;
    }

    /**
     * Same pattern as the setter above it: the argument replaces the field without any check.
     */
    public void setDisplayAppointmentNotesOnJobsList(String value) {
        this.DisplayAppointmentNotesOnJobsList = value;
    }

    public String getBookNewJob() {
        return BookNewJob;
    }

    /**
     * Calling this method changes only the stored setting; it does not itself book anything.
     */
    public void setBookNewJob(String value) {
        this.BookNewJob = value;
    }

    public String getSerialNoMandatory() {
        return SerialNoMandatory;
    }

    /**
     * Setters never reject input, so a value that callers would treat as invalid is stored and
     * later returned by the matching getter exactly as it was given.
     */
    public void setSerialNoMandatory(String SerialNoMandatory) {
        this.SerialNoMandatory = SerialNoMandatory;
    }

    public String getUnitCondSigMandatory() {
        return UnitCondSigMandatory;
    }

    public void setUnitCondSigMandatory(String UnitCondSigMandatory) {
        this.UnitCondSigMandatory = UnitCondSigMandatory;
    }

    public String getCustomerSigMandatory() {
        return CustomerSigMandatory;
    }

    public void setCustomerSigMandatory(String CustomerSigMandatory) {
        this.CustomerSigMandatory = CustomerSigMandatory;
    }

    public String getAllowCreatePart() {
        return AllowCreatePart;
    }

    public void setAllowCreatePart(String AllowCreatePart) {
        this.AllowCreatePart = AllowCreatePart;
    }

    public String getHideSupplier() {
        return HideSupplier;
    }

    public void setHideSupplier(String HideSupplier) {
        this.HideSupplier = HideSupplier;
    }

    public String getServiceReportReadOnly() {
        return ServiceReportReadOnly;
    }

    public void setServiceReportReadOnly(String ServiceReportReadOnly) {
        this.ServiceReportReadOnly = ServiceReportReadOnly;
    }

    /**
     * Returns the stored text only. Any limit on which parts may be used is applied elsewhere by
     * code that reads this value.
     */
    public String getOnlyAllowPartsFittedFromDelivered() {
        return OnlyAllowPartsFittedFromDelivered;
    }

    public void setOnlyAllowPartsFittedFromDelivered(String OnlyAllowPartsFittedFromDelivered) {
        this.OnlyAllowPartsFittedFromDelivered = OnlyAllowPartsFittedFromDelivered;
    }

    public String getOnlyAllowBOMPart() {
        return OnlyAllowBOMPart;
    }

    public void setOnlyAllowBOMPart(String OnlyAllowBOMPart) {
        this.OnlyAllowBOMPart = OnlyAllowBOMPart;
    }

    public String getEngineerNotesPrivate() {
        return EngineerNotesPrivate;
    }

    public void setEngineerNotesPrivate(String EngineerNotesPrivate) {
        this.EngineerNotesPrivate = EngineerNotesPrivate;
    }

    /**
     * The last getter, with the same contract as the rest: it returns the stored reference, which
     * is null when neither XStream nor a setter has assigned it.
     */
    public String getForceDeliveryNotePhoto() {
        return ForceDeliveryNotePhoto;
    }

    /**
     * When XStream marshals an object, a field holding null is normally left out of the XML, so
     * clearing this value with null drops its element from the output rather than writing an empty
     * one.
     */
    public void setForceDeliveryNotePhoto(String ForceDeliveryNotePhoto) {
        this.ForceDeliveryNotePhoto = ForceDeliveryNotePhoto;
    }

}
