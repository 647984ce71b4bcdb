/*
 * Request bean that XStream writes as a PutRemoteEngineerHistory element, carrying a UUID and a
 * list of engineer history entries. The setter stores the list reference it is given, so later
 * changes to that list show up in the request.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.EngineerHistory;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * PutRemoteEngineerHistory.java
 *
 */

@XStreamAlias("PutRemoteEngineerHistory")
public class PutRemoteEngineerHistory extends AbstractRequest {
    private String UUID;
    /**
     * The alias fixes the element name as Histories, so renaming the field does not change the
     * XML.
     */
    @XStreamAlias("Histories")
    private ArrayList<EngineerHistory> Histories;

    /**
     * This override reads and writes this class's own private field.
     */
    @Override
    public String getUUID() {
        return UUID;
    }

    @Override
    public void setUUID(String uUID) {
        UUID = uUID;
    }

    public void setHistories(ArrayList<EngineerHistory> histories) {
        this.Histories = histories;
    }

    public ArrayList<EngineerHistory> getHistories() {
        return Histories;
    }

    /**
     * Unlike most beans here, the output also includes the superclass's toString.
     */
    @Override
    public String toString() {
        return "PutRemoteEngineerHistory [UUID=" + UUID + ", Histories="
                + Histories + ", toString()=" + super.toString() + "]";
    }
}
