/*
 * Builds a diary-availability request as JSON rather than XML: four search values are set through
 * setters, and getDiaryAvailabilityToJSon turns them into a JSON string.
 */
package com.syneren.remoteengineering.beans.request;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDiaryAvailability extends AbstractRequest {
    private String PostCode;
    private String SkillsetID;
    private String ServiceProviderID;
    private String EngineerID;

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getSkillsetID() {
        return SkillsetID;
    }

    public void setSkillsetID(String skillsetID) {
        SkillsetID = skillsetID;
    }

    public String getServiceProviderID() {
        return ServiceProviderID;
    }

    public void setServiceProviderID(String serviceProviderID) {
        ServiceProviderID = serviceProviderID;
    }

    public String getEngineerID() {
        return EngineerID;
    }

    public void setEngineerID(String engineerID) {
        EngineerID = engineerID;
    }

    public String getDiaryAvailabilityToJSon() {
        JSONObject jsonObject = new JSONObject();
        try {
            // DGAgentNo is always written, as an empty string.
            jsonObject.put("DGAgentNo","");
            // org.json drops a key whose value is null, so unset fields are left out; with only
            // PostCode set, the output holds just DGAgentNo and PostCode.
            jsonObject.put("PostCode", getPostCode());
            jsonObject.put("SkillsetID", getSkillsetID());
            jsonObject.put("ServiceProviderID", getServiceProviderID());
            jsonObject.put("EngineerID", getEngineerID());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is reached only when put throws JSONException, and callers then get null.
        return null;
    }
}
