/*
 * Carries the same seven routing values as ReQuestionGoTo but has no setters, so the values are
 * filled once by the constructor and only read back through getters.
 */
package com.syneren.remoteengineering.beans.lookups;

public class ReQuestionGoToJson {

    private String RemoteEngineerQuestionsID;
    private String GoTo1RemoteEngineerQuestionsID;
    private String GoTo2RemoteEngineerQuestionsID;
    private String GoToNARemoteEngineerQuestionsID;
    private String GoTo1Advisory;
    private String GoTo2Advisory;
    private String GoToNAAdvisory;

    public String getRemoteEngineerQuestionsID() {
        return RemoteEngineerQuestionsID;
    }

    public String getGoTo1RemoteEngineerQuestionsID() {
        return GoTo1RemoteEngineerQuestionsID;
    }

    public String getGoTo2RemoteEngineerQuestionsID() {
        return GoTo2RemoteEngineerQuestionsID;
    }

    public String getGoTo1Advisory() {
        return GoTo1Advisory;
    }

    public String getGoTo2Advisory() {
        return GoTo2Advisory;
    }

    public String getGoToNARemoteEngineerQuestionsID() {
        return GoToNARemoteEngineerQuestionsID;
    }

    public String getGoToNAAdvisory() {
        return GoToNAAdvisory;
    }

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles and
     * silently puts an ID into an advisory slot. The order follows the field declarations: the
     * source ID, then the GoTo1, GoTo2 and GoToNA IDs, then the three advisories in that same
     * order.
     */
    public ReQuestionGoToJson(String remoteEngineerQuestionsID, String goTo1RemoteEngineerQuestionsID, String goTo2RemoteEngineerQuestionsID, String goToNARemoteEngineerQuestionsID, String goTo1Advisory, String goTo2Advisory, String goToNAAdvisory) {
        RemoteEngineerQuestionsID = remoteEngineerQuestionsID;
        GoTo1RemoteEngineerQuestionsID = goTo1RemoteEngineerQuestionsID;
        GoTo2RemoteEngineerQuestionsID = goTo2RemoteEngineerQuestionsID;
        GoToNARemoteEngineerQuestionsID = goToNARemoteEngineerQuestionsID;
        GoTo1Advisory = goTo1Advisory;
        GoTo2Advisory = goTo2Advisory;
        GoToNAAdvisory = goToNAAdvisory;
    }
}
