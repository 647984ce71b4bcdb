/*
 * Holds the lookup data returned in one response (defaults, job functions, service-provider users,
 * brands, networks, RA statuses, the user's service provider and its settings) and answers
 * questions over it. The user lookups scan ServiceProviderUsers one entry at a time, comparing
 * names, user IDs and engineer IDs without regard to case. Network and job-function lookups
 * compare with case-sensitive equals. When nothing matches, a lookup returns the input, an empty
 * string or null. Each feature check passes one ServiceProviderSettings value to
 * AppointmentUtil.isActive, so the lists and settings must be filled, by setters or
 * deserialization, before any of these methods is called.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.Brand;
import com.syneren.remoteengineering.beans.lookups.JobFunction;
import com.syneren.remoteengineering.beans.lookups.Network;
import com.syneren.remoteengineering.beans.lookups.RAStatus;
import com.syneren.remoteengineering.beans.lookups.REDefaultsTag;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderSettings;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderUser;
import com.syneren.remoteengineering.beans.lookups.UserServiceProvider;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The XStream alias makes the whole object serialize as a Response element, and XStream by default
 * uses the capitalised field names below as the child element names, so renaming a field changes
 * the XML it reads and writes.
 */
@XStreamAlias("Response")
public class LookupREDefaultsResponse extends AbstractResponse {

	/**
	 * Default values block; it is only stored and returned here, and no method in this class reads
	 * inside it.
	 */
	private REDefaultsTag REDefaults;
	/**
	 * Job functions searched by ID in getJobFunctionNameWithID and isRemoteEngineerWithJFID; list
	 * order decides which entry wins when IDs repeat.
	 */
	private ArrayList<JobFunction> JobFunctions;
	/**
	 * Users of the service provider that almost every user lookup below scans; a null list makes
	 * those lookups throw NullPointerException when the loop starts.
	 */
	private ArrayList<ServiceProviderUser> ServiceProviderUsers;
	private ArrayList<Brand> Brands;
	/**
	 * Networks searched by ID or by name; both searches use case-sensitive equals and return the
	 * first match.
	 */
	private ArrayList<Network> Networks;
	private UserServiceProvider UserServiceProvider;
	/**
	 * RA statuses filtered by their estimate status text to build the deferred and unrepairable ID
	 * lists.
	 */
	private ArrayList<RAStatus> RAStatuses;
	/**
	 * Feature settings read by every is...Active method and by getItemsAlertsFrequency; it must be
	 * non-null before any of them is called.
	 */
	private ServiceProviderSettings ServiceProviderSettings;

	public REDefaultsTag getREDefaults() {
		return REDefaults;
	}

	public void setREDefaults(REDefaultsTag REDefaults) {
		this.REDefaults = REDefaults;
	}

	public ArrayList<JobFunction> getJobFunctions() {
		return JobFunctions;
	}

	public void setJobFunctions(ArrayList<JobFunction> jobFunctions) {
		this.JobFunctions = jobFunctions;
	}

	public ArrayList<ServiceProviderUser> getServiceProviderUsers() {
		return ServiceProviderUsers;
	}

	public void setServiceProviderUsers(
			ArrayList<ServiceProviderUser> serviceProviderUsers) {
		this.ServiceProviderUsers = serviceProviderUsers;
	}

	/**
	 * Builds a new list each call, keeping every user whose username differs, ignoring case, from
	 * the name AppointmentUtil.getSLUsername gives for this response's context. For example, with
	 * a current name of "JSMITH" and users "jsmith" and "akhan", only "akhan" is kept. A user
	 * whose username is null is kept, because equalsIgnoreCase(null) returns false. The stored
	 * list is never changed.
	 */
	public ArrayList<ServiceProviderUser> getOtherServiceProviderUsers() {
		ArrayList<ServiceProviderUser> otherSPUserArr = new ArrayList<ServiceProviderUser>();
		String slUserNameSelf = AppointmentUtil.getSLUsername(getContext());
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (!slUserNameSelf.equalsIgnoreCase(spUser.getUsername())) {
				otherSPUserArr.add(spUser);
			}
		}
		return otherSPUserArr;
	}

	public ArrayList<Brand> getBrands() {
		return Brands;
	}

	public void setBrands(ArrayList<Brand> lookupBrands) {
		this.Brands = lookupBrands;
	}

	public ArrayList<Network> getNetworks() {
		return Networks;
	}

	public void setNetworks(ArrayList<Network> lookupNetworks) {
		this.Networks = lookupNetworks;
	}

	public UserServiceProvider getUserServiceProvider() {
		return UserServiceProvider;
	}

	public void setUserServiceProvider(
			UserServiceProvider currentQueryServiceProvider) {
		this.UserServiceProvider = currentQueryServiceProvider;
	}

	public ServiceProviderSettings getServiceProviderSettings() {
		return ServiceProviderSettings;
	}

	public void setServiceProviderSettings(ServiceProviderSettings settings) {
		ServiceProviderSettings = settings;
	}

	/**
	 * Returns the first network whose ID equals id exactly, or null. The comparison is called on
	 * the stored ID, so a network entry with a null ID throws, while a null id argument just fails
	 * to match.
	 */
	public Network getJobNetwork(String id) {
		for (Network n : Networks) {
			if (n.getNetworkID().equals(id)) {
				return n;
			}
		}
		return null;
	}

	/**
	 * Same first-match scan as getJobNetwork, but on the network name. Case counts, so "North"
	 * does not find "north".
	 */
	public Network getJobNetworkWithName(String name) {
		for (Network n : Networks) {
			if (n.getNetworkName().equals(name)) {
				return n;
			}
		}
		return null;
	}

	/**
	 * Maps a username to its user ID. If nothing matches, the username itself comes back. For
	 * example, "JSmith" finds username "jsmith" with ID "42" and returns "42", while an unknown
	 * "bob" returns "bob". Callers cannot tell a fallback from a real ID of the same text.
	 */
	public String getSLUserId(String slUserName) {
		String slUserId = slUserName;

		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUsername().equalsIgnoreCase(slUserName)) {
				slUserId = spUser.getUserID();
				break;
			}
		}
		return slUserId;
	}

	/**
	 * Returns the stock location of the first user whose username matches without regard to case.
	 * It returns an empty string, not null, when no user matches.
	 */
	public String getUserStockLocationID(String slUserName) {
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUsername().equalsIgnoreCase(slUserName)) {
				return spUser.getUserStockLocation();
			}
		}
		return "";
	}

	/**
	 * Builds "first last" from the matched user's contact names, joined by one space, and falls
	 * back to the given username when no user matches. A null name part is concatenated as the
	 * text null.
	 */
	public String getUserFullName(String slUserName) {
		String slUserFullName = slUserName;

		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUsername().equalsIgnoreCase(slUserName)) {
				slUserFullName = spUser.getContactFirstName() + " "
						+ spUser.getContactLastName();
				break;
			}
		}
		return slUserFullName;
	}

	/**
	 * Same name building as getUserFullName, but matched on the service-provider engineer ID. It
	 * falls back to the engineer ID passed in.
	 */
	public String getSLUserFullNameWithServiceProviderEngineerID(String spEid) {
		String slUserFullName = spEid;

		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getServiceProviderEngineerID().equalsIgnoreCase(spEid)) {
				slUserFullName = spUser.getContactFirstName() + " "
						+ spUser.getContactLastName();
				break;
			}
		}
		return slUserFullName;
	}

	/**
	 * Returns the matched user's mobile number, or an empty string when the username is not found.
	 */
	public String getUserContactNumber(String slUserName) {
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUsername().equalsIgnoreCase(slUserName)) {
				return spUser.getContactMobile();
			}
		}
		return "";
	}

	/**
	 * Returns the first user object whose username matches ignoring case, or null. Entries later
	 * in the list with the same name are never reached.
	 */
	public ServiceProviderUser getServiceProviderUser(String slUserName) {
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUsername().equalsIgnoreCase(slUserName)) {
				return spUser;
			}
		}
		return null;
	}

	/**
	 * Looks up a user by user ID, ignoring case, and returns null when none matches.
	 */
	public ServiceProviderUser getServiceProviderUserWithUserID(String userID) {
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUserID().equalsIgnoreCase(userID)) {
				return spUser;
			}
		}
		return null;
	}

	/**
	 * Builds a new map keyed by user ID on every call. If two users share an ID, the later one in
	 * the list replaces the earlier in the map. Map keys are case-sensitive, unlike the
	 * ignore-case match in getServiceProviderUserWithUserID.
	 */
	public HashMap<String, ServiceProviderUser> getServiceProviderUserHm() {
		HashMap<String, ServiceProviderUser> hmSPUsers = new HashMap<String, ServiceProviderUser>();
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			hmSPUsers.put(spUser.getUserID(), spUser);
		}
		return hmSPUsers;
	}

	/**
	 * Reverse of getSLUserId: finds the username for a user ID. When nothing matches, nullAllowed
	 * picks the result. For example, an unknown ID "99" gives null when nullAllowed is true and
	 * "99" when it is false.
	 */
	public String getSLUserName(String slUserId, boolean nullAllowed) {
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUserID().equalsIgnoreCase(slUserId)) {
				return spUser.getUsername();
			}
		}
		return nullAllowed ? null : slUserId;
	}

	/**
	 * Finds the username for a service-provider engineer ID, ignoring case. When nothing matches,
	 * it returns null or the given ID, following the same nullAllowed rule as getSLUserName.
	 */
	public String getSLUserNameWithServiceProviderEngineerID(String spEid,
			boolean nullAllowed) {
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getServiceProviderEngineerID().equalsIgnoreCase(spEid)) {
				return spUser.getUsername();
			}
		}
		return nullAllowed ? null : spEid;
	}

	/**
	 * Returns the matched user's job function ID, which can be passed to getJobFunctionNameWithID
	 * or isRemoteEngineerWithJFID. It returns null when the username is not found.
	 */
	public String getUserJobFunctionID(String slUserName) {
		for (ServiceProviderUser spUser : ServiceProviderUsers) {
			if (spUser.getUsername().equalsIgnoreCase(slUserName)) {
				return spUser.getJobFunction();
			}
		}
		return null;
	}

	/**
	 * Returns the name of the first job function whose ID equals id exactly, or null when none
	 * matches.
	 */
	public String getJobFunctionNameWithID(String id) {
		for (JobFunction job : JobFunctions) {
			if (job.getJobFunctionID().equals(id)) {
				return job.getJobFunctionName();
			}
		}
		return null;
	}

	/**
	 * Package-private. The first job function with an exactly equal ID decides the answer through
	 * AppointmentUtil.isTrue on its remote-engineer value. An unknown ID returns false.
	 */
	boolean isRemoteEngineerWithJFID(String id) {
		for (JobFunction job : JobFunctions) {
			if (job.getJobFunctionID().equals(id)) {
				return AppointmentUtil.isTrue(job.getIsRemoteEngineer());
			}
		}
		return false;
	}

	public ArrayList<RAStatus> getRAStatuses() {
		return RAStatuses;
	}

	public void setRAStatuses(ArrayList<RAStatus> lookupRAStatuses) {
		this.RAStatuses = lookupRAStatuses;
	}

	/**
	 * Collects, in list order, the IDs of every RA status whose estimate status equals "ESTIMATE
	 * DEFERRED" ignoring case, so "Estimate Deferred" also counts. The result is an empty list
	 * when none match, and a status with a null estimate status throws.
	 */
	public ArrayList<String> getEstimateDefferedRAStatusIDs() {
		ArrayList<String> estimateDefferedRAStatusIDs = new ArrayList<String>();
		for (RAStatus raStatus : RAStatuses) {
			if (raStatus.getEstimateStatus().equalsIgnoreCase(
					"ESTIMATE DEFERRED"))
				estimateDefferedRAStatusIDs.add(raStatus.getRAStatusID());
		}
		return estimateDefferedRAStatusIDs;
	}

	/**
	 * Same filter as the deferred list, but on "ESTIMATE UNREPAIRABLE"; returns a new, possibly
	 * empty list each call.
	 */
	public ArrayList<String> getProductUnrepairedRAStatusIDs() {
		ArrayList<String> uerpairedRAStatusIDs = new ArrayList<String>();
		for (RAStatus raStatus : RAStatuses) {
			if (raStatus.getEstimateStatus().equalsIgnoreCase(
					"ESTIMATE UNREPAIRABLE"))
				uerpairedRAStatusIDs.add(raStatus.getRAStatusID());
		}
		return uerpairedRAStatusIDs;
	}

	/**
	 * Every is...Active method from here on follows this pattern: it reads one raw setting and
	 * lets AppointmentUtil.isActive turn it into a boolean, so adding a new setting means adding
	 * its getter call in the same way.
	 */
	public boolean isWholeRepairInFieldActive() {
		return AppointmentUtil
				.isActive(ServiceProviderSettings.getWholeRepairInField());
	}

	public boolean isFindABuddyActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getFindABuddy());
	}

	public boolean isSatisfactionCheckActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getSatisfactionCheckQuestions());
	}

	public boolean isUpSellProductsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getUpSellProducts());
	}

	public boolean isAllowOrderPartActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getAllowOrderPart());
	}

	public boolean isApptDurationAlertActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getApptDurationAlert());
	}

	public boolean isSendDeviceLocationActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getSendDeviceLocation());
	}

	public boolean isBestPracticeMessagesActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getBestPracticeMessages());
	}

	public boolean isConfirmArrivalImageActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getConfirmArrivalImage());
	}

	public boolean isCustomerSurveyActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getCustomerSurvey());
	}

	public boolean isBookApptButtonActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getBookApptButton());
	}

	public boolean isConfirmCustomerScreenActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getConfirmCustomerScreen());
	}

	public boolean isConfirmUnitScreenActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getConfirmUnitScreen());
	}

	public boolean isConfirmWarrantyScreenActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getConfirmWarrantyScreen());
	}

	public boolean isDocumentScreenActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDocumentScreen());
	}

	public boolean isServiceReportScreenActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getServiceReportScreen());
	}

	public boolean isDropOffItemsAlertsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDropOffItemsAlerts());
	}

	public boolean isDropOffItemsAlertsInJobActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDropOffItemsAlertsInJob());
	}

	public boolean isEngineerNotesRemindersActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getEngineerNotesReminders());
	}

	public boolean isStartOfDayQuestionsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getStartOfDayQuestions());
	}

	/**
	 * Unlike the flag methods, returns the raw frequency text whenever AppointmentUtil.isNotNull
	 * accepts it, and otherwise returns "0". The getter is called a second time to fetch the value
	 * it returns.
	 */
	public String getItemsAlertsFrequency() {
		if (AppointmentUtil.isNotNull(ServiceProviderSettings
				.getItemsAlertsFrequency()))
			return ServiceProviderSettings.getItemsAlertsFrequency();
		return "0";
	}

	public boolean isLabelImagesWithJobInfoActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getLabelImagesWithJobInfo());
	}

	public boolean isManufacturerMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getManufacturerMandatory());
	}

	public boolean isModelMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getModelMandatory());
	}

	public boolean isPartsOrganiserActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPartsOrganiser());
	}

	public boolean isPickupItemsAlertsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPickupItemsAlerts());
	}

	public boolean isPickupItemsAlertsInJobActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPickupItemsAlertsInJob());
	}

	public boolean isPreVisitAlertsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPreVisitAlerts());
	}

	public boolean isPreVisitAlertsInJobActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPreVisitAlertsInJob());
	}

	public boolean isPushNotificationsPopUpActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPushNotificationsPopUp());
	}

	public boolean isRepairDescriptionMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getRepairDescriptionMandatory());
	}

	public boolean isSendAppointmentScheduleChangeSMSActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getSendAppointmentScheduleChangeSMS());
	}

	/**
	 * Reads the ShowCentrexStyleJobList setting through the same isActive conversion as the other
	 * flags.
	 */
	public boolean isShowCentrexStyleJobListActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getShowCentrexStyleJobList());
	}

	public boolean isShowEndOfDayRoutineActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getShowEndOfDayRoutine());
	}

	public boolean isTurnOnLoggingActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getTurnOnLogging());
	}

	public boolean isUsePayPalHereActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getUsePayPalHere());
	}

	public boolean isValidateCustomerAddressActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getValidateCustomerAddress());
	}

	public boolean isApptCancelButtonActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getApptCancelButton());
	}

	public boolean isDisplayProductNoFieldActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisplayProductNoField());
	}

	public boolean isEngineerNotesMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getEngineerNotesMandatory());
	}

	public boolean isEmailFieldMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getEmailFieldMandatory());
	}

	public boolean isDisplayScreenMainboardFieldsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisplayScreenMainboardFields());
	}

	public boolean isConfirmUnitPhotoMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getConfirmUnitPhotoMandatory());
	}

	public boolean isLocationHistButtonsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getLocationHistButtons());
	}

	public boolean isAutoSendNextCustomerTextActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getAutoSendNextCustomerText());
	}

	public boolean isByPassStockControlActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getByPassStockControl());
	}

	public boolean isHideUnitLocationActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideUnitLocation());
	}

	public boolean isHideNewApptReqActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideNewApptReq());
	}

	public boolean isHideLoanUnitLeftActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideLoanUnitLeft());
	}

	public boolean isHidePaymentDetailsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHidePaymentDetails());
	}

	/**
	 * The short name DOP is used as it stands; this reads the HideDOP setting.
	 */
	public boolean isHideDOPActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings.getHideDOP());
	}

	public boolean isHideAccessoriesActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideAccessories());
	}

	public boolean isAllowEngineerToChangeUnitTypeActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getAllowEngineerToChangeUnitType());
	}

	public boolean isFutureAppointmentsEnabledActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getFutureAppointmentsEnabled());
	}

	public boolean isItemOrganiserEnabledSODActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getItemOrganiserEnabledSOD());
	}

	public boolean isLoanExchangeEnabledSODActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getLoanExchangeEnabledSOD());
	}

	public boolean isSMSCustomerNotificationSODActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getSMSCustomerNotificationSOD());
	}

	public boolean isDownloadServiceManualsSODActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDownloadServiceManualsSOD());
	}

	public boolean isQuestionsSODActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getQuestionsSOD());
	}

	public boolean isAnswersOnLocationServiceHistoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getAnswersOnLocationServiceHistory());
	}

	public boolean isHideHistJobBtnActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideHistJobBtn());
	}

	public boolean isHidePrevJobDetsBtnActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHidePrevJobDetsBtn());
	}

	public boolean isHidePartCostsActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHidePartCosts());
	}

	public boolean isHideDespatchInvNoActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideDespatchInvNo());
	}

	public boolean isHideCircuitRefActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideCircuitRef());
	}

	/**
	 * The method name ends in GCNo, but it reads the HideGCNumber setting, so search for
	 * getHideGCNumber when tracing it.
	 */
	public boolean isHideGCNoActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideGCNumber());
	}

	public boolean isHidePremiseLocationActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHidePremiseLocation());
	}

	public boolean isDisplayPartsJobListActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisplayPartsJobList());
	}

	public boolean isPartSupplierEditActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPartSupplierEdit());
	}

	/**
	 * The three ReportedFaultEditable methods with C, W and E suffixes each read their own
	 * separate setting; they are independent flags, not one value.
	 */
	public boolean isReportedFaultEditableCActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getReportedFaultEditableC());
	}

	public boolean isReportedFaultEditableWActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getReportedFaultEditableW());
	}

	public boolean isReportedFaultEditableEActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getReportedFaultEditableE());
	}

	public boolean isEngineerAlertsBehindScheduleActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getEngineerAlertsBehindSchedule());
	}

	public boolean isCustomerSignCompleteJobActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getCustomerSignCompleteJob());
	}

	/**
	 * Reads the NPSVisible setting; the name keeps the same Visible plus Active pattern as the
	 * other flags.
	 */
	public boolean isNPSVisibleActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings.getNPSVisible());
	}

	public boolean isDisclaimerSignatureImageActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisclaimerSignatureImage());
	}

	public boolean isPauseWorkButtonActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getPauseWorkButton());
	}

	public boolean isShowCustConfirmedApptActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getShowCustConfirmedAppt());
	}

	public boolean isDataConsentOptionActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDataConsentOption());
	}

	/**
	 * Reads the GCMEnabled setting and converts it with isActive like the rest.
	 */
	public boolean isGCMEnabledActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getGCMEnabled());
	}

	public boolean isDisplayDOPConfirmArrivalActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisplayDOPConfirmArrival());
	}

	public boolean isDisplayLiveTrafficJobsListActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisplayLiveTrafficJobsList());
	}

	public boolean isDisplayRetailerOnConfirmArrivalScreenActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisplayRetailerOnConfirmArrivalScreen());
	}

	public boolean isForceCheckNameOnSignatureActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getForceCheckNameOnSignature());
	}

	public boolean isDisplayAppointmentNotesOnJobsListActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getDisplayAppointmentNotesOnJobsList());
	}

	public boolean isBookNewJobActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings.getBookNewJob());
	}

	public boolean isSerialNoMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getSerialNoMandatory());
	}

	public boolean isUnitCondSigMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getUnitCondSigMandatory());
	}

	public boolean isCustomerSigMandatoryActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getCustomerSigMandatory());
	}

	public boolean isAllowCreatePartActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getAllowCreatePart());
	}

	public boolean isHideSupplierActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getHideSupplier());
	}
	
	/**
	 * Converts the ServiceProviderReadOnly-style setting getServiceReportReadOnly with isActive;
	 * it is laid out differently but behaves exactly like its neighbours.
	 */
	public boolean isServiceReportReadOnlyActive() {
		return AppointmentUtil
				.isActive(ServiceProviderSettings.getServiceReportReadOnly());
	}
	
	public boolean isOnlyAllowPartsFittedFromDeliveredActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getOnlyAllowPartsFittedFromDelivered());
	}
	
	public boolean isOnlyAllowBOMPartActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getOnlyAllowBOMPart());
	}
	
	public boolean isEngineerNotesPrivateActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getEngineerNotesPrivate());
	}
	
	/**
	 * The last flag check, reading ForceDeliveryNotePhoto; any flag added later belongs after it
	 * in the same style.
	 */
	public boolean isForceDeliveryNotePhotoActive() {
		return AppointmentUtil.isActive(ServiceProviderSettings
				.getForceDeliveryNotePhoto());
	}
	
	/**
	 * Lists all eight stored parts, using each object's own toString. Derived values, such as the
	 * settings flags or the filtered lists, are not included.
	 */
	@Override
	public String toString() {
		// Concatenation prints a null field as the text null instead of throwing, so this is safe
		// to call on a partly filled response.
		return "LookupREDefaultsResponse{"
				+ "REDefaults=" + REDefaults
				+ ", JobFunctions=" + JobFunctions
				+ ", ServiceProviderUsers=" + ServiceProviderUsers
				+ ", Brands=" + Brands
				+ ", Networks=" + Networks
				+ ", UserServiceProvider=" + UserServiceProvider
				+ ", RAStatuses=" + RAStatuses
				+ ", ServiceProviderSettings=" + ServiceProviderSettings + '}';
	}
}
