/*
 * Turns an Appointment bean's customer, job, warranty, unit, parts, fault-history and
 * service-instruction data into display strings, and reads and writes single keys in several
 * private SharedPreferences files. The gen* formatters all gate optional fields on isNotNull, so a
 * null or whitespace-only field adds neither its text nor its separator. The string constants are
 * the labels and IDs that formatters and comparers match against bean values. Preference writers
 * use apply(), so the disk write happens in the background while readers in the same process see
 * the new value at once. Two methods also touch static state on AbstractActivity: genCustomerTelNo
 * sets its telephone flags, and getSLBaseUrl reads its server-change flag together with slURL.
 */
package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.CustomerDetails;
import com.syneren.remoteengineering.beans.appointment.FaultHistory;
import com.syneren.remoteengineering.beans.appointment.FaultHistoryPart;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.appointment.Part;

public class AppointmentUtil {

    /**
     * Used by isTextValid with String.matches, which must match the whole input. So one character
     * outside the set (letters, digits, parentheses, plus, minus, dot, slash, space, pipe,
     * asterisk) makes the text invalid. Because of the "+", an empty string is invalid too.
     */
    private static final String regExAllowedChars = "[A-Za-z0-9\\(\\)\\+\\-\\.\\/\\ \\|\\*]+$";

    /**
     * isTrue and isActive compare this ignoring case, while isTrueWhenYesORPass compares it
     * exactly, so "yes" passes the first two checks but not the third.
     */
    public static final String YES = "Yes";

    /**
     * Only isTrueWhenYesORPass reads PASS and FAIL, and it compares PASS case-sensitively.
     */
    public static final String PASS = "Pass";
    public static final String FAIL = "Fail";

    /**
     * isActive compares this case-sensitively, so "active" is only accepted through its "yes"
     * branch, and it is not.
     */
    public static final String ACTIVE = "Active";


    /**
     * genAddress compares Y exactly against the use-collection-address flag, isTrue accepts it,
     * and getYOrN returns it or N for true or false.
     */
    public static final String Y = "Y";
    public static final String C = "C";

    public static final int NO_INDEX = 0;
    public static final int YES_INDEX = 1;
    public static final String PM = "PM";
    public static final String AM = "AM";

    public static final String N = "N";
    public static final String W = "W";
    public static final String U = "U";
    public static final String NO = "No";
    public static final String OTHER = "Other";
    public static final String E = "E";
    public static final String EV = "EV";
    public static final String DROP_OFF = "Drop Off";
    public static final String PICK_UP = "Pick Up";
    public static final String ANY = "ANY";


    public static final String PNA = "PART NOT AVAILABLE";
    public static final String PNLA = "PART NO LONGER AVAILABLE";

    public static final String ENGINEER_REQUEST = "ENGINEER REQUEST";

    public static final String ORDER_REQUIRED = "ORDER REQUIRED";

    public static final String IN_STOCK = "IN STOCK";
    public static final String PART_OUT_OF_STOCK = "PART OUT OF STOCK";



    public static final String ENGINEER_ORDER_REQUEST = "ENGINEER ORDER REQUEST";
    public static final String RESERVED_FOR_JOB = "RESERVED FOR JOB";
    public static final String FROM_STOCK = "FROM STOCK";

    public static final String SERVICE_ITEM_COLLECTED = "SERVICE ITEM COLLECTED";
    /**
     * genPart checks both status texts ignoring case, along with PARTS_FITTED_ID, to decide that a
     * part is already fitted.
     */
    public static final String PARTS_FITTED = "PARTS FITTED";
    public static final String PARTS_FITTED_11 = "11 PARTS FITTED";

    public static final String PART_ON_ORDER = "PART ON ORDER";
    public static final String ESTIMATE_PART = "ESTIMATE PART";

    /**
     * Job-type IDs are compared as exact strings by genAppointmentJobType through isStringEquals,
     * so "021" or " 21" would not match "21".
     */
    public static final String RETAIL_JOBTYPE_ID = "21";

    /**
     * Part status IDs are strings, so leading zeros count: "2" does not equal "02". Of these, only
     * PARTS_FITTED_ID is read in this class, by genPart.
     */
    public static final String ORDER_REQUIRED_ID = "02";
    public static final String PNLA_ID = "6";
    public static final String ESTIMATE_PART_ID = "42";
    public static final String PARTS_FITTED_ID = "11";
    public static final String PART_ON_ORDER_ID = "15";
    public static final String ENGINEER_ORDER_REQUEST_ID = "10";

    public static final String CONSUMER_JOBTYPE_ID = "1";
    public static final String DOA = "DOA";
    public static final String CONSUMER_REPAIR_JOBTYPE_ID = "25";


    /**
     * Non-final and shared, so a change here affects every later getSLBaseUrl call. It is the
     * fallback when no base URL is stored, and the only source when
     * AbstractActivity.isUserChangedServer is set.
     */
    public static String slURL = "HTTPS://WWW.FIELDPORTAL.EXAMPLE";
    public static final String UNCONFIRMED = "Unconfirmed";
    public static final String NA = "N/A";
    public static final String UNKNOWN = "Unknown";

    public AppointmentUtil() {
    }

    /**
     * Joins title, forename and surname with single spaces and skips blank parts. Title "Mr",
     * blank forename and surname "Smith" give "Mr Smith". A blank surname leaves a trailing space,
     * as in "Mr John ". getCustomerDetails() is dereferenced without a check, so a null there
     * throws NullPointerException.
     */
    public static String genTitle(Appointment appointmentInfo) {
        StringBuilder title = new StringBuilder();
        if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerTitle())) {
            title.append(appointmentInfo.getCustomerDetails().getCustomerTitle()).append(" ");
        }
        if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerForename())) {
            title.append(appointmentInfo.getCustomerDetails().getCustomerForename()).append(" ");
        }
        if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerSurname())) {
            title.append(appointmentInfo.getCustomerDetails().getCustomerSurname());
        }
        return title.toString();
    }

    /**
     * Same as genTitle but leaves out the forename: title "Dr" and surname "Lee" give "Dr Lee". A
     * blank title gives just "Lee".
     */
    public static String genTitleLastName(Appointment appointmentInfo) {
        StringBuilder lastNameTitle = new StringBuilder();
        if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerTitle())) {
            lastNameTitle.append(appointmentInfo.getCustomerDetails().getCustomerTitle()).append(" ");
        }
        if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerSurname())) {
            lastNameTitle.append(appointmentInfo.getCustomerDetails().getCustomerSurname());
        }
        return lastNameTitle.toString();
    }

    /**
     * Same layout as the Appointment overload, but reads a CustomerDetails passed in directly. The
     * parameter itself must be non-null.
     */
    public static String genTitle(CustomerDetails customerDetails) {
        StringBuilder title = new StringBuilder();
        if (isNotNull(customerDetails.getCustomerTitle())) {
            title.append(customerDetails.getCustomerTitle()).append(" ");
        }
        if (isNotNull(customerDetails.getCustomerForename())) {
            title.append(customerDetails.getCustomerForename()).append(" ");
        }
        if (isNotNull(customerDetails.getCustomerSurname())) {
            title.append(customerDetails.getCustomerSurname());
        }
        return title.toString();
    }

    /**
     * The genJobType text is included only when the warranty job type is present. Charge type
     * "Warranty", job type "Repair", appointment type "Visit" and unit type "Oven" give "Warranty
     * / Repair / Visit (Oven)". With a blank job type, genJobType is not called at all, and the
     * result is " (Oven)" with a leading space.
     */
    public static String genJobUnitType(Appointment appointmentInfo) {
        StringBuilder jobUnitType = new StringBuilder();
        if (appointmentInfo.getWarrantyDetails() != null && isNotNull(appointmentInfo.getWarrantyDetails().getJobType())) {
            jobUnitType.append(genJobType(appointmentInfo));
        }

        if (appointmentInfo.getUnitDetails() != null && isNotNull(appointmentInfo.getUnitDetails().getUnitType())) {
            jobUnitType.append(" (").append(appointmentInfo.getUnitDetails().getUnitType()).append(")");
        }

        return jobUnitType.toString();
    }

    /**
     * The company name goes on its own line, then the address parts with fixed separators:
     * building ", ", street ",\n", area ", ", town ",\n", county ", ". Building "Flat 2", street
     * "High St", blank area, town "Leeds" and county "Yorks" give "Flat 2, High
     * St,\nLeeds,\nYorks, ". The last separator stays on the end.
     */
    public static String genAddress(Appointment appointmentInfo) {
        StringBuilder customerInfo = new StringBuilder();


        if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerCompanyName())) {
            customerInfo.append(appointmentInfo.getCustomerDetails().getCustomerCompanyName()).append("\n");
        }

        String buildingName = null;
        String street = null;
        String addressArea = null;
        String addressTown = null;
        String county = null;

        // Exact, case-sensitive match, so "y" or "Yes" select the customer address instead of the
        // collection address. Each branch only fills locals whose source is non-blank, and the
        // rest stay null so the checks below skip them.
        if (Y.equals(appointmentInfo.getCustomerDetails().getUseCollectionAddress())) {
            if (isNotNull(appointmentInfo.getCustomerDetails().getCollectionBuildingName())) {
                buildingName = appointmentInfo.getCustomerDetails().getCollectionBuildingName();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCollectionStreet())) {
                street = appointmentInfo.getCustomerDetails().getCollectionStreet();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCollectionAddressArea())) {
                addressArea = appointmentInfo.getCustomerDetails().getCollectionAddressArea();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCollectionAddressTown())) {
                addressTown = appointmentInfo.getCustomerDetails().getCollectionAddressTown();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCollectionCounty())) {
                county = appointmentInfo.getCustomerDetails().getCollectionCounty();
            }

        } else {

            if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerBuildingName())) {
                buildingName = appointmentInfo.getCustomerDetails().getCustomerBuildingName();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerStreet())) {
                street = appointmentInfo.getCustomerDetails().getCustomerStreet();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerAddressArea())) {
                addressArea = appointmentInfo.getCustomerDetails().getCustomerAddressArea();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerAddressTown())) {
                addressTown = appointmentInfo.getCustomerDetails().getCustomerAddressTown();
            }

            if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerCounty())) {
                county = appointmentInfo.getCustomerDetails().getCustomerCounty();
            }

        }

        if (isNotNull(buildingName)) {
            customerInfo.append(buildingName).append(", ");
        }
        if (isNotNull(street)) {
            customerInfo.append(street).append(",\n");
        }

        if (isNotNull(addressArea)) {
            customerInfo.append(addressArea).append(", ");
        }

        if (isNotNull(addressTown)) {
            customerInfo.append(addressTown).append(",\n");
        }

        if (isNotNull(county)) {
            customerInfo.append(county).append(", ");
        }


        return customerInfo.toString();
    }

    /**
     * The appointment time is always appended, and a null becomes the text "null" through
     * StringBuilder.append. Each of the three later slots always adds ", ", even when blank, so
     * positions stay fixed. Time "10:00", blank travel, duration "60" and blank pre-visit give
     * "10:00, , 60, ".
     */
    public static String genAppointmentTime(Appointment appointmentInfo) {
        StringBuilder appointmentTime = new StringBuilder();
        appointmentTime.append(appointmentInfo.getJobDetails().getAppointmentTime());

        if (isNotNull(appointmentInfo.getJobDetails().getTravelTime())) {
            appointmentTime.append(", ").append(appointmentInfo.getJobDetails().getTravelTime());
        } else {
            appointmentTime.append(", ").append("");
        }
        if (isNotNull(appointmentInfo.getJobDetails().getDuration())) {
            appointmentTime.append(", ").append(appointmentInfo.getJobDetails().getDuration());
        } else {
            appointmentTime.append(", ").append("");
        }
        if (isNotNull(appointmentInfo.getJobDetails().getPreVisit())) {
            appointmentTime.append(", ").append(appointmentInfo.getJobDetails().getPreVisit());
        } else {
            appointmentTime.append(", ").append("");
        }
        return appointmentTime.toString();
    }

    /**
     * Lists the parts that are not yet fitted, one per line, in the form quantity " X "
     * description " - " part number, then " - O.N " and the order number when present, then two
     * spaces and the supplier. A null parts list, or one where every part is fitted, returns
     * "None".
     */
    public static String genPart(Appointment appointmentInfo) {
        StringBuilder part = new StringBuilder();

        if (appointmentInfo.getPartsAttached() != null) {

            int size = appointmentInfo.getPartsAttached().size();
            for (int i = 0; i < size; i++) {

                Part partInfo = appointmentInfo.getPartsAttached().get(i);

                // Parts already fitted are left out of the list
                if (isStringEqualsIgnoreCase(partInfo.getPartStatusID(), PARTS_FITTED_ID) || isStringEqualsIgnoreCase(partInfo.getPartStatus(), PARTS_FITTED) || isStringEqualsIgnoreCase(partInfo.getPartStatus(), PARTS_FITTED_11)) {
                    part.append("");
                } else {
                    // The newline goes before every entry except the first one written, based on
                    // the builder's length. So skipped fitted parts leave no blank lines, unlike
                    // the index-based separator in genPartForDB.
                    if (part.length() > 0) {
                        part.append("\n");
                    }
                    if (isNotNull(partInfo.getOrderNo())) {
                        // The two spaces before the supplier are written even when the supplier is
                        // blank, so such a line ends in "  ". For example, "2 X Fuse - F13 - O.N
                        // 8841  " ends that way.
                        part.append(partInfo.getQuantity()).append(" X ").append(partInfo.getDescription()).append(" - ").append(partInfo.getPartNo()).append(" - O.N ").append(partInfo.getOrderNo()).append("  ").append(isNotNull(partInfo.getSupplier()) ? partInfo.getSupplier() : "");
                    } else {
                        part.append(partInfo.getQuantity()).append(" X ").append(partInfo.getDescription()).append(" - ").append(partInfo.getPartNo()).append("  ").append(isNotNull(partInfo.getSupplier()) ? partInfo.getSupplier() : "");
                    }
                }

            }

        }
        if (isNotNull(part.toString())) {
            return part.toString();
        }

        return "None";

    }

    /**
     * Same line format as genPart, but every attached part is included, fitted or not. The newline
     * is added after each entry except the one at the last index, so an empty list still returns
     * "None".
     */
    public static String genPartForDB(Appointment appointmentInfo) {
        StringBuilder part = new StringBuilder();

        if (appointmentInfo.getPartsAttached() != null) {

            int size = appointmentInfo.getPartsAttached().size();

            for (int i = 0; i < size; i++) {

                Part partInfo = appointmentInfo.getPartsAttached().get(i);

                if (isNotNull(partInfo.getOrderNo())) {
                    part.append(partInfo.getQuantity()).append(" X ").append(partInfo.getDescription()).append(" - ").append(partInfo.getPartNo()).append(" - O.N ").append(partInfo.getOrderNo()).append("  ").append(isNotNull(partInfo.getSupplier()) ? partInfo.getSupplier() : "");
                } else {
                    part.append(partInfo.getQuantity()).append(" X ").append(partInfo.getDescription()).append(" - ").append(partInfo.getPartNo()).append("  ").append(isNotNull(partInfo.getSupplier()) ? partInfo.getSupplier() : "");
                }

                if (i < size - 1) {
                    part.append("\n");
                }

            }

        }
        if (isNotNull(part.toString())) {
            return part.toString();
        }

        return "None";

    }

    /**
     * Same entries as genPartForDB, but separated by "<br>" for HTML display. Part text is
     * inserted as it is, with no escaping.
     */
    public static String genPartHtml(Appointment appointmentInfo) {
        StringBuilder part = new StringBuilder();

        if (appointmentInfo.getPartsAttached() != null) {

            int size = appointmentInfo.getPartsAttached().size();

            for (int i = 0; i < size; i++) {

                Part partInfo = appointmentInfo.getPartsAttached().get(i);

                if (isNotNull(partInfo.getOrderNo())) {
                    part.append(partInfo.getQuantity()).append(" X ").append(partInfo.getDescription()).append(" - ").append(partInfo.getPartNo()).append(" - O.N ").append(partInfo.getOrderNo()).append("  ").append(isNotNull(partInfo.getSupplier()) ? partInfo.getSupplier() : "");
                } else {
                    part.append(partInfo.getQuantity()).append(" X ").append(partInfo.getDescription()).append(" - ").append(partInfo.getPartNo()).append("  ").append(isNotNull(partInfo.getSupplier()) ? partInfo.getSupplier() : "");
                }

                if (i < size - 1) {
                    part.append("<br>");
                }

            }

        }
        if (isNotNull(part.toString())) {
            return part.toString();
        }

        return "None";

    }


    /**
     * Writes "partNumber , description" for each part of each fault history. Parts within a
     * history are separated by newlines, and each history except the last is followed by one more
     * newline. A history with no parts still adds that newline, which shows as an empty line. A
     * null fault report gives "". getFaultHistories() and getFaultHistoryParts() are dereferenced
     * without checks.
     */
    public static String genFaultHistoryPart(Appointment appointmentInfo) {
        StringBuilder faultHistoryPart = new StringBuilder();
        if (appointmentInfo.getFaultReport() != null) {

            int historySize = appointmentInfo.getFaultReport().getFaultHistories().size();
            for (int i = 0; i < historySize; i++) {

                FaultHistory faultHistoryInfo = appointmentInfo.getFaultReport().getFaultHistories().get(i);
                int partSize = faultHistoryInfo.getFaultHistoryParts().size();
                int parIndex = 0;

                for (FaultHistoryPart partInfo : faultHistoryInfo.getFaultHistoryParts()) {

                    faultHistoryPart.append(partInfo.getPartNumber()).append(" , ").append(partInfo.getPartDescription());

                    // parIndex only counts parts that get a separator, so the last part of a
                    // history is written without a trailing newline.
                    if (parIndex < partSize - 1) {
                        faultHistoryPart.append("\n");
                        parIndex = parIndex + 1;
                    }
                }

                if (i < historySize - 1) {
                    faultHistoryPart.append("\n");
                }

            }

        }

        return faultHistoryPart.toString();
    }


    /**
     * For each history it writes engineer, " , ", then the fault date, fault description and
     * repair description back to back with no separator between them. Histories are separated by
     * newlines, and a null fault report returns "".
     */
    public static String genHisEngineerDetails(Appointment appointmentInfo) {

        StringBuilder engineerDetails = new StringBuilder();

        if (appointmentInfo.getFaultReport() != null) {
            int size = appointmentInfo.getFaultReport().getFaultHistories().size();
            for (int i = 0; i < size; i++) {

                FaultHistory faultHistoryInfo = appointmentInfo.getFaultReport().getFaultHistories().get(i);

                engineerDetails.append(faultHistoryInfo.getHisEngineer()).append(" , ").append(faultHistoryInfo.getHisFaultDate()).append(faultHistoryInfo.getHisFaultDescription()).append(faultHistoryInfo.getHisDescriptionOfRepair());

                if (i < size - 1) {
                    engineerDetails.append("\n");
                }

            }
        }

        return engineerDetails.toString();

    }

    /**
     * Returns the attachments' file descriptions one per line. A null or empty attachment list
     * gives "", and a null description becomes "null".
     */
    public static String genJobAttachments(Appointment appointmentInfo) {
        StringBuilder jobAttachment = new StringBuilder();

        if (appointmentInfo.getJobAttachments() != null) {

            int size = appointmentInfo.getJobAttachments().size();
            for (int i = 0; i < size; i++) {

                JobAttachment jobAttachmentInfo = appointmentInfo.getJobAttachments().get(i);

                jobAttachment.append(jobAttachmentInfo.getFileDescription());

                if (i < size - 1) {
                    jobAttachment.append("\n");
                }

            }

        }

        return jobAttachment.toString();
    }

    /**
     * Writes authorisation number, insurer, original retailer, policy number, invoice number and
     * notes in that order, each followed by ", " except the notes. With only insurer "Acme" and
     * policy "P1" set, the result is "Acme, P1, " with the trailing separator. Null warranty
     * details give "".
     */
    public static String genWarrantyDetails(Appointment appointmentInfo) {
        StringBuilder warrantyDetails = new StringBuilder();

        if (appointmentInfo.getWarrantyDetails() != null) {
            if (isNotNull(appointmentInfo.getWarrantyDetails().getAuthorisationNumber())) {
                warrantyDetails.append(appointmentInfo.getWarrantyDetails().getAuthorisationNumber()).append(", ");
            }
            if (isNotNull(appointmentInfo.getWarrantyDetails().getInsurer())) {
                warrantyDetails.append(appointmentInfo.getWarrantyDetails().getInsurer()).append(", ");
            }
            if (isNotNull(appointmentInfo.getWarrantyDetails().getOriginalRetailer())) {
                warrantyDetails.append(appointmentInfo.getWarrantyDetails().getOriginalRetailer()).append(", ");
            }
            if (isNotNull(appointmentInfo.getWarrantyDetails().getPolicyNo())) {
                warrantyDetails.append(appointmentInfo.getWarrantyDetails().getPolicyNo()).append(", ");
            }
            if (isNotNull(appointmentInfo.getWarrantyDetails().getRetailerInvoiceNumber())) {
                warrantyDetails.append(appointmentInfo.getWarrantyDetails().getRetailerInvoiceNumber()).append(", ");
            }
            if (isNotNull(appointmentInfo.getWarrantyDetails().getWarrantyNotes())) {
                warrantyDetails.append(appointmentInfo.getWarrantyDetails().getWarrantyNotes());
            }
        }

        return warrantyDetails.toString();
    }

    /**
     * Writes accessories, catalogue number, make, model, serial number and location, each followed
     * by ", ", then the unit type with none. Blank fields are skipped, so a blank unit type leaves
     * a trailing ", ".
     */
    public static String genUnitDetails(Appointment appointmentInfo) {
        StringBuilder unitDetails = new StringBuilder();
        if (appointmentInfo.getUnitDetails() != null) {
            if (isNotNull(appointmentInfo.getUnitDetails().getAccessories())) {
                unitDetails.append(appointmentInfo.getUnitDetails().getAccessories()).append(", ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getCatalogueNo())) {
                unitDetails.append(appointmentInfo.getUnitDetails().getCatalogueNo()).append(", ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getMake())) {
                unitDetails.append(appointmentInfo.getUnitDetails().getMake()).append(", ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getModel())) {
                unitDetails.append(appointmentInfo.getUnitDetails().getModel()).append(", ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getSerialNo())) {
                unitDetails.append(appointmentInfo.getUnitDetails().getSerialNo()).append(", ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getUnitLocation())) {
                unitDetails.append(appointmentInfo.getUnitDetails().getUnitLocation()).append(", ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getUnitType())) {
                unitDetails.append(appointmentInfo.getUnitDetails().getUnitType());
            }
        }

        return unitDetails.toString();
    }

    /**
     * Joins loan unit number, manufacturer and model with " - ", skipping blanks. Number "L7" with
     * a blank model gives "L7 - ".
     */
    public static String genLoan(Appointment appointmentInfo) {
        StringBuilder loan = new StringBuilder();
        if (appointmentInfo.getUnitDetails() != null) {
            if (isNotNull(appointmentInfo.getUnitDetails().getLoanUnitNumber())) {
                loan.append(appointmentInfo.getUnitDetails().getLoanUnitNumber()).append(" - ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getLoanUnitManufacturer())) {
                loan.append(appointmentInfo.getUnitDetails().getLoanUnitManufacturer()).append(" - ");
            }
            if (isNotNull(appointmentInfo.getUnitDetails().getLoanUnitModelNumber())) {
                loan.append(appointmentInfo.getUnitDetails().getLoanUnitModelNumber());
            }
        }
        return loan.toString();
    }

    /**
     * Charge type comes first, and job type and appointment type are each prefixed with " / ".
     * Blank charge type with job type "Repair" gives " / Repair", with the leading separator. The
     * warranty null check is repeated, so getWarrantyDetails() may be null, but
     * getAppointmentType() is read directly.
     */
    public static String genJobType(Appointment appointmentInfo) {
        StringBuilder jobType = new StringBuilder();
        if (appointmentInfo.getWarrantyDetails() != null && isNotNull(appointmentInfo.getWarrantyDetails().getChargeType())) {
            jobType.append(appointmentInfo.getWarrantyDetails().getChargeType());
        }
        if (appointmentInfo.getWarrantyDetails() != null && isNotNull(appointmentInfo.getWarrantyDetails().getJobType())) {
            jobType.append(" / ").append(appointmentInfo.getWarrantyDetails().getJobType());
        }
        if (isNotNull(appointmentInfo.getAppointmentType())) {
            jobType.append(" / ").append(appointmentInfo.getAppointmentType());
        }
        return jobType.toString();
    }

    /**
     * Picks the first non-blank number in priority order: collection contact, home, then work. As
     * a side effect it records the choice in AbstractActivity's static isHomeTel and isWorkTel,
     * with both set false for the collection number. When all three are blank it returns "" and
     * leaves both flags as they were, so they may still describe an earlier appointment.
     */
    public static String genCustomerTelNo(Appointment appointmentInfo) {
        String tel = "";

        if (isNotNull(appointmentInfo.getCustomerDetails().getCollectionContactNumber())) {
            tel = appointmentInfo.getCustomerDetails().getCollectionContactNumber();
            AbstractActivity.isHomeTel = false;
            AbstractActivity.isWorkTel = false;
        } else if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerHomeTelNo())) {
            tel = appointmentInfo.getCustomerDetails().getCustomerHomeTelNo();
            AbstractActivity.isHomeTel = true;
            AbstractActivity.isWorkTel = false;
        } else if (isNotNull(appointmentInfo.getCustomerDetails().getCustomerWorkTelNo())) {
            tel = appointmentInfo.getCustomerDetails().getCustomerWorkTelNo();
            AbstractActivity.isHomeTel = false;
            AbstractActivity.isWorkTel = true;
        }
        return tel;
    }

    /**
     * Maps the three known job-type IDs to display labels. Any other ID, including null, gives "".
     * getJobDetails() must be non-null.
     */
    public static String genAppointmentJobType(Appointment appointmentInfo) {
        StringBuilder jobType = new StringBuilder();
        if (isStringEquals(appointmentInfo.getJobDetails().getJobTypeID(), RETAIL_JOBTYPE_ID)) {
            jobType.append("IT Services");
        } else if (isStringEquals(appointmentInfo.getJobDetails().getJobTypeID(), CONSUMER_JOBTYPE_ID)) {
            jobType.append("Consumer Booking");
        } else if (isStringEquals(appointmentInfo.getJobDetails().getJobTypeID(), CONSUMER_REPAIR_JOBTYPE_ID)) {
            jobType.append("Consumer Repair Booking");
        }
        return jobType.toString();
    }

    /**
     * Both " - " separators are always written, so with every field blank the result is " - " + "
     * - ", that is " -  - ". Branch "Leeds" open "09:00" close "17:30" give "Leeds - 09:00 -
     * 17:30".
     */
    public static String genBranchNameAndTimings(Appointment appointmentInfo) {
        StringBuilder branchNameAndTimings = new StringBuilder();
        branchNameAndTimings.append(isNotNull(appointmentInfo.getJobDetails().getBranch()) ? appointmentInfo.getJobDetails().getBranch() : "").append(" - ").append(isNotNull(appointmentInfo.getJobDetails().getBranchOpenTime()) ? appointmentInfo.getJobDetails().getBranchOpenTime() : "").append(" - ").append(isNotNull(appointmentInfo.getJobDetails().getBranchCloseTime()) ? appointmentInfo.getJobDetails().getBranchCloseTime() : "");
        return branchNameAndTimings.toString();
    }

    /**
     * Joins SLA resolution date, SLA resolution time, part delivery and part return with " , ".
     * The values are appended as they are, so a null field shows as "null". Null service
     * instructions give "".
     */
    public static String genServiceInstructions(Appointment appointmentInfo) {
        StringBuilder serviceInstructions = new StringBuilder();
        if (appointmentInfo.getServiceInstructions() != null) {
            serviceInstructions.append(appointmentInfo.getServiceInstructions().getSLAResolutionDate());
            serviceInstructions.append(" , ");
            serviceInstructions.append(appointmentInfo.getServiceInstructions().getSLAResolutionTime());
            serviceInstructions.append(" , ");
            serviceInstructions.append(appointmentInfo.getServiceInstructions().getPartDelivery());
            serviceInstructions.append(" , ");
            serviceInstructions.append(appointmentInfo.getServiceInstructions().getPartReturn());
        }

        return serviceInstructions.toString();
    }

    /**
     * Gives "date (time)", for example "12/03 (17:00)". Like genServiceInstructions, nulls show as
     * "null", and only a null ServiceInstructions object gives "".
     */
    public static String genSLADealine(Appointment appointmentInfo) {
        StringBuilder slaDeadline = new StringBuilder();
        if (appointmentInfo.getServiceInstructions() != null) {
            slaDeadline.append(appointmentInfo.getServiceInstructions().getSLAResolutionDate());
            slaDeadline.append(" (");
            slaDeadline.append(appointmentInfo.getServiceInstructions().getSLAResolutionTime());
            slaDeadline.append(")");
        }
        return slaDeadline.toString();
    }

    /**
     * String.trim() removes leading and trailing characters up to U+0020, so "  " and "\t" count
     * as null here. Every gen* method relies on this to drop whitespace-only fields.
     */
    public static boolean isNotNull(String text) {

        if (text == null) {
            return false;
        }

        return text.trim().length() != 0;
    }

    /**
     * "Y" must match exactly while "yes" matches in any case: "YES" is true but "y" is false. A
     * null is false without throwing.
     */
    public static boolean isTrue(String value) {
        return Y.equals(value) || YES.equalsIgnoreCase(value);
    }

    public static boolean isActive(String status) {
        return ACTIVE.equals(status) || YES.equalsIgnoreCase(status);
    }

    /**
     * Both comparisons are case-sensitive, so "yes" and "PASS" return false.
     */
    public static boolean isTrueWhenYesORPass(String value) {
        return YES.equals(value) || PASS.equals(value);
    }

    /**
     * Throws NullPointerException on null. "AB-12/3 (x)" passes and "A_B" fails.
     */
    public static boolean isTextValid(String str) {
        return str.matches(regExAllowedChars);
    }

    /**
     * Lower-cases first and then matches the whole string against Android's Patterns.WEB_URL. A
     * null URL throws NullPointerException.
     */
    public static boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url.toLowerCase()).matches();
    }

    // null and "" are treated as equal
    public static boolean isStringEquals(String str1, String str2) {

        // Only the exact empty string counts as null. Whitespace is not trimmed here, unlike in
        // isNotNull, so (" ", null) gets past these checks and returns false below.
        if ("".equals(str1) && str2 == null) {
            return true;
        }
        if ("".equals(str2) && str1 == null) {
            return true;
        }
        // With str1 null and str2 non-empty, this returns false. Two nulls are equal.
        if (str1 == null)
            return str2 == null;

        return str1.equals(str2);
    }

    // null and "" are treated as equal
    public static boolean isStringEqualsIgnoreCase(String str1, String str2) {

        // The same null and empty handling as isStringEquals, so (null, "") is true, but the final
        // comparison ignores case: "Parts Fitted" equals "PARTS FITTED".
        if ("".equals(str1) && str2 == null) {
            return true;
        }
        if ("".equals(str2) && str1 == null) {
            return true;
        }
        if (str1 == null)
            return str2 == null;

        return str1.equalsIgnoreCase(str2);
    }

    /**
     * str2 is used as a regular expression, not as literal text, so "a+b" matches "aab" but not
     * "a+b". A malformed pattern throws PatternSyntaxException. Since "." does not match line
     * breaks by default, a str1 containing "\n" only matches if the pattern itself covers the
     * break.
     */
    public static boolean isStringMatches(String str1, String str2) {

        str2 = "(.*)" + str2 + "(.*)";
        return str1.matches(str2);

    }

    /**
     * Accepts an optional leading minus, digits, and an optional fraction that has at least one
     * digit. "-3.5" passes, while "3.", ".5", "+3" and "1e3" fail. A null throws.
     */
    public static boolean isNumeric(String string) {
        return string.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * TextUtils.isEmpty makes null and "" return false before the Android EMAIL_ADDRESS pattern is
     * applied.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Commas are read as decimal points before checking and parsing, so "12,50" gives 12.5.
     * "1,234.5" becomes "1.234.5", fails isNumeric and gives 0.0, as do null, blank and "7.". So
     * 0.0 can mean either zero or input that could not be read.
     */
    public static Double genAmount(String amt) {

        if (isNotNull(amt) && isNumeric(amt.replace(",", "."))) {
            return Double.parseDouble(amt.replace(",", "."));
        } else {
            return 0.00;
        }
    }

    /**
     * Whether an entered amount parses as a double once a comma is read as the decimal point:
     * "7,5" and "7." do, "." does not. Null throws.
     */
    public static boolean isParsableAmount(String amt) {
        // Double.parseDouble also accepts forms such as " 5 ", "1e3" and "NaN", which isNumeric
        // rejects, so an amount can pass here and still come out as 0.0 from genAmount.
        try {
            Double.parseDouble(amt.replace(",", "."));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Only the first character changes: "hello" gives "Hello", "Hello" is returned as it is, and
     * "1abc" stays "1abc" because a digit has no upper case. Null and empty give "".
     */
    public static String capitalize(String s) {

        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Stored under key "isSessionAvailble" in the settings file. getAppSessionStatus reads that
     * same spelling, so both must change together.
     */
    public static void putAppSessionStatus(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isSessionAvailble", value);
        editor.apply();
    }

    public static boolean getAppSessionStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings", Context.MODE_PRIVATE);
        return preferences.getBoolean("isSessionAvailble", false);
    }

    /**
     * Writes the data string and the boolean, under "isAuthorized" and "isCentrex", in one edit.
     * getAppAuthorizeStatus returns only the string, or "" when none was stored.
     */
    public static void putAppAuthorizeStatus(Context context, String data, boolean isEncrypt) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.authorize", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isAuthorized", data);
        editor.putBoolean("isCentrex", isEncrypt);
        editor.apply();
    }

    public static String getAppAuthorizeStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.authorize", Context.MODE_PRIVATE);
        return preferences.getString("isAuthorized", "");
    }

    /**
     * A blank name is false. Otherwise the name must equal one of two fixed names, ignoring case.
     */
    public static boolean isAdminUserLogin(String userName) {
        return isNotNull(userName) && (userName.equalsIgnoreCase("<ADMIN_USERNAME>") || userName.equalsIgnoreCase("<ADMIN_SECRET_USERNAME>"));
    }

    public static boolean isAppSystemTypeLive(Context context) {
        boolean isLive = false;
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
            String slUrl = getSLBaseUrl(context);
            isLive = (slUrl.equalsIgnoreCase("HTTPS://WWW.FIELDPORTAL.EXAMPLE") || slUrl.equalsIgnoreCase("HTTPS://WWW.FIELDPORTAL.EXAMPLE/") || slUrl.equalsIgnoreCase("HTTPS://FIELDPORTAL.EXAMPLE") || slUrl.equalsIgnoreCase("HTTPS://FIELDPORTAL.EXAMPLE/") || slUrl.contains("DEBUG") || slUrl.contains("LIVEPATCH"));
        }
        return isLive;
    }

    /**
     * The lock flag and the PIN are written in one edit, with the PIN stored as given.
     * getAppPinLockStatus defaults to false and getAppLockPin to "".
     */
    public static void putAppPinLockStatus(Context context, boolean value, String pin) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.pinlock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLocked", value);
        editor.putString("pin", pin);
        editor.apply();
    }

    public static boolean getAppPinLockStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.pinlock", Context.MODE_PRIVATE);
        return preferences.getBoolean("isLocked", false);
    }

    public static String getAppLockPin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.pinlock", Context.MODE_PRIVATE);
        return preferences.getString("pin", "");
    }

    /**
     * The username is stored as given and the password is passed through getEncrypted. So
     * getUnsentSLPassword returns the getEncrypted output, which callers need to pass through
     * getDecrypted.
     */
    public static void putUnsentUpdatesSLUserdata(Context context, String unsentUpdatesSLUserdata, String unsentUpdatesSLpwd) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.unsentsldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("unsentslusername", unsentUpdatesSLUserdata);
        editor.putString("unsentslpassword", getEncrypted(unsentUpdatesSLpwd));
        editor.apply();
    }


    public static String getUnsentSLPassword(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.unsentsldata", Context.MODE_PRIVATE);
        return preferences.getString("unsentslpassword", "");
    }


    public static String getUnsentSLUsername(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.unsentsldata", Context.MODE_PRIVATE);
        return preferences.getString("unsentslusername", "");
    }

    /**
     * Replaces the stored username and password in the sldata file, with the password passed
     * through getEncrypted. The stored base URL is left untouched.
     */
    public static void putSLUserdata(Context context, String username, String pwd) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("slusername", username);
        editor.putString("slpassword", getEncrypted(pwd));
        editor.apply();
    }

    /**
     * Like the two-argument overload, but also replaces "slbaseurl". getSLBaseUrl reads it unless
     * the user-changed-server flag is set.
     */
    public static void putSLUserdata(Context context, String username, String pwd, String baseurl) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("slusername", username);
        editor.putString("slpassword", getEncrypted(pwd));
        editor.putString("slbaseurl", baseurl);
        editor.apply();
    }

    /**
     * Only a non-blank password is encrypted, so a null or blank one is stored as it is. Android
     * treats putString with null as removing the key. Either way, getSLPassword then yields a
     * blank value that isSkylineUser and isLoginStatusSuccess treat as missing.
     */
    public static void putSLPassword(Context context, String pwd) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("slpassword", (isNotNull(pwd)) ? AppointmentUtil.getEncrypted(pwd) : pwd);
        editor.apply();
    }

    public static void putSLUsername(Context context, String username) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("slusername", username);
        editor.apply();
    }

    public static void putSLBaseUrl(Context context, String baseurl) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("slbaseurl", baseurl);
        editor.apply();
    }

    /**
     * Returns the stored getEncrypted output, or "" when unset, and does not decrypt it.
     */
    public static String getSLPassword(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        return preferences.getString("slpassword", "");
    }

    public static String getSLUsername(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        return preferences.getString("slusername", "");
    }

    /**
     * When AbstractActivity.isUserChangedServer is set, the stored value is ignored and the static
     * slURL is used. Otherwise the stored "slbaseurl" is used, falling back to slURL. Both paths
     * go through getProperSkylineURL.
     */
    public static String getSLBaseUrl(Context context) {
        if (AbstractActivity.isUserChangedServer) {
            return getProperSkylineURL(slURL);
        }
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.settings.sldata", Context.MODE_PRIVATE);
        return getProperSkylineURL(preferences.getString("slbaseurl", slURL));
    }

    // Adds the WWW. prefix to a URL lacking it and upper-cases the result
    private static String getProperSkylineURL(String url) {
        // The "www" check runs on a lower-cased copy, so "WWW" counts as well. Such URLs come back
        // unchanged, keeping their original case, while null or blank input is returned as it is.
        if (AppointmentUtil.isNotNull(url)) {
            final String blURL = url.toLowerCase();
            if (blURL.contains("www")) {
                return url;
            } else {
                String strWWW = blURL.replace("https://", "HTTPS://WWW.").toUpperCase();
                return strWWW;
            }

        }
        return url;


    }

    /**
     * Delegates to the CryptoHandler singleton. The SL password setters store whatever this
     * returns.
     */
    public static String getEncrypted(String data) {
        return CryptoHandler.getInstance().encrypt(data);
    }

    /**
     * A null input returns "" without calling CryptoHandler. Any other input, including "", goes
     * to decrypt.
     */
    public static String getDecrypted(String data) {

        if (data == null) {
            return "";
        }

        return CryptoHandler.getInstance().decrypt(data);
    }

    /**
     * True only when both the stored username and the stored, still-encrypted password are
     * non-blank. isSkylineUserDataExist runs the same two checks.
     */
    public static boolean isSkylineUser(Context context) {
        return AppointmentUtil.isNotNull(AppointmentUtil.getSLUsername(context)) && AppointmentUtil.isNotNull(AppointmentUtil.getSLPassword(context));
    }

    public static boolean isSkylineUserDataExist(Context context) {
        return isNotNull(AppointmentUtil.getSLUsername(context)) && isNotNull(AppointmentUtil.getSLPassword(context));
    }


    public static void putCurrentAppId(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.appid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("appid", value);
        editor.apply();
    }

    public static String getCurrentAppId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.appid", Context.MODE_PRIVATE);
        return preferences.getString("appid", "");
    }

    /**
     * Defaults to false when never set.
     */
    public static void putShowAdvanceScreensStatus(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.showadvancescreens", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShowScreens", status);
        editor.apply();
    }

    public static boolean getShowAdvanceScreensStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.showadvancescreens", Context.MODE_PRIVATE);
        return preferences.getBoolean("isShowScreens", false);
    }

    /**
     * getAppLang falls back to "en" when no language has been stored.
     */
    public static void putAppLanguage(Context context, String lang) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.languagepreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("applang", lang);
        editor.apply();
    }

    public static String getAppLang(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.languagepreference", Context.MODE_PRIVATE);
        return preferences.getString("applang", "en");
    }


    /**
     * getAppVersionCode returns -1 when no code has been stored.
     */
    public static void putAppVersionCode(Context context, int code) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.appversioncode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("appvcode", code);
        editor.apply();
    }

    public static int getAppVersionCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.appversioncode", Context.MODE_PRIVATE);
        return preferences.getInt("appvcode", -1);
    }

    /**
     * The token is stored as given, and the getter returns "" when none is stored.
     */
    public static void putPPHAccessToken(Context context, String code) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.pphaccesscode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("accesstoken", code);
        editor.apply();
    }

    public static String getPPHAccessToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.syneren.remoteengineering.pphaccesscode", Context.MODE_PRIVATE);
        return preferences.getString("accesstoken", "");
    }

    /**
     * Removes every key in the named file. The name must match a file name used above exactly,
     * such as "UserDetails". Clearing the sldata file makes getSLBaseUrl fall back to slURL and
     * makes isLoginStatusSuccess return false.
     */
    public static void clearSharedPreference(Context context, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Writes both values in one edit. Only userName has a getter in this class.
     */
    public static void putUserDetails(Context context, String regId, String userName) {
        SharedPreferences preferences = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("regId", regId);
        editor.putString("userName", userName);
        editor.apply();
    }

    public static String getUserName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
        return preferences.getString("userName", "");
    }

    public static void putLoginStatus(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("LoginStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsSuccess", status);
        editor.apply();
    }

    /**
     * The stored success flag only counts while a non-blank SL username and password are stored.
     * Clearing either one makes this return false without touching the "LoginStatus" file.
     */
    public static boolean isLoginStatusSuccess(Context context) {

        if (isNotNull(AppointmentUtil.getSLUsername(context)) && AppointmentUtil.isNotNull(AppointmentUtil.getSLPassword(context))) {
            SharedPreferences preferences = context.getSharedPreferences("LoginStatus", Context.MODE_PRIVATE);
            return preferences.getBoolean("IsSuccess", false);

        } else {
            return false;
        }

    }

    /**
     * Each pending-download flag has its own file but uses the same key "IsPending", so the file
     * name is what keeps them apart. All of them read back false when unset.
     */
    public static void putPendingDownloadAppointmentsStatus(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadAppointmentsStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsPending", status);
        editor.apply();
    }

    public static boolean isPendingDownloadAppointmentsStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadAppointmentsStatus", Context.MODE_PRIVATE);
        return preferences.getBoolean("IsPending", false);
    }

    public static void putPendingDownloadReQuestionsStatus(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadReQuestionsStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsPending", status);
        editor.apply();
    }

    public static boolean isPedningDownloadReQuestionsStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadReQuestionsStatus", Context.MODE_PRIVATE);
        return preferences.getBoolean("IsPending", false);
    }

    public static void putPendingDownloadStockTemplateStatus(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadStockTemplateStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsPending", status);
        editor.apply();
    }

    public static boolean isPedningDownloadStockTemplateStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadStockTemplateStatus", Context.MODE_PRIVATE);
        return preferences.getBoolean("IsPending", false);
    }

    public static void putPendingDownloadStockItemStatus(Context context, boolean status) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadStockItemStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IsPending", status);
        editor.apply();
    }

    public static boolean isPedningDownloadStockItemStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("DownloadStockItemStatus", Context.MODE_PRIVATE);
        return preferences.getBoolean("IsPending", false);
    }

    /**
     * Returns only the separator, not value with it appended: "abc" gives "\n" and "" gives "".
     * Whitespace counts as content, because length is not trimmed as it is in isNotNull. A null
     * throws.
     */
    public static String addNewLine(String value) {

        if (value.length() > 0) {
            value = "\n";
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Returns ", " for any non-empty value and "" for an empty one, in the same way as addNewLine.
     * A null throws.
     */
    public static String addCommaSpace(String value) {

        if (value.length() > 0) {
            value = ", ";
        } else {
            value = "";
        }

        return value;
    }

    /**
     * The result reads back as true through isTrue, which accepts "Y".
     */
    public static String getYOrN(boolean value) {
        return (value) ? Y : N;
    }


}
