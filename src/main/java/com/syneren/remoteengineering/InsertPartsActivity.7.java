package com.syneren.remoteengineering;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.syneren.remoteengineering.beans.RawStockTemplate;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.AppointmentsResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesCSVResponse;
import com.syneren.remoteengineering.beans.response.LookupFaultCodesResponse;
import com.syneren.remoteengineering.beans.response.LookupSparesResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponse;
import com.syneren.remoteengineering.beans.response.PutAppointmentDetailsResponses;
import com.syneren.remoteengineering.beans.response.PutRemoteEngineerHistoryResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupFaultCodesResponse;
import com.syneren.remoteengineering.beans.slresponse.SL_LookupSuppliersResponse;
import com.syneren.remoteengineering.bgtasks.DownloadFileFromURL;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import java.util.ArrayList;

/**
 * Screen for inserting parts. It holds the supplier confirmation dialogs and handles server
 * responses for uploads, appointments, suppliers, spares and fault codes on four tabs.
 */
public class InsertPartsActivity extends PhotoGridAbstractActivity {

	private TextView tvPartNo, BaseQuantity, LocationQuantity, Supplier;
	private OnTipsClickListener f1;
	private OnTipsClickListener f2;
	private OnTipsClickListener f3;
	private OnTipsClickListener f4;
	private OnTipsClickListener n1;
	private OnTipsClickListener n2;
	private OnTipsClickListener n3;
	private OnTipsClickListener n4;
	private OnTipsClickListener a1;
	private OnTipsClickListener a2;
	private OnTipsClickListener a3;
	private OnTipsClickListener a4;

	private EditText tipsPartFaultCode1, tipsPartFaultCode2, tipsPartFaultCode3,
			tipsPartFaultCode4, tipsPartFaultCode1Add, tipsPartFaultCode2Add,
			tipsPartFaultCode3Add, tipsPartFaultCode4Add,
			tipsPartFaultCode1Adjustment, tipsPartFaultCode2Adjustment,
			tipsPartFaultCode3Adjustment, tipsPartFaultCode4Adjustment;
	private int currentTabIndex = 0;
	private int lastTabId = 0;
	private boolean isSearchPartNoAndUpdateQty = false;
	private boolean loadAllSpares = false;
	private String supplierID, partNumber, partDesc, purchaseCost, saleCost;
	private ArrayList<Part> partsAttachedDatas;

	/**
	 * Shown when the part has no primary supplier, so the only way forward is picking one from the
	 * supplier list (request code 113). The change button is hidden but keeps its space. The
	 * isFinishing check keeps the dialog from being shown on an activity that is closing.
	 */
	private void showAlert_ModelDialog_ToSelectSupplier() {
		if (!InsertPartsActivity.this.isFinishing()) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_supplier);
			dialog.setCancelable(false);
			TextView tvActionMsg = (TextView) dialog
					.findViewById(R.id.tvActionMsg);
			Button yes = (Button) dialog.findViewById(R.id.btnConfirm);
			Button changeBtn = (Button) dialog.findViewById(R.id.btnchange);
			Button cancel = (Button) dialog.findViewById(R.id.btncancel);

			yes.setText(R.string.select_supplier);
			changeBtn.setVisibility(View.INVISIBLE);
			tvActionMsg.setText(String.format(
					getString(R.string.no_primary_supplier), tvPartNo.getText()
							.toString().trim()));
			yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showSuppliersList(113);
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * When isPrimarySupplier is true, the message asks to confirm or change the given supplier.
	 * Otherwise it offers that supplier as primary or lets the user choose another. Confirming
	 * writes the supplier into the Supplier field before readInsertFromStockForm(103) runs, so
	 * that call sees it.
	 */
	private void showConfirmSupplierDialog(boolean isPrimarySupplier,
			final String supplier) {
		if (!InsertPartsActivity.this.isFinishing()) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_supplier);
			dialog.setCancelable(false);
			TextView tvActionMsg = (TextView) dialog
					.findViewById(R.id.tvActionMsg);
			Button yes = (Button) dialog.findViewById(R.id.btnConfirm);
			Button changeBtn = (Button) dialog.findViewById(R.id.btnchange);
			Button cancel = (Button) dialog.findViewById(R.id.btncancel);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					Supplier.setText(supplier);
					readInsertFromStockForm(103);
				}
			});
			changeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					showSuppliersList(113);
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			if (isPrimarySupplier) {

				tvActionMsg.setText(String.format(
						getString(R.string.confirm_or_change), supplier,
						tvPartNo.getText().toString().trim()));
				yes.setText(R.string.Cofirm_supplier_part_order);
				changeBtn.setText(R.string.change_supplier);
			} else {
				tvActionMsg.setText(String.format(
						getString(R.string.primary_or_choose), tvPartNo
								.getText().toString().trim(), supplier));
				yes.setText(R.string.primary_supplier);
				changeBtn.setText(R.string.choose_another_supplier);
			}
			dialog.show();
		}
	}

	@Override
	public void afterReceive(AbstractResponse[] response) {
		for (AbstractResponse abstractResponse : response) {
			if (abstractResponse instanceof PutAppointmentDetailsResponses
					|| abstractResponse instanceof PutAppointmentDetailsResponse
					|| abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
				PutAppointmentDetailsResponse putAppDetailsResponse = null;
				// Every upload or history response closes the progress dialog and ends the refresh
				// state, even if more responses follow in the same batch.
				if (getProgressFancyDialog != null
						&& getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				// A batched PutAppointmentDetailsResponses is unwrapped here, and abstractResponse
				// is replaced by its inner response, so the UUID lookup and code checks below act
				// on the inner one. If the wrapper holds no inner response, nothing more is done
				// for it.
				if (abstractResponse instanceof PutAppointmentDetailsResponses) {
					PutAppointmentDetailsResponses responses = (PutAppointmentDetailsResponses) abstractResponse;
					Log.d(TAG, responses.toString());
					abstractResponse = responses.getResponse();
					putAppDetailsResponse = responses.getResponse();
				}
				if (putAppDetailsResponse == null
						&& abstractResponse instanceof PutAppointmentDetailsResponse) {
					putAppDetailsResponse = (PutAppointmentDetailsResponse) abstractResponse;
				}
				if (null != abstractResponse) {
					UploadItem item = dbHelper
							.queryUploadItemByUUID(abstractResponse.getUUID());
					UploadItemLog itemLog = dbHelper
							.genUploadItemLogFromUploadItem(item);
					if (itemLog != null) {
						itemLog.setResponseCode(abstractResponse
								.getResponseCode());
						itemLog.setResponseDescription(abstractResponse
								.getResponseDescription());
						Log.d(TAG, abstractResponse.toString());
						Log.d(TAG, itemLog.toString());
					}
					if (abstractResponse.getResponseCode().equals("SC0001")) {// 1-UploadItem
																				// successfully
						deleteUploadItem(item);
						// handle putdetaildata and putprehdata
						if (abstractResponse instanceof PutAppointmentDetailsResponse) {
							// item was removed from the store just above, but the in-memory object
							// still holds the history file name read here.
							PutRemoteEngineerHistory preh = readPrehFromXML(
									PutRemoteEngineerHistory.class,
									item.getPreh_Filename());
							// The history is sent only when it has both SL credentials and
							// hasPrehAlreadySubmitted reports false for its histories.
							if (preh != null
									&& AppointmentUtil.isNotNull(preh
											.getSLUsername())
									&& AppointmentUtil.isNotNull(preh
											.getSLPassword())
									&& !hasPrehAlreadySubmitted(preh
											.getHistories())) {
								processPutRemoteEngineerHistoryWithFileName(
										preh, false, item.getPreh_Filename());
							}
						}
						// delete preh not need toast result
						if (abstractResponse instanceof PutRemoteEngineerHistoryResponse) {
							deletePrehFileInUploadItem(item);
						}
					}
					// Only a success that carries a PartID refreshes the parts list and may cache
					// a stock template.
					if (abstractResponse.getResponseCode().equals("SC0001")
							&& abstractResponse.getPartID() != null) {
						initParts(partsAttachedDatas);

						// putAppDetailsResponse is never null in this branch, because a
						// PutAppointmentDetailsResponse is assigned either from the wrapper or by
						// the cast above.
						if (abstractResponse instanceof PutAppointmentDetailsResponse
								&& AppointmentUtil.isNotNull(putAppDetailsResponse
										.getSPPartStockTemplateID())
								&& !dbHelper
										.isStockTemplateDataWithTemplateIdAvailable(putAppDetailsResponse
												.getSPPartStockTemplateID())) {
							RawStockTemplate rawStockTemplate = new RawStockTemplate(
									putAppDetailsResponse
											.getSPPartStockTemplateID(),
									partNumber, purchaseCost, partDesc, "", "",
									"", "", "", "", "", "", "", "", "", "", "",
									"", "", "", "", "", "", "", "", "", "", "",
									"", "", "", "", "", "", supplierID, "", "",
									"", "", "", "", "", "", "", "", "", "",
									"", "", "", "", "", "", "", "", "", "",
									"0", "0", saleCost, "");
							dbHelper.insertOrUpdateStockTemplate(false,
									rawStockTemplate);
							// The pending part fields are cleared only after a template is stored.
							// If the template ID was empty or already known locally, they keep
							// their values for the next response.
							partNumber = "";
							partDesc = "";
							purchaseCost = "";
							saleCost = "";
							supplierID = "";
						}
					} else if (abstractResponse.getResponseCode()
							.equals("SC0002")) {
						Log.d(TAG, "got DeleteParts AbstractResponse.SC0002");
						// SC0002 descriptions are matched as whole strings, ignoring case. Any
						// other wording falls through to the failure log and processFailedUpdate.
						if (abstractResponse.getResponseDescription()
								.equalsIgnoreCase("UUID Has Already Been Used")) {
							// For a reused UUID the local item and its history file are dropped
							// rather than retried.
							deleteUploadItem(item);
							deletePrehFileInUploadItem(item);
						} else if (abstractResponse
								.getResponseDescription()
								.equalsIgnoreCase(
										"Unable to add parts to the Estimate as Estimate Status is Estimate Deferred")) {
							makeToast(abstractResponse.getResponseDescription());
							deleteUploadItem(item);
							deletePrehFileInUploadItem(item);
						} else {
							dbHelper.insertUploadItemLog(itemLog);
							processFailedUpdate(item, itemLog);
						}
					} else if (abstractResponse.getResponseCode().equals(
							"SC0005")) {
						Log.d(TAG, "got DeleteParts AbstractResponse.SC0005");
						dbHelper.insertUploadItemLog(itemLog);
						// For SC0005 the result is logged and the item is stored again with count
						// and status both reset to 0. It is then passed on with false.
						item.setCount(0);
						item.setStatus(0);
						dbHelper.insertOrUpdateUploadItem(item);
						processUploadItemResult(item, false);
					}
				}
			} else if (abstractResponse instanceof AppointmentsResponse) {
				if (getProgressFancyDialog != null
						&& getProgressFancyDialog.isShowing()) {
					getProgressFancyDialog.dismiss();
				}
				isPressRefresh = false;
				AppointmentsResponse appointmentsResponse2 = (AppointmentsResponse) abstractResponse;
				Appointment appointment = appointmentsResponse2
						.findAppointmentByAppID(getCurrentAppID());
				AppointmentsResponse theapps = AbstractActivity
						.getAppointmentsResponse();

				if (appointment != null) {
					// The fresh copy replaces the cached one by delete-then-append, so it moves to
					// the end of the list. The cache is saved and the activity finishes even when
					// the response lacks the current appointment.
					theapps.deleteAppointmentByAppID(getCurrentAppID());
					theapps.getAppointments().add(appointment);
				}
				AbstractActivity.saveResponse2XML(theapps);
				Log.d(TAG, "Updated Appointment data for " + getCurrentAppID());
				finish();
			} else if (abstractResponse instanceof SL_LookupSuppliersResponse) {
				SL_LookupSuppliersResponse slLookupSuppliersResponse = (SL_LookupSuppliersResponse) abstractResponse;
				setSLLookupSuppliersResponse(slLookupSuppliersResponse);
				ArrayList<String> suppliers = slLookupSuppliersResponse
						.getIDSupllierArrayList();
				// Each flag is cleared before the list opens, so a later supplier response does
				// not open it again. 113 and 105 are the request codes the chosen supplier comes
				// back with. If neither flag is set, the response is only stored.
				if (isCickedOnSupplier) {
					isCickedOnSupplier = false;
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
							113, suppliers, true, false);
				} else if (isCickedOnSupplierAdd) {
					isCickedOnSupplierAdd = false;
					startCharFilterRecyclerActivityForResultStringLoadFromResponseData(
							105, suppliers, true, false);
				}
			} else if (abstractResponse instanceof LookupSparesResponse) {
				// handle SearchPartNoAndUpdateQty
				if (isSearchPartNoAndUpdateQty) {
					// In quantity-refresh mode only the first spare is used, and only when the
					// Skyline URL is chosen. The flag is cleared either way, so the next spares
					// response takes the normal path.
					if (getSettingsBean().isSkylineURLChoosed()) {
						LookupSparesResponse slLookupSparesResponse = (LookupSparesResponse) abstractResponse;
						if (slLookupSparesResponse.getSpares() != null
								&& slLookupSparesResponse.getSpares().size() > 0) {
							Spare spare = slLookupSparesResponse.getSpares()
									.get(0);
							BaseQuantity.setText(genQuantity(spare
									.getQuantityAvailable()));
							LocationQuantity.setText(genQuantity(spare
									.getQuantityAvailableInLocation()));
						}
						Log.d(TAG, "Modified Spares data Quantity");
					}
					isSearchPartNoAndUpdateQty = false;
				} else {
					LookupSparesResponse response2 = (LookupSparesResponse) abstractResponse;
					// Response codes other than SC0001 and SC0002 are ignored here.
					if ("SC0001".equals(response2.getResponseCode())) {
						setLookupSparesResponse(response2);
					} else if ("SC0002".equals(response2.getResponseCode())) {
						showYesNoDialog(response2.getResponseDescription()
								+ ". Do you want to add Non Stock Part?");
					}
				}
				// Cleared after both the quantity-refresh and the normal path.
				loadAllSpares = false;
			} else if (abstractResponse instanceof LookupFaultCodesResponse) {
				LookupFaultCodesResponse faultCodesResponse = (LookupFaultCodesResponse) abstractResponse;
				// Cached per appointment and tab with no separator; for example, app ID 57 on tab
				// 3 gives the key "Part573".
				getCodesMap()
						.put("Part" + getCurrentAppID() + currentTabIndex,
								faultCodesResponse);

				// currentTabIndex picks the row of fields (1 to 4) whose listeners are reattached.
				// lastTabId picks which listener's field opens the code dialog: 0 uses the f
				// listener, 1 the n listener, 2 the a listener. If currentTabIndex is outside 1 to
				// 4, only the cache is updated. If lastTabId is outside 0 to 2, the listeners are
				// set but no dialog opens.
				switch (currentTabIndex) {
				case 1:
					tipsPartFaultCode1.setOnClickListener(f1);
					tipsPartFaultCode1Add.setOnClickListener(n1);
					tipsPartFaultCode1Adjustment
							.setOnClickListener(a1);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f1.getTabIndex(),
								f1.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n1.getTabIndex(),
								n1.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a1.getTabIndex(),
								a1.getEt());
						break;
					}

					break;
				case 2:
					tipsPartFaultCode2.setOnClickListener(f2);
					tipsPartFaultCode2Add.setOnClickListener(n2);
					tipsPartFaultCode2Adjustment
							.setOnClickListener(a2);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f2.getTabIndex(),
								f2.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n2.getTabIndex(),
								n2.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a2.getTabIndex(),
								a2.getEt());
						break;
					}
					break;
				case 3:
					tipsPartFaultCode3.setOnClickListener(f3);
					tipsPartFaultCode3Add.setOnClickListener(n3);
					tipsPartFaultCode3Adjustment
							.setOnClickListener(a3);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f3.getTabIndex(),
								f3.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n3.getTabIndex(),
								n3.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a3.getTabIndex(),
								a3.getEt());
						break;
					}
					break;
				case 4:
					tipsPartFaultCode4.setOnClickListener(f4);
					tipsPartFaultCode4Add.setOnClickListener(n4);
					tipsPartFaultCode4Adjustment
							.setOnClickListener(a4);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								f4.getTabIndex(),
								f4.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								n4.getTabIndex(),
								n4.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								faultCodesResponse.getCodesArrayList(),
								a4.getTabIndex(),
								a4.getEt());
						break;
					}
					break;
				}
			} else if (abstractResponse instanceof SL_LookupFaultCodesResponse) {
				// Same handling as the non-SL branch above, but cached in the SL codes map.
				SL_LookupFaultCodesResponse slFaultCodesResponse = (SL_LookupFaultCodesResponse) abstractResponse;
				getSLCodesMap().put(
						"Part" + getCurrentAppID() + currentTabIndex,
						slFaultCodesResponse);

				switch (currentTabIndex) {
				case 1:
					tipsPartFaultCode1.setOnClickListener(f1);
					tipsPartFaultCode1Add.setOnClickListener(n1);
					tipsPartFaultCode1Adjustment
							.setOnClickListener(a1);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f1.getTabIndex(),
								f1.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n1.getTabIndex(),
								n1.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a1.getTabIndex(),
								a1.getEt());
						break;
					}

					break;
				case 2:
					tipsPartFaultCode2.setOnClickListener(f2);
					tipsPartFaultCode2Add.setOnClickListener(n2);
					tipsPartFaultCode2Adjustment
							.setOnClickListener(a2);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f2.getTabIndex(),
								f2.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n2.getTabIndex(),
								n2.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a2.getTabIndex(),
								a2.getEt());
						break;
					}
					break;
				case 3:
					tipsPartFaultCode3.setOnClickListener(f3);
					tipsPartFaultCode3Add.setOnClickListener(n3);
					tipsPartFaultCode3Adjustment
							.setOnClickListener(a3);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f3.getTabIndex(),
								f3.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n3.getTabIndex(),
								n3.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a3.getTabIndex(),
								a3.getEt());
						break;
					}
					break;
				case 4:
					tipsPartFaultCode4.setOnClickListener(f4);
					tipsPartFaultCode4Add.setOnClickListener(n4);
					tipsPartFaultCode4Adjustment
							.setOnClickListener(a4);
					switch (lastTabId) {
					case 0:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								f4.getTabIndex(),
								f4.getEt());
						break;
					case 1:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								n4.getTabIndex(),
								n4.getEt());
						break;
					case 2:
						createCodeAlertDialog(
								slFaultCodesResponse.getCodesArrayList(),
								a4.getTabIndex(),
								a4.getEt());
						break;
					}
					break;
				}
			} else if (abstractResponse instanceof LookupFaultCodesCSVResponse) {
				LookupFaultCodesCSVResponse csvResponse = (LookupFaultCodesCSVResponse) abstractResponse;
				// The CSV lookup only returns a URL; the file itself is downloaded to
				// lookupJobOrFaultCodesResponseCsvFilename.
				new DownloadFileFromURL(this, true,
						lookupJobOrFaultCodesResponseCsvFilename)
						.execute(csvResponse.getURL());
			}
		}
	}
}
