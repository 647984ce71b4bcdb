/*
 * Sends a batch of request beans to the server as XML POST bodies on a background thread, then
 * hands the raw replies to a parsing task. For each request it builds an XStream set up for that
 * request and its response bean, marks any matching upload row with status 1, posts the XML, and
 * reads the whole reply into a string. A static list holds every task from onPreExecute until it
 * ends or is cancelled, so cancelAllTask can reach all of them and onCancelled can disconnect this
 * task's connections. On a null result onPostExecute reports failure to the receiver; otherwise it
 * starts AnalyseXMLTask on the serial executor with the replies, the requests and the last XStream
 * built.
 */
package com.syneren.remoteengineering.bgtasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.CompleteJobActivity;
import com.syneren.remoteengineering.CompletionStatusActivity;
import com.syneren.remoteengineering.MainActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.SettingsActivity;
import com.syneren.remoteengineering.UnsentUpdatesActivity;
import com.syneren.remoteengineering.advance.CompleteJobActivityAdv;
import com.syneren.remoteengineering.advance.CompletionStatusActivityAdv;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.CreateNewItem;
import com.syneren.remoteengineering.beans.request.CreateNewModelSQL;
import com.syneren.remoteengineering.beans.request.DeleteImage;
import com.syneren.remoteengineering.beans.request.DeleteParts;
import com.syneren.remoteengineering.beans.request.EngineerLocation;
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
import com.syneren.remoteengineering.beans.request.UpdatePartLocation;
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
import com.syneren.remoteengineering.beans.response.UpdatePartLocationResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupCHActionsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupMakesResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupModelsResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupSuppliersResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupUnitTypesResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponseLogin;
import com.syneren.remoteengineering.receiver.ConnectionChangeReceiver;
import com.syneren.remoteengineering.service.AppFirebaseMessagingService;
import com.syneren.remoteengineering.service.CallDetectService;
import com.syneren.remoteengineering.service.PeriodicUploadService;
import com.syneren.remoteengineering.service.PreVisitAlertService;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.BytesLogger;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GetEstimateRunnable;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.Logger;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Takes requests as parameters, publishes progress as label strings, and returns one reply string
 * per request, at the same index as that request. A null result means the whole batch failed.
 */
public class XStreamTask extends AsyncTask<AbstractRequest, String, String[]> {
	/**
	 * Shared by every task in the process and created by the first constructor call. Tasks join it
	 * in onPreExecute and leave it in onPostExecute or onCancelled. It is read and changed from
	 * the main-thread callbacks and also read in doInBackground.
	 */
	public static ArrayList<XStreamTask> uploadTaskList;

	/**
	 * Time allowed to open the connection, in milliseconds: 50000 ms is 50 seconds.
	 */
	private static final int CONNECT_TIMEOUT = 50000;
	/**
	 * Time allowed between reads of the reply body, in milliseconds. It is 50 seconds, the same as
	 * the connect timeout.
	 */
	private static final int READ_TIMEOUT = 50000;
	/**
	 * Size of the chunk copied per read from the buffered reply stream into the in-memory output.
	 */
	private static final int BUFFER_SIZE = 1024;
	private final static String TAG = "XStreamTask";
	/**
	 * Receives the dialog, context, database helper and result callbacks. Some methods use it
	 * without a null check, so doInBackground needs a non-null receiver.
	 */
	private final ReceiveResponseLogin receiveResponse;
	/**
	 * Set only by the UUID constructor. When set, it is written onto every request and used to
	 * look up the upload row to mark and to report as failed.
	 */
	private String uuid;
	/**
	 * Set to true once a request of a lookup type has been configured and stays true for the rest
	 * of the task. It stops a non-200 reply from nulling the batch result, and it keeps
	 * SettingsActivity open after a successful run.
	 */
	private boolean isProceesingLookups = false;

	/**
	 * Each task's own, so a task built later does not decide for one still running.
	 */
	private boolean isShowProgressDialog;

	/**
	 * Rebuilt for each request in the loop. The instance left here is the one configured last,
	 * which is the lowest index processed, and onPostExecute passes it to the parser.
	 */
	private XStream xStream;
	/**
	 * Kept from doInBackground so onPostExecute can give the parser the same requests that the
	 * replies line up with.
	 */
	private AbstractRequest[] reqs;
	/**
	 * One slot per request, filled as each connection opens, so onCancelled can disconnect
	 * whatever is still open.
	 */
	private HttpURLConnection[] conns;

	/**
	 * Lazily creating the shared list here means any constructed task can add itself in
	 * onPreExecute without a null check.
	 */
	public XStreamTask(ReceiveResponseLogin receiveResponse, boolean isShowProgressDialog) {
		this.receiveResponse = receiveResponse;

		this.isShowProgressDialog = isShowProgressDialog;

		if (uploadTaskList == null) {
			uploadTaskList = new ArrayList<>();
		}
	}

	/**
	 * The only constructor that sets uuid. Because it takes a ReceiveResponse, onPostExecute can
	 * cast the receiver back to ReceiveResponse whenever uuid is set.
	 */
	public XStreamTask(ReceiveResponse receiveResponse, boolean isShowProgressDialog, String uuid) {
		this(receiveResponse, isShowProgressDialog);
		this.uuid = uuid;
	}

	/**
	 * Affects this task only.
	 */
	public void dismissDialog() {
		isShowProgressDialog = false;
	}

	/**
	 * Despite the name, returns true when the receiver is usable: either it is not one of the
	 * listed background types and its activity is not finishing, or it has no current activity, or
	 * it is one of the background types.
	 */
	private boolean isActivityFinishing() {
		// Only a foreground activity can be finishing; services and runnables always count as usable.
		if (receiveResponse != null && receiveResponse.getCurrentActivity() != null
				&& !(receiveResponse instanceof PeriodicUploadService)
				&& !(receiveResponse instanceof PreVisitAlertService)
				&& !(receiveResponse instanceof CallDetectService)
				&& !(receiveResponse instanceof AppFirebaseMessagingService)
				&& !(receiveResponse instanceof GetEstimateRunnable)) {
			// Returns false only when a foreground activity is in the middle of finishing. Callers
			// treat false as "do not touch its dialogs".
			return !receiveResponse.getCurrentActivity().isFinishing();
		}
		// Covers a null receiver too. Callers that go on to call receiver methods check for null
		// themselves.
		return true;
	}

	/**
	 * Runs on the main thread before doInBackground. It turns the loading dialog into a 0–100
	 * horizontal bar, and only when this task shows a dialog, the dialog exists and the activity
	 * is not finishing.
	 */
	protected void onPreExecute() {
		if (isShowProgressDialog && receiveResponse != null && receiveResponse.getLoadingDialog() != null) {
			if (isActivityFinishing()) {
				receiveResponse.getLoadingDialog().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				receiveResponse.getLoadingDialog().setIndeterminate(false);
				receiveResponse.getLoadingDialog().setProgress(0);
				receiveResponse.getLoadingDialog().setMax(100);
				// Checks the activity state a second time before show(), so a dialog is never
				// shown on an activity that began finishing during the setup above.
				if (isActivityFinishing()) {
					receiveResponse.getLoadingDialog().show();
				}
			}
		}
		// The task joins the shared list whether or not a dialog was shown, so cancelAllTask
		// reaches it and the credential check in doInBackground sees it.
		uploadTaskList.add(this);
		Log.d(TAG, "onPreExecute:" + uploadTaskList.size());
	}

	/**
	 * Handles the requests in reverse index order and writes each reply into the slot with the
	 * same index as its request. It returns null when offline for most receivers, on an
	 * empty-credential request that has a UUID, on any exception, or on a non-200 reply outside
	 * lookups.
	 */
	@SuppressWarnings("unused")
	@Override
	protected String[] doInBackground(final AbstractRequest... reqs) {
		// Offline handling: the job-completion screens, unsent-updates screen, periodic upload
		// service and messaging service still go on to try the requests; every other receiver gets
		// a null result right away.
		if (!ConnectionChangeReceiver.checkNet(receiveResponse.getAppContext())) {
			if (!(receiveResponse instanceof CompletionStatusActivity || receiveResponse instanceof CompleteJobActivity
					|| receiveResponse instanceof CompletionStatusActivityAdv
					|| receiveResponse instanceof CompleteJobActivityAdv
					|| receiveResponse instanceof PeriodicUploadService
					|| receiveResponse instanceof UnsentUpdatesActivity
					|| receiveResponse instanceof AppFirebaseMessagingService)) {
				return null;
			}

			Log.d(TAG, "doInBackground:");
		}

		// Stored before the loop so onPostExecute can pass the original request array to the
		// parser.
		this.reqs = reqs;

		String[] ret = new String[reqs.length];
		conns = new HttpURLConnection[reqs.length];
		// Starts from reqs.length and pre-decrements, so for three requests the loop visits
		// indexes 2, 1, 0. An empty array returns an empty result array.
		int i = reqs.length;
		UploadItem item = null;
		while (--i >= 0) {
			AbstractRequest req = reqs[i];
			// A request counts as credentialed only when both the username and the password pass
			// isNotNull; a null request always takes this branch.
			if (req == null || (req != null && !(AppointmentUtil.isNotNull(req.getSLUsername())
					&& AppointmentUtil.isNotNull(req.getSLPassword())))) {
				Log.e(TAG, "User credentials empty");
				Logger.addRecordToLog("----------------");
				Logger.addRecordToLog("User credentials empty");
				// A request without a UUID, or a null request, is skipped, and its slot in the
				// result stays null.
				if (req == null || !AppointmentUtil.isNotNull(req.getUUID())) {
					continue;
				}
				// A request with a UUID but missing credentials ends the batch. After onPreExecute
				// the list holds at least this task, so in that case the whole batch returns null.
				if (uploadTaskList.size() > 0) {
					return null;
				}
			} else {
				// Overwrites the request's own UUID with this task's uuid, which is null when the
				// task was built without one. The status update for PutAppointmentDetails below
				// then looks up that same value.
				req.setUUID(uuid);

				// Unknown XML elements map to a member on Object.class. realClass throws for them,
				// so this returns false and they are skipped rather than ending the parse with an
				// error.
				xStream = new XStream(new DomDriver()) {
					@Override
					protected MapperWrapper wrapMapper(MapperWrapper next) {
						return new MapperWrapper(next) {
							@Override
							public boolean shouldSerializeMember(@SuppressWarnings("rawtypes") Class definedIn,
									String fieldName) {
								try {
									return (definedIn != Object.class) || realClass(fieldName) != null;
								} catch (CannotResolveClassException cnrce) {
									return false;
								}
							}
						};
					}
				};
				// Lets annotated classes be picked up as they are met, as well as through the
				// processAnnotations calls below.
				xStream.autodetectAnnotations(true);
				// Applies XStream's default type permissions and then also allows every type under
				// the app's own package, so the request and response beans can be read back.
				XStream.setupDefaultSecurity(xStream);
				xStream.allowTypesByWildcard(new String[] { "com.syneren.remoteengineering.**" });

				// Registers the annotations for the request and its response type, which set the
				// element names for both writing and the later parse. Each String alias makes an
				// element of that name be read as a plain string.
				if (req instanceof GetAppointmentDetails) {
					xStream.processAnnotations(GetAppointmentDetails.class);
					xStream.processAnnotations(AppointmentsResponse.class);
					// The V2 URL chosen below applies only to this request type.
					xStream.alias("ServiceTypeID", String.class);
					xStream.alias("EngineerNote", String.class);
					xStream.alias("PartData", String.class);

					publishProgress("Appointments");
					isProceesingLookups = true;
				} else if (req instanceof LookupMakes) {
					// These lookups register their request and response annotations only when the
					// settings bean reports the Skyline URL as chosen. Otherwise the XStream keeps
					// its default mapping.
					if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
						xStream.processAnnotations(LookupMakes.class);
						xStream.processAnnotations(SL_LookupMakesResponse.class);
					}
					publishProgress(receiveResponse.getAppContext().getString(R.string.Makes));
					isProceesingLookups = true;
				} else if (req instanceof LookupModels) {
					if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
						xStream.processAnnotations(LookupModels.class);
						xStream.processAnnotations(SL_LookupModelsResponse.class);
					}
					publishProgress(receiveResponse.getAppContext().getString(R.string.Models));
					isProceesingLookups = true;
				} else if (req instanceof LookupUnitTypes) {
					if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
						xStream.processAnnotations(LookupUnitTypes.class);
						xStream.processAnnotations(SL_LookupUnitTypesResponse.class);
					}
					publishProgress(receiveResponse.getAppContext().getString(R.string.Unit_Modeltypes));
					isProceesingLookups = true;
				} else if (req instanceof LookupSuppliers) {
					if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
						xStream.processAnnotations(LookupSuppliers.class);
						xStream.processAnnotations(SL_LookupSuppliersResponse.class);
					}
					publishProgress(receiveResponse.getAppContext().getString(R.string.Suppliers));
					isProceesingLookups = true;
				} else if (req instanceof REDefaults) {
					xStream.processAnnotations(REDefaults.class);
					xStream.processAnnotations(LookupREDefaultsResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.RE_Defaults));
					isProceesingLookups = true;
				} else if (req instanceof RemoteQuestions) {
					xStream.processAnnotations(RemoteQuestions.class);
					xStream.processAnnotations(LookupRemoteQuestionsResponse.class);
					xStream.alias("ResponseOption", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Remote_Engineer_Questions));
					isProceesingLookups = true;
				} else if (req instanceof LookupRepairDescriptions) {
					xStream.processAnnotations(LookupRepairDescriptions.class);
					xStream.processAnnotations(LookupRepairDescriptionsResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Repair_Descriptions));
					isProceesingLookups = true;
				} else if (req instanceof PutAppointmentDetails) {
					xStream.processAnnotations(PutAppointmentDetails.class);
					xStream.processAnnotations(PutAppointmentDetailsResponses.class);
					xStream.processAnnotations(PutAppointmentDetailsResponse.class);
					// Leaves the File field named uploadFile out of the serialised XML for these
					// uploads.
					xStream.omitField(File.class, "uploadFile");
				} else if (req instanceof PutRemoteEngineerHistory) {
					xStream.processAnnotations(PutRemoteEngineerHistory.class);
					xStream.processAnnotations(PutRemoteEngineerHistoryResponse.class);
				} else if (req instanceof PutRemoteEngineerClients) {
					xStream.processAnnotations(PutRemoteEngineerClients.class);
					xStream.processAnnotations(PutRemoteEngineerClientsResponse.class);
					// Counted as a lookup even though it sends data, so a non-200 reply here does
					// not null the batch.
					isProceesingLookups = true;
				} else if (req instanceof RemoteAnswers) {
					xStream.processAnnotations(RemoteAnswers.class);
					xStream.processAnnotations(RemoteAnswersResponse.class);
				} else if (req instanceof DeleteParts) {
					xStream.processAnnotations(DeleteParts.class);
					xStream.processAnnotations(PutAppointmentDetailsResponses.class);
					xStream.processAnnotations(PutAppointmentDetailsResponse.class);
				} else if (req instanceof LookupSpares) {
					xStream.processAnnotations(LookupSpares.class);
					xStream.processAnnotations(LookupSparesResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_items));
					isProceesingLookups = true;
				} else if (req instanceof LookupFaultCodes) {
					if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
						xStream.processAnnotations(LookupFaultCodes.class);
						xStream.processAnnotations(LookupFaultCodesCSVResponse.class);
					}
					publishProgress(receiveResponse.getAppContext().getString(R.string.Job_part_faultcodes));
					isProceesingLookups = true;
				} else if (req instanceof LookupChargeTypes) {
					xStream.processAnnotations(LookupChargeTypes.class);
					xStream.processAnnotations(LookupChargeTypesResponse.class);
					xStream.alias("ChargeType", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Charge_Types));
					isProceesingLookups = true;
				} else if (req instanceof LookupJobTypes) {
					xStream.processAnnotations(LookupJobTypes.class);
					xStream.processAnnotations(LookupJobTypesResponse.class);
					xStream.alias("JobType", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Job_Types));
					isProceesingLookups = true;
				} else if (req instanceof LookupCHActions) {
					if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
						xStream.processAnnotations(LookupCHActions.class);
						xStream.processAnnotations(SL_LookupCHActionsResponse.class);
					}
					publishProgress(receiveResponse.getAppContext()
							.getString(R.string.Contact_History_Actions_without_newline));
					isProceesingLookups = true;
				} else if (req instanceof LookupCustomerTitles) {
					xStream.processAnnotations(LookupCustomerTitles.class);
					xStream.processAnnotations(LookupCustomerTitlesResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Customer_Titles_1));
					isProceesingLookups = true;
				} else if (req instanceof LookupLocations) {
					xStream.processAnnotations(LookupLocations.class);
					xStream.processAnnotations(LookupLocationsResponse.class);
					xStream.alias("Location", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Unit_locations));
					isProceesingLookups = true;
				} else if (req instanceof DeleteImage) {
					xStream.processAnnotations(DeleteImage.class);
					xStream.processAnnotations(PutAppointmentDetailsResponse.class);
				} else if (req instanceof LookupCompletionStatus) {
					xStream.processAnnotations(LookupCompletionStatus.class);
					xStream.processAnnotations(LookupCompletionStatusResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Completion_statuses));
					isProceesingLookups = true;
				} else if (req instanceof LookupStockLocation) {
					xStream.processAnnotations(LookupStockLocation.class);
					xStream.processAnnotations(LookupStockLocationResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_Locations));
					isProceesingLookups = true;
				} else if (req instanceof EngineerLocation) {
					xStream.processAnnotations(EngineerLocation.class);
					xStream.processAnnotations(LookupEngineerLocationResponse.class);
					publishProgress("Engineer Locations");
					isProceesingLookups = true;
				} else if (req instanceof LookupServiceTypes) {
					xStream.processAnnotations(LookupServiceTypes.class);
					xStream.processAnnotations(LookupServiceTypesResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Service_types));
					isProceesingLookups = true;
				} else if (req instanceof LookupRepairTypesCompletionStatus) {
					xStream.processAnnotations(LookupRepairTypesCompletionStatus.class);
					xStream.processAnnotations(LookupRepairTypesCompletionStatusResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Repair_Types));
					isProceesingLookups = true;
				} else if (req instanceof LookupRepairTypes) {
					xStream.processAnnotations(LookupRepairTypes.class);
					xStream.processAnnotations(LookupRepairTypesResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Repair_Types));
					isProceesingLookups = true;
				} else if (req instanceof GetJobParts) {
					xStream.processAnnotations(GetJobParts.class);
					xStream.processAnnotations(GetJobPartsResponse.class);
				} else if (req instanceof GetSkylineJobParts) {
					xStream.processAnnotations(GetSkylineJobParts.class);
					xStream.processAnnotations(GetSkylineJobPartsResponse.class);
				} else if (req instanceof GetServiceManuals) {
					xStream.processAnnotations(GetServiceManuals.class);
					xStream.processAnnotations(GetServiceManualsResponse.class);
					xStream.alias("ModelID", String.class);
				} else if (req instanceof GetPayPalSDKAccessToken) {
					xStream.processAnnotations(GetPayPalSDKAccessToken.class);
					xStream.processAnnotations(GetPayPalSDKAccessTokenResponse.class);
				} else if (req instanceof PutGCMRegistrationID) {
					xStream.processAnnotations(PutGCMRegistrationID.class);
					xStream.processAnnotations(PutAppointmentDetailsResponse.class);
				} else if (req instanceof RemoteEngineeringAppTheme) {
					xStream.processAnnotations(RemoteEngineeringAppTheme.class);
					xStream.processAnnotations(RemoteEngineeringAppThemeResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.RE_App_themes));
					isProceesingLookups = true;
				} else if (req instanceof LookupInboundFaultCodes) {
					xStream.processAnnotations(LookupInboundFaultCodes.class);
					xStream.processAnnotations(LookupInboundFaultCodesResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Inbound_FaultCodes));
					isProceesingLookups = true;
				} else if (req instanceof LookupInboundFaultCodesSQL) {
					xStream.processAnnotations(LookupInboundFaultCodesSQL.class);
					xStream.processAnnotations(LookupInboundFaultCodesCSVResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Inbound_FaultCodes));
					isProceesingLookups = true;
				} else if (req instanceof LookupFaultCodesSQL) {
					xStream.processAnnotations(LookupFaultCodesSQL.class);
					xStream.processAnnotations(LookupFaultCodesMultipleCSVResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Job_part_faultcodes));
					isProceesingLookups = true;
				} else if (req instanceof LookupSPFaultCodesSQL) {
					xStream.processAnnotations(LookupSPFaultCodesSQL.class);
					xStream.processAnnotations(LookupFaultCodesMultipleCSVResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Job_part_faultcodes));
					isProceesingLookups = true;
				} else if (req instanceof LookupStockItemSQL) {
					xStream.processAnnotations(LookupStockItemSQL.class);
					xStream.processAnnotations(LookupStockItemResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_items));
					isProceesingLookups = true;
				} else if (req instanceof LookupStockTemplateSQL) {
					xStream.processAnnotations(LookupStockTemplateSQL.class);
					xStream.processAnnotations(LookupStockTemplateResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Stock_items));
					isProceesingLookups = true;
				} else if (req instanceof LookupBOMSQL) {
					xStream.processAnnotations(LookupBOMSQL.class);
					xStream.processAnnotations(LookupBOMCSVResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Bill_Of_Materials));
					isProceesingLookups = true;
				} else if (req instanceof LookupPartStatus) {
					xStream.processAnnotations(LookupPartStatus.class);
					xStream.processAnnotations(LookupPartStatusResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Part_Statuses));
					isProceesingLookups = true;
				} else if (req instanceof PutAppointmentIDs) {
					xStream.processAnnotations(PutAppointmentIDs.class);
					xStream.processAnnotations(PutAppointmentIDsResponse.class);
				} else if (req instanceof LookupSubServiceProvider) {
					xStream.processAnnotations(LookupSubServiceProvider.class);
					xStream.processAnnotations(LookupSubServiceProviderResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Sub_Service_Provider));
					isProceesingLookups = true;
				} else if (req instanceof UpdatePartLocation) {
					xStream.processAnnotations(UpdatePartLocation.class);
					xStream.processAnnotations(UpdatePartLocationResponse.class);
				} else if (req instanceof CreateNewItem) {
					xStream.processAnnotations(CreateNewItem.class);
					xStream.processAnnotations(CreateNewItemResponse.class);
				} else if (req instanceof LookupModelsSQL) {
					xStream.processAnnotations(LookupModelsSQL.class);
					xStream.processAnnotations(LookupModelsCSVResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Models));
					isProceesingLookups = true;
				} else if (req instanceof LookupMakesSQL) {
					xStream.processAnnotations(LookupMakesSQL.class);
					xStream.processAnnotations(LookupMakesCSVResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Makes));
					isProceesingLookups = true;
				} else if (req instanceof LookupClientsSQL) {
					xStream.processAnnotations(LookupClientsSQL.class);
					xStream.processAnnotations(LookupClientsCSVResponse.class);
					xStream.alias("URL", String.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.Clients));
					isProceesingLookups = true;
				} else if (req instanceof LookupSkillSets) {
					xStream.processAnnotations(LookupSkillSets.class);
					xStream.processAnnotations(LookupSkillSetsResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.skill_sets));
					isProceesingLookups = true;
				} else if (req instanceof LookupSMSTemplates) {
					xStream.processAnnotations(LookupSMSTemplates.class);
					xStream.processAnnotations(LookupSMSTemplatesResponse.class);
					publishProgress(receiveResponse.getAppContext().getString(R.string.SMS_Templates));
					isProceesingLookups = true;
				} else if (req instanceof GetJobEstimateStatus) {
					xStream.processAnnotations(GetJobEstimateStatus.class);
					xStream.processAnnotations(GetJobEstimateStatusResponse.class);
					xStream.alias("JobID", String.class);
				} else if (req instanceof PutJobRAHistory) {
					xStream.processAnnotations(PutJobRAHistory.class);
					xStream.processAnnotations(PutAppointmentDetailsResponse.class);
				} else if (req instanceof CreateNewModelSQL) {
					xStream.processAnnotations(CreateNewModelSQL.class);
					xStream.processAnnotations(CreateNewModelResponse.class);
					xStream.alias("URL", String.class);
				} else if (req instanceof GetSMSBodyText) {
					xStream.processAnnotations(GetSMSBodyText.class);
					xStream.processAnnotations(GetSMSBodyTextResponse.class);
				} else if (req instanceof PutRemoteEngineerSMSHistory) {
					xStream.processAnnotations(PutRemoteEngineerSMSHistory.class);
					xStream.processAnnotations(PutPalletDetailsResponse.class);
				}

				// Any exception from here to the end of the request, including database,
				// serialisation and network errors, lands in the catch below and ends the batch
				// with null.
				try {
					// Marks the upload row for this task's UUID with status 1 and saves it before
					// sending. The same row is later logged on failure.
					if (AppointmentUtil.isNotNull(uuid)) {
						item = receiveResponse.getDbHelper().queryUploadItemByUUID(uuid);
						if (item != null) {
							item.setStatus(1);
							receiveResponse.getDbHelper().insertOrUpdateUploadItem(item);
						}
					}
					// PutAppointmentDetails looks the row up again by the request's UUID. After
					// setUUID above that value equals uuid, so the row is marked a second time.
					if (req instanceof PutAppointmentDetails) {
						item = receiveResponse.getDbHelper().queryUploadItemByUUID(req.getUUID());
						if (item != null) {
							item.setStatus(1);
							receiveResponse.getDbHelper().insertOrUpdateUploadItem(item);
						}
					}
					// The XML declaration is prefixed to XStream's output, which does not add one
					// itself.
					String url = AbstractActivity.getSLBaseUrl();
					String data = AbstractRequest.XML_DECLARATION + xStream.toXML(req);
					// Request data without the plain password, for logging only
					String logData = AbstractRequest.withoutPassword(data);
					final String urlRequest;
					// Example: with a request path of /X, appointment requests go to the
					// lowercased base URL plus /RemoteEngineerAPI/V2/X, and all others go to it
					// plus /RemoteEngineerAPI/X.
					if (req instanceof GetAppointmentDetails) {
						urlRequest = url.toLowerCase() + "/RemoteEngineerAPI/V2" + req.getUrl();
					} else {
						urlRequest = url.toLowerCase() + "/RemoteEngineerAPI" + req.getUrl();
					}
					// Stays empty unless data logging is on. In that case it holds the URL with
					// the base and /RemoteEngineerAPI removed, so appointments log as /V2/X.
					String logUrl = "";

					if (AbstractActivity.getSettingsBean().isLogData()) {
						if (urlRequest.contains("RemoteEngineerAPI/")) {
							logUrl = urlRequest.replace(url.toLowerCase() + "/RemoteEngineerAPI", "");
						}
						// Rows described as "Location Update" are left out of the text log, here
						// and when the reply is logged. Requests with no upload row are always
						// logged.
						if (item == null) {
							Logger.addRecordToLog("----------------");
							Logger.addRecordToLog(
									"Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
							Logger.addRecordToLog("Requesting url: " + logUrl);
							Logger.addRecordToLog("Request data: " + logData);
						} else if (!"Location Update".equals(item.getDescription())) {
							Logger.addRecordToLog("----------------");
							Logger.addRecordToLog(
									"Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
							Logger.addRecordToLog("Requesting url: " + logUrl);
							Logger.addRecordToLog("Request data: " + logData);
						}
					}

					Log.e(TAG, "Requesting url: " + urlRequest);
					Log.e(TAG, "Request data: \n" + logData);

					URL Url = new URL(urlRequest);

					// Below API 21 the shared helper sets up the SSL context before any connection
					// is opened.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						HttpConnectionReader.initializeSSLContext(receiveResponse.getAppContext());
					}

					final HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
					// Recorded before any I/O so a cancel during the connect or transfer can still
					// disconnect it.
					conns[i] = conn;
					conn.setConnectTimeout(CONNECT_TIMEOUT);
					conn.setReadTimeout(READ_TIMEOUT);
					// Enables both writing a body and reading the reply; the POST method and XML
					// content type follow.
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod(AbstractRequest.REQUESTMETHOD_POST);
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

					// getOutputStream opens the connection. A failure to connect or a timeout here
					// throws into the catch below.
					DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());

					outputStream.writeBytes(data);

					if (AbstractActivity.getSettingsBean().isLogData()) {
						BytesLogger.addRecordToLog("----------------");
						BytesLogger.addRecordToLog("Requesting Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
						BytesLogger.addRecordToLog("Requesting url: " + logUrl);
						// size() reports how many bytes writeBytes has put into the stream. It is
						// read before close(), so it reflects this request's body.
						BytesLogger.addRecordToLog(
								"Request bytes size: " + FileUtil.humanReadableByteCount(outputStream.size(), true));
						Logger.addRecordToLog(
								"Request bytes size: " + FileUtil.humanReadableByteCount(outputStream.size(), true));
					}

					// Flushing and closing the body before getResponseCode lets the request
					// complete, so the server's status can be read.
					outputStream.flush();
					outputStream.close();

					// Only a 200 reply is read. Any other code goes to the failure branch below.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						long startDownload = System.currentTimeMillis();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// The whole body is copied into memory in BUFFER_SIZE chunks until read
						// returns -1. The reply string is built from those bytes.
						InputStream inputStream = new BufferedInputStream(conn.getInputStream(), 8132);
						byte[] buffer = new byte[BUFFER_SIZE];
						int bytesRead;
						while ((bytesRead = inputStream.read(buffer)) != -1) {
							out.write(buffer, 0, bytesRead);
						}

						if (AbstractActivity.getSettingsBean().isLogData()) {
							BytesLogger.addRecordToLog("----------------");
							BytesLogger.addRecordToLog(
									"Response Time: " + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
							BytesLogger.addRecordToLog("Response url: " + logUrl);
							BytesLogger.addRecordToLog(
									"Response bytes size: " + FileUtil.humanReadableByteCount(out.size(), true));
							Logger.addRecordToLog(
									"Response bytes size: " + FileUtil.humanReadableByteCount(out.size(), true));
						}

						inputStream.close();
						conn.disconnect();
						// Converted with the platform default charset. The connection and streams
						// are closed before the string is used further.
						String response = out.toString();
						out.flush();
						out.close();
						// Close a truncated last tag
						if (response != null && response.length() > 0) {
							// Example: a reply ending in </Response gets a closing angle bracket
							// appended, while a reply ending in >, a newline or a carriage return
							// is left as it is.
							char c = response.charAt(response.length() - 1);
							if (c != '\r' && c != '\n' && c != '>') {
								response += ">";
							}
						}
						// Stored at the same index as its request, so the parser can pair replies
						// with requests.
						ret[i] = response;

						Log.e(TAG, response + "");

						if (AbstractActivity.getSettingsBean().isLogData()) {
							// Only when data logging is on, the base URL plus /images/lookup_data/
							// is stripped from the reply. The stored result is replaced too, so
							// the returned text differs with that setting.
							String lookupDataPrefix = url.toLowerCase() + "/images/lookup_data/";
							if (response.contains(lookupDataPrefix)) {
								response = response.replace(lookupDataPrefix, "");
								ret[i] = response;
							}
							if (item == null) {
								Logger.addRecordToLog(response);
							} else if (!"Location Update".equals(item.getDescription())) {
								Logger.addRecordToLog(response);
							}
						}

						Log.d(TAG, "download elapsed time " + (System.currentTimeMillis() - startDownload));
					} else {
						// A non-200 reply from a non-lookup request with an upload row saves an
						// upload log carrying the HTTP code and message, then nulls the result for
						// the batch.
						Log.d(TAG, "Server issue, Data not downloaded. ResponseCode " + conn.getResponseCode()
								+ ", APIName--> " + req.getClass().getSimpleName());
						if (!isProceesingLookups) {
							if (item != null) {
								UploadItemLog mItemLog = receiveResponse.getDbHelper()
										.genUploadItemLogFromUploadItem(item);
								if (mItemLog != null) {
									mItemLog.setResponseCode(conn.getResponseCode() + "");
									mItemLog.setResponseDescription(conn.getResponseMessage());
									receiveResponse.getDbHelper().insertUploadItemLog(mItemLog);
								}
							}
							// With ret null, the task's result is null, and onPostExecute takes
							// its failure path.
							ret = null;
						}
						// The connection is closed on both the 200 and non-200 paths, so the slot
						// left in conns only matters for a cancel during the transfer.
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The slot can still be null if the failure came before the connection was
					// opened.
					if (conns[i] != null) {
						conns[i].disconnect();
					}
					// Holds the background thread for 10 seconds before reporting failure, which
					// delays onPostExecute by that long.
					SystemClock.sleep(10000);
					return null;
				}
			}
		}
		return ret;
	}

	/**
	 * Runs on the main thread with the label given to publishProgress. The text is shown only
	 * while a refresh pressed by the user is in progress.
	 */
	protected void onProgressUpdate(String... strings) {
		if (AbstractActivity.isPressRefresh) {
			receiveResponse.setProgressDialogText(strings[0] + "");
		}
	}

	/**
	 * Removes this task from the shared list, disconnects its connections off the main thread
	 * where this callback runs, and clears its dialog flag.
	 */
	@Override
	protected void onCancelled() {
		Log.d(TAG, "onCancelled begin:" + uuid);

		uploadTaskList.remove(this);

		// Reads conns from another thread. Slots still null because their requests never opened a
		// connection are skipped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (conns != null) {
					for (HttpURLConnection conn : conns) {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}
			}
		}).start();
		// Clears this task's flag, so it skips its progress-dialog handling from now on.
		dismissDialog();

		Log.d(TAG, "onCancelled end:" + uuid);

		super.onCancelled();
	}

	/**
	 * Asks every listed task to cancel and allows its background thread to be interrupted. Each
	 * task leaves the list later, in its own onCancelled.
	 */
	public static void cancelAllTask() {
		if (uploadTaskList != null) {
			for (XStreamTask target : uploadTaskList) {
				target.cancel(true);
			}
		}
	}

	/**
	 * Runs on the main thread with the array from doInBackground. A null array takes the failure
	 * path; any other array, even one with null slots, goes to the parser.
	 */
	protected void onPostExecute(String[] str) {
		Log.d(TAG, "onPostExecute:" + uploadTaskList.size());

		// Leaving the list first means the cancelAllTask calls below reach only the other tasks.
		uploadTaskList.remove(this);

		if (str == null && receiveResponse != null) {

			// The three branches differ only in their conditions. Each dismisses the loading
			// dialog, shows the not-responding toast, clears both refresh flags and cancels every
			// other listed task. At most one of them runs.
			if (isShowProgressDialog && isActivityFinishing() && receiveResponse.getLoadingDialog() != null) {
				receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response),
						receiveResponse.getAppContext().getString(R.string.not_respond), true);
				receiveResponse.getLoadingDialog().dismiss();

				AbstractActivity.isPressRefresh = false;
				AbstractActivity.isCallingRefreshData = false;
				cancelAllTask();

			} else if (isShowProgressDialog && receiveResponse.getLoadingDialog() != null
					&& receiveResponse.getLoadingDialog().isShowing() && isActivityFinishing()) {
				// Reached when the first branch did not run; that requires the dialog to be
				// showing and the activity usable.
				receiveResponse.getLoadingDialog().dismiss();
				receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response),
						receiveResponse.getAppContext().getString(R.string.not_respond), true);

				AbstractActivity.isPressRefresh = false;
				AbstractActivity.isCallingRefreshData = false;
				cancelAllTask();

			} else if (receiveResponse.getLoadingDialog() != null && receiveResponse.getLoadingDialog().isShowing()
					&& isActivityFinishing()) {
				// Covers a dialog that is still showing even when this task was not asked to show
				// one.
				receiveResponse.getLoadingDialog().dismiss();
				receiveResponse.makeToast(receiveResponse.getAppContext().getString(R.string.response),
						receiveResponse.getAppContext().getString(R.string.not_respond), true);

				AbstractActivity.isPressRefresh = false;
				AbstractActivity.isCallingRefreshData = false;
				cancelAllTask();
			}
			// When uuid is set, the receiver came from the UUID constructor, so the cast to
			// ReceiveResponse holds. It then receives the row and its last log for failure
			// handling.
			if (AppointmentUtil.isNotNull(uuid)) {
				UploadItemLog mItemLog = receiveResponse.getDbHelper().queryLastUploadItemLogByUUID(uuid);
				UploadItem mItem = receiveResponse.getDbHelper().queryUploadItemByUUID(uuid);
				Log.d(TAG, "XStreamTask catch e, UploadItem:" + mItem);
				((ReceiveResponse) receiveResponse).processFailedUpdate(mItem, mItemLog);
			}
			// Clears MainActivity's unsent count and then shows the "updates have not been
			// completed fully" dialog. The upload dialog is dismissed only when
			// isActivityFinishing returns false.
			if (receiveResponse instanceof MainActivity) {
				MainActivity.receiveUnsentCount = 0;

				if (!isActivityFinishing() && AbstractActivity.uploadProgressFancyDialog != null
						&& AbstractActivity.uploadProgressFancyDialog.isShowing()) {
					AbstractActivity.uploadProgressFancyDialog.dismiss();
				}
				((MainActivity) receiveResponse).showDialog(R.string.Updates_havenot_been_completed_fully);
			}
		} else {
			// Dialog handling on success runs only for a task that shows a dialog and whose
			// activity is usable.
			if (isShowProgressDialog && isActivityFinishing()) {
				if (receiveResponse != null && isShowProgressDialog && receiveResponse.getLoadingDialog() != null
						&& receiveResponse.getLoadingDialog().isShowing()) {
					receiveResponse.getLoadingDialog().dismiss();
				}

				// SettingsActivity closes after a run that had no lookups. A run with lookups
				// leaves it open for the parser's results.
				if (receiveResponse instanceof SettingsActivity) {
					if (!isProceesingLookups) {
						if (receiveResponse.getCurrentActivity() != null) {
							receiveResponse.getCurrentActivity().finish();
						}
					}
				} else {
					// Other receivers get the processing dialog shown, unless it is already
					// showing, while the replies are parsed.
					if (receiveResponse != null && receiveResponse.getProcessingDialog() != null
							&& !receiveResponse.getProcessingDialog().isShowing()) {
						receiveResponse.getProcessingDialog().show();
					}

				}
			}

			// The serial executor runs parsing tasks one after another in the order they were
			// submitted. The parser gets the replies, the requests they line up with, and the last
			// XStream built above.
			new AnalyseXMLTask(receiveResponse, reqs, xStream).executeOnExecutor(
					AsyncTask.SERIAL_EXECUTOR, str);
		}
	}
}
