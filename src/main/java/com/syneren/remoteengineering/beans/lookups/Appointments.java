/*
 * Wraps a list of SLAppID strings that XStream reads from or writes to XML under the Appointments
 * element.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("Appointments")
public class Appointments {
    @XStreamImplicit
    private ArrayList<String> SLAppID;

    public ArrayList<String> getSLAppID() {
        return SLAppID;
    }

    public void setSLAppID(ArrayList<String> value) {
        this.SLAppID = value;
    }

    @Override
    public String toString() {
        return "Appointments{" +
                "SLAppID=" + SLAppID +
                '}';
    }
}
