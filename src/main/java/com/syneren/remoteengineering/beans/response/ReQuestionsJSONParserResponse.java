/*
 * Parses a JSON body whose top-level "Response" object carries a response code, a description, the
 * remote engineer question defaults and an optional satisfaction questionnaire, then serves
 * lookups over those defaults. The constructor unwraps "Response" and passes it to parse, which
 * fills the inherited code and description and then the two beans. Every lookup method reads
 * RemoteEngineerQuestions through getQuestionDefaults, so it needs parse to have set that bean
 * first; if the bean is still null, the lookup throws NullPointerException. JSON errors are
 * printed rather than rethrown, so a failed parse leaves the object only partly filled.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.QuestionDefaultsJson;
import com.syneren.remoteengineering.beans.lookups.ReQuestionJson;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplateJson;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionsJson;
import com.syneren.remoteengineering.beans.lookups.ResponseFieldTypeJson;
import com.syneren.remoteengineering.beans.lookups.SatisfactionQuestionnaireJson;
import com.syneren.remoteengineering.beans.lookups.TriggerNameJson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReQuestionsJSONParserResponse  extends AbstractResponse{
	/**
	 * Built by parse from the "Defaults" object inside "RemoteEngineerQuestions"; all the lookup
	 * methods below read it.
	 */
	private RemoteEngineerQuestionsJson RemoteEngineerQuestions;
	private SatisfactionQuestionnaireJson SatisfactionQuestionnaire;
	public RemoteEngineerQuestionsJson getRemoteEngineerQuestions() {
		return RemoteEngineerQuestions;
	}

	public void setRemoteEngineerQuestions(RemoteEngineerQuestionsJson remoteEngineerQuestions) {
		RemoteEngineerQuestions = remoteEngineerQuestions;
	}
	 
	public SatisfactionQuestionnaireJson getSatisfactionQuestionnaire() {
		return SatisfactionQuestionnaire;
	}

	public void setSatisfactionQuestionnaire(SatisfactionQuestionnaireJson satisfactionQuestionnaire) {
		SatisfactionQuestionnaire = satisfactionQuestionnaire;
	}

	/**
	 * If the body is not valid JSON or has no "Response" object, the exception is printed and
	 * every field stays null.
	 */
	public ReQuestionsJSONParserResponse(String jsonBody) {
		
		JSONObject response = null;
		try {
			response = new JSONObject(jsonBody).getJSONObject("Response");
			this.parse(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * With org.json, getString and getJSONObject throw on a missing key rather than returning
	 * null. A missing "RemoteEngineerQuestions" therefore ends parsing with both beans unset,
	 * though the code and description are already stored. A missing "SatisfactionQuestionnaire"
	 * leaves only that bean unset.
	 */
	public void parse(JSONObject response) {
		if (response != null) {
			try {
				setResponseCode(response.getString("ResponseCode"));
				setResponseDescription(response.getString("ResponseDescription"));
				
				JSONObject reQuestions = response.getJSONObject("RemoteEngineerQuestions");
				// optJSONObject returns null for a missing key instead of throwing, so the
				// questionnaire is optional while the questions object is required.
				JSONObject satisfactionQuestionnaire = response.optJSONObject("SatisfactionQuestionnaire");
				
				if(reQuestions != null){
					JSONObject defaults = reQuestions.getJSONObject("Defaults");
					if(defaults != null){
						// The defaults are wrapped twice, and the lookups unwrap them again
						// through getQuestionDefaults.
						QuestionDefaultsJson questionDefaultsJson = new QuestionDefaultsJson(defaults);
						RemoteEngineerQuestionsJson remoteEngineerQuestionsJson = new RemoteEngineerQuestionsJson(questionDefaultsJson);
						setRemoteEngineerQuestions(remoteEngineerQuestionsJson);
					}
				}
				
				if(satisfactionQuestionnaire != null){
					SatisfactionQuestionnaireJson satisfactionQuestionnaireJson = new SatisfactionQuestionnaireJson(satisfactionQuestionnaire);
					setSatisfactionQuestionnaire(satisfactionQuestionnaireJson);
				}
				
				
				

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Linear search that returns the name of the first trigger whose ID equals triggerID, or null
	 * when the list is null, empty or has no match.
	 */
	public String getTriggerName(String triggerID){
		ArrayList<TriggerNameJson> triggerNames = RemoteEngineerQuestions.getQuestionDefaults().getTriggerNames();
		if(triggerNames != null && triggerNames.size() > 0){
			for (TriggerNameJson triggerNameJson : triggerNames) {
				if(triggerNameJson.getTriggerID().equals(triggerID)){
					return triggerNameJson.getTriggerName();
				}
			}
		}
		return null;
	}
	
	/**
	 * Reverse lookup from a trigger name to its ID through the defaults' name map; returns null
	 * when the map is null or empty or has no such name.
	 */
	public String getTriggerId(String triggerName){
		HashMap<String, String> triggersHm = RemoteEngineerQuestions.getQuestionDefaults().getTriggersHm();
		if(triggersHm != null && triggersHm.size() > 0){
			return triggersHm.get(triggerName);
		}
		return null;
	}
	
	/**
	 * Matches by substring, not equality; for example, screenName "Login" selects both
	 * "LoginSubmit" and "PostLogin". Returns an empty list, never null, when nothing matches.
	 */
	public ArrayList<TriggerNameJson> getTriggersOfAScreen(String screenName){
		ArrayList<TriggerNameJson> triggerNames = RemoteEngineerQuestions.getQuestionDefaults().getTriggerNames();
		ArrayList<TriggerNameJson> triggerOfScreen = new ArrayList<TriggerNameJson>();
		if(triggerNames != null && triggerNames.size() > 0){
			for (TriggerNameJson triggerNameJson : triggerNames) {
				if(triggerNameJson.getTriggerName().contains(screenName)){
					triggerOfScreen.add(triggerNameJson);
				}
			}
		}
		return triggerOfScreen;
	}
	
	
	/**
	 * The array holds trigger names, and each one is mapped to an ID through triggersHm before it
	 * is compared. For each template, names are checked in order and checking stops at the first
	 * null, so with {"A", null, "B"} only "A" counts. A template is added once per matching name,
	 * so a repeated name adds it twice. An empty array gives an empty list.
	 */
	public ArrayList<RemoteEngineerQuestionTemplateJson> getRemoteEngineerQuestionTemplate(String triggerIds[]){
		ArrayList<RemoteEngineerQuestionTemplateJson> remoteQuestionTemplates = RemoteEngineerQuestions.getQuestionDefaults().getRemoteEngineerQuestionTemplates();
		ArrayList<RemoteEngineerQuestionTemplateJson> templatesOfTigger = new ArrayList<RemoteEngineerQuestionTemplateJson>();
		HashMap<String, String> triggersHm = RemoteEngineerQuestions.getQuestionDefaults().getTriggersHm();
		if(remoteQuestionTemplates != null && remoteQuestionTemplates.size() > 0 && triggerIds.length > 0){
			for (RemoteEngineerQuestionTemplateJson remoteEngineerQuestionTemplateJson : remoteQuestionTemplates) {
				for(String triggerName : triggerIds){
					if(triggerName == null){
						break;
					}else{
						String triggerID = triggersHm.get(triggerName);
					if(triggerID != null && remoteEngineerQuestionTemplateJson.getTriggerID().equals(triggerID)){
						templatesOfTigger.add(remoteEngineerQuestionTemplateJson);
					}
					}
				}
			}
		}
		return templatesOfTigger;
	}
	
	
	/**
	 * Returns the first template whose template ID equals templateId, or null when there is none.
	 */
	public RemoteEngineerQuestionTemplateJson getRemoteEngineerQuestionTemplateWithTemplateId(String templateId){
		ArrayList<RemoteEngineerQuestionTemplateJson> remoteQuestionTemplates = RemoteEngineerQuestions.getQuestionDefaults().getRemoteEngineerQuestionTemplates();
		if(remoteQuestionTemplates != null && remoteQuestionTemplates.size() > 0){
			for (RemoteEngineerQuestionTemplateJson remoteEngineerQuestionTemplateJson : remoteQuestionTemplates) {
				if(remoteEngineerQuestionTemplateJson.getQuestionTemplateID().equals(templateId)){
					return remoteEngineerQuestionTemplateJson;
				}
			}
		}
		return null;
	}
	
	/**
	 * Collects, in list order, every question whose template ID equals templateId; the result is
	 * empty if none match.
	 */
	public ArrayList<ReQuestionJson> getReQuestionsWithTemplateId(String templateId){
		ArrayList<ReQuestionJson> reQuestions = RemoteEngineerQuestions.getQuestionDefaults().getReQuestions();
		ArrayList<ReQuestionJson> reQuestionsTemplates = new ArrayList<ReQuestionJson>();
		for (ReQuestionJson reQuestionJson : reQuestions) {
			if(reQuestionJson.getRemoteEngineerQTemplateID().equals(templateId)){
				reQuestionsTemplates.add(reQuestionJson);
			}
		}
		return reQuestionsTemplates;
	}
	
	/**
	 * Same filter as above, but keyed by question ID, so a later question with a duplicate ID
	 * replaces the earlier one.
	 */
	public HashMap<String, ReQuestionJson> getReQuestionsHmWithTemplateId(String templateId){
		ArrayList<ReQuestionJson> reQuestions = RemoteEngineerQuestions.getQuestionDefaults().getReQuestions();
		HashMap<String, ReQuestionJson> reQuestionsTemplates = new HashMap<String, ReQuestionJson>();
		for (ReQuestionJson reQuestionJson : reQuestions) {
			if(reQuestionJson.getRemoteEngineerQTemplateID().equals(templateId)){
				reQuestionsTemplates.put(reQuestionJson.getRemoteEngineerQID(), reQuestionJson);
			}
		}
		return reQuestionsTemplates;
	}
	

	
	
	/**
	 * Returns the name of the first field type whose ID equals responseFieldTypeId, or null when
	 * none matches.
	 */
	public String getResponseFieldTypeName(String responseFieldTypeId){
		ArrayList<ResponseFieldTypeJson> responseFieldTypes = RemoteEngineerQuestions.getQuestionDefaults().getResponseFieldTypes();
		for (ResponseFieldTypeJson responseFieldTypeJson : responseFieldTypes) {
			if(responseFieldTypeJson.getResponseFieldTypeID().equals(responseFieldTypeId)){
				return responseFieldTypeJson.getResponseFieldTypeName();
			}
		}
		return null;
	}
	
}
