/*
 * Groups a global fault code's ID and name with its list of GlobalFaultCodeLookup entries, mapped
 * by XStream to the GlobalFaultCode element.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("GlobalFaultCode")
public class GlobalFaultCode {
    private String GlobalFaultCodeID;
    private String GlobalJobFaultCodeName;
    private ArrayList<GlobalFaultCodeLookup> GlobalFaultCodeLookups;

    public String getGlobalFaultCodeID() {
        return GlobalFaultCodeID;
    }

    public void setGlobalFaultCodeID(String value) {
        this.GlobalFaultCodeID = value;
    }

    public String getGlobalJobFaultCodeName() {
        return GlobalJobFaultCodeName;
    }

    public void setGlobalJobFaultCodeName(String value) {
        this.GlobalJobFaultCodeName = value;
    }

    public ArrayList<GlobalFaultCodeLookup> getGlobalFaultCodeLookups() {
        return GlobalFaultCodeLookups;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made by the caller show through
     * the getter.
     */
    public void setGlobalFaultCodeLookups(ArrayList<GlobalFaultCodeLookup> list) {
        this.GlobalFaultCodeLookups = list;
    }
}
