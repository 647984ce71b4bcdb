package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.beans.lookups.SLSupplier;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.widget.LeftsideTabhostDynamic;
import java.util.ArrayList;
import java.util.HashMap;

import jim.h.common.android.zxinglib.integrator.IntentIntegrator;
import jim.h.common.android.zxinglib.integrator.IntentResult;

// This file shows part of the InsertPartsActivity class. This part handles the results of
// other activities (barcode scans, part and supplier searches) and builds the dialogs used
// to choose stock or non-stock parts and exchange options.
// Members used here but declared elsewhere in the class:
//   private void setForm(Spare spare)
//   private void searchSparesDataRecycler()
//   private void readInsertFromStockForm(int i)
//   private boolean checkPriceValidationBeforReadFromNonStockForm()
//   private void readInsertFromNonStockForm(int i)
//   private String genQuantity(String s)
//   private String genQuantity(Integer integer)
//   private void showOrHideLayout(boolean z)
public class InsertPartsActivity extends PhotoGridAbstractActivity {
	private RelativeLayout formStock;// Part
	private LinearLayout formNonStock;// Add Part
	private LinearLayout formAdjustment;

	private EditText PartNo;
	private TextView Supplier;
	private TextView LocationQuantity;
	private TextView ScreenExchange;
	private TextView MainboardExchange;
	private EditText OldPanelSerialNo;
	private EditText OldMainboardSerialNo;

	private TextView InVanAdd;
	private TextView SupplierAdd;
	private TextView ScreenExchangeAdd;
	private TextView MainboardExchangeAdd;
	private EditText OldMainboardSerialNoAdd;
	private EditText OldPanelSerialNoAdd;
	private EditText PartNoAdd;
	private EditText PurchasePriceAdd;

	private EditText SalePriceAdd;

	private boolean isScanPart;
	private boolean isScanDespatchNo;
	private boolean isScanInvNo;

	private EditText DespatchNoteNumberScan;
	private EditText InvoiceNumberScan;
	private EditText CircuitRef;

	private String[] exchange;

	private ArrayList<Spare> spares;

	private EditText[] ets;
	private LeftsideTabhostDynamic fTabhostDynamic;
	private LeftsideTabhostDynamic aTabhostDynamic;
	private LeftsideTabhostDynamic nTabhostDynamic;
	private int lastTabId;
	private HashMap<String, String> partFaultCodesHm;

	private boolean loadAllSpares = false;
	private boolean isUserSelectedFromSearchList = false;

	private boolean isEstimateRequired =false;
	private Handler delayHandler = new Handler();

	private boolean isDeliveryPart=false;
	private boolean isDeliveryPartPhotoMandatory=false;


	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
	                                final Intent data) {

		loadAllSpares = false;
		if (data != null && resultCode == RESULT_OK && requestCode > 100) {
			String result = data
					.getStringExtra("REQUESTCODE_RESULT_STRING");

			// barcode scanner result
			if (requestCode == 49374) {


				// parseActivityResult returns null when the request code is not the one the
				// integrator started the scan with, so then nothing is changed.
				IntentResult scanResult = IntentIntegrator.parseActivityResult(
						requestCode, resultCode, data);
				if (scanResult == null) {
					return;
				}
				// get the resulting string
				result = scanResult.getContents();
				if (result != null) {
					// Only the first flag that is set, in the order part, despatch, invoice,
					// decides which field gets the scanned text.
					if (isScanPart) {
						PartNo.setText(result);

						// The search runs from the handler 100 ms later, not inside this callback,
						// so PartNo already holds the scanned text when it is read.
						delayHandler.postDelayed(new Runnable() {
							@Override
							public void run() {

                                searchSparesDataRecycler();
							}
						}, 100);

					} else if (isScanDespatchNo) {
						DespatchNoteNumberScan.setText(result);
						InvoiceNumberScan.requestFocus();
					} else if (isScanInvNo) {
						InvoiceNumberScan.setText(result);
						CircuitRef.requestFocus();
					}
				}
			} else if (requestCode > 3000) {
				// faultCode request
				String resultDesc = data
						.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");

				// Fault code requests are numbered from 3001, so 3001 fills ets[0] and 3003 fills
				// ets[2]. The code must stay within ets.length. This test comes before the exact
				// codes below, which are all under 3000.
				int index = requestCode - 3000 - 1;
				ets[index].setText(result);

				// Values returned in case of SL PNLA Url
				// START
				if (isClientDG || (getSettingsBean().isSkylineURLChoosed())) {
					String resultFCLID = data.getStringExtra("REQUESTCODE_RESULT_FCL_ID");
					String resultFCID = data.getStringExtra("REQUESTCODE_RESULT_FC_ID");
					// The tag keeps the fault code id, and the map links it to its list id. A
					// repeated fault code id replaces the earlier list id.
					ets[index].setTag(resultFCID);
					Log.d(TAG,"resultFCLID --> "+resultFCLID+" resultFCID --> "+resultFCID);

					partFaultCodesHm.put(resultFCID, resultFCLID);

					// Values returned in case of SL PNLA Url
					// END

					if (lastTabId == 0) {
						fTabhostDynamic.setTabContent(String.valueOf(index),
								resultDesc);
						fTabhostDynamic.setCurrentTab(index);
					} else if (lastTabId == 1) {
						nTabhostDynamic.setTabContent(String.valueOf(index),
								resultDesc);
						nTabhostDynamic.setCurrentTab(index);
					} else if (lastTabId == 2) {
						aTabhostDynamic.setTabContent(String.valueOf(index),
								resultDesc);
						aTabhostDynamic.setCurrentTab(index);
					}
				}

			}   else if (requestCode == 104) {

				// Collect data from the intent and use it
				String partNoSearch;
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);

				// The search list returns this text as a marker for a part that is not in stock,
				// matched ignoring case.
				if (partNoSearch.equalsIgnoreCase("Add New Part")) {
					showYesNoDialog("Do you want to add Non Stock Part?");

				}
				else {

					showOrHideLayout(true);
					Spare spare = null;
					// The match is exact and case sensitive on the trimmed part number, and the
					// first match wins. With no match the layout is shown but the form is not
					// filled.
					for (Spare s : spares) {
						if (s.getPartNo().equals(partNoSearch)) {
							spare = s;
							break;
						}
					}
					if (spare != null) {
						setForm(spare);
					}
				}
			}
			else if (requestCode == 105) {
				// supplier selected for the non stock part
				isUserSelectedFromSearchList = true;
				if(getSettingsBean().isSkylineURLChoosed()){
					String supplierID = data
							.getStringExtra("REQUESTCODE_RESULT_STRING");
					String supplierName = data
							.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					if (supplierName != null) {
						SupplierAdd.setText(supplierName.trim());
					}
					if (supplierID != null) {
						SupplierAdd.setTag(supplierID.trim());
					}
				}
				PurchasePriceAdd.requestFocus();
			}
			else if (requestCode == 113) {

				if(getSettingsBean().isSkylineURLChoosed()){
					String supplierID = data
							.getStringExtra("REQUESTCODE_RESULT_STRING");
					String supplierName = data
							.getStringExtra("REQUESTCODE_RESULT_DESC_STRING");
					if (supplierName != null) {
						Supplier.setText(supplierName.trim());
					}
					if (supplierID != null) {
						Supplier.setTag(supplierID.trim());
					}

					if(getSLLookupSuppliersResponse()!=null) {
						SLSupplier supllier = getSLLookupSuppliersResponse().getSupllierObj(supplierID.trim());
						if (supllier != null) {
							// The photo flag is only recomputed for a delivery part; otherwise it
							// keeps its earlier value.
							if(isDeliveryPart) {
								isDeliveryPartPhotoMandatory = AppointmentUtil.isActive(supllier.getForceDeliveryNotePhoto());
							}
						}
					}
				}

			} else if (requestCode == 114) {

				// Collect data from the intent and use it
				String partNoSearch;
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);
				if (!partNoSearch.equalsIgnoreCase("Add New Part")) {
					showOrHideLayout(true);
					Spare spare = null;
					for (Spare s : spares) {
						if (s.getPartNo().equals(partNoSearch)) {
							spare = s;
							break;
						}
					}
					if (spare != null) {
						setForm(spare);
					}
				} else {
						showYesNoDialog("Do you want to add Non Stock Part?");
				}

			} else if(requestCode==1008) {


				// Collect data from the intent and use it
				String partNoSearch;
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);

				if (partNoSearch.equalsIgnoreCase("Add New Part")) {
					showYesNoDialogForBom("Do you want to add Non Stock Part?");

				}
				else {

					showOrHideLayout(true);
					Spare spare = null;
					// The lookup by stock template id only runs in Skyline mode; otherwise spare
					// stays null and the form stays unfilled.
					if(getSettingsBean().isSkylineURLChoosed()) {
						String locationId = getSettingsBean().getLocationId() != null ? getSettingsBean().getLocationId() : "";
						spare = dbHelper.querySpareFromStockTemplateWithStockTemplateID(partNoSearch, locationId);
					}
					if (spare != null) {
						setForm(spare);
					}
				}
			}
			else if (requestCode == 426) {
				// part no. returned

				// Collect data from the intent and use it
				String partNoSearch;
				if (result != null) {
					partNoSearch = result.trim();
				} else {
					partNoSearch = "";
				}
				Log.d(TAG, "result-->" + partNoSearch);

				if (partNoSearch.equalsIgnoreCase("Add New Part")) {
					showYesNoDialog("Do you want to add Non Stock Part?");

				}
				else {

					showOrHideLayout(true);
					Spare spare = null;
					if(getSettingsBean().isSkylineURLChoosed()) {
						String locationId = getSettingsBean().getLocationId() != null ? getSettingsBean().getLocationId() : "";
						spare = dbHelper.querySpareFromStockTemplateWithStockTemplateID(partNoSearch, locationId);
					}
					if (spare != null) {
						setForm(spare);
					}
				}
			}

		} else if (requestCode == 1008) {

			// finish this Activity
			finish();
		}
		// Always called, including after the early return-free paths, so the parent class also
		// sees every result.
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void showYesNoDialog(String value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(value)
				.setNegativeButton(getString(R.string.No),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// No Action
							}
						})
				.setPositiveButton(getString(R.string.Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// show layout for Add New Stock
								formStock.setVisibility(View.GONE);
								formNonStock.setVisibility(View.VISIBLE);
								formAdjustment.setVisibility(View.GONE);
								// The new part number comes from the PartNo field, not from the
								// search result, with every '*' removed, e.g. "AB*12*" becomes
								// "AB12".
								String partNoSearch = PartNo
										.getEditableText().toString();
								// Later fault code results now go to nTabhostDynamic.
								lastTabId = 1;
								if(getSettingsBean().isDisplayScreenMainboardFields()){
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.VISIBLE);
								} else{
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.GONE);
								}
								/*
								 * Searchfield returned a value -> add the value
								 * to PartNo PartNoAdd
								 */

								if (PartNo != null
										&& AppointmentUtil
												.isNotNull(partNoSearch)) {
									String partNoTmp = partNoSearch.replace(
											"*", "");
									PartNoAdd.setText(partNoTmp);
									PartNoAdd.requestFocus();
								}

							}
						}).show();
	}

	private void showYesNoDialogForBom(String value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(value)
				.setNegativeButton(getString(R.string.No),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Declining the non-stock part reopens the BOM search under 1008,
								// so a cancel there ends up finishing this activity.
								Intent intent = new Intent(
										InsertPartsActivity.this,
										BOMAndPartsSearchActivity.class);
								startActivityForResult(intent,
										1008);
							}
						})
				.setPositiveButton(getString(R.string.Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// show layout for Add New Stock
								formStock.setVisibility(View.GONE);
								formNonStock.setVisibility(View.VISIBLE);
								formAdjustment.setVisibility(View.GONE);
								String partNoSearch = PartNo
										.getEditableText().toString();
								lastTabId = 1;
								if(getSettingsBean().isDisplayScreenMainboardFields()){
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.VISIBLE);
								} else{
									findViewById(R.id.trScreenMainboardAdd).setVisibility(View.GONE);
								}
								/*
								 * Searchfield returned a value -> add the value
								 * to PartNo PartNoAdd
								 */

								if (PartNo != null
										&& AppointmentUtil
												.isNotNull(partNoSearch)) {
									String partNoTmp = partNoSearch.replace(
											"*", "");
									PartNoAdd.setText(partNoTmp);
									PartNoAdd.requestFocus();
								}

							}
						}).show();
	}



	private void showOkCancelModelDialog(String messageName, final boolean isStockPart) {
		// No dialog is built for an activity that is finishing, as it could not be attached to a
		// window.
		if (!this.isFinishing()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(InsertPartsActivity.this);
			builder.setMessage(messageName);
			// The user must pick OK or Cancel; back or an outside touch does not close it.
			builder.setCancelable(false);
			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton(getString(R.string.OK),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,

								int id) {
							if (isStockPart) {
								readInsertFromStockForm(105);
							} else {

								// From the next line on, "exchange" is the local String from
								// InVanAdd, not the field array. A non-stock part whose in-van
								// value equals exchange[1] is refused with a warning and nothing
								// is inserted.
								String estimate = exchange[1];

								String exchange = InVanAdd
										.getText().toString();
								if (estimate
										.equals(exchange)) {

									makeToast(
											getString(R.string.add_part_to_job),
											getString(R.string.pnla_warning_msg),true);

								} else {
									// The non-stock insert only happens after the sale price check
									// passes; otherwise focus moves to the sale price.
									if(checkPriceValidationBeforReadFromNonStockForm()) {
										readInsertFromNonStockForm(105);
									}
									else {
										makeToast(getString(R.string.add_part_to_job),
												getString(R.string.Populate_SalePrice_mandatory),true);
										SalePriceAdd.requestFocus();
									}
								}

							}
						}
					});


			builder.create();
			builder.show();
		}
	}

	private void showAlert_ModelDialog_ForSamsungWarranty(final boolean isStockPart) {
		if (!this.isFinishing()) {

			final Dialog dialog = new Dialog(
					this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dialog_supplier);
			dialog.setCancelable(true);
			dialog.findViewById(R.id.tvTitle).setVisibility(View.GONE);

			TextView tv = (TextView) dialog
					.findViewById(R.id.tvActionMsg);

			Button btnConfirm = (Button) dialog
					.findViewById(R.id.btnConfirm);
			Button btnNo = (Button) dialog
					.findViewById(R.id.btnchange);
			Button btnCancel = (Button) dialog
					.findViewById(R.id.btncancel);
			// The three stock buttons are reused as Screen, Mainboard and Other choices.
			btnConfirm.setText(R.string.Screen_Exchange_no_colon);
			btnNo.setText(R.string.Mainboard_Exchange_no_colon);
			btnCancel.setText(R.string.Other_no_colon);

			tv.setText(String.format(getString(R.string.please_select_Screen_Or_Main_exchange), jobNo));

			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(isStockPart){
						// exchange[1] marks the chosen exchange and exchange[0] the other one.
						// Focus moves to the old serial field of the chosen part.
						ScreenExchange.setText(exchange[1]);
						OldPanelSerialNo.requestFocus();
						MainboardExchange.setText(exchange[0]);
						// The serial rows are only switched in Skyline mode. Other modes keep
						// their current visibility.
						if(getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerial).setVisibility(View.VISIBLE);
							findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);
						}
					} else {
						ScreenExchangeAdd.setText(exchange[1]);
						OldPanelSerialNoAdd.requestFocus();
						MainboardExchangeAdd.setText(exchange[0]);
						if (getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerialAdd).setVisibility(View.VISIBLE);
							findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
						}
					}
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(isStockPart){
						MainboardExchange.setText(exchange[1]);
						OldMainboardSerialNo.requestFocus();
						ScreenExchange.setText(exchange[0]);
						if(getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
							findViewById(R.id.trMainboardSerial).setVisibility(View.VISIBLE);
						}
					} else {
						MainboardExchangeAdd.setText(exchange[1]);
						OldMainboardSerialNoAdd.requestFocus();
						ScreenExchangeAdd.setText(exchange[0]);

						if (getSettingsBean().isSkylineURLChoosed()) {
							findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
							findViewById(R.id.trMainboardSerialAdd).setVisibility(View.VISIBLE);
						}
					}
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(isStockPart){
						ScreenExchange.setText(exchange[0]);
						MainboardExchange
								.setText(exchange[0]);
						// Other hides both serial rows in every mode.
						findViewById(R.id.trPanelSerial).setVisibility(View.GONE);
						findViewById(R.id.trMainboardSerial).setVisibility(View.GONE);

						// 104 is passed when an estimate is required and 101 otherwise, while the
						// OK/Cancel dialog passes 105. Stock parts skip the stock check on the
						// estimate path.
						if(isEstimateRequired) {
							readInsertFromStockForm(104);
						}
						else {

							// genQuantity must return a decimal integer string, or parseInt
							// throws.
							int qty = Integer.parseInt(genQuantity(LocationQuantity.getText().toString()));
							// The insert goes ahead when stock control is bypassed, the van
							// quantity is above zero, or the part is a delivery part. A quantity
							// of 0 or less shows the stock warning.
							if (getSettingsBean().isByPassStockControl() || qty>0 || isDeliveryPart) {
								readInsertFromStockForm(101);
							} else {
								makeToast(getString(R.string.fit_part_warning_stock));
							}


						}
					} else {
						ScreenExchangeAdd.setText(exchange[0]);
						MainboardExchangeAdd
								.setText(exchange[0]);
						findViewById(R.id.trPanelSerialAdd).setVisibility(View.GONE);
						findViewById(R.id.trMainboardSerialAdd).setVisibility(View.GONE);
						if(isEstimateRequired) {
							if (checkPriceValidationBeforReadFromNonStockForm()) {
								readInsertFromNonStockForm(104);
							} else {
								makeToast(getString(R.string.add_part_to_job),
										getString(R.string.Populate_SalePrice_mandatory), true);
								SalePriceAdd.requestFocus();
							}
						}else {
							// Without an estimate, the non-stock insert runs with no sale price
							// check.
							readInsertFromNonStockForm(101);
						}
					}
				}
			});
			dialog.show();

		}
	}


}
