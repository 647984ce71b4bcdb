/*
 * Builds itself from JSON text instead of XStream: the constructor parses the string and hands the
 * object to parse, which copies the response code, description, SL number and SC job number from
 * the nested "Response" object. Errors are printed and swallowed, so fields not reached stay null.
 */
package com.syneren.remoteengineering.beans.response;

import org.json.JSONException;
import org.json.JSONObject;

public class PutJobDetailsJSONParserResponse extends AbstractResponse{
    
    private String SLNumber;
    
    private String SCJobNo;
    
    /**
     * Malformed JSON is caught here, so the object is still created with every field unset.
     */
    public PutJobDetailsJSONParserResponse(String jsonString){
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            parse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    
    
    /**
     * @return the sLNumber
     */
    public String getSLNumber() {
        return SLNumber;
    }

    /**
     * @param sLNumber the sLNumber to set
     */
    public void setSLNumber(String sLNumber) {
        this.SLNumber = sLNumber;
    }

    /**
     * @return the sCJobNo
     */
    public String getSCJobNo() {
        return SCJobNo;
    }

    /**
     * @param sCJobNo the sCJobNo to set
     */
    public void setSCJobNo(String sCJobNo) {
        this.SCJobNo = sCJobNo;
    }

    /**
     * Reads the fields of the top-level "Response" object.
     */
    public void parse(JSONObject jsonObject) {
        try {
            if(jsonObject != null){                
                // org.json getters throw JSONException for a missing key, and the setters run in
                // order, so a missing "SLNumber" leaves code and description set but SLNumber and
                // SCJobNo null.
                JSONObject response = jsonObject.getJSONObject("Response");
                setResponseCode(response.getString("ResponseCode"));
                setResponseDescription(response.getString("ResponseDescription"));
                
                setSLNumber(response.getString("SLNumber"));
                setSCJobNo(response.getString("SCJobNo"));   

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
