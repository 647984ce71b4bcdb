/*
 * Holds a flat set of configuration values, mostly on/off flags plus a few strings and numbers,
 * together with two lists of ContactBean entries, and is mapped to and from XML through XStream's
 * field annotations. Nearly every member is a plain getter or setter over one field, so the object
 * carries no rules of its own about which combinations of values are valid. A handful of methods
 * do more: lookup by uuid in either contact list, finding the first entry flagged as primary,
 * clearing every primary flag, turning the two alert delay strings into ints, and giving a date
 * fallback for the last exit date. The two lists are created by the constructor and shared by
 * reference through their getters and setters, so callers that hold a list see and make changes in
 * place.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;

/**
 * When XStream processes this annotation the root element for an instance is written and read as
 * SettingsBean rather than the fully qualified class name; renaming the alias changes which XML
 * this class accepts. XStream's default converter works on fields, not accessors, so each field
 * name below becomes an element name, and renaming a field changes the stored format even when its
 * getter and setter keep their names.
 */
@XStreamAlias("SettingsBean")
public class SettingsBean extends AbstractResponse {

    /**
     * Plain string with no default; it stays null until set and is shown as null in toString.
     */
    private String appVersion;

    /**
     * Several fields in this block start at true or at a fixed value instead of the Java default;
     * those starting values apply to objects built with the constructor, and any caller that sets
     * a field replaces them.
     */
    private boolean isSkylineURLChoosed = true;
    private String basePostcode;
    private String homePostcode;
    private String companyImagePath;
    private String companyName;
    private String photoId;
    private String engineerName;
    private String credentials;
    /**
     * Kept as a raw string; this class does no parsing or checking of the date, so its format is
     * whatever the setter was given.
     */
    private String expiryDate;
    private String licenceNo;
    /**
     * isSetDelayTime and delaytime are separate fields with their own accessors; nothing in this
     * class links them, so delaytime keeps its value of 10 whatever the flag holds.
     */
    private boolean isSetDelayTime = true;
    /**
     * An int, unlike pinDelayTime and the two alert delays, which are held as strings.
     */
    private int delaytime = 10;
    private boolean isLockPin;
    private boolean isLableJobInfo = true;
    private boolean isEnablePrevisit =true;
    /**
     * Held as text and turned into a number only by getPickupAlertDelaytimeInt; the starting value
     * "5" parses to 5 there, while text that fails the numeric check gives 0.
     */
    private String pickupAlertDelaytime = "5";
    /**
     * Same scheme as pickupAlertDelaytime, read as a number through getDropOffAlertDelaytimeInt,
     * which also gives 0 for null or non-numeric text.
     */
    private String dropOffAlertDelaytime = "5";
    private boolean isShowRemoteQuestions = true;
    private boolean isAutoSendDeviceLocation = true;
    /**
     * Starts as "en"; the setter accepts any string, including null, with no checking.
     */
    private String language = "en";
    private boolean isDisplaySkylineMessages = true;
    private boolean isUpdateDGSystem = true;
    private boolean isLogData = true;
    private boolean isDisplayScreenMainboardFields = true;
    private boolean isDownloadLookupsAtSOD = true;
    /**
     * Holds a display-style value such as "5 Minutes" rather than a number; no method here parses
     * it, so any code that needs a duration must read it from the text itself.
     */
    private String sendDeviceLocationTime = "5 Minutes";
    /**
     * AM, PM, ANY and EV are plain strings read and written only through their accessors and
     * printed by toString; nothing else in this class uses them.
     */
    private String AM;
    private String PM;
    private String ANY;
    private String EV;
    /**
     * Plain accessors for appVersion; the value is returned exactly as stored.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * These accessors come before the systemType field; Java allows a field to be used before its
     * declaration point inside a class body, so the order has no effect.
     */
    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    /**
     * Placement among the methods does not change serialization, since XStream reads fields by
     * name whatever their order in the source.
     */
    private String systemType;
    /**
     * Both lists hold ContactBean entries and are created empty in the constructor; contacts is
     * searched for phone numbers and skypes for Skype names by the find methods below.
     */
    private ArrayList<ContactBean> contacts;
    private ArrayList<ContactBean> skypes;

    /**
     * pin and pinDelayTime are stored as plain strings; this class neither checks their format nor
     * converts pinDelayTime to a number.
     */
    private String pin;
    private String pinDelayTime;
    /**
     * May stay null; getLastExitDate hides that by returning a fallback, while toString prints the
     * raw field and shows null.
     */
    private String lastExitDate;
    private String lastLookupsDownloadedDate;
    /**
     * LocationName, LocationId and JobFunction start with a capital letter, so their XML element
     * names are capitalized too; their setters assign the field directly because the parameter
     * names differ in case.
     */
    private String LocationName;
    private String LocationId;
    private String JobFunction;

    /**
     * Three text values held as given and returned by their getters with no formatting.
     */
    private String UpSellInitText;
    private String RetailItemsButtonText;
    private String ProtectionPlanButtonText;
    /**
     * Both are strings with no default and no conversion in this class; any numeric use is up to
     * the caller.
     */
    private String changeMinutesAfter;
    private String changeMinutesBefore;
    /**
     * From here the boolean fields have no initializer and so start as false in a newly
     * constructed object, unlike the flags near the top that start as true.
     */
    private boolean isAppliedLargeFontTheme;
    private boolean isAllowUserOrderPart;
    private boolean isValidateCustomerAddress;
    private boolean isAppointmentDurationAlert;
    private boolean isEnablePrevisitWhileInJob;
    private boolean isShowUpSellProducts;
    private boolean isShowsItemOrgLoanUnitScreens;
    private boolean isByPassCompleteRepairChecks;
    private boolean isShowPartsOrganiser;
    private boolean isShowDefaultFaultCodes;
    private boolean isShowInstallationScreens;
    private boolean isShowCustomerSurvey;
    private boolean isShowCustomerSurveyDynamicQuestionaire;
    /**
     * This field has no is prefix, but its getter is still named isUsePayPalHereForPayment.
     */
    private boolean usePayPalHereForPayment;
    private boolean isAutoSendSMSForRevisedAppointments;
    private boolean isShowCentrexJobsList;
    private boolean isShowEODRoutine;
    private boolean isEnforceSODRoutine;
    private boolean isShowPushNotificationPopup;
    private boolean isDisplayBookAppointmentButton;
    private boolean isEnableAlertPickUpItems;
    private boolean isEnableAlertPickUpItemsWhileInJob;
    private boolean isEnableAlertDropItems;
    private boolean isEnableAlertDropItemsWhileInJob;

    /**
     * Each of these flags is read and written only through its own accessor pair and printed in
     * toString.
     */
    private boolean isDisplayAddPartsNewScreen;
    private boolean isDisplayLookupAPIURLs;
    private boolean isUseUnsentUpdateCredentials;
    private boolean isGCMEnabled;
    /**
     * RELogDuration starts at 3 and RELogFileCreatedTimeStamp at 0; this class does no arithmetic
     * on either, so units and meaning depend on the callers.
     */
    private int RELogDuration = 3;
    /**
     * A long, so a millisecond-style timestamp fits without overflow; 0 is the starting value
     * before any setter call.
     */
    private long RELogFileCreatedTimeStamp = 0;
    private boolean isShowBestPracticeMessages;
    private boolean isShowConfirmCustomerScreen;
    private boolean isShowConfirmUnitScreen;
    private boolean isShowConfirmWarrantyScreen;
    private boolean isShowServiceReportScreen;
    private boolean isShowDocumentScreen;
    private boolean isShowEngineerNotesReminders;
    private boolean isManufacturerMandatory;
    private boolean isModelMandatory;
    /**
     * These four fields drop the is prefix and start with a capital, so their XML element names
     * are RepairDescriptionMandatory, SatisfactionCheckQuestions, FindABuddy and
     * WholeRepairInField, while their getters still use the isX form.
     */
    private boolean RepairDescriptionMandatory;
    private boolean SatisfactionCheckQuestions;
    private boolean FindABuddy;
    private boolean WholeRepairInField;
    private boolean isDisplayApptCancelBtn;
    private boolean isDisplayProductNoField;
    private boolean isEngineerNotesMandatory;
    private boolean isEmailFieldMandatory;
    private boolean isDisplayLocationHistory;
    private boolean isConfirmUnitPhotoMandatory;
    private boolean isAutoSendSMStoNextAppointment;
    private boolean isByPassStockControl;
    private boolean isAllowEditUnitType;
    private boolean isHideUnitLocation;
    private boolean isHideNewApptReq;
    private boolean isHideLoanUnitLeft;
    private boolean isHidePaymentDetails;
    private boolean isHideDOP;
    private boolean isHideAccessories;
    private boolean isFutureAppointmentsEnabled;
    private boolean isItemOrganiserEnabledSOD;
    private boolean isLoanExchangeEnabledSOD;
    private boolean isSMSCustomerNotificationSOD;
    private boolean isDownloadServiceManualsSOD;
    private boolean isQuestionsSOD;
    /**
     * Like the rest of this block, this flag starts as false and is only read through its getter.
     */
    private boolean isAnswersOnLocationServiceHistory;

    /**
     * A further group of flags, each starting as false, with a matching isX getter and setX setter
     * further down.
     */
    private boolean isHideHistJobBtn;
    private boolean isHidePrevJobDetsBtn;
    private boolean isHidePartCosts;
    private boolean isHideDespatchInvNo;
    private boolean isHideCircuitRef;
    private boolean isHideGCNo;
    private boolean isHidePremiseLocation;
    private boolean isDisplayPartsJobList;

    private boolean isPartSupplierEdit;
    /**
     * Three separate flags that differ only in the trailing letter; this class treats them as
     * independent values with their own accessors.
     */
    private boolean isReportedFaultEditableC;
    private boolean isReportedFaultEditableW;
    private boolean isReportedFaultEditableE;
    private boolean isEngineerAlertsBehindSchedule;
    private boolean isCustomerSignCompleteJob;
    private boolean isNPSVisible;
    private boolean isDisclaimerSignatureImage;
    private boolean isPauseWorkButton;
    private boolean isShowCustConfirmedAppt;
    private boolean isDataConsentOption;
    private boolean isShowDOPOnConfirmArrival;
    private boolean isDisplayLiveTrafficJobsList;
    /**
     * Starts as false and changes only through setDownloadedLookupsFirstTime; nothing here sets it
     * on its own.
     */
    private boolean isDownloadedLookupsFirstTime;
    private boolean isDisplayRetailerOnConfirmArrival;
    private boolean isForceCheckNameOnSignature;
    private boolean isHideShortcutMenu;
    private boolean isDisplayAppointmentNotesOnJobsList;
    private boolean isBookNewJob;
    private boolean isSerialNoMandatory;
    private boolean isUnitCondSigMandatory;
    private boolean isCustomerSigMandatory;
    /**
     * A flag only; this class does not encode or decode the credentials or pin fields whatever its
     * value.
     */
    private boolean isPwdCiphered;
    private boolean isAllowCreatePart;
    private boolean isHideSupplier;
    private boolean isServiceReportReadOnly;
    private boolean isOnlyAllowPartsFittedFromDelivered;

    /**
     * Both durations are held as strings with no parsing here.
     */
    private String lastLookupsDownloadedTimeDurationWithWifi;
    private String lastLookupsDownloadedTimeDurationWithMobileNet;

    /**
     * XStream skips this field when writing and reading XML, so its value exists only in memory
     * for the life of the object; toString still includes it.
     */
    @XStreamOmitField
    private String trialMessageDisplayedDate;
    private boolean isOnlyAllowBOMParts;
    private boolean isEngineerNotesPrivate;
    private boolean isForceDeliveryNotePhoto;
    /**
     * Each field holds one combined string as given; this class does not split it into an id and a
     * name.
     */
    private String sodSMSTemplateIDAndName;
    private String sodNextSMSTemplateIDAndName;
    /**
     * Starts as false; its setter uses the name setShowAltCompStatuses and assigns the field
     * without this because the parameter name differs.
     */
    private boolean isShowAltCompStatuses;

    /**
     * Returns the stored value as is; the matching setter appears further down, after the contact
     * helpers.
     */
    public String getBasePostcode() {
        return basePostcode;
    }


    private String addHTTPIfrequired(String imgName) {
        String postURI = imgName;
        // Only the prefixed branch trims; a value that already starts with http keeps any
        // surrounding spaces, and a value that fails isNotNull comes back exactly as passed in.
        if (AppointmentUtil.isNotNull(imgName) && !imgName.toLowerCase().startsWith("http")) {
            postURI = "http://" + imgName.trim();
        }

        return postURI;
    }

    /**
     * Creates both lists up front so the find and remove methods can iterate without a null check;
     * this holds only until a caller passes null to setContacts or setSkypes.
     */
    public SettingsBean() {
        this.contacts = new ArrayList<>();
        this.skypes = new ArrayList<>();
    }

    /**
     * Linear search of contacts comparing id to each entry's uuid; returns the first match or null
     * when none matches or the list is empty. id must not be null, since id.equals is called on
     * it, while a null uuid on an entry just fails to match.
     */
    public ContactBean findContactBean(String id) {
        for (ContactBean contactBean : this.contacts) {
            if (id.equals(contactBean.getUuid())) {
                return contactBean;
            }
        }
        return null;
    }

    /**
     * Same search over skypes instead of contacts; returns the first entry whose uuid equals
     * uuidSkype, or null, and uuidSkype must not be null because equals is called on it.
     */
    public ContactBean findSkype(String uuidSkype) {
        for (ContactBean skype : this.skypes) {
            if (uuidSkype.equals(skype.getUuid())) {
                return skype;
            }
        }
        return null;
    }

    /**
     * Returns the phone of the first contact whose primary flag is set, so if more than one is
     * flagged the earliest in list order wins. Null comes back both when no entry is primary and
     * when the primary entry's phone is null, and callers cannot tell the two apart.
     */
    public String findPrimaryContactPhone() {
        for (ContactBean contactBean : this.contacts) {
            if (contactBean.isPrimaryContact()) {
                return contactBean.getPhone();
            }
        }
        return null;
    }

    /**
     * Same as findPrimaryContactPhone but over skypes, returning getSkypeName of the first primary
     * entry; null covers both no primary entry and a primary entry with no name.
     */
    public String findPrimarySkype() {
        for (ContactBean contactBean : this.skypes) {
            if (contactBean.isPrimaryContact()) {
                return contactBean.getSkypeName();
            }
        }
        return null;
    }

    /**
     * Clears the primary flag on every contact in place. Calling this before flagging a new
     * primary keeps at most one primary entry, so findPrimaryContactPhone returns the new one and
     * not an earlier flagged entry.
     */
    public void removeAllPrimaryContactBean() {
        for (ContactBean contactBean : this.contacts) {
            contactBean.setPrimaryContact(false);
        }
    }

    /**
     * Clears the primary flag on every entry of skypes in place, the counterpart of
     * removeAllPrimaryContactBean for findPrimarySkype.
     */
    public void removeAllPrimarySkypesBean() {
        for (ContactBean contactBean : this.skypes) {
            contactBean.setPrimaryContact(false);
        }
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's contacts directly.
     */
    public ArrayList<ContactBean> getContacts() {
        return contacts;
    }

    /**
     * Stores the given list without copying; later changes by the caller show up here, and passing
     * null makes the find and remove methods throw when they iterate.
     */
    public void setContacts(ArrayList<ContactBean> contacts) {
        this.contacts = contacts;
    }

    public void setBasePostcode(String basePostcode) {
        this.basePostcode = basePostcode;
    }

    public String getHomePostcode() {
        return homePostcode;
    }

    public void setHomePostcode(String homePostcode) {
        this.homePostcode = homePostcode;
    }

    public String getCompanyImagePath() {
        return companyImagePath;
    }

    public void setCompanyImagePath(String companyImagePath) {
        this.companyImagePath = companyImagePath;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public void setEngineerName(String engineerName) {
        this.engineerName = engineerName;
    }

    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    /**
     * Returns the live skypes list, so callers that modify it change this object's state.
     */
    public ArrayList<ContactBean> getSkypes() {
        return skypes;
    }

    /**
     * Keeps the caller's list by reference; a null argument makes the skype helpers throw a
     * NullPointerException on iteration.
     */
    public void setSkypes(ArrayList<ContactBean> skypes) {
        this.skypes = skypes;
    }

    /**
     * The getter is isSetDelayTime while the setter is setIsSetDelayTime, so tools that pair
     * accessors by JavaBeans naming see two different property names; callers use these exact
     * method names.
     */
    public boolean isSetDelayTime() {
        return isSetDelayTime;
    }

    public void setIsSetDelayTime(boolean setDelayTime) {
        isSetDelayTime = setDelayTime;
    }

    /**
     * Returns the int as stored; a fresh object gives 10 here until the setter changes it.
     */
    public int getDelaytime() {
        return delaytime;
    }

    public void setDelaytime(int delaytime) {
        this.delaytime = delaytime;
    }

    /**
     * Getter for a flag that starts as true in a newly constructed object.
     */
    public boolean isSkylineURLChoosed() {
        return isSkylineURLChoosed;
    }

    public void setSkylineURLChoosed(boolean skylineURLChoosed) {
        isSkylineURLChoosed = skylineURLChoosed;
    }

    /**
     * Starts as false; the flag alone, with no link to pin or pinDelayTime inside this class.
     */
    public boolean isLockPin() {
        return isLockPin;
    }

    public void setLockPin(boolean lockPin) {
        isLockPin = lockPin;
    }

    public boolean isLableJobInfo() {
        return isLableJobInfo;
    }

    public void setLableJobInfo(boolean lableJobInfo) {
        isLableJobInfo = lableJobInfo;
    }

    /**
     * The field is spelled isTakeProperTyImage, and that exact spelling is the XML element name;
     * its getter and setter use different spellings, isTakePropertyImage and setTakeProperyImage.
     */
    private boolean isTakeProperTyImage;

    /**
     * Returns the isTakeProperTyImage field, which starts as false.
     */
    public boolean isTakePropertyImage() {
        return isTakeProperTyImage;
    }

    /**
     * Writes the isTakeProperTyImage field; the method name does not match the getter, so both
     * names must be used as they are.
     */
    public void setTakeProperyImage(boolean isTakeProperTyImage) {
        this.isTakeProperTyImage = isTakeProperTyImage;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPinDelayTime() {
        return pinDelayTime;
    }

    public void setPinDelayTime(String pinDelayTime) {
        this.pinDelayTime = pinDelayTime;
    }

    /**
     * Returns the stored date or, when the field is null, the result of DateUtil.getCurrentDate().
     * The fallback is not saved, so the field stays null, each call asks DateUtil again, and
     * toString and XML output still show the field as unset.
     */
    public String getLastExitDate() {
        // Only null triggers the fallback; an empty string is returned as is.
        if (lastExitDate == null){
            return DateUtil.getCurrentDate();
        }
        return lastExitDate;
    }

    public void setLastExitDate(String lastExitDate) {
        this.lastExitDate = lastExitDate;
    }

    public String getLastLookupsDownloadedDate() {
        return lastLookupsDownloadedDate;
    }

    public void setLastLookupsDownloadedDate(String lastLookupsDownloadedDate) {
        this.lastLookupsDownloadedDate = lastLookupsDownloadedDate;
    }

    public String getLocationName() {
        return LocationName;
    }

    /**
     * Assigns the capitalized field directly; the lower-case parameter name avoids shadowing, so
     * no this qualifier is needed.
     */
    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getLocationId() {
        return LocationId;
    }

    public void setLocationId(String locationId) {
        LocationId = locationId;
    }

    public String getJobFunction() {
        return JobFunction;
    }

    public void setJobFunction(String jobFunction) {
        JobFunction = jobFunction;
    }

    /**
     * Getter for a flag that starts as true; its setter is named setIsEnablePrevisit.
     */
    public boolean isEnablePrevisit() {
        return isEnablePrevisit;
    }

    /**
     * The setter name includes Is while the getter is isEnablePrevisit, the same split naming used
     * by several setters in this class.
     */
    public void setIsEnablePrevisit(boolean enablePrevisit) {
        isEnablePrevisit = enablePrevisit;
    }

    public boolean isEnablePrevisitWhileInJob() {
        return isEnablePrevisitWhileInJob;
    }

    public void setIsEnablePrevisitWhileInJob(boolean enablePrevisitWhileInJob) {
        isEnablePrevisitWhileInJob = enablePrevisitWhileInJob;
    }

    public boolean isAppliedLargeFontTheme() {
        return isAppliedLargeFontTheme;
    }

    public void setIsAppliedLargeFontTheme(boolean appliedLargeFontTheme) {
        isAppliedLargeFontTheme = appliedLargeFontTheme;
    }

    public boolean isAllowUserOrderPart() {
        return isAllowUserOrderPart;
    }

    public void setIsAllowUserOrderPart(boolean allowUserOrderPart) {
        isAllowUserOrderPart = allowUserOrderPart;
    }

    public boolean isValidateCustomerAddress() {
        return isValidateCustomerAddress;
    }

    public void setIsValidateCustomerAddress(boolean validateCustomerAddress) {
        isValidateCustomerAddress = validateCustomerAddress;
    }

    public boolean isAppointmentDurationAlert() {
        return isAppointmentDurationAlert;
    }

    public void setIsAppointmentDurationAlert(boolean appointmentDurationAlert) {
        isAppointmentDurationAlert = appointmentDurationAlert;
    }

    /**
     * Returns AM exactly as stored; starts as null in a new object.
     */
    public String getAM() {
        return AM;
    }

    /**
     * The parameter aM differs from the field AM only in case, so the assignment needs no this
     * qualifier.
     */
    public void setAM(String aM) {
        AM = aM;
    }

    public String getPM() {
        return PM;
    }

    public void setPM(String pM) {
        PM = pM;
    }

    public String getANY() {
        return ANY;
    }

    public void setANY(String aNY) {
        ANY = aNY;
    }

    public String getEV() {
        return EV;
    }

    public void setEV(String eV) {
        EV = eV;
    }


    public String getUpSellInitText() {
        return UpSellInitText;
    }

    public void setUpSellInitText(String upSellInitText) {
        UpSellInitText = upSellInitText;
    }

    public String getRetailItemsButtonText() {
        return RetailItemsButtonText;
    }

    public void setRetailItemsButtonText(String retailItemsButtonText) {
        RetailItemsButtonText = retailItemsButtonText;
    }

    public String getProtectionPlanButtonText() {
        return ProtectionPlanButtonText;
    }

    public void setProtectionPlanButtonText(String protectionPlanButtonText) {
        ProtectionPlanButtonText = protectionPlanButtonText;
    }

    public boolean isShowUpSellProducts() {
        return isShowUpSellProducts;
    }

    /**
     * Setters in this group use a lower-case is after set, such as setisShowUpSellProducts, while
     * the getters drop it; callers must use the exact names shown.
     */
    public void setisShowUpSellProducts(boolean isShowUpSellProducts) {
        this.isShowUpSellProducts = isShowUpSellProducts;
    }

    public boolean isShowCustomerSurvey() {
        return isShowCustomerSurvey;
    }

    public void setisShowCustomerSurvey(boolean isShowCustomerSurvey) {
        this.isShowCustomerSurvey = isShowCustomerSurvey;
    }

    public boolean isShowCustomerSurveyDynamicQuestionaire() {
        return isShowCustomerSurveyDynamicQuestionaire;
    }

    /**
     * This setter uses setShowCustomerSurveyDynamicQuestionaire, without the is prefix, unlike the
     * neighbouring setisShowCustomerSurvey.
     */
    public void setShowCustomerSurveyDynamicQuestionaire(boolean showCustomerSurveyDynamicQuestionaire) {
        isShowCustomerSurveyDynamicQuestionaire = showCustomerSurveyDynamicQuestionaire;
    }

    public boolean isShowRemoteQuestions() {
        return isShowRemoteQuestions;
    }
    public void setisShowRemoteQuestions(boolean isShowRemoteQuestions) {
        this.isShowRemoteQuestions = isShowRemoteQuestions;
    }

    public boolean isShowsItemOrgLoanUnitScreens() {
        return isShowsItemOrgLoanUnitScreens;
    }

    public void setIsShowsItemOrgLoanUnitScreens(boolean isShowsItemOrgLoanUnitScreens) {
        this.isShowsItemOrgLoanUnitScreens = isShowsItemOrgLoanUnitScreens;
    }

    public boolean isByPassCompleteRepairChecks() {
        return isByPassCompleteRepairChecks;
    }

    public void setisByPassCompleteRepairChecks(boolean isByPassCompleteRepairChecks) {
        this.isByPassCompleteRepairChecks = isByPassCompleteRepairChecks;
    }

    public boolean isShowPartsOrganiser() {
        return isShowPartsOrganiser;
    }

    public void setisShowPartsOrganiser(boolean isShowPartsOrganiser) {
        this.isShowPartsOrganiser = isShowPartsOrganiser;
    }

    public boolean isShowDefaultFaultCodes() {
        return isShowDefaultFaultCodes;
    }

    public void setisShowDefaultFaultCodes(boolean isShowDefaultFaultCodes) {
        this.isShowDefaultFaultCodes = isShowDefaultFaultCodes;
    }

    public boolean isShowInstallationScreens() {
        return isShowInstallationScreens;
    }

    public void setisShowInstallationScreens(boolean isShowInstallationScreens) {
        this.isShowInstallationScreens = isShowInstallationScreens;
    }

    /**
     * The getter adds an is prefix that the field lacks; the field name usePayPalHereForPayment is
     * what appears in the XML.
     */
    public boolean isUsePayPalHereForPayment() {
        return usePayPalHereForPayment;
    }

    public void setUsePayPalHereForPayment(boolean usePayPalHereForPayment) {
        this.usePayPalHereForPayment = usePayPalHereForPayment;
    }

    public boolean isAutoSendDeviceLocation() {
        return isAutoSendDeviceLocation;
    }

    public void setisAutoSendDeviceLocation(boolean isAutoSendDeviceLocation) {
        this.isAutoSendDeviceLocation = isAutoSendDeviceLocation;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isDisplaySkylineMessages() {
        return isDisplaySkylineMessages;
    }

    public void setIsDisplaySkylineMessages(boolean isDisplaySkylineMessages) {
        this.isDisplaySkylineMessages = isDisplaySkylineMessages;
    }

    /**
     * Returns the raw text; use getDropOffAlertDelaytimeInt for a number.
     */
    public String getDropOffAlertDelaytime() {
        return dropOffAlertDelaytime;
    }

    /**
     * Converts dropOffAlertDelaytime to an int, starting from 0 and replacing it only when the
     * text is non-null and passes AppointmentUtil.isNumeric. With the starting value "5" the
     * result is 5; with null the numeric check is skipped and 0 is returned; with text the check
     * rejects, 0 is returned.
     */
    public int getDropOffAlertDelaytimeInt() {
        int delay = 0;
        // The null test comes first so isNumeric is only called on a real string; after that
        // Integer.parseInt does the conversion, so what is accepted depends on isNumeric agreeing
        // with parseInt.
        if(dropOffAlertDelaytime != null && AppointmentUtil.isNumeric(dropOffAlertDelaytime)){
            delay = Integer.parseInt(dropOffAlertDelaytime);
        }
        return delay;
    }

    public void setDropOffAlertDelaytime(String dropOffAlertDelaytime) {
        this.dropOffAlertDelaytime = dropOffAlertDelaytime;
    }

    public boolean isEnableAlertDropItems() {
        return isEnableAlertDropItems;
    }

    public void setIsEnableAlertDropItems(boolean isEnableAlertDropItems) {
        this.isEnableAlertDropItems = isEnableAlertDropItems;
    }

    public boolean isEnableAlertDropItemsWhileInJob() {
        return isEnableAlertDropItemsWhileInJob;
    }

    public void setIsEnableAlertDropItemsWhileInJob(boolean isEnableAlertDropItemsWhileInJob) {
        this.isEnableAlertDropItemsWhileInJob = isEnableAlertDropItemsWhileInJob;
    }

    public boolean isEnableAlertPickUpItems() {
        return isEnableAlertPickUpItems;
    }

    public void setIsEnableAlertPickUpItems(boolean isEnableAlertPickUpItems) {
        this.isEnableAlertPickUpItems = isEnableAlertPickUpItems;
    }

    public boolean isEnableAlertPickUpItemsWhileInJob() {
        return isEnableAlertPickUpItemsWhileInJob;
    }

    public void setIsEnableAlertPickUpItemsWhileInJob(boolean isEnableAlertPickUpItemsWhileInJob) {
        this.isEnableAlertPickUpItemsWhileInJob = isEnableAlertPickUpItemsWhileInJob;
    }

    /**
     * Returns the stored text; getPickupAlertDelaytimeInt gives the numeric form.
     */
    public String getPickupAlertDelaytime() {
        return pickupAlertDelaytime;
    }

    /**
     * Same conversion as getDropOffAlertDelaytimeInt applied to pickupAlertDelaytime: 0 unless the
     * text is non-null and passes isNumeric, so "5" gives 5 and null gives 0.
     */
    public int getPickupAlertDelaytimeInt() {
        int delay = 0;
        if(pickupAlertDelaytime != null && AppointmentUtil.isNumeric(pickupAlertDelaytime)){
            delay = Integer.parseInt(pickupAlertDelaytime);
        }
        return delay;
    }

    public void setPickupAlertDelaytime(String pickupAlertDelaytime) {
        this.pickupAlertDelaytime = pickupAlertDelaytime;
    }
    /**
     * Setter placed before its getter; the pair still reads and writes the same
     * isAutoSendSMSForRevisedAppointments field.
     */
    public void setIsAutoSendSMSForRevisedAppointments(boolean isAutoSendSMSForRevisedAppointments) {
        this.isAutoSendSMSForRevisedAppointments = isAutoSendSMSForRevisedAppointments;
    }

    public boolean isAutoSendSMSForRevisedAppointments() {
        return isAutoSendSMSForRevisedAppointments;
    }

    /**
     * Both minute values are returned as text; this class applies no default and no conversion.
     */
    public String getChangeMinutesAfter() {
        return changeMinutesAfter;
    }

    public void setChangeMinutesAfter(String changeMinutesAfter) {
        this.changeMinutesAfter = changeMinutesAfter;
    }

    public String getChangeMinutesBefore() {
        return changeMinutesBefore;
    }

    public void setChangeMinutesBefore(String changeMinutesBefore) {
        this.changeMinutesBefore = changeMinutesBefore;
    }


    public boolean isShowCentrexJobsList() {
        return isShowCentrexJobsList;
    }

    public void setIsShowCentrexJobsList(boolean isShowCentrexJobsList) {
        this.isShowCentrexJobsList = isShowCentrexJobsList;
    }

    public boolean isShowEODRoutine() {
        return isShowEODRoutine;
    }

    public void setIsShowEODRoutine(boolean isShowEODRoutine) {
        this.isShowEODRoutine = isShowEODRoutine;
    }

    public boolean isEnforceSODRoutine() {
        return isEnforceSODRoutine;
    }

    public void setIsEnforceSODRoutine(boolean isEnforceSODRoutine) {
        this.isEnforceSODRoutine = isEnforceSODRoutine;
    }

    public boolean isShowPushNotificationPopup() {
        return isShowPushNotificationPopup;
    }

    public void setIsShowPushNotificationPopup(boolean isShowPushNotificationPopup) {
        this.isShowPushNotificationPopup = isShowPushNotificationPopup;
    }


    public boolean isDisplayBookAppointmentButton() {
        return isDisplayBookAppointmentButton;
    }

    public void setIsDisplayBookAppointmentButton(boolean isDisplayBookAppointmentButton) {
        this.isDisplayBookAppointmentButton = isDisplayBookAppointmentButton;
    }

    public boolean isDisplayLookupAPIURLs() {
        return isDisplayLookupAPIURLs;
    }

    public void setIsDisplayLookupAPIURLs(boolean isDisplayLookupAPIURLs) {
        this.isDisplayLookupAPIURLs = isDisplayLookupAPIURLs;
    }

    public boolean isDisplayAddPartsNewScreen() {
        return isDisplayAddPartsNewScreen;
    }

    /**
     * The setter is setDisplayAddPartsNewScreen, without the Is used by nearby setters such as
     * setIsDisplayLookupAPIURLs.
     */
    public void setDisplayAddPartsNewScreen(boolean isDisplayAddPartsNewScreen) {
        this.isDisplayAddPartsNewScreen = isDisplayAddPartsNewScreen;
    }

    /**
     * Getter for a flag that starts as true in a newly constructed object.
     */
    public boolean isLogData() {
        return isLogData;
    }

    public void setLogData(boolean isLogData) {
        this.isLogData = isLogData;
    }

    public boolean isUseUnsentUpdateCredentials() {
        return isUseUnsentUpdateCredentials;
    }

    public void setUseUnsentUpdateCredentials(boolean isUseUnsentUpdateCredentials) {
        this.isUseUnsentUpdateCredentials = isUseUnsentUpdateCredentials;
    }

    /**
     * Getter for a flag that starts as true; the setter is setUpdateDGSystem.
     */
    public boolean isUpdateDGSystem() {
        return isUpdateDGSystem;
    }

    public void setUpdateDGSystem(boolean isUpdateDGSystem) {
        this.isUpdateDGSystem = isUpdateDGSystem;
    }

    /**
     * Returns the int as stored, 3 in a fresh object; no range is checked, so zero or negative
     * values pass through the setter unchanged.
     */
    public int getRELogDuration() {
        return RELogDuration;
    }

    public void setRELogDuration(int rELogDuration) {
        RELogDuration = rELogDuration;
    }

    /**
     * Returns the stored long, 0 until set; this class never fills it in by itself.
     */
    public long getRELogFileCreatedTimeStamp() {
        return RELogFileCreatedTimeStamp;
    }

    public void setRELogFileCreatedTimeStamp(long rELogFileCreatedTimeStamp) {
        RELogFileCreatedTimeStamp = rELogFileCreatedTimeStamp;
    }

    public boolean isWholeRepairInField() {
        return WholeRepairInField;
    }

    public void setWholeRepairInField(boolean wholeRepairInField) {
        WholeRepairInField = wholeRepairInField;
    }

    public boolean isFindABuddy() {
        return FindABuddy;
    }

    public void setFindABuddy(boolean findABuddy) {
        FindABuddy = findABuddy;
    }

    public boolean isSatisfactionCheckQuestions() {
        return SatisfactionCheckQuestions;
    }

    public void setSatisfactionCheckQuestions(boolean satisfactionCheckQuestions) {
        SatisfactionCheckQuestions = satisfactionCheckQuestions;
    }

    public boolean isRepairDescriptionMandatory() {
        return RepairDescriptionMandatory;
    }

    public void setRepairDescriptionMandatory(boolean repairDescriptionMandatory) {
        RepairDescriptionMandatory = repairDescriptionMandatory;
    }

    public boolean isModelMandatory() {
        return isModelMandatory;
    }

    public void setModelMandatory(boolean isModelMandatory) {
        this.isModelMandatory = isModelMandatory;
    }

    public boolean isManufacturerMandatory() {
        return isManufacturerMandatory;
    }

    public void setManufacturerMandatory(boolean isManufacturerMandatory) {
        this.isManufacturerMandatory = isManufacturerMandatory;
    }

    public boolean isShowEngineerNotesReminders() {
        return isShowEngineerNotesReminders;
    }

    public void setShowEngineerNotesReminders(boolean isShowEngineerNotesReminders) {
        this.isShowEngineerNotesReminders = isShowEngineerNotesReminders;
    }

    public boolean isShowDocumentScreen() {
        return isShowDocumentScreen;
    }

    public void setShowDocumentScreen(boolean isShowDocumentScreen) {
        this.isShowDocumentScreen = isShowDocumentScreen;
    }

    public boolean isShowServiceReportScreen() {
        return isShowServiceReportScreen;
    }

    public void setShowServiceReportScreen(boolean isShowServiceReportScreen) {
        this.isShowServiceReportScreen = isShowServiceReportScreen;
    }

    public boolean isShowConfirmWarrantyScreen() {
        return isShowConfirmWarrantyScreen;
    }

    public void setShowConfirmWarrantyScreen(boolean isShowConfirmWarrantyScreen) {
        this.isShowConfirmWarrantyScreen = isShowConfirmWarrantyScreen;
    }

    public boolean isShowConfirmUnitScreen() {
        return isShowConfirmUnitScreen;
    }

    public void setShowConfirmUnitScreen(boolean isShowConfirmUnitScreen) {
        this.isShowConfirmUnitScreen = isShowConfirmUnitScreen;
    }

    public boolean isShowConfirmCustomerScreen() {
        return isShowConfirmCustomerScreen;
    }

    public void setShowConfirmCustomerScreen(boolean isShowConfirmCustomerScreen) {
        this.isShowConfirmCustomerScreen = isShowConfirmCustomerScreen;
    }

    /**
     * This getter is named getIsShowBestPracticeMessages rather than using the is form that the
     * other boolean getters use.
     */
    public boolean getIsShowBestPracticeMessages() {
        return isShowBestPracticeMessages;
    }

    public void setIsShowBestPracticeMessages(boolean isShowBestPracticeMessages) {
        this.isShowBestPracticeMessages = isShowBestPracticeMessages;
    }

    public boolean isDisplayApptCancelBtn() {
        return isDisplayApptCancelBtn;
    }

    public void setDisplayApptCancelBtn(boolean isDisplayApptCancelBtn) {
        this.isDisplayApptCancelBtn = isDisplayApptCancelBtn;
    }

    public boolean isDisplayProductNoField() {
        return isDisplayProductNoField;
    }

    public void setDisplayProductNoField(boolean isDisplayProductNoField) {
        this.isDisplayProductNoField = isDisplayProductNoField;
    }

    public boolean isEngineerNotesMandatory() {
        return isEngineerNotesMandatory;
    }

    public void setEngineerNotesMandatory(boolean isEngineerNotesMandatory) {
        this.isEngineerNotesMandatory = isEngineerNotesMandatory;
    }

    public boolean isEmailFieldMandatory() {
        return isEmailFieldMandatory;
    }

    public void setEmailFieldMandatory(boolean isEmailFieldMandatory) {
        this.isEmailFieldMandatory = isEmailFieldMandatory;
    }

    public boolean isDisplayScreenMainboardFields() {
        return isDisplayScreenMainboardFields;
    }

    public void setDisplayScreenMainboardFields(boolean isDisplayScreenMainboardFields) {
        this.isDisplayScreenMainboardFields = isDisplayScreenMainboardFields;
    }

    public boolean isConfirmUnitPhotoMandatory() {
        return isConfirmUnitPhotoMandatory;
    }

    public void setConfirmUnitPhotoMandatory(boolean isConfirmUnitPhotoMandatory) {
        this.isConfirmUnitPhotoMandatory = isConfirmUnitPhotoMandatory;
    }

    public boolean isDisplayLocationHistory() {
        return isDisplayLocationHistory;
    }

    public void setDisplayLocationHistory(boolean isDisplayLocationHistory) {
        this.isDisplayLocationHistory = isDisplayLocationHistory;
    }

    /**
     * Starts as false and changes only through the setter; nothing in this class sets it as a side
     * effect of other calls.
     */
    public boolean isDownloadedLookupsFirstTime() {
        return isDownloadedLookupsFirstTime;
    }

    public void setDownloadedLookupsFirstTime(boolean isDownloadedLookupsFirstTime) {
        this.isDownloadedLookupsFirstTime = isDownloadedLookupsFirstTime;
    }

    public boolean isAutoSendSMStoNextAppointment() {
        return isAutoSendSMStoNextAppointment;
    }

    public void setAutoSendSMStoNextAppointment(boolean isAutoSendSMStoNextAppointment) {
        this.isAutoSendSMStoNextAppointment = isAutoSendSMStoNextAppointment;
    }

    public boolean isByPassStockControl() {
        return isByPassStockControl;
    }

    public void setByPassStockControl(boolean isByPassStockControl) {
        this.isByPassStockControl = isByPassStockControl;
    }

    public boolean isAllowEditUnitType() {
        return isAllowEditUnitType;
    }

    public void setAllowEditUnitType(boolean isAllowEditUnitType) {
        this.isAllowEditUnitType = isAllowEditUnitType;
    }

    public boolean isHideUnitLocation() {
        return isHideUnitLocation;
    }

    public void setHideUnitLocation(boolean isHideUnitLocation) {
        this.isHideUnitLocation = isHideUnitLocation;
    }

    public boolean isHideNewApptReq() {
        return isHideNewApptReq;
    }

    public void setHideNewApptReq(boolean isHideNewApptReq) {
        this.isHideNewApptReq = isHideNewApptReq;
    }

    public boolean isHideLoanUnitLeft() {
        return isHideLoanUnitLeft;
    }

    public void setHideLoanUnitLeft(boolean isHideLoanUnitLeft) {
        this.isHideLoanUnitLeft = isHideLoanUnitLeft;
    }

    public boolean isHidePaymentDetails() {
        return isHidePaymentDetails;
    }

    public void setHidePaymentDetails(boolean isHidePaymentDetails) {
        this.isHidePaymentDetails = isHidePaymentDetails;
    }

    public boolean isHideDOP() {
        return isHideDOP;
    }

    public void setHideDOP(boolean isHideDOP) {
        this.isHideDOP = isHideDOP;
    }

    public boolean isHideAccessories() {
        return isHideAccessories;
    }

    public void setHideAccessories(boolean isHideAccessories) {
        this.isHideAccessories = isHideAccessories;
    }

    public boolean isFutureAppointmentsEnabled() {
        return isFutureAppointmentsEnabled;
    }

    public void setFutureAppointmentsEnabled(boolean isFutureAppointmentsEnabled) {
        this.isFutureAppointmentsEnabled = isFutureAppointmentsEnabled;
    }

    public boolean isItemOrganiserEnabledSOD() {
        return isItemOrganiserEnabledSOD;
    }

    public void setItemOrganiserEnabledSOD(boolean isItemOrganiserEnabledSOD) {
        this.isItemOrganiserEnabledSOD = isItemOrganiserEnabledSOD;
    }

    public boolean isLoanExchangeEnabledSOD() {
        return isLoanExchangeEnabledSOD;
    }

    public void setLoanExchangeEnabledSOD(boolean isLoanExchangeEnabledSOD) {
        this.isLoanExchangeEnabledSOD = isLoanExchangeEnabledSOD;
    }

    public boolean isSMSCustomerNotificationSOD() {
        return isSMSCustomerNotificationSOD;
    }

    public void setSMSCustomerNotificationSOD(boolean isSMSCustomerNotificationSOD) {
        this.isSMSCustomerNotificationSOD = isSMSCustomerNotificationSOD;
    }

    public boolean isDownloadServiceManualsSOD() {
        return isDownloadServiceManualsSOD;
    }

    public void setDownloadServiceManualsSOD(boolean isDownloadServiceManualsSOD) {
        this.isDownloadServiceManualsSOD = isDownloadServiceManualsSOD;
    }

    public boolean isQuestionsSOD() {
        return isQuestionsSOD;
    }

    public void setQuestionsSOD(boolean isQuestionsSOD) {
        this.isQuestionsSOD = isQuestionsSOD;
    }

    public boolean isAnswersOnLocationServiceHistory() {
        return isAnswersOnLocationServiceHistory;
    }

    public void setAnswersOnLocationServiceHistory(boolean isAnswersOnLocationServiceHistory) {
        this.isAnswersOnLocationServiceHistory = isAnswersOnLocationServiceHistory;
    }

    public boolean isHideHistJobBtn() {
        return isHideHistJobBtn;
    }

    public void setHideHistJobBtn(boolean isHideHistJobBtn) {
        this.isHideHistJobBtn = isHideHistJobBtn;
    }

    public boolean isHidePrevJobDetsBtn() {
        return isHidePrevJobDetsBtn;
    }

    public void setHidePrevJobDetsBtn(boolean isHidePrevJobDetsBtn) {
        this.isHidePrevJobDetsBtn = isHidePrevJobDetsBtn;
    }

    public boolean isHidePartCosts() {
        return isHidePartCosts;
    }

    public void setHidePartCosts(boolean isHidePartCosts) {
        this.isHidePartCosts = isHidePartCosts;
    }

    public boolean isHideDespatchInvNo() {
        return isHideDespatchInvNo;
    }

    public void setHideDespatchInvNo(boolean isHideDespatchInvNo) {
        this.isHideDespatchInvNo = isHideDespatchInvNo;
    }

    public boolean isHideCircuitRef() {
        return isHideCircuitRef;
    }

    public void setHideCircuitRef(boolean isHideCircuitRef) {
        this.isHideCircuitRef = isHideCircuitRef;
    }

    public boolean isHideGCNo() {
        return isHideGCNo;
    }

    public void setHideGCNo(boolean isHideGCNo) {
        this.isHideGCNo = isHideGCNo;
    }

    public boolean isHidePremiseLocation() {
        return isHidePremiseLocation;
    }

    public void setHidePremiseLocation(boolean isHidePremiseLocation) {
        this.isHidePremiseLocation = isHidePremiseLocation;
    }

    public boolean isDisplayPartsJobList() {
        return isDisplayPartsJobList;
    }

    public void setDisplayPartsJobList(boolean isDisplayPartsJobList) {
        this.isDisplayPartsJobList = isDisplayPartsJobList;
    }

    public boolean isPartSupplierEdit() {
        return isPartSupplierEdit;
    }

    public void setPartSupplierEdit(boolean isPartSupplierEdit) {
        this.isPartSupplierEdit = isPartSupplierEdit;
    }

    public boolean isReportedFaultEditableC() {
        return isReportedFaultEditableC;
    }

    public void setReportedFaultEditableC(boolean isReportedFaultEditableC) {
        this.isReportedFaultEditableC = isReportedFaultEditableC;
    }

    public boolean isReportedFaultEditableW() {
        return isReportedFaultEditableW;
    }

    public void setReportedFaultEditableW(boolean isReportedFaultEditableW) {
        this.isReportedFaultEditableW = isReportedFaultEditableW;
    }

    public boolean isReportedFaultEditableE() {
        return isReportedFaultEditableE;
    }

    public void setReportedFaultEditableE(boolean isReportedFaultEditableE) {
        this.isReportedFaultEditableE = isReportedFaultEditableE;
    }

    public boolean isEngineerAlertsBehindSchedule() {
        return isEngineerAlertsBehindSchedule;
    }

    public void setEngineerAlertsBehindSchedule(boolean isEngineerAlertsBehindSchedule) {
        this.isEngineerAlertsBehindSchedule = isEngineerAlertsBehindSchedule;
    }

    public boolean isCustomerSignCompleteJob() {
        return isCustomerSignCompleteJob;
    }

    public void setCustomerSignCompleteJob(boolean isCustomerSignCompleteJob) {
        this.isCustomerSignCompleteJob = isCustomerSignCompleteJob;
    }

    public boolean isNPSVisible() {
        return isNPSVisible;
    }

    public void setNPSVisible(boolean isNPSVisible) {
        this.isNPSVisible = isNPSVisible;
    }

    public boolean isDisclaimerSignatureImage() {
        return isDisclaimerSignatureImage;
    }

    public void setDisclaimerSignatureImage(boolean isDisclaimerSignatureImage) {
        this.isDisclaimerSignatureImage = isDisclaimerSignatureImage;
    }

    public boolean isPauseWorkButton() {
        return isPauseWorkButton;
    }

    public void setPauseWorkButton(boolean isPauseWorkButton) {
        this.isPauseWorkButton = isPauseWorkButton;
    }

    public boolean isShowCustConfirmedAppt() {
        return isShowCustConfirmedAppt;
    }

    public void setShowCustConfirmedAppt(boolean isShowCustConfirmedAppt) {
        this.isShowCustConfirmedAppt = isShowCustConfirmedAppt;
    }

    public boolean isDataConsentOption() {
        return isDataConsentOption;
    }

    public void setDataConsentOption(boolean isDataConsentOption) {
        this.isDataConsentOption = isDataConsentOption;
    }

    public boolean isGCMEnabled() {
        return isGCMEnabled;
    }

    public void setGCMEnabled(boolean isGCMEnabled) {
        this.isGCMEnabled = isGCMEnabled;
    }

    public boolean isShowDOPOnConfirmArrival() {
        return isShowDOPOnConfirmArrival;
    }

    public void setShowDOPOnConfirmArrival(boolean isShowDOPOnConfirmArrival) {
        this.isShowDOPOnConfirmArrival = isShowDOPOnConfirmArrival;
    }

    public boolean isDisplayLiveTrafficJobsList() {
        return isDisplayLiveTrafficJobsList;
    }

    public void setDisplayLiveTrafficJobsList(boolean isDisplayLiveTrafficJobsList) {
        this.isDisplayLiveTrafficJobsList = isDisplayLiveTrafficJobsList;
    }

    public boolean isDisplayRetailerOnConfirmArrival() {
        return isDisplayRetailerOnConfirmArrival;
    }

    public void setDisplayRetailerOnConfirmArrival(boolean isDisplayRetailerOnConfirmArrival) {
        this.isDisplayRetailerOnConfirmArrival = isDisplayRetailerOnConfirmArrival;
    }

    public boolean isForceCheckNameOnSignature() {
        return isForceCheckNameOnSignature;
    }

    public void setForceCheckNameOnSignature(boolean isForceCheckNameOnSignature) {
        this.isForceCheckNameOnSignature = isForceCheckNameOnSignature;
    }

    public boolean isHideShortcutMenu() {
        return isHideShortcutMenu;
    }

    public void setHideShortcutMenu(boolean isHideShortcutMenu) {
        this.isHideShortcutMenu = isHideShortcutMenu;
    }

    public boolean isDisplayAppointmentNotesOnJobsList() {
        return isDisplayAppointmentNotesOnJobsList;
    }

    public void setDisplayAppointmentNotesOnJobsList(boolean isDisplayAppointmentNotesOnJobsList) {
        this.isDisplayAppointmentNotesOnJobsList = isDisplayAppointmentNotesOnJobsList;
    }

    public boolean isBookNewJob() {
        return isBookNewJob;
    }

    public void setBookNewJob(boolean isBookNewJob) {
        this.isBookNewJob = isBookNewJob;
    }

    /**
     * Reports the stored flag only; no method here reads it to change how the credentials or pin
     * fields are handled.
     */
    public boolean isPwdCiphered() {
        return isPwdCiphered;
    }

    public void setPwdCiphered(boolean isPwdCiphered) {
        this.isPwdCiphered = isPwdCiphered;
    }

    public String getLastLookupsDownloadedTimeDurationWithWifi() {
        return lastLookupsDownloadedTimeDurationWithWifi;
    }

    public void setLastLookupsDownloadedTimeDurationWithWifi(String lastLookupsDownloadedTimeDurationWithWifi) {
        this.lastLookupsDownloadedTimeDurationWithWifi = lastLookupsDownloadedTimeDurationWithWifi;
    }

    public String getLastLookupsDownloadedTimeDurationWithMobileNet() {
        return lastLookupsDownloadedTimeDurationWithMobileNet;
    }

    public void setLastLookupsDownloadedTimeDurationWithMobileNet(String lastLookupsDownloadedTimeDurationWithMobileNet) {
        this.lastLookupsDownloadedTimeDurationWithMobileNet = lastLookupsDownloadedTimeDurationWithMobileNet;
    }

    public boolean isSerialNoMandatory() {
        return isSerialNoMandatory;
    }

    public void setSerialNoMandatory(boolean isSerialNoMandatory) {
        this.isSerialNoMandatory = isSerialNoMandatory;
    }

    public boolean isUnitCondSigMandatory() {
        return isUnitCondSigMandatory;
    }

    public void setUnitCondSigMandatory(boolean isUnitCondSigMandatory) {
        this.isUnitCondSigMandatory = isUnitCondSigMandatory;
    }

    public boolean isCustomerSigMandatory() {
        return isCustomerSigMandatory;
    }

    public void setCustomerSigMandatory(boolean isCustomerSigMandatory) {
        this.isCustomerSigMandatory = isCustomerSigMandatory;
    }

    public boolean isAllowCreatePart() {
        return isAllowCreatePart;
    }

    public void setAllowCreatePart(boolean isAllowCreatePart) {
        this.isAllowCreatePart = isAllowCreatePart;
    }

    public boolean isHideSupplier() {
        return isHideSupplier;
    }

    public void setHideSupplier(boolean isHideSupplier) {
        this.isHideSupplier = isHideSupplier;
    }

    public boolean isServiceReportReadOnly() {
        return isServiceReportReadOnly;
    }

    public void setServiceReportReadOnly(boolean isServiceReportReadOnly) {
        this.isServiceReportReadOnly = isServiceReportReadOnly;
    }

    public boolean isOnlyAllowPartsFittedFromDelivered() {
        return isOnlyAllowPartsFittedFromDelivered;
    }

    public void setOnlyAllowPartsFittedFromDelivered(boolean isOnlyAllowPartsFittedFromDelivered) {
        this.isOnlyAllowPartsFittedFromDelivered = isOnlyAllowPartsFittedFromDelivered;
    }

    /**
     * Because the field is skipped by XStream, a value set here is not part of the XML and is lost
     * once the object is rebuilt from XML.
     */
    public String getTrialMessageDisplayedDate() {
        return trialMessageDisplayedDate;
    }

    public void setTrialMessageDisplayedDate(String trialMessageDisplayedDate) {
        this.trialMessageDisplayedDate = trialMessageDisplayedDate;
    }

    public boolean isOnlyAllowBOMParts() {
        return isOnlyAllowBOMParts;
    }

    public void setOnlyAllowBOMParts(boolean isOnlyAllowBOMParts) {
        this.isOnlyAllowBOMParts = isOnlyAllowBOMParts;
    }

    /**
     * Getter for a flag that starts as true, declared near the top of the class with the other
     * fields that have starting values.
     */
    public boolean isDownloadLookupsAtSOD() {
        return isDownloadLookupsAtSOD;
    }

    public void setDownloadLookupsAtSOD(boolean isDownloadLookupsAtSOD) {
        this.isDownloadLookupsAtSOD = isDownloadLookupsAtSOD;
    }

    public boolean isEngineerNotesPrivate() {
        return isEngineerNotesPrivate;
    }

    public void setEngineerNotesPrivate(boolean isEngineerNotesPrivate) {
        this.isEngineerNotesPrivate = isEngineerNotesPrivate;
    }

    public boolean isForceDeliveryNotePhoto() {
        return isForceDeliveryNotePhoto;
    }

    public void setForceDeliveryNotePhoto(boolean isForceDeliveryNotePhoto) {
        this.isForceDeliveryNotePhoto = isForceDeliveryNotePhoto;
    }

    /**
     * Returns the combined template string exactly as stored, or null if never set.
     */
    public String getSodSMSTemplateIDAndName() {
        return sodSMSTemplateIDAndName;
    }

    public void setSodSMSTemplateIDAndName(String sodSMSTemplateIDAndName) {
        this.sodSMSTemplateIDAndName = sodSMSTemplateIDAndName;
    }

    public String getSodNextSMSTemplateIDAndName() {
        return sodNextSMSTemplateIDAndName;
    }

    public void setSodNextSMSTemplateIDAndName(String sodNextSMSTemplateIDAndName) {
        this.sodNextSMSTemplateIDAndName = sodNextSMSTemplateIDAndName;
    }

    /**
     * Returns the stored text, "5 Minutes" in a new object; callers needing a number must parse it
     * themselves.
     */
    public String getSendDeviceLocationTime() {
        return sendDeviceLocationTime;
    }

    public void setSendDeviceLocationTime(String sendDeviceLocationTime) {
        this.sendDeviceLocationTime = sendDeviceLocationTime;
    }

    public boolean isShowAltCompStatuses() {
        return isShowAltCompStatuses;
    }

    /**
     * Assigns the field without this because the parameter name drops the is prefix.
     */
    public void setShowAltCompStatuses(boolean showAltCompStatuses) {
        isShowAltCompStatuses = showAltCompStatuses;
    }

    /**
     * Builds a single-line dump of the settings fields by concatenation, printing booleans and
     * numbers bare and strings inside single quotes, so a null string appears as 'null'. New
     * fields are not picked up automatically and must be added here by hand; isShowAltCompStatuses
     * is one field not listed.
     */
    @Override
    public String toString() {
        // The two lists are printed through their own toString, so the output for each contact
        // depends on ContactBean; trialMessageDisplayedDate is included here even though XStream
        // omits it from XML.
        return "SettingsBean{" +
                "appVersion='" + appVersion + '\'' +
                ", isSkylineURLChoosed=" + isSkylineURLChoosed +
                ", basePostcode='" + basePostcode + '\'' +
                ", homePostcode='" + homePostcode + '\'' +
                ", companyImagePath='" + companyImagePath + '\'' +
                ", companyName='" + companyName + '\'' +
                ", photoId='" + photoId + '\'' +
                ", engineerName='" + engineerName + '\'' +
                ", credentials='" + credentials + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", licenceNo='" + licenceNo + '\'' +
                ", isSetDelayTime=" + isSetDelayTime +
                ", delaytime=" + delaytime +
                ", isLockPin=" + isLockPin +
                ", isLableJobInfo=" + isLableJobInfo +
                ", isTakeProperTyImage=" + isTakeProperTyImage +
                ", pin='" + pin + '\'' +
                ", pinDelayTime='" + pinDelayTime + '\'' +
                ", contacts=" + contacts +
                ", skypes=" + skypes +
                ", lastExitDate='" + lastExitDate + '\'' +
                ", lastLookupsDownloadedDate='" + lastLookupsDownloadedDate + '\'' +
                ", LocationName='" + LocationName + '\'' +
                ", LocationId='" + LocationId + '\'' +
                ", JobFunction='" + JobFunction + '\'' +
                ", isEnablePrevisit=" + isEnablePrevisit +
                ", isEnablePrevisitWhileInJob=" + isEnablePrevisitWhileInJob +
                ", isAppliedLargeFontTheme=" + isAppliedLargeFontTheme +
                ", isAllowUserOrderPart=" + isAllowUserOrderPart +
                ", isValidateCustomerAddress=" + isValidateCustomerAddress +
                ", isAppointmentDurationAlert=" + isAppointmentDurationAlert +
                ", isEnableAlertPickUpItems=" + isEnableAlertPickUpItems +
                ", isEnableAlertPickUpItemsWhileInJob=" + isEnableAlertPickUpItemsWhileInJob +
                ", isEnableAlertDropItems=" + isEnableAlertDropItems +
                ", isEnableAlertDropItemsWhileInJob=" + isEnableAlertDropItemsWhileInJob +
                ", pickupAlertDelaytime='" + pickupAlertDelaytime + '\'' +
                ", dropOffAlertDelaytime='" + dropOffAlertDelaytime + '\'' +
                ", AM='" + AM + '\'' +
                ", PM='" + PM + '\'' +
                ", ANY='" + ANY + '\'' +
                ", EV='" + EV + '\'' +
                ", UpSellInitText='" + UpSellInitText + '\'' +
                ", RetailItemsButtonText='" + RetailItemsButtonText + '\'' +
                ", ProtectionPlanButtonText='" + ProtectionPlanButtonText + '\'' +
                ", isShowUpSellProducts=" + isShowUpSellProducts +
                ", isShowCustomerSurvey=" + isShowCustomerSurvey +
                ", isShowCustomerSurveyDynamicQuestionaire=" + isShowCustomerSurveyDynamicQuestionaire +
                ", isShowRemoteQuestions=" + isShowRemoteQuestions +
                ", isShowsItemOrgLoanUnitScreens=" + isShowsItemOrgLoanUnitScreens +
                ", isByPassCompleteRepairChecks=" + isByPassCompleteRepairChecks +
                ", isShowPartsOrganiser=" + isShowPartsOrganiser +
                ", isShowDefaultFaultCodes=" + isShowDefaultFaultCodes +
                ", isShowInstallationScreens=" + isShowInstallationScreens +
                ", usePayPalHereForPayment=" + usePayPalHereForPayment +
                ", isAutoSendDeviceLocation=" + isAutoSendDeviceLocation +
                ", isAutoSendSMSForRevisedAppointments=" + isAutoSendSMSForRevisedAppointments +
                ", isShowCentrexJobsList=" + isShowCentrexJobsList +
                ", isShowEODRoutine=" + isShowEODRoutine +
                ", isEnforceSODRoutine=" + isEnforceSODRoutine +
                ", isDisplayBookAppointmentButton=" + isDisplayBookAppointmentButton +
                ", changeMinutesAfter='" + changeMinutesAfter + '\'' +
                ", changeMinutesBefore='" + changeMinutesBefore + '\'' +
                ", language='" + language + '\'' +
                ", isDisplaySkylineMessages=" + isDisplaySkylineMessages +
                ", isShowPushNotificationPopup=" + isShowPushNotificationPopup +
                ", systemType='" + systemType + '\'' +
                ", isDisplayAddPartsNewScreen=" + isDisplayAddPartsNewScreen +
                ", isUpdateDGSystem=" + isUpdateDGSystem +
                ", isDisplayLookupAPIURLs=" + isDisplayLookupAPIURLs +
                ", isLogData=" + isLogData +
                ", isUseUnsentUpdateCredentials=" + isUseUnsentUpdateCredentials +
                ", RELogDuration=" + RELogDuration +
                ", RELogFileCreatedTimeStamp=" + RELogFileCreatedTimeStamp +
                ", isShowBestPracticeMessages=" + isShowBestPracticeMessages +
                ", isShowConfirmCustomerScreen=" + isShowConfirmCustomerScreen +
                ", isShowConfirmUnitScreen=" + isShowConfirmUnitScreen +
                ", isShowConfirmWarrantyScreen=" + isShowConfirmWarrantyScreen +
                ", isShowServiceReportScreen=" + isShowServiceReportScreen +
                ", isShowDocumentScreen=" + isShowDocumentScreen +
                ", isShowEngineerNotesReminders=" + isShowEngineerNotesReminders +
                ", isManufacturerMandatory=" + isManufacturerMandatory +
                ", isModelMandatory=" + isModelMandatory +
                ", RepairDescriptionMandatory=" + RepairDescriptionMandatory +
                ", SatisfactionCheckQuestions=" + SatisfactionCheckQuestions +
                ", FindABuddy=" + FindABuddy +
                ", WholeRepairInField=" + WholeRepairInField +
                ", isDisplayApptCancelBtn=" + isDisplayApptCancelBtn +
                ", isDisplayProductNoField=" + isDisplayProductNoField +
                ", isEngineerNotesMandatory=" + isEngineerNotesMandatory +
                ", isEmailFieldMandatory=" + isEmailFieldMandatory +
                ", isDisplayScreenMainboardFields=" + isDisplayScreenMainboardFields +
                ", isConfirmUnitPhotoMandatory=" + isConfirmUnitPhotoMandatory +
                ", isDisplayLocationHistory=" + isDisplayLocationHistory +
                ", isAutoSendSMStoNextAppointment=" + isAutoSendSMStoNextAppointment +
                ", isByPassStockControl=" + isByPassStockControl +
                ", isAllowEditUnitType=" + isAllowEditUnitType +
                ", isHideUnitLocation=" + isHideUnitLocation +
                ", isHideNewApptReq=" + isHideNewApptReq +
                ", isHideLoanUnitLeft=" + isHideLoanUnitLeft +
                ", isHidePaymentDetails=" + isHidePaymentDetails +
                ", isHideDOP=" + isHideDOP +
                ", isHideAccessories=" + isHideAccessories +
                ", isFutureAppointmentsEnabled=" + isFutureAppointmentsEnabled +
                ", isItemOrganiserEnabledSOD=" + isItemOrganiserEnabledSOD +
                ", isLoanExchangeEnabledSOD=" + isLoanExchangeEnabledSOD +
                ", isSMSCustomerNotificationSOD=" + isSMSCustomerNotificationSOD +
                ", isDownloadServiceManualsSOD=" + isDownloadServiceManualsSOD +
                ", isQuestionsSOD=" + isQuestionsSOD +
                ", isAnswersOnLocationServiceHistory=" + isAnswersOnLocationServiceHistory +
                ", isHideHistJobBtn=" + isHideHistJobBtn +
                ", isHidePrevJobDetsBtn=" + isHidePrevJobDetsBtn +
                ", isHidePartCosts=" + isHidePartCosts +
                ", isHideDespatchInvNo=" + isHideDespatchInvNo +
                ", isHideCircuitRef=" + isHideCircuitRef +
                ", isHideGCNo=" + isHideGCNo +
                ", isHidePremiseLocation=" + isHidePremiseLocation +
                ", isDisplayPartsJobList=" + isDisplayPartsJobList +
                ", isPartSupplierEdit=" + isPartSupplierEdit +
                ", isReportedFaultEditableC=" + isReportedFaultEditableC +
                ", isReportedFaultEditableW=" + isReportedFaultEditableW +
                ", isReportedFaultEditableE=" + isReportedFaultEditableE +
                ", isEngineerAlertsBehindSchedule=" + isEngineerAlertsBehindSchedule +
                ", isCustomerSignCompleteJob=" + isCustomerSignCompleteJob +
                ", isNPSVisible=" + isNPSVisible +
                ", isDisclaimerSignatureImage=" + isDisclaimerSignatureImage +
                ", isPauseWorkButton=" + isPauseWorkButton +
                ", isShowCustConfirmedAppt=" + isShowCustConfirmedAppt +
                ", isDataConsentOption=" + isDataConsentOption +
                ", isGCMEnabled=" + isGCMEnabled +
                ", isShowDOPOnConfirmArrival=" + isShowDOPOnConfirmArrival +
                ", isDisplayLiveTrafficJobsList=" + isDisplayLiveTrafficJobsList +
                ", isDownloadedLookupsFirstTime=" + isDownloadedLookupsFirstTime +
                ", isDisplayRetailerOnConfirmArrival=" + isDisplayRetailerOnConfirmArrival +
                ", isForceCheckNameOnSignature=" + isForceCheckNameOnSignature +
                ", isHideShortcutMenu=" + isHideShortcutMenu +
                ", isDisplayAppointmentNotesOnJobsList=" + isDisplayAppointmentNotesOnJobsList +
                ", isBookNewJob=" + isBookNewJob +
                ", isSerialNoMandatory=" + isSerialNoMandatory +
                ", isUnitCondSigMandatory=" + isUnitCondSigMandatory +
                ", isCustomerSigMandatory=" + isCustomerSigMandatory +
                ", isPwdCiphered=" + isPwdCiphered +
                ", isAllowCreatePart=" + isAllowCreatePart +
                ", isHideSupplier=" + isHideSupplier +
                ", isServiceReportReadOnly=" + isServiceReportReadOnly +
                ", isOnlyAllowPartsFittedFromDelivered=" + isOnlyAllowPartsFittedFromDelivered +
                ", isOnlyAllowBOMParts=" + isOnlyAllowBOMParts +
                ", isDownloadLookupsAtSOD=" + isDownloadLookupsAtSOD +
                ", isEngineerNotesPrivate=" + isEngineerNotesPrivate +
                ", isForceDeliveryNotePhoto=" + isForceDeliveryNotePhoto +
                ", lastLookupsDownloadedTimeDurationWithWifi='" + lastLookupsDownloadedTimeDurationWithWifi + '\'' +
                ", lastLookupsDownloadedTimeDurationWithMobileNet='" + lastLookupsDownloadedTimeDurationWithMobileNet + '\'' +
                ", sodSMSTemplateIDAndName='" + sodSMSTemplateIDAndName + '\'' +
                ", sodNextSMSTemplateIDAndName='" + sodNextSMSTemplateIDAndName + '\'' +
                ", sendDeviceLocationTime='" + sendDeviceLocationTime + '\'' +
                ", trialMessageDisplayedDate='" + trialMessageDisplayedDate + '\'' +
                '}';
    }

    /**
     * Returns a fixed path string rather than a field, so it is not part of the XML and has no
     * setter; every instance returns the same value.
     */
    public String getUploadPathStr() {
        return "/images/attachments/";
    }
}
