/*
 * Holds one question-routing record that XStream reads from a ReQuestionGoTo element. Each record
 * has a source question ID and three branches, labelled 1, 2 and NA, and each branch has a target
 * question ID and an advisory text. Every value stays as raw text, and nothing here parses,
 * validates or links the IDs.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ReQuestionGoTo")
public class ReQuestionGoTo {

    /**
     * No field carries its own alias, so each field name is also the XML element name, and
     * renaming a field changes which element XStream reads into it.
     */
    private String RemoteEngineerQuestionsID;
    private String GoTo1RemoteEngineerQuestionsID;
    private String GoTo2RemoteEngineerQuestionsID;
    private String GoToNARemoteEngineerQuestionsID;
    /**
     * Each advisory goes with the GoTo ID of the same label, and either one stays null when its
     * element is absent from the XML.
     */
    private String GoTo1Advisory;
    private String GoTo2Advisory;
    private String GoToNAAdvisory;

    public String getRemoteEngineerQuestionsID() {
        return RemoteEngineerQuestionsID;
    }

    public void setRemoteEngineerQuestionsID(String remoteEngineerQuestionsID) {
        RemoteEngineerQuestionsID = remoteEngineerQuestionsID;
    }

    public String getGoTo1RemoteEngineerQuestionsID() {
        return GoTo1RemoteEngineerQuestionsID;
    }

    public void setGoTo1RemoteEngineerQuestionsID(String goTo1RemoteEngineerQuestionsID) {
        GoTo1RemoteEngineerQuestionsID = goTo1RemoteEngineerQuestionsID;
    }

    public String getGoTo2RemoteEngineerQuestionsID() {
        return GoTo2RemoteEngineerQuestionsID;
    }

    public void setGoTo2RemoteEngineerQuestionsID(String goTo2RemoteEngineerQuestionsID) {
        GoTo2RemoteEngineerQuestionsID = goTo2RemoteEngineerQuestionsID;
    }

    public String getGoTo1Advisory() {
        return GoTo1Advisory;
    }

    public void setGoTo1Advisory(String goTo1Advisory) {
        GoTo1Advisory = goTo1Advisory;
    }

    public String getGoTo2Advisory() {
        return GoTo2Advisory;
    }

    public void setGoTo2Advisory(String goTo2Advisory) {
        GoTo2Advisory = goTo2Advisory;
    }

    public String getGoToNARemoteEngineerQuestionsID() {
        return GoToNARemoteEngineerQuestionsID;
    }

    public void setGoToNARemoteEngineerQuestionsID(String goToNARemoteEngineerQuestionsID) {
        GoToNARemoteEngineerQuestionsID = goToNARemoteEngineerQuestionsID;
    }

    public String getGoToNAAdvisory() {
        return GoToNAAdvisory;
    }

    public void setGoToNAAdvisory(String goToNAAdvisory) {
        GoToNAAdvisory = goToNAAdvisory;
    }
}
