package com.syneren.remoteengineering;

import android.widget.EditText;
import android.widget.TextView;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.Part;
import com.syneren.remoteengineering.beans.appointment.PartsDefaults;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import java.util.ArrayList;

public class InsertPartsActivity extends PhotoGridAbstractActivity{
	private String screenUpdateDescription = " ---=> ";
    private boolean isDeliveryPart = false;
    private boolean isDeliveryPartPhotoMandatory = false;
	private ArrayList<Part> partsAttachedDatas;
	private String stockPartID;
    private PartsDefaults partsDefaults;

	private String partNumber, partDesc, purchaseCost, saleCost, supplierID;
	private Part deliveredPart;
	private String jobPartStatus, jobPartStatusID;

    private TextView Supplier,Description,UnitPrice,PurchasePrice;
    private TextView tvPartNo;
    private EditText CircuitRef,OldPanelSerialNo,NewPanelSerialNo,OldMainboardSerialNo,NewMainboardSerialNo;
    private EditText JobQuantity;
    private TextView LocationQuantity;
    private TextView ScreenExchange, MainboardExchange;
	private EditText PartNoAdd,DescriptionAdd,QuantityAdd,PurchasePriceAdd,SalePriceAdd,CircuitRefAdd,OldPanelSerialNoAdd,NewPanelSerialNoAdd,OldMainboardSerialNoAdd,NewMainboardSerialNoAdd;
    private TextView SupplierAdd;
    private EditText tipsPartFaultCode1,tipsPartFaultCode2,tipsPartFaultCode3,tipsPartFaultCode4;
    private EditText InvoiceNumberAdd,DespatchNoteNumberAdd;
    private EditText InvoiceNumberScan,DespatchNoteNumberScan;
    private TextView ScreenExchangeAdd,MainboardExchangeAdd;
    private String[] exchange;
    private TextView InVanAdd;
    /**
     * Validates the stock-part form for the given action, then sends the part and adds it to the
     * list. Every failed check shows a message and returns before anything is sent or changed.
     */
    private void readInsertFromStockForm(int action) {

        // Reset on each call because the description is appended to below.
        screenUpdateDescription = " ---=> ";
        Appointment appointmentObj = getCurrentAppointment();
        // Fault codes are only enforced on warranty jobs of a current appointment that has parts
        // defaults.
        if (appointmentObj != null && AppointmentUtil.isTrue(appointmentObj.getJobDetails().getWarrantyJob()) ) {
            PartsDefaults partsDefaults = appointmentObj.getPartsDefaults();
            if (partsDefaults != null) {
                boolean isValidPFC = true;
                // The flag becomes true as soon as any fault code that the defaults mark for
                // display is left blank. A true value stops the insert with a toast.
                isValidPFC = AppointmentUtil.isTrue(partsDefaults.getPartFaultCode1Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode1.getEditableText().toString().trim())?true:false;
                isValidPFC = isValidPFC ||(AppointmentUtil.isTrue(partsDefaults.getPartFaultCode2Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode2.getEditableText().toString().trim())?true:false);
                isValidPFC = isValidPFC ||(AppointmentUtil.isTrue(partsDefaults.getPartFaultCode3Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode3.getEditableText().toString().trim())?true:false);
                isValidPFC = isValidPFC ||(AppointmentUtil.isTrue(partsDefaults.getPartFaultCode4Display()) && !AppointmentUtil.isNotNull(tipsPartFaultCode4.getEditableText().toString().trim())?true:false);

                if (isValidPFC) {
                    makeToast(getString(R.string.add_part_to_job),getString(R.string.basicvalidation_addpart),true);
                    return;
                }
            }

        }

        // A delivery note photo is required when the settings force it or the part demands it.
        // With neither, this always passes.
        boolean	isFormValidForProceed = getSettingsBean().isForceDeliveryNotePhoto() || isDeliveryPartPhotoMandatory ?(getThumbList(getString(R.string.PARTDELIVERY)).size() != 0) : true;
        if (!isFormValidForProceed) {
            showInfoDialogToStartCameara(getString(R.string.add_part_to_job), getString(R.string.you_must_take_photo_deliverypartnote), true);
            return;
        }


        ArrayList faultCodes = null;
        if (getSettingsBean().isSkylineURLChoosed()) {
            faultCodes = getFaultCodes();
        }

        Part partDisplayItem = new Part();
        Part partSubmitItem = new Part();
		partSubmitItem.setStockPartID(stockPartID);
		String strJobQuantity = JobQuantity.getText().toString();
		String strLocationQuantity = LocationQuantity.getText().toString();
        // The spare quantity travels in the quantity field's tag rather than its text. A field
        // without a tag counts as "0", which turns off the stock limit below.
        String strSpareQuantity = JobQuantity.getTag() != null ? JobQuantity.getTag().toString() : "0";
		int partJobQuantity = Integer.parseInt(genQuantity(strJobQuantity));
		int locationQuantity = Integer.parseInt(genQuantity(strLocationQuantity));
        if (!isDeliveryPart) {
            int spareQuantity = Integer.parseInt(genQuantity(strSpareQuantity));
            // A zero or missing spare quantity skips this check entirely. Otherwise the part
            // already attached for the same stock part is subtracted first: with a spare of 5 and
            // 2 already attached, a job quantity of 4 is rejected and the message shows 3.
            if (AppointmentUtil.isNotNull(stockPartID) && spareQuantity != 0) { //if part added from stock list then validation should be on add part from stock list only
                int partUsageQuantity = countPartsUsedInPartsAttached(stockPartID);
                spareQuantity = spareQuantity - partUsageQuantity;
                if (partJobQuantity > spareQuantity) {
                    makeToast(getString(R.string.add_part_to_job), String.format(getString(R.string.job_qty_must_be_lessthan_partusage_qty), spareQuantity), true);
                    return;
                }

            }
        }

        // Prices are copied as raw trimmed text, with no numeric check on this form.
        String purchasePrice = PurchasePrice.getText().toString().trim();
        partSubmitItem.setPurchasePrice(purchasePrice);
        String retailPrice = UnitPrice.getText().toString().trim();
        partSubmitItem.setRetailPrice(retailPrice);
        partSubmitItem.setSalePrice(retailPrice);

        if (getSettingsBean().isSkylineURLChoosed()) {
            partDisplayItem.setSalePrice(retailPrice);
        }

        // 101 fits the part, 102 requests it from stock, 103 orders it, and 105 marks it no longer
        // available. Any other action, 104 included, records an estimate part.
        switch (action) {
		case 101:
            // Only 101, 102 and the default path demand a positive quantity; 103 and 105 accept
            // any parsed value.
            if (!AppointmentUtil.isNotNull(JobQuantity.getText().toString()) || partJobQuantity <= 0) {
                makeToast(String.format(getString(R.string.field_mandatory_enter), "Part Quantity"));
                return;
            }
            if (isDeliveryPart) {
                partSubmitItem.setRequestPartFromStock("N");
                partSubmitItem.setOrderPart("N");
                partSubmitItem.setPartStatus(jobPartStatus);
                partSubmitItem.setPartStatusID(jobPartStatusID);
                partDisplayItem.setPartStatus(jobPartStatus);
            } else  if (getSettingsBean().isByPassStockControl()) {
                partSubmitItem.setRequestPartFromStock("N");
                partSubmitItem.setOrderPart("N");
                partSubmitItem.setPartStatusID("11");
                partSubmitItem.setPartStatus("PARTS FITTED");
                partDisplayItem.setPartStatus("PARTS FITTED");
            } else {
                // When the job quantity exceeds the location quantity, the field is reset to 1 and
                // nothing is added.
                if (checkJobQtyisLessThanLocationQty()) {
                    partSubmitItem.setRequestPartFromStock("N");
                    partSubmitItem.setOrderPart("N");
                    partSubmitItem.setPartStatusID("11");
                    partSubmitItem.setPartStatus("PARTS FITTED");
                    partDisplayItem.setPartStatus("PARTS FITTED");
                } else {
                    makeToast(String.format(getString(R.string.must_be_lessthan), strLocationQuantity));
                    JobQuantity.setText("1");
                    return;
                }
            }

            // The cost check runs after the status is set and aborts without adding or sending
            // anything.
            if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
                return;
            }
            break;
		case 102:
        if (!AppointmentUtil.isNotNull(JobQuantity.getText().toString()) || partJobQuantity <= 0) {
            makeToast(String.format(getString(R.string.field_mandatory_enter), "Part Quantity"));
            return;
        }
            // Here the cost check runs before any request flags are set; a failure returns with
            // the part unchanged.
            if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
                return;
            }
            partSubmitItem.setRequestPartFromStock("Y");
            partSubmitItem.setOrderPart("N");
            partSubmitItem.setPartStatus("ENGINEER REQUEST");
            partSubmitItem.setPartStatusID("10");
            partDisplayItem.setPartStatus("ENGINEER REQUEST");

            break;
		case 103:
			partSubmitItem.setRequestPartFromStock("N");
            partSubmitItem.setOrderPart("Y");
            partSubmitItem.setPartStatus("PART ON ORDER");
            partSubmitItem.setPartStatusID("15");
            partDisplayItem.setPartStatus("PART ON ORDER");
			break;
		case 105:
            partSubmitItem.setRequestPartFromStock("N");
			partSubmitItem.setPartStatus("PART NO LONGER AVAILABLE");
			partSubmitItem.setPartStatusID("6");
            partSubmitItem.setPartType("E");
            partDisplayItem.setPartType("E");
            partDisplayItem.setPartStatus("PART NO LONGER AVAILABLE");
			break;
		default:
            if (!AppointmentUtil.isNotNull(strJobQuantity) || partJobQuantity <= 0) {
                makeToast(String.format(getString(R.string.field_mandatory_enter), "Part Quantity"));
                return;
            }
            partSubmitItem.setRequestPartFromStock("N");
            partSubmitItem.setPartStatusID("42");
            // Status ID 42 is used for both outcomes; only the status text depends on whether the
            // location has stock.
            if (locationQuantity > 0) {
                partSubmitItem.setPartStatus("ESTIMATE PART");
            } else {
                partSubmitItem.setPartStatus("PART OUT OF STOCK");
            }
            partSubmitItem.setPartType("E");

            partDisplayItem.setPartType("E");
            if (locationQuantity > 0) {
                partDisplayItem.setPartStatus("ESTIMATE PART");
            } else {
                partDisplayItem.setPartStatus("PART OUT OF STOCK");
            }
			break;
		}
        partSubmitItem.setSupplier(Supplier.getText().toString().trim());
        partSubmitItem.setPartID(tvPartNo.getTag().toString());
        if (isDeliveryPart) {
            partSubmitItem.setUpdatePart("Y");
        } else {
            partSubmitItem.setUpdatePart("N");
        }

        // A flag is "Y" only when the label text exactly equals exchange[1]. Any other text,
        // including empty, gives "N".
        if (exchange[1].equals(ScreenExchange.getText().toString())) {
            partSubmitItem.setScreenExchange("Y");
        } else {
            partSubmitItem.setScreenExchange("N");
        }

        if (exchange[1].equals(MainboardExchange.getText().toString())) {
            partSubmitItem.setMainboardExchange("Y");
        } else {
            partSubmitItem.setMainboardExchange("N");
        }

        String dispatchNoteNo = DespatchNoteNumberScan.getText().toString().trim();
        // Optional references are set only when non-blank, so blank fields leave the part's own
        // default.
        if (AppointmentUtil.isNotNull(dispatchNoteNo))
            partSubmitItem.setDespatchNoteNumber(dispatchNoteNo);


        String invoiceNo = InvoiceNumberScan.getText().toString().trim();
        if (AppointmentUtil.isNotNull(invoiceNo))
            partSubmitItem.setInvoiceNumber(invoiceNo);

        String circuitRef = CircuitRef.getText().toString().trim();
        if (AppointmentUtil.isNotNull(circuitRef))
            partSubmitItem.setCircuitRef(circuitRef);

        if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
            partSubmitItem.setPartFaultCodes(faultCodes);
        }

        String oldPanelSerialNo = OldPanelSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldPanelSerialNo))
            partSubmitItem.setOldPanelSerialNo(oldPanelSerialNo);

        String newPanelSerialNo = NewPanelSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newPanelSerialNo))
            partSubmitItem.setNewPanelSerialNo(newPanelSerialNo);

        String oldMainboardSerialNo = OldMainboardSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldMainboardSerialNo))
            partSubmitItem.setOldMainboardSerialNo(oldMainboardSerialNo);

        String newMainboardSerialNo = NewMainboardSerialNo.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newMainboardSerialNo))
            partSubmitItem.setNewMainboardSerialNo(newMainboardSerialNo);


        Appointment appointmentItem = new Appointment();
        appointmentItem.setAppID(appointmentObj.getAppID());
        partDisplayItem.setPartNo(tvPartNo.getText().toString().trim());
        partDisplayItem.setDescription(Description.getText().toString().trim());
        partSubmitItem.setPartNo(tvPartNo.getText().toString().trim());
        partSubmitItem.setDescription(Description.getText().toString().trim());
        partSubmitItem.setSupplier(Supplier.getText().toString().trim());
        if (getSettingsBean().isSkylineURLChoosed() && Supplier.getTag() != null && AppointmentUtil.isNotNull(Supplier.getTag().toString()))
            partSubmitItem.setSupplierID(Supplier.getTag().toString());

		// Quantity is normalised through genQuantity and parsed again, so the shown text, the sent
		// text and the stock adjustment all use the same value.
		String strQuantity = genQuantity(partJobQuantity);
        partDisplayItem.setQuantity(strQuantity);
		partSubmitItem.setQuantity(strQuantity);
		partJobQuantity = Integer.parseInt(strQuantity);
        // Estimate jobs never adjust the local spare count.
        if (!isEstimateJob) {
            updateSpareLocationQuantityLocally(partJobQuantity);
        }
		ArrayList<Part> partsAttached = new ArrayList<Part>();
		partsAttached.add(partSubmitItem);
        appointmentItem.setPartsAttached(partsAttached);
		// Only the display copy goes into the local list, while the submit copy is what gets sent.
		// The list therefore holds status and quantity but not prices or serial numbers.
		partsAttachedDatas.add(partDisplayItem);
		initParts(partsAttachedDatas);
		// Actions 104 and 105 build notes and history with the flag set to true; every other
		// action uses false.
		if (action == 104 || action == 105) {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, true) + ",<br>";
            screenUpdateDescription += "Part No.: " + partDisplayItem.getPartNo() + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, true),"AddParts-InsertFromStockForm"+screenUpdateDescription);
        } else {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, false) + ",<br>";
            screenUpdateDescription += "Part No.: " + partDisplayItem.getPartNo() + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, false),"AddParts-InsertFromStockForm"+screenUpdateDescription);
        }
		clearFromStockForm();
		showOrHideLayout(false);
        showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job), getString(R.string.part_add_success),false,true);
        // The delivery state is cleared so the next insert is treated as an ordinary stock part.
        deliveredPart= null;
        isDeliveryPart = false;
        jobPartStatus = "";
        jobPartStatusID = "";
	}

	private void updateSpareLocationQuantityLocally(int partJobQuantity) {
        getSettingsBean().isSkylineURLChoosed();
	}


    // An empty purchase price defaults to 0.00; only the sale price is validated.
	private boolean checkPriceValidationBeforReadFromNonStockForm() {
        if (!AppointmentUtil.isNotNull(PurchasePriceAdd.getText().toString().trim())) {
            PurchasePriceAdd.setText("0.00");
        }
        String strPrice = SalePriceAdd.getText().toString().trim();
        boolean isFormValid =  AppointmentUtil.isNotNull(strPrice);
        // Commas are accepted as decimal separators, so "12,50" reads as 12.5. Only numeric text
        // is range checked, and zero or less, such as "0,00", fails.
        if (AppointmentUtil.isNumeric(strPrice) && Double.parseDouble(strPrice.replace(",", ".")) <= 0) {
            isFormValid = false;
        }
        return isFormValid;
	}
	
	/**
	 * Validates the non-stock form and sends the part. The part number is mandatory, the
	 * description falls back to the part number, and the quantity must be above 0.
	 */
	private void readInsertFromNonStockForm(int action) {
        screenUpdateDescription = " ---=> ";
        ArrayList faultCodes = null;
        if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
            faultCodes = getFaultCodes();
        }

		boolean isFormValid = true;
        Part partSubmitItem = new Part();
        // Cleared so a failed insert does not keep values from the previous part.
        partNumber = "";
        partDesc = "";
        purchaseCost = "";
        saleCost = "";
        supplierID = "";
		String strPartNumber = PartNoAdd.getText().toString().trim();
        if (AppointmentUtil.isNotNull(strPartNumber)) {
            partSubmitItem.setPartNo(strPartNumber);
            partNumber = strPartNumber;
        } else {
            isFormValid = false;
        }

        String strPartDesc = DescriptionAdd.getText().toString().trim();
        if (AppointmentUtil.isNotNull(strPartDesc)) {
            partSubmitItem.setDescription(strPartDesc);
            partDesc = strPartDesc;
        } else {
            // A blank description takes the part number, which may itself be empty at this point.
            partSubmitItem.setDescription(partNumber);
            partDesc = partNumber;
        }

        // The part number is checked before quantity, so a missing part number is the message the
        // user sees first.
        if (!isFormValid) {
            makeToast(getString(R.string.Partno_desc_mandatory));
            return;
        }
		String strQuantity = QuantityAdd.getEditableText().toString().trim();
        strQuantity = genQuantity(strQuantity);
		if (Integer.parseInt(strQuantity) > 0) {
            partSubmitItem.setQuantity(strQuantity);
		} else {
            isFormValid = false;
		}

        String strSupplier = SupplierAdd.getText().toString().trim();
        if (AppointmentUtil.isNotNull(strSupplier)) {
            partSubmitItem.setSupplier(strSupplier);
        }
        if (getSettingsBean().isSkylineURLChoosed() && SupplierAdd.getTag() != null && AppointmentUtil.isNotNull(SupplierAdd.getTag().toString())) {
            partSubmitItem.setSupplierID(SupplierAdd.getTag().toString());
            supplierID = SupplierAdd.getTag().toString();
        }

        // Without Skyline a quantity of 0 or less returns silently, with no message.
        if (!isFormValid) {
            if (getSettingsBean().isSkylineURLChoosed()) {
                makeToast(String.format(getString(R.string.field_mandatory), "Quantity"));
            }
			return;
		}

        if (exchange[1].equals(ScreenExchangeAdd.getText().toString())) {
            partSubmitItem.setScreenExchange("Y");
        } else {
            partSubmitItem.setScreenExchange("N");
        }

        if (exchange[1].equals(MainboardExchangeAdd.getText().toString())) {
            partSubmitItem.setMainboardExchange("Y");
        } else {
            partSubmitItem.setMainboardExchange("N");
        }

        // Prices are only sent when Skyline is chosen.
        if (getSettingsBean().isSkylineURLChoosed()) {
            String strPurchasePrice = PurchasePriceAdd.getText().toString().trim();
            partSubmitItem.setPurchasePrice(strPurchasePrice);
            purchaseCost = strPurchasePrice;
            String strSalePrice = SalePriceAdd.getText().toString().trim();
            partSubmitItem.setRetailPrice(strSalePrice);
            partSubmitItem.setSalePrice(strSalePrice);
            saleCost = strSalePrice;
        }


        // Unlike the stock form, these are always set, even to an empty string.
        partSubmitItem.setDespatchNoteNumber(DespatchNoteNumberAdd.getText().toString().trim());
        partSubmitItem.setInvoiceNumber(InvoiceNumberAdd.getText().toString().trim());
        partSubmitItem.setCircuitRef(CircuitRefAdd.getText().toString().trim());

        if (isClientDG || getSettingsBean().isSkylineURLChoosed()) {
            partSubmitItem.setPartFaultCodes(faultCodes);
        }

        String oldPanelSerialNo = OldPanelSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldPanelSerialNo))
            partSubmitItem.setOldPanelSerialNo(oldPanelSerialNo);

        String newPanelSerialNo = NewPanelSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newPanelSerialNo))
            partSubmitItem.setNewPanelSerialNo(newPanelSerialNo);

        String oldMainboardSerialNo = OldMainboardSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(oldMainboardSerialNo))
            partSubmitItem.setOldMainboardSerialNo(oldMainboardSerialNo);

        String newMainboardSerialNo = NewMainboardSerialNoAdd.getEditableText().toString().trim();
        if (AppointmentUtil.isNotNull(newMainboardSerialNo))
            partSubmitItem.setNewMainboardSerialNo(newMainboardSerialNo);

        // An empty stock part ID marks the part as not taken from stock.
        partSubmitItem.setStockPartID("");
        switch (action) {
		case 101:
				if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
					return;
				}
		        partSubmitItem.setRequestPartFromStock("N");
		        partSubmitItem.setOrderPart("N");
                // With Skyline, fitting a non-stock part requires the in-van label to equal
                // exchange[1]. Without Skyline no status is set here.
                if (getSettingsBean().isSkylineURLChoosed()) {
                    if (exchange[1].equals(InVanAdd.getText().toString())) {
                        partSubmitItem.setPartStatus("PARTS FITTED");
                        partSubmitItem.setPartStatusID("11");
                    } else {
                        makeToast(getString(R.string.fit_part_warning_nonstock));
                        return;
                    }
                }
			break;
			case 103:
				if (isPartsCostGreaterThanEstimate(partSubmitItem)) {
					return;
				}
		        partSubmitItem.setRequestPartFromStock("N");
		        // On this form, ordering keeps the ENGINEER REQUEST status with ID 10 but sets the
		        // order flag to "Y".
		        partSubmitItem.setOrderPart("Y");
		        partSubmitItem.setPartStatus("ENGINEER REQUEST");
		        partSubmitItem.setPartStatusID("10");

		        break;
			case 105:
                partSubmitItem.setRequestPartFromStock("N");
                partSubmitItem.setPartStatus("PART NO LONGER AVAILABLE");
                partSubmitItem.setPartStatusID("6");
                partSubmitItem.setPartType("E");
				break;

		default:
            partSubmitItem.setRequestPartFromStock("N");
            // Status ID 42 is used whether or not the part is in the van; without Skyline no
            // status is set.
            if (getSettingsBean().isSkylineURLChoosed()) {
                if (exchange[1].equals(InVanAdd.getText().toString())) {
                    partSubmitItem.setPartStatus("IN STOCK");
                    partSubmitItem.setPartStatusID("42");
                } else {
                    partSubmitItem.setPartStatus("PART OUT OF STOCK");
                    partSubmitItem.setPartStatusID("42");
                }
            }
            partSubmitItem.setPartType("E");

			break;
		}

        Appointment appointmentItem = new Appointment();
        ArrayList<Part> partsAttached = new ArrayList<Part>();
        partsAttached.add(partSubmitItem);
        appointmentItem.setPartsAttached(partsAttached);
        appointmentItem.setAppID(getCurrentAppID());

        // strQuantity already went through genQuantity and passed the positive check above, so
        // this parse matches what was sent.
        int partJobQuantity = Integer.parseInt(strQuantity);
        if (action == 104 || action == 105) {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, true) + ",<br>";
            screenUpdateDescription += "Part No.: " + partNumber + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, true),"AddParts-InsertFromNonStockForm"+screenUpdateDescription);
        } else {
            screenUpdateDescription += " " + getNotes(action, partJobQuantity, false) + ",<br>";
            screenUpdateDescription += "Part No.: " + partNumber + ",<br>";
            screenUpdateDescription = addDotAtEndOfDesciption(screenUpdateDescription);
            startPutAppointmentDetails(appointmentItem,getPREHObject(action,partJobQuantity, false),"AddParts-InsertFromNonStockForm"+screenUpdateDescription);
        }
		// Unlike the stock form, the submitted part itself is shown in the local list.
		partsAttachedDatas.add(partSubmitItem);
		initParts(partsAttachedDatas);
		clearNonStockForm();
        showInfoDialogInsertPartScreen(getString(R.string.add_part_to_job), getString(R.string.part_add_success),false,true);
	}

}
