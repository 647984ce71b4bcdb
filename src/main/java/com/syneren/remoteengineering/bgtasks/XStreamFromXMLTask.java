/*
 * Parses XML response bodies into response beans on a background thread and hands them to a
 * ReceiveResponseLogin callback on the UI thread. doInBackground pairs each string with the
 * request at the same index and picks the target bean type from that request's runtime class. It
 * builds a fresh, type-restricted XStream for every string and skips bodies that are empty or look
 * like HTML pages, leaving those result slots null. Progress calls go to onProgressUpdate, which
 * shows a fixed label. onPostExecute passes the array to afterReceive, dismisses the callback's
 * processing dialog, and on an exception deletes the stored upload item matching the first
 * response's UUID. With a null request array, only the first string is parsed, as a
 * PutAppointmentDetailsResponse.
 */
package com.syneren.remoteengineering.bgtasks;

import android.os.AsyncTask;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.CreateNewItem;
import com.syneren.remoteengineering.beans.request.CreateNewModelSQL;
import com.syneren.remoteengineering.beans.request.DeleteImage;
import com.syneren.remoteengineering.beans.request.DeleteParts;
import com.syneren.remoteengineering.beans.request.EngineerLocation;
import com.syneren.remoteengineering.beans.request.FileUpload;
import com.syneren.remoteengineering.beans.request.GetAppointmentDetails;
import com.syneren.remoteengineering.beans.request.GetJobEstimateStatus;
import com.syneren.remoteengineering.beans.request.GetJobParts;
import com.syneren.remoteengineering.beans.request.GetPayPalSDKAccessToken;
import com.syneren.remoteengineering.beans.request.GetSMSBodyText;
import com.syneren.remoteengineering.beans.request.GetServiceManuals;
import com.syneren.remoteengineering.beans.request.GetSkylineJobParts;
import com.syneren.remoteengineering.beans.request.LookupBOMSQL;
import com.syneren.remoteengineering.beans.request.LookupCHActions;
import com.syneren.remoteengineering.beans.request.LookupChargeTypes;
import com.syneren.remoteengineering.beans.request.LookupClientsSQL;
import com.syneren.remoteengineering.beans.request.LookupCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupCustomerTitles;
import com.syneren.remoteengineering.beans.request.LookupFaultCodes;
import com.syneren.remoteengineering.beans.request.LookupFaultCodesSQL;
import com.syneren.remoteengineering.beans.request.LookupInboundFaultCodes;
import com.syneren.remoteengineering.beans.request.LookupInboundFaultCodesSQL;
import com.syneren.remoteengineering.beans.request.LookupJobTypes;
import com.syneren.remoteengineering.beans.request.LookupLocations;
import com.syneren.remoteengineering.beans.request.LookupMakes;
import com.syneren.remoteengineering.beans.request.LookupMakesSQL;
import com.syneren.remoteengineering.beans.request.LookupModels;
import com.syneren.remoteengineering.beans.request.LookupModelsSQL;
import com.syneren.remoteengineering.beans.request.LookupPartStatus;
import com.syneren.remoteengineering.beans.request.LookupRepairDescriptions;
import com.syneren.remoteengineering.beans.request.LookupRepairTypes;
import com.syneren.remoteengineering.beans.request.LookupRepairTypesCompletionStatus;
import com.syneren.remoteengineering.beans.request.LookupSMSTemplates;
import com.syneren.remoteengineering.beans.request.LookupSPFaultCodesSQL;
import com.syneren.remoteengineering.beans.request.LookupServiceTypes;
import com.syneren.remoteengineering.beans.request.LookupSkillSets;
import com.syneren.remoteengineering.beans.request.LookupSpares;
import com.syneren.remoteengineering.beans.request.LookupStockItemSQL;
import com.syneren.remoteengineering.beans.request.LookupStockLocation;
import com.syneren.remoteengineering.beans.request.LookupStockTemplateSQL;
import com.syneren.remoteengineering.beans.request.LookupSubServiceProvider;
import com.syneren.remoteengineering.beans.request.LookupSuppliers;
import com.syneren.remoteengineering.beans.request.LookupUnitTypes;
import com.syneren.remoteengineering.beans.request.PutAppointmentDetails;
import com.syneren.remoteengineering.beans.request.PutAppointmentIDs;
import com.syneren.remoteengineering.beans.request.PutGCMRegistrationID;
import com.syneren.remoteengineering.beans.request.PutJobRAHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerClients;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerSMSHistory;
import com.syneren.remoteengineering.beans.request.REDefaults;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.request.RemoteEngineeringAppTheme;
import com.syneren.remoteengineering.beans.request.RemoteQuestions;
import com.syneren.remoteengineering.beans.request.UpdateJobPartStatus;
import com.syneren.remoteengineering.beans.request.UpdatePartLocation;
import com.syneren.remoteengineering.beans.request.UploadAppLogs;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.CreateNewItemResponse;
import com.syneren.remoteengineering.beans.response.CreateNewModelResponse;
import com.syneren.remoteengineering.beans.response.GetJobEstimateStatusResponse;
import com.syneren.remoteengineering.beans.response.GetJobPartsResponse;
import com.syneren.remoteengineering.beans.response.GetPayPalSDKAccessTokenResponse;
import com.syneren.remoteengineering.beans.response.GetSMSBodyTextResponse;
import com.syneren.remoteengineering.beans.response.GetServiceManualsResponse;
import com.syneren.remoteengineering.beans.response.GetSkylineJobPartsResponse;
import com.syneren.remoteengineering.beans.response.LookupBOMCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupChargeTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupClientsCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupCustomerTitlesResponse;
import com.syneren.remoteengineering.beans.response.LookupEngineerLocationResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesMultipleCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupInboundFaultCodesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupInboundFaultCodesResponse;
import com.syneren.remoteengineering.beans.response.LookupJobTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupLocationsResponse;
import com.syneren.remoteengineering.beans.response.LookupMakesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupModelsCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupPartStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;
import com.syneren.remoteengineering.beans.response.LookupRemoteQuestionsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairDescriptionsResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairTypesCompletionStatusResponse;
import com.syneren.remoteengineering.beans.response.LookupRepairTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupSMSTemplatesResponse;
import com.syneren.remoteengineering.beans.response.LookupServiceTypesResponse;
import com.syneren.remoteengineering.beans.response.LookupSkillSetsResponse;
import com.syneren.remoteengineering.beans.response.LookupSparesResponse;
import com.syneren.remoteengineering.beans.response.LookupStockItemResponse;
import com.syneren.remoteengineering.beans.response.LookupStockLocationResponse;
import com.syneren.remoteengineering.beans.response.LookupStockTemplateResponse;
import com.syneren.remoteengineering.beans.response.LookupSubServiceProviderResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutAppointmentIDsResponse;
import com.syneren.remoteengineering.beans.response.PutPalletDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerClientsResponse;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.response.RemoteAnswersResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.beans.response.UpdateJobPartStatusResponse;
import com.syneren.remoteengineering.beans.response.UpdatePartLocationResponse;
import com.syneren.remoteengineering.beans.response.UploadAppLogsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupCHActionsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupMakesResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupModelsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupSuppliersResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponseLogin;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;

/**
 * The input values are raw XML bodies, the progress values are label strings, and the result holds
 * one response bean per request slot. As with any AsyncTask, an instance can be executed only
 * once, so each batch of responses needs a new task.
 */
public class XStreamFromXMLTask extends AsyncTask<String, String, AbstractResponse[]> {

    /**
     * Supplies the app context for localized progress labels, the processing dialog, the database
     * helper and the afterReceive callback. Lookup branches in doInBackground call getAppContext
     * on it with no null check, so it must be non-null whenever those request types are parsed.
     */
    private final ReceiveResponseLogin receiveResponse;
    /**
     * Paired by index with the strings given to execute: the runtime class of reqs[i] decides
     * which bean strings[i] becomes. A null array switches doInBackground to its single-string
     * fallback.
     */
    private final AbstractRequest[] reqs;
    /**
     * Not final because doInBackground replaces it before each parse. Aliases such as URL to
     * String, registered for one request type, therefore never carry over to the next string.
     */
    private XStream xStream;
    /**
     * A body that starts with this HTML doctype prefix is taken to be an error page and is not
     * parsed, so its slot stays null.
     */
    private static final String ErrorResponse = "<!DOCTYPE";
    /**
     * A body containing this tag anywhere is also treated as HTML, even when it does not begin
     * with a doctype.
     */
    private static final String ErrorResponseHead = "<head>";
    private static final String TAG = "XStreamFromXMLTask";

    /**
     * The xStream argument is not read in doInBackground. That field is
     * overwritten with a new instance for every parsed string.
     */
    XStreamFromXMLTask(ReceiveResponseLogin receiveResponse, AbstractRequest[] reqs, XStream xStream) {
        this.receiveResponse = receiveResponse;
        this.reqs = reqs;
        this.xStream = xStream;
    }

    /**
     * Nothing is prepared on the UI thread before parsing starts. The processing dialog that
     * onPostExecute dismisses is never opened by this task.
     */
    @Override
    protected void onPreExecute() {
    }

    /**
     * Returns an array of length reqs.length in which a slot stays null if its body was null,
     * empty or HTML, if its request matched no branch, or if its Skyline-only branch ran with
     * Skyline off. The fallback path returns a one-slot array or null. Exceptions from XStream are
     * not caught here, whether from malformed XML, a type blocked by restrictTypes, or a
     * ClassCastException when the root element maps to a different bean.
     */
    @Override
    protected AbstractResponse[] doInBackground(String... strings) {

        long start, finish;
        // Timing starts before any XStream is built, so the logged time includes building every
        // instance, not just the fromXML calls.
        start = System.currentTimeMillis();

        // Stays null only on the fallback path, when there is no usable first string.
        AbstractResponse[] resp = null;
        // Holds the request for the current index. Because the loop runs downward, it ends holding
        // reqs[0], which is the class name the timing log prints.
        Object obj = null;
        if (reqs != null) {
            // Sized by the requests, not by the strings, so slots with no matching string stay
            // null. Example: with 3 requests and 2 strings the loop visits i=1 and then i=0, and
            // resp[2] stays null.
            resp = new AbstractResponse[reqs.length];
            // Runs from the last string down to index 0, and each index must be valid in both
            // arrays, so strings must not outnumber reqs. Parsing therefore happens in reverse
            // order, and progress for the last request is published first.
            for (int i = strings.length; --i >= 0; ) {

                obj = reqs[i];
                String response = strings[i];
                // A new DOM-driver instance per string keeps each parse's aliases and annotation
                // registrations separate from every other parse.
                xStream = new XStream(new DomDriver()) {
                    @Override
                    protected MapperWrapper wrapMapper(MapperWrapper next) {
                        // Wraps the default mapper chain so the member check below is consulted
                        // each time reading hits an element.
                        return new MapperWrapper(next) {
                            // Skips XML elements that resolve to no known class
                            public boolean shouldSerializeMember(@SuppressWarnings("rawtypes") Class definedIn,
                                                                 String fieldName) {
                                // When an element matches no field, XStream asks this check for
                                // each class up the target's hierarchy. Returning false tells it
                                // to skip the element rather than throw an unknown-field error.
                                try {
                                    // The Object.class case is the last step of that hierarchy
                                    // walk. Only there does the element name get a chance to
                                    // resolve as a class before the member is rejected.
                                    if (definedIn == Object.class && realClass(fieldName) == null) {
                                        return false;
                                    }
                                    return true;
                                } catch (CannotResolveClassException ignored) {
                                    // An element such as Foo, with no field named Foo and no class
                                    // resolvable as Foo, makes realClass throw. The catch turns
                                    // that into false, so the element is ignored.
                                    return false;
                                }
                            }
                        };
                    }
                };
                // Must run before any fromXML. Default security rejects every type not explicitly
                // allowed, so the bean classes need the wildcard grant added there.
                restrictTypes(xStream);
                // Autodetection covers annotated types met while reading but not the root element.
                // That is why each branch below registers its root response class with
                // processAnnotations before parsing.
                xStream.autodetectAnnotations(true);
                // A null, empty or HTML body falls through with no progress published and no
                // parse, and the callback later sees a null slot for it.
                if (response != null && response.length() > 0
                        && !response.startsWith(ErrorResponse) && !response.contains(ErrorResponseHead)) {

                    // The first matching instanceof wins. If one request class extends another
                    // that is tested earlier, it is parsed by the earlier branch.
                    if (obj instanceof GetAppointmentDetails) {
                        // A literal rather than a string resource. onProgressUpdate ignores the
                        // text it receives in any case.
                        publishProgress("Appointments");
                        xStream.processAnnotations(AppointmentsResponse.class);
                        // Element names that match no bean class are mapped to String, so elements
                        // with these names are read as plain strings instead of failing class
                        // resolution. The same pattern is used for URL, ResponseOption,
                        // ChargeType, JobType, Location, ModelID and JobID below.
                        xStream.alias("ServiceTypeID", String.class);
                        xStream.alias("EngineerNote", String.class);
                        xStream.alias("PartData", String.class);
                        resp[i] = (AppointmentsResponse) xStream.fromXML(response);
                    } else if (obj instanceof PutAppointmentDetails || obj instanceof DeleteParts) {
                        xStream.processAnnotations(PutAppointmentDetailsResponses.class);
                        // Registers the item type's annotations as well as the container's, so the
                        // aliases for nested entries are known before reading begins.
                        xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                        resp[i] = (PutAppointmentDetailsResponses) xStream.fromXML(response);
                    } else if (obj instanceof PutRemoteEngineerHistory) {
                        xStream.processAnnotations(PutRemoteEngineerHistoryResponse.class);
                        resp[i] = (PutRemoteEngineerHistoryResponse) xStream.fromXML(response);
                    } else if (obj instanceof PutRemoteEngineerClients) {
                        xStream.processAnnotations(PutRemoteEngineerClientsResponse.class);
                        resp[i] = (PutRemoteEngineerClientsResponse) xStream.fromXML(response);
                    } else if (obj instanceof RemoteAnswers) {
                        xStream.processAnnotations(RemoteAnswersResponse.class);
                        resp[i] = (RemoteAnswersResponse) xStream.fromXML(response);
                    } else if (obj instanceof DeleteImage) {
                        // DeleteImage, PutGCMRegistrationID, PutJobRAHistory and FileUpload all
                        // parse into the single PutAppointmentDetailsResponse, not the plural
                        // container.
                        xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                        resp[i] = (PutAppointmentDetailsResponse) xStream.fromXML(response);
                    } else if (obj instanceof PutGCMRegistrationID) {
                        xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                        resp[i] = (PutAppointmentDetailsResponse) xStream.fromXML(response);
                    } else if (obj instanceof PutJobRAHistory) {
                        xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                        resp[i] = (PutAppointmentDetailsResponse) xStream.fromXML(response);
                    } else if (obj instanceof PutAppointmentIDs) {
                        xStream.processAnnotations(PutAppointmentIDsResponse.class);
                        resp[i] = (PutAppointmentIDsResponse) xStream.fromXML(response);
                    } else if (obj instanceof UpdatePartLocation) {
                        xStream.processAnnotations(UpdatePartLocationResponse.class);
                        resp[i] = (UpdatePartLocationResponse) xStream.fromXML(response);
                    } else if (obj instanceof CreateNewItem) {
                        xStream.processAnnotations(CreateNewItemResponse.class);
                        resp[i] = (CreateNewItemResponse) xStream.fromXML(response);
                    } else if (obj instanceof CreateNewModelSQL) {
                        xStream.processAnnotations(CreateNewModelResponse.class);
                        // CreateNewModelSQL and the SQL lookups further down carry a URL element,
                        // which the alias reads as a plain string.
                        xStream.alias("URL", String.class);
                        resp[i] = (CreateNewModelResponse) xStream.fromXML(response);
                    } else if (obj instanceof FileUpload) {
                        xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                        resp[i] = (PutAppointmentDetailsResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupMakes) {
                        // This and every other localized-label branch read the app context from
                        // receiveResponse while still on the background thread.
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Makes));
                        // The Skyline flag is read from static settings at parse time. When it is
                        // false nothing is parsed and resp[i] stays null, even for a valid body.
                        // The Models, UnitTypes, Suppliers, FaultCodes and CHActions branches
                        // follow the same rule.
                        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                            xStream.processAnnotations(SL_LookupMakesResponse.class);
                            resp[i] = (SL_LookupMakesResponse) xStream.fromXML(response);
                        }
                    } else if (obj instanceof LookupModels) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Models));
                        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                            xStream.processAnnotations(SL_LookupModelsResponse.class);
                            resp[i] = (SL_LookupModelsResponse) xStream.fromXML(response);
                        }
                    } else if (obj instanceof LookupUnitTypes) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Unit_Modeltypes));
                        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                            xStream.processAnnotations(SL_LookupUnitTypesResponse.class);
                            resp[i] = (SL_LookupUnitTypesResponse) xStream.fromXML(response);
                        }
                    } else if (obj instanceof LookupSuppliers) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Suppliers));
                        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                            xStream.processAnnotations(SL_LookupSuppliersResponse.class);
                            resp[i] = (SL_LookupSuppliersResponse) xStream.fromXML(response);
                        }
                    } else if (obj instanceof REDefaults) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.RE_Defaults));
                        xStream.processAnnotations(LookupREDefaultsResponse.class);
                        resp[i] = (LookupREDefaultsResponse) xStream.fromXML(response);
                    } else if (obj instanceof RemoteQuestions) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Remote_Engineer_Questions));
                        xStream.processAnnotations(LookupRemoteQuestionsResponse.class);
                        // ResponseOption entries in the questions response are read as plain
                        // strings.
                        xStream.alias("ResponseOption", String.class);
                        resp[i] = (LookupRemoteQuestionsResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupRepairDescriptions) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Repair_Descriptions));
                        xStream.processAnnotations(LookupRepairDescriptionsResponse.class);
                        resp[i] = (LookupRepairDescriptionsResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupSpares) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_items));
                        xStream.processAnnotations(LookupSparesResponse.class);
                        resp[i] = (LookupSparesResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupFaultCodes) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Job_part_faultcodes));
                        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                            // In Skyline mode, plain fault-code lookups parse into the CSV
                            // fault-code bean, not an SL_ type.
                            xStream.processAnnotations(LookupFaultCodesCSVResponse.class);
                            resp[i] = (LookupFaultCodesCSVResponse) xStream.fromXML(response);
                        }
                    } else if (obj instanceof LookupChargeTypes) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Charge_Types));
                        xStream.processAnnotations(LookupChargeTypesResponse.class);
                        xStream.alias("ChargeType", String.class);
                        resp[i] = (LookupChargeTypesResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupJobTypes) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Job_Types));
                        xStream.processAnnotations(LookupJobTypesResponse.class);
                        xStream.alias("JobType", String.class);
                        resp[i] = (LookupJobTypesResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupCHActions) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Contact_History_Actions));
                        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                            xStream.processAnnotations(SL_LookupCHActionsResponse.class);
                            resp[i] = (SL_LookupCHActionsResponse) xStream.fromXML(response);
                        }
                    } else if (obj instanceof LookupCustomerTitles) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Customer_Titles_1));
                        xStream.processAnnotations(LookupCustomerTitlesResponse.class);
                        resp[i] = (LookupCustomerTitlesResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupCompletionStatus) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Completion_statuses));
                        xStream.processAnnotations(LookupCompletionStatusResponse.class);
                        resp[i] = (LookupCompletionStatusResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupLocations) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Unit_locations));
                        xStream.processAnnotations(LookupLocationsResponse.class);
                        xStream.alias("Location", String.class);
                        resp[i] = (LookupLocationsResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupStockLocation) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_Locations));
                        xStream.processAnnotations(LookupStockLocationResponse.class);
                        resp[i] = (LookupStockLocationResponse) xStream.fromXML(response);
                    } else if (obj instanceof EngineerLocation) {
                        publishProgress("Engineer Locations");
                        xStream.processAnnotations(LookupEngineerLocationResponse.class);
                        resp[i] = (LookupEngineerLocationResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupServiceTypes) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Service_types));
                        xStream.processAnnotations(LookupServiceTypesResponse.class);
                        resp[i] = (LookupServiceTypesResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupRepairTypesCompletionStatus) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Repair_Types));
                        xStream.processAnnotations(LookupRepairTypesCompletionStatusResponse.class);
                        resp[i] = (LookupRepairTypesCompletionStatusResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupRepairTypes) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Repair_Types));
                        xStream.processAnnotations(LookupRepairTypesResponse.class);
                        resp[i] = (LookupRepairTypesResponse) xStream.fromXML(response);
                    } else if (obj instanceof GetServiceManuals) {
                        xStream.processAnnotations(GetServiceManualsResponse.class);
                        xStream.alias("ModelID", String.class);
                        resp[i] = (GetServiceManualsResponse) xStream.fromXML(response);
                    } else if (obj instanceof GetJobParts) {
                        xStream.processAnnotations(GetJobPartsResponse.class);
                        resp[i] = (GetJobPartsResponse) xStream.fromXML(response);
                    } else if (obj instanceof GetSkylineJobParts) {
                        xStream.processAnnotations(GetSkylineJobPartsResponse.class);
                        resp[i] = (GetSkylineJobPartsResponse) xStream.fromXML(response);
                    } else if (obj instanceof UpdateJobPartStatus) {
                        // The only branch with no processAnnotations call. The cast succeeds only
                        // if the root element already resolves to UpdateJobPartStatusResponse
                        // through some other mapping, such as its class name.
                        resp[i] = (UpdateJobPartStatusResponse) xStream.fromXML(response);
                    } else if (obj instanceof GetPayPalSDKAccessToken) {
                        xStream.processAnnotations(GetPayPalSDKAccessTokenResponse.class);
                        resp[i] = (GetPayPalSDKAccessTokenResponse) xStream.fromXML(response);
                    } else if (obj instanceof RemoteEngineeringAppTheme) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.RE_App_themes));
                        xStream.processAnnotations(RemoteEngineeringAppThemeResponse.class);
                        resp[i] = (RemoteEngineeringAppThemeResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupInboundFaultCodesSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Inbound_FaultCodes));
                        xStream.processAnnotations(LookupInboundFaultCodesCSVResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupInboundFaultCodesCSVResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupInboundFaultCodes) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Inbound_FaultCodes));
                        xStream.processAnnotations(LookupInboundFaultCodesResponse.class);
                        resp[i] = (LookupInboundFaultCodesResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupStockItemSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_items));
                        xStream.processAnnotations(LookupStockItemResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupStockItemResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupStockTemplateSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_items));
                        xStream.processAnnotations(LookupStockTemplateResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupStockTemplateResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupPartStatus) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Part_Statuses));
                        xStream.processAnnotations(LookupPartStatusResponse.class);
                        resp[i] = (LookupPartStatusResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupSubServiceProvider) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Sub_Service_Provider));
                        xStream.processAnnotations(LookupSubServiceProviderResponse.class);
                        resp[i] = (LookupSubServiceProviderResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupModelsSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Models));
                        xStream.processAnnotations(LookupModelsCSVResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupModelsCSVResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupMakesSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Makes));
                        xStream.processAnnotations(LookupMakesCSVResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupMakesCSVResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupClientsSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Clients));
                        xStream.processAnnotations(LookupClientsCSVResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupClientsCSVResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupSkillSets) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.skill_sets));
                        xStream.processAnnotations(LookupSkillSetsResponse.class);
                        resp[i] = (LookupSkillSetsResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupSMSTemplates) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.SMS_Templates));
                        xStream.processAnnotations(LookupSMSTemplatesResponse.class);
                        resp[i] = (LookupSMSTemplatesResponse) xStream.fromXML(response);
                    } else if (obj instanceof GetJobEstimateStatus) {
                        xStream.processAnnotations(GetJobEstimateStatusResponse.class);
                        xStream.alias("JobID", String.class);
                        resp[i] = (GetJobEstimateStatusResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupFaultCodesSQL || obj instanceof LookupSPFaultCodesSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Job_part_faultcodes));
                        xStream.processAnnotations(LookupFaultCodesMultipleCSVResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupFaultCodesMultipleCSVResponse) xStream.fromXML(response);
                    } else if (obj instanceof LookupBOMSQL) {
                        publishProgress(receiveResponse.getAppContext().getString(R.string.Bill_Of_Materials));
                        xStream.processAnnotations(LookupBOMCSVResponse.class);
                        xStream.alias("URL", String.class);
                        resp[i] = (LookupBOMCSVResponse) xStream.fromXML(response);
                    } else if (obj instanceof GetSMSBodyText) {
                        xStream.processAnnotations(GetSMSBodyTextResponse.class);
                        resp[i] = (GetSMSBodyTextResponse) xStream.fromXML(response);
                    } else if (obj instanceof PutRemoteEngineerSMSHistory) {
                        // SMS history uploads are parsed into PutPalletDetailsResponse.
                        xStream.processAnnotations(PutPalletDetailsResponse.class);
                        resp[i] = (PutPalletDetailsResponse) xStream.fromXML(response);
                    } else if (obj instanceof UploadAppLogs) {
                        // Last branch. A request type matching none of the branches leaves its
                        // slot null and logs nothing about it.
                        xStream.processAnnotations(UploadAppLogsResponse.class);
                        resp[i] = (UploadAppLogsResponse) xStream.fromXML(response);
                    }
                }
            }
        } else {
            // Fallback when no request array was given. Only strings[0] is read, and any further
            // strings are ignored.
            if (strings != null && strings.length > 0) {
                String s = strings[0];
                if (s != null && s.length() > 0) {
                    // One slot is allocated only when the first string is non-null and non-empty.
                    // Otherwise the method returns null.
                    resp = new AbstractResponse[1];
                    // Set to the array itself, but the return below comes before the timing log,
                    // so this value is never printed.
                    obj = resp;
                    xStream = new XStream(new DomDriver()) {
                        @Override
                        protected MapperWrapper wrapMapper(MapperWrapper next) {
                            return new MapperWrapper(next) {
                                // Skips XML elements that resolve to no known class
                                public boolean shouldSerializeMember(@SuppressWarnings("rawtypes") Class definedIn,
                                                                     String fieldName) {
                                    try {
                                        if (definedIn == Object.class && realClass(fieldName) == null) {
                                            return false;
                                        }
                                        return true;
                                    } catch (CannotResolveClassException ignored) {
                                        return false;
                                    }
                                }
                            };
                        }
                    };
                    restrictTypes(xStream);
                    xStream.autodetectAnnotations(true);
                    // Registered before the HTML check here, whereas the paired path checks first
                    // and registers inside each branch.
                    xStream.processAnnotations(PutAppointmentDetailsResponse.class);
                    // Emptiness was already checked above, so only the HTML markers are tested
                    // here. An HTML body leaves resp[0] null inside a one-slot array.
                    if (!s.startsWith(ErrorResponse) && !s.contains(ErrorResponseHead)) {
                        resp[0] = (PutAppointmentDetailsResponse) xStream.fromXML(s);
                    } else
                        Log.d(TAG, "PutAppointmentDetailsResponse----Error Html response result, So not parsing...");
                }
            }
            // Returns before the timing code, so fallback parses are never timed or logged.
            return resp;
        }

        finish = System.currentTimeMillis();
        // Null only when strings was empty and the loop never ran, so no request was visited.
        if (obj != null) {
            // Logs the simple class name of reqs[0] and the elapsed milliseconds covering the
            // whole batch.
            Log.d(TAG, "xStream.fromXML " + obj.getClass().getSimpleName() + ", elapsed time " + (finish - start));
        }

        return resp;
    }

    /**
     * Applied to every new instance before parsing. Without it, the instance would run without
     * this explicit allow list.
     */
    private static void restrictTypes(XStream xStream) {
        // Sets up the default security permissions, which deny every type outside XStream's
        // default allow list.
        XStream.setupDefaultSecurity(xStream);
        // The double-star wildcard matches the beans package and all its subpackages, so the
        // request, response and slresponse beans all resolve.
        xStream.allowTypesByWildcard(new String[]{"com.syneren.remoteengineering.beans.**"});
    }

    /**
     * Runs on the UI thread for each publishProgress call. The label argument is ignored and a
     * fixed Processing text is shown instead.
     */
    @Override
    protected void onProgressUpdate(String... s) {
        // The dialog text changes only while the static refresh flag is set. Otherwise progress
        // calls have no visible effect.
        if (AbstractActivity.isPressRefresh)
            receiveResponse.setProgressDialogText("Processing");
    }

    @Override
    protected void onPostExecute(final AbstractResponse[] response) {
        try {
            // A null callback, a null array or an empty array does nothing, which leaves any open
            // processing dialog showing. The fallback path returning null ends up here.
            if (receiveResponse != null && response != null && response.length > 0) {
                // Only the first slot decides the order. A null first slot goes to the else branch
                // even if later slots hold CreateNewItemResponse.
                if (response[0] instanceof CreateNewItemResponse) {
                    // For new-item results the dialog is closed before afterReceive runs.
                    if (receiveResponse.getProcessingDialog() != null && receiveResponse.getProcessingDialog().isShowing())
                        receiveResponse.getProcessingDialog().dismiss();
                    receiveResponse.afterReceive(response);
                } else {
                    // For all other results afterReceive runs first, so the dialog stays on screen
                    // during the callback and is closed afterward.
                    receiveResponse.afterReceive(response);
                    if (receiveResponse.getProcessingDialog() != null && receiveResponse.getProcessingDialog().isShowing())
                        receiveResponse.getProcessingDialog().dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception from afterReceive or from dismissing the dialog lands here. The stored
            // upload item whose UUID matches the first response is deleted, and the other slots
            // are not used.
            if (receiveResponse != null && response[0] != null && receiveResponse != null)
                receiveResponse.getDbHelper().deleteUploadItemByUUID(response[0].getUUID());
            // The dialog is still dismissed after a failure, so it does not stay on screen.
            if (receiveResponse != null && receiveResponse.getProcessingDialog() != null && receiveResponse.getProcessingDialog().isShowing())
                receiveResponse.getProcessingDialog().dismiss();
            // The exception is printed and not rethrown, so the task ends normally from the
            // caller's point of view.
            e.printStackTrace();
        }
    }
}
