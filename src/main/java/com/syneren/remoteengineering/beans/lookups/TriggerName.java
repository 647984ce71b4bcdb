/*
 * Mutable holder for one trigger lookup record, with every value kept as a String and nothing
 * checked or converted. XStream fills it from XML, or callers use the setters, and the getters
 * return the stored values. Each field's XStreamAlias gives the element name XStream maps to that
 * field; here every alias matches its field name.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class TriggerName {

    @XStreamAlias("TriggerID")
    private String TriggerID;

    @XStreamAlias("TriggerName")
    private String TriggerName;

    /**
     * StartOfDay and EndOfDay are plain strings, and no format or ordering between them is
     * enforced here.
     */
    @XStreamAlias("StartOfDay")
    private String StartOfDay;

    @XStreamAlias("EndOfDay")
    private String EndOfDay;

    @XStreamAlias("TriggerType")
    private String TriggerType;

    @XStreamAlias("DocumentsScreen")
    private String DocumentsScreen;

    public String getTriggerID() {
        return TriggerID;
    }

    public void setTriggerID(String triggerID) {
        TriggerID = triggerID;
    }

    public String getTriggerName() {
        return TriggerName;
    }

    public void setTriggerName(String triggerName) {
        TriggerName = triggerName;
    }

    public String getStartOfDay() {
        return StartOfDay;
    }

    public void setStartOfDay(String startOfDay) {
        StartOfDay = startOfDay;
    }

    public String getEndOfDay() {
        return EndOfDay;
    }

    public void setEndOfDay(String endOfDay) {
        EndOfDay = endOfDay;
    }

    public String getTriggerType() {
        return TriggerType;
    }

    public void setTriggerType(String triggerType) {
        TriggerType = triggerType;
    }

    public String getDocumentsScreen() {
        return DocumentsScreen;
    }

    public void setDocumentsScreen(String documentsScreen) {
        DocumentsScreen = documentsScreen;
    }
}
