/*
 * Pairs an ID with an Action text as an XStream-mapped bean read and written under the element
 * name Actions; getId and setId work on the field ID.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Actions")
public class ContactHistoryAction {
    private String ID;
    private String Action;

    public String getId() {
        return ID;
    }

    public void setId(String value) {
        this.ID = value;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String value) {
        this.Action = value;
    }

    @Override
    public String toString() {
        return "ContactHistoryAction [ID=" + ID + ", Action=" + Action + "]";
    }


}
