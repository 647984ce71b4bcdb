/*
 * Request bean written under the PutRemoteEngineerSMSHistory element that carries only a list of
 * SMS history entries. No field alias is declared, so XStream names the element after the field,
 * SMSHistories.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.SMSHistory;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * @Class PutRemoteEngineerSMSHistory.java
 *
 * AbstractRequest specification for PutRemoteEngineerSMSHistory
 **/
@XStreamAlias("PutRemoteEngineerSMSHistory")
public class PutRemoteEngineerSMSHistory extends AbstractRequest {
    private ArrayList<SMSHistory> SMSHistories;

    public ArrayList<SMSHistory> getSMSHistories() {
        return SMSHistories;
    }

    public void setSMSHistories(ArrayList<SMSHistory> SMSHistories) {
        this.SMSHistories = SMSHistories;
    }

    /**
     * Lists only the SMS histories and leaves out any state held by the superclass.
     */
    @Override
    public String toString() {
        return "PutRemoteEngineerSMSHistory{" +
                "SMSHistories=" + SMSHistories +
                '}';
    }
}
