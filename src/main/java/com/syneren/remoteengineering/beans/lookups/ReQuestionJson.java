/*
 * Holds one question's values as text fixed by the constructor and adds two derived views, a
 * numeric sort order and a boolean for AllowNA, both worked out through AppointmentUtil checks.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.syneren.remoteengineering.utils.AppointmentUtil;

public class ReQuestionJson {

    private String RemoteEngineerQID;
    private String RemoteEngineerQTemplateID;
    private String Question;
    private String SortOrder;
    private String ResponseFieldTypeID;
    private String Compulsory;
    private String Photo;
    private String AllowNA;

    public String getRemoteEngineerQID() {
        return RemoteEngineerQID;
    }

    public String getRemoteEngineerQTemplateID() {
        return RemoteEngineerQTemplateID;
    }

    public String getQuestion() {
        return Question;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    /**
     * Returns 0 when AppointmentUtil.isNotNull rejects SortOrder and otherwise parses it, so "7"
     * gives 7, while text such as "7a" or a number beyond the int range makes Integer.parseInt
     * throw NumberFormatException.
     */
    public Integer getSortOrderInt() {
        Integer sortOrder=0;
        if(AppointmentUtil.isNotNull(SortOrder)){
            sortOrder= Integer.parseInt(SortOrder);
        }
        return sortOrder;
    }

    public String getResponseFieldTypeID() {
        return ResponseFieldTypeID;
    }

    public String getCompulsory() {
        return Compulsory;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getAllowNA() {
        return AllowNA;
    }

    /**
     * The raw AllowNA string stays available through getAllowNA, and this method reduces it to a
     * boolean through AppointmentUtil.isTrue.
     */
    public boolean isAllowNA(){
        return AppointmentUtil.isTrue(AllowNA);
    }

    public ReQuestionJson(String remoteEngineerQID, String remoteEngineerQTemplateID, String question, String sortOrder, String responseFieldTypeID, String compulsory, String photo, String allowNA) {
        RemoteEngineerQID = remoteEngineerQID;
        RemoteEngineerQTemplateID = remoteEngineerQTemplateID;
        Question = question;
        SortOrder = sortOrder;
        ResponseFieldTypeID = responseFieldTypeID;
        Compulsory = compulsory;
        Photo = photo;
        AllowNA = allowNA;
    }
}
