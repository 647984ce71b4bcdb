/*
 * Request bean for the RemoteAnswers element that bundles a user stock location with two separate
 * lists, engineer answers and satisfaction answers. Each setter keeps the list reference it is
 * given, and a list that is never set stays null.
 */
package com.syneren.remoteengineering.beans.request;

import com.syneren.remoteengineering.beans.appointment.RemoteEngineerAnswer;
import com.syneren.remoteengineering.beans.appointment.RemoteSatisfactionAnswer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

/**
 * RemoteAnswers.java
 */

@XStreamAlias("RemoteAnswers")
public class RemoteAnswers extends AbstractRequest {

    /**
     * No field aliases are declared, so each field name, capital letter included, becomes its XML
     * element name, and renaming a field changes the serialized output.
     */
    private String UserStockLocation;
    private ArrayList<RemoteEngineerAnswer> RemoteEngineerAnswers;
    private ArrayList<RemoteSatisfactionAnswer> RemoteSatisfactionAnswers;

    public void setRemoteEngineerAnswers(ArrayList<RemoteEngineerAnswer> RemoteEngineerAnswers) {
        this.RemoteEngineerAnswers = RemoteEngineerAnswers;
    }

    public ArrayList<RemoteEngineerAnswer> getRemoteEngineerAnswers() {
        return RemoteEngineerAnswers;
    }

    public String getUserStockLocation() {
        return UserStockLocation;
    }

    public void setUserStockLocation(String userStockLocation) {
        UserStockLocation = userStockLocation;
    }

    public ArrayList<RemoteSatisfactionAnswer> getRemoteSatisfactionAnswers() {
        return RemoteSatisfactionAnswers;
    }

    public void setRemoteSatisfactionAnswers(
            ArrayList<RemoteSatisfactionAnswer> remoteSatisfactionAnswers) {
        RemoteSatisfactionAnswers = remoteSatisfactionAnswers;
    }

    /**
     * Quotes the stock location but not the two lists, which print through their own toString.
     */
    @Override
    public String toString() {
        return "RemoteAnswers{" +
                "UserStockLocation='" + UserStockLocation + '\'' +
                ", RemoteEngineerAnswers=" + RemoteEngineerAnswers +
                ", RemoteSatisfactionAnswers=" + RemoteSatisfactionAnswers +
                '}';
    }
}
