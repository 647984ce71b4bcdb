/*
 * Holds one skill set entry, mapped by XStream under the element name SkillSets: IDs, a service
 * duration, the number of engineers required and a name, all as Strings. It also offers a display
 * form of the name with one goods-category phrase removed. That method writes its result back into
 * the stored name.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SkillSets")
public class SkillSets {

    private String ServiceProviderSkillsetID;
    private String SkillsetID;
    /**
     * ServiceDuration and EngineersRequired are unparsed text, so any arithmetic with them needs a
     * conversion first.
     */
    private String ServiceDuration;
    private String EngineersRequired;
    private String SkillsetName;
    private String RepairSkillID;
    private String ServiceTypeID;
    private String AppointmentTypeID;

    public String getServiceProviderSkillsetID() {
        return ServiceProviderSkillsetID;
    }

    public void setServiceProviderSkillsetID(String serviceProviderSkillsetID) {
        ServiceProviderSkillsetID = serviceProviderSkillsetID;
    }

    public String getSkillsetID() {
        return SkillsetID;
    }

    public void setSkillsetID(String skillsetID) {
        SkillsetID = skillsetID;
    }

    public String getServiceDuration() {
        return ServiceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        ServiceDuration = serviceDuration;
    }

    public String getEngineersRequired() {
        return EngineersRequired;
    }

    public void setEngineersRequired(String engineersRequired) {
        EngineersRequired = engineersRequired;
    }

    public String getSkillsetName() {
        return SkillsetName;
    }

    /**
     * Checks for the phrases in this order: Brown Goods, White Goods, BROWN GOODS, WHITE GOODS. It
     * removes every occurrence of the first phrase it finds and no other phrase, and it keeps the
     * surrounding spaces. So "Brown Goods Repair" becomes " Repair", and "Brown Goods and WHITE
     * GOODS" becomes " and WHITE GOODS". Mixed case such as brown goods is not matched. The result
     * is stored back into SkillsetName, so getSkillsetName returns it afterwards, and a second
     * call on the last example then removes WHITE GOODS.
     */
    public String getExtraTextTrimmedSkillsetName() {
        if (AppointmentUtil.isNotNull(SkillsetName)) {
            if (SkillsetName.contains("Brown Goods")) {
                SkillsetName = SkillsetName.replace("Brown Goods", "");
            } else if (SkillsetName.contains("White Goods")) {
                SkillsetName = SkillsetName.replace("White Goods", "");
            } else if (SkillsetName.contains("BROWN GOODS")) {
                SkillsetName = SkillsetName.replace("BROWN GOODS", "");
            } else if (SkillsetName.contains("WHITE GOODS")) {
                SkillsetName = SkillsetName.replace("WHITE GOODS", "");
            }
        }

        return SkillsetName;
    }

    public void setSkillsetName(String skillsetName) {
        SkillsetName = skillsetName;
    }

    public String getRepairSkillID() {
        return RepairSkillID;
    }

    public void setRepairSkillID(String repairSkillID) {
        RepairSkillID = repairSkillID;
    }

    public String getServiceTypeID() {
        return ServiceTypeID;
    }

    public void setServiceTypeID(String serviceTypeID) {
        ServiceTypeID = serviceTypeID;
    }

    public String getAppointmentTypeID() {
        return AppointmentTypeID;
    }

    public void setAppointmentTypeID(String appointmentTypeID) {
        AppointmentTypeID = appointmentTypeID;
    }
}
