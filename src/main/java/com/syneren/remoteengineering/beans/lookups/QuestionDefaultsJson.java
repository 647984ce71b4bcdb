/*
 * Turns one org.json object of question lookup data into six typed lists: response field types,
 * trigger names, standard templates, question templates, questions and question go-tos. The
 * constructor runs parse once, which reads each section's array, builds one bean per element and
 * stores the list through its setter; question templates also call getJObjDataForANode for fields
 * that may hold one value or several. The lookup methods then read those lists to build an
 * ID-to-name map, a name-to-ID map and a list of question texts, and to find a go-to by question
 * ID.
 */
package com.syneren.remoteengineering.beans.lookups;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the question lookup collections from one JSON object. A section absent from the JSON
 * leaves its collection empty; a malformed section or element makes the constructor throw.
 */
public class QuestionDefaultsJson {

	/**
	 * Every list starts as an empty list rather than null, so the getters, the map builders and
	 * the go-to search still work when the JSON lacked that section.
	 */
	private ArrayList<ReQuestionJson> ReQuestions = new ArrayList<ReQuestionJson>();
	private ArrayList<ReQuestionGoToJson> ReQuestionsGoTos = new ArrayList<ReQuestionGoToJson>();

	private ArrayList<RemoteEngineerQuestionTemplateJson> RemoteEngineerQuestionTemplates = new ArrayList<RemoteEngineerQuestionTemplateJson>();

	/**
	 * Returns the held list itself rather than a copy, so a caller's changes show in this object;
	 * the same holds for the other list getters.
	 */
	public ArrayList<RemoteEngineerQuestionTemplateJson> getRemoteEngineerQuestionTemplates() {
		return RemoteEngineerQuestionTemplates;
	}

	public void setRemoteEngineerQuestionTemplates(ArrayList<RemoteEngineerQuestionTemplateJson> remoteEngineerQuestionTemplates) {
		RemoteEngineerQuestionTemplates = remoteEngineerQuestionTemplates;
	}

	private ArrayList<ResponseFieldTypeJson> ResponseFieldTypes = new ArrayList<ResponseFieldTypeJson>();
	private ArrayList<StandardTemplateJson> StandardTemplate = new ArrayList<StandardTemplateJson>();
	
	private ArrayList<TriggerNameJson> TriggerNames = new ArrayList<TriggerNameJson>();

/**
 * Parse errors are printed and thrown, so a constructed object is never only partly filled.
 */
public QuestionDefaultsJson(JSONObject jObj) throws JSONException {
	parse(jObj);
}

private void parse(JSONObject jObj) throws JSONException {
	org.json.JSONArray resFieldJarr,triggerNameJarr,stdTemplatejarr,remoteTempJarr,remoteQuestionJarr,remoteQuestionGoToarr;
	try {
		// All six arrays are fetched before any list is built. A missing or null section gives a
		// null array, and its collection stays empty. Questions and go-tos sit one level deeper,
		// inside an object under the plural key.
		resFieldJarr = jObj.isNull("ResponseFieldType") ? null : jObj.getJSONArray("ResponseFieldType");
		triggerNameJarr = jObj.isNull("TriggerName") ? null : jObj.getJSONArray("TriggerName");
		stdTemplatejarr = jObj.isNull("StandardTemplate") ? null : jObj.getJSONArray("StandardTemplate");
		remoteTempJarr = jObj.isNull("RemoteEngineerQuestionTemplate") ? null : jObj.getJSONArray("RemoteEngineerQuestionTemplate");
		// getJSONObject throws when ReQuestions is present but not an object, and getJSONArray
		// throws when its inner ReQuestion key is missing, so a present section needs both levels;
		// the go-to line below follows the same rule.
		remoteQuestionJarr = jObj.isNull("ReQuestions") ? null : jObj.getJSONObject("ReQuestions").getJSONArray(
				"ReQuestion");
		remoteQuestionGoToarr = jObj.isNull("ReQuestionsGoTos") ? null : jObj.getJSONObject("ReQuestionsGoTos").getJSONArray(
				"ReQuestionGoTo");
		if (resFieldJarr != null) {
			// A bad element (a required key missing) ends the parse with a JSONException.
			ResponseFieldTypes = new ArrayList<ResponseFieldTypeJson>();
			JSONObject valObj;
			for (int i = 0; i < resFieldJarr.length(); i++) {
				// getJSONObject(i) throws when an element is not an object, so an array of plain
				// values fails the parse.
				valObj = resFieldJarr.getJSONObject(i);
				if(valObj!=null){
					ResponseFieldTypeJson rft = new ResponseFieldTypeJson(valObj.getString("ResponseFieldTypeID") ,
							valObj.getString("ResponseFieldTypeName"));
					ResponseFieldTypes.add(rft);
				}
			}		
			setResponseFieldTypes(ResponseFieldTypes);
		}
		if (triggerNameJarr != null) {
			TriggerNames = new ArrayList<TriggerNameJson>();
			JSONObject valObj;
			for (int i = 0; i < triggerNameJarr.length(); i++) {
				valObj = triggerNameJarr.getJSONObject(i);
				if(valObj!=null){
					
					// All six trigger keys are required, StartOfDay and EndOfDay included, and a
					// missing one throws; the template and go-to sections instead fall back to an
					// empty string for their optional keys.
					TriggerNameJson triggerName = new TriggerNameJson(valObj.getString("TriggerID") ,
					valObj.getString("TriggerName"),valObj.getString("StartOfDay") ,
							valObj.getString("EndOfDay") ,valObj.getString("TriggerType"),valObj.getString("DocumentsScreen") );
					TriggerNames.add(triggerName);
				}
			}		
			setTriggerNames(TriggerNames);
		}
		if (stdTemplatejarr != null) {
			
			StandardTemplate = new ArrayList<StandardTemplateJson>();
			JSONObject valObj;
			for (int i = 0; i < stdTemplatejarr.length(); i++) {
				valObj = stdTemplatejarr.getJSONObject(i);
				if(valObj!=null){
					// Both standard template keys are required, and the list keeps the JSON order.
					StandardTemplateJson standardTemplate = new StandardTemplateJson(valObj.getString("StandardTemplateID") ,
							valObj.getString("StandardTemplateName"));
					StandardTemplate.add(standardTemplate);
				}
			}		
			setStandardTemplate(StandardTemplate);
		}
		if (remoteTempJarr != null) {
			RemoteEngineerQuestionTemplateJson questionTemplate;
			RemoteEngineerQuestionTemplates = new ArrayList<RemoteEngineerQuestionTemplateJson>();
			JSONObject valObj;
			// These thirteen optional fields are declared outside the loop, but every one is
			// reassigned for each element, so no value carries over from the previous template.
			String templateType="",templateDescription="",stdTemplName="",endInstructions="",additionalApplicance=""; 	
			String customerSignatureRequired="",engineerSignatureRequired="", customerSignatureDeclaration="", engineerSignatureDeclaration=""; 	
			String requiredWeekly="", repeatBtnLabel="", goToNextTemplate="", btnLabel="";

			for (int i = 0; i < remoteTempJarr.length(); i++) {
				valObj = remoteTempJarr.getJSONObject(i);
				if(valObj!=null){
					
					// A key that is missing or JSON null gives an empty string, so an element
					// without BtnLabel yields btnLabel ""; a present value is read with getString.
					templateType = (valObj.isNull("TemplateType"))?"":valObj.getString("TemplateType");
					templateDescription = (valObj.isNull("TemplateDescription"))?"":valObj.getString("TemplateDescription");
					stdTemplName =  (valObj.isNull("StandardTemplateName"))?"":valObj.getString("StandardTemplateName");
					endInstructions = (valObj.isNull("EndInstructions"))?"":valObj.getString("EndInstructions");
					additionalApplicance = (valObj.isNull("AdditionalApplicance"))?"":valObj.getString("AdditionalApplicance");
					customerSignatureRequired = (valObj.isNull("CustomerSignatureRequired"))?"":valObj.getString("CustomerSignatureRequired");
					engineerSignatureRequired = (valObj.isNull("EngineerSignatureRequired"))?"":valObj.getString("EngineerSignatureRequired");
					customerSignatureDeclaration = (valObj.isNull("CustomerSignatureDeclaration"))?"":valObj.getString("CustomerSignatureDeclaration");
					engineerSignatureDeclaration = (valObj.isNull("EngineerSignatureDeclaration"))?"":valObj.getString("EngineerSignatureDeclaration");
					requiredWeekly = (valObj.isNull("RequiredWeekly"))?"":valObj.getString("RequiredWeekly");
					repeatBtnLabel = (valObj.isNull("RepeatBtnLabel"))?"":valObj.getString("RepeatBtnLabel");
					goToNextTemplate = (valObj.isNull("GoToNextTemplate"))?"":valObj.getString("GoToNextTemplate");
					btnLabel = (valObj.isNull("BtnLabel"))?"":valObj.getString("BtnLabel");
					
					// QuestionTemplateID, TemplateName, OrganisationType, TriggerType and
					// TriggerID are required and throw when missing, while OrganisationID,
					// ChargeTypeID, SkillSetID, UnitTypeID and JobFunction go through
					// getJObjDataForANode and arrive as lists, empty when absent.
					questionTemplate = new RemoteEngineerQuestionTemplateJson(valObj.getString("QuestionTemplateID") ,
					valObj.getString("TemplateName"),valObj.getString("OrganisationType") ,
							valObj.getString("TriggerType") ,valObj.getString("TriggerID"),
							getJObjDataForANode(valObj, "OrganisationID") ,getJObjDataForANode(valObj, "ChargeTypeID"),
							getJObjDataForANode(valObj, "SkillSetID"), getJObjDataForANode(valObj, "UnitTypeID"), 
							getJObjDataForANode(valObj, "JobFunction"),
							
							 templateType, templateDescription, stdTemplName, endInstructions, additionalApplicance, 
							customerSignatureRequired, engineerSignatureRequired, customerSignatureDeclaration, engineerSignatureDeclaration, 
							requiredWeekly, repeatBtnLabel, goToNextTemplate, btnLabel);
					
					RemoteEngineerQuestionTemplates.add(questionTemplate);
				}
			}		
			setRemoteEngineerQuestionTemplates(RemoteEngineerQuestionTemplates);
		}
		
		if (remoteQuestionJarr != null) {
			ReQuestions = new ArrayList<ReQuestionJson>();
			JSONObject valObj;
			for (int i = 0; i < remoteQuestionJarr.length(); i++) {
				valObj = remoteQuestionJarr.getJSONObject(i);
				if(valObj!=null){
					// All eight question keys are required and kept as strings; SortOrder is not
					// turned into a number here, and AllowNA stays text.
					ReQuestionJson reQuestion = new ReQuestionJson(valObj.getString("RemoteEngineerQID") ,
							valObj.getString("RemoteEngineerQTemplateID"),valObj.getString("Question") ,
							valObj.getString("SortOrder"),valObj.getString("ResponseFieldTypeID"),
							valObj.getString("Compulsory") ,valObj.getString("Photo"),valObj.getString("AllowNA"));
					ReQuestions.add(reQuestion);
				}
			}		
			setReQuestions(ReQuestions);
		}
		if (remoteQuestionGoToarr != null) {
			ReQuestionsGoTos = new ArrayList<ReQuestionGoToJson>();
			JSONObject valObj;
			ReQuestionGoToJson reQuestionGoTo;
			for (int i = 0; i < remoteQuestionGoToarr.length(); i++) {
				valObj = remoteQuestionGoToarr.getJSONObject(i);
				if(valObj!=null){
					// Only RemoteEngineerQuestionsID is required; the three target IDs and three
					// advisory texts become "" when missing or null, so callers get an empty
					// string rather than null for each of them.
					reQuestionGoTo = new ReQuestionGoToJson(valObj.getString("RemoteEngineerQuestionsID"),
							(valObj.isNull("GoTo1RemoteEngineerQuestionsID"))?"":valObj.getString("GoTo1RemoteEngineerQuestionsID"),
							(valObj.isNull("GoTo2RemoteEngineerQuestionsID"))?"":valObj.getString("GoTo2RemoteEngineerQuestionsID"),
							(valObj.isNull("GoToNARemoteEngineerQuestionsID"))?"":valObj.getString("GoToNARemoteEngineerQuestionsID"),
							(valObj.isNull("GoTo1Advisory"))?"":valObj.getString("GoTo1Advisory"),
							(valObj.isNull("GoTo2Advisory"))?"":valObj.getString("GoTo2Advisory"),
							(valObj.isNull("GoToNAAdvisory"))?"":valObj.getString("GoToNAAdvisory"));
				
					ReQuestionsGoTos.add(reQuestionGoTo);
				}
			}		
			setReQuestionsGoTos(ReQuestionsGoTos);
		}
	}catch (JSONException e) {
		e.printStackTrace();
		throw e;
	} catch (Exception e) {
		e.printStackTrace();
	}

}

// A node may hold a single value or an array of values; both are returned as a list.
private ArrayList<String> getJObjDataForANode(JSONObject jobj,String nodeName){
	// A missing or JSON null node gives an empty list. A plain string or number gives a
	// one-element list. An error inside the loop returns the values read so far.
	ArrayList<String> values = null;
	String jobjStr=null;
	JSONArray jobjArr = null;
	
	try {
		
		// isNull is checked first because get throws for a missing key; once it passes, the get
		// calls below find the key.
		if(jobj.isNull(nodeName)){
			values = new ArrayList<String>();
		}
		else if(!(jobj.get(nodeName) instanceof JSONArray))
			jobjStr = jobj.get(nodeName).toString();
		else if(jobj.get(nodeName) instanceof JSONArray)				
			jobjArr = jobj.getJSONArray(nodeName);
		
		// For example {"SkillSetID":["4","7"]} gives ["4","7"], while {"SkillSetID":4} takes the
		// toString branch and gives ["4"].
		if(jobjArr!=null){
			values  = new ArrayList<String>(jobjArr.length());
			for (int i = 0; i < jobjArr.length(); i++) {
				values.add(jobjArr.getString(i));
			}
		}else if(jobjStr!=null){
			values = new ArrayList<String>();
			values.add(jobjStr);
		}				
		
	} catch (JSONException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return values;
 }

	public ArrayList<ResponseFieldTypeJson> getResponseFieldTypes() {
		return ResponseFieldTypes;
	}

	/**
	 * Builds a new map on each call from response field type ID to name; when two entries share an
	 * ID the later one wins, so (1, Text) then (1, Number) gives {1=Number}.
	 */
	public HashMap<String, String> getResponseFieldTypesHm() {
		HashMap<String, String> responseFieldTypesV = new HashMap<String, String>(ResponseFieldTypes.size());
		
		for (ResponseFieldTypeJson responseFieldTypeJson : ResponseFieldTypes) {
			responseFieldTypesV.put(responseFieldTypeJson.getResponseFieldTypeID(), responseFieldTypeJson.getResponseFieldTypeName());
		}
		return responseFieldTypesV;
	}

	public void setResponseFieldTypes(ArrayList<ResponseFieldTypeJson> rft_list) {
		this.ResponseFieldTypes = rft_list;
	}

	public ArrayList<TriggerNameJson> getTriggerNames() {
		return TriggerNames;
	}

	public void setTriggerNames(ArrayList<TriggerNameJson> tn_list) {
		this.TriggerNames = tn_list;
	}

	public ArrayList<ReQuestionJson> getReQuestions() {
		return ReQuestions;
	}

	public void setReQuestions(ArrayList<ReQuestionJson> reqns_list) {
		this.ReQuestions = reqns_list;
	}

	/**
	 * Keys by trigger name and maps to the ID, the reverse direction of getResponseFieldTypesHm;
	 * two triggers with the same name keep only the last one's ID.
	 */
	public HashMap<String, String> getTriggersHm() {
		HashMap<String, String> triggersV = new HashMap<String, String>(TriggerNames.size());
		
		for (TriggerNameJson triggers : TriggerNames) {
			triggersV.put(triggers.getTriggerName(), triggers.getTriggerID());
		}
		return triggersV;
	}

	/**
	 * Copies each question's text in list order into a new list; repeated texts are kept, one per
	 * question.
	 */
	public ArrayList<String> getAllQuestions() {
		ArrayList<String> questionsList = new ArrayList<String>();
		for (ReQuestionJson question : ReQuestions) {
			questionsList.add(question.getQuestion());
		}
		return questionsList;
	}
	
	public ArrayList<ReQuestionGoToJson> getReQuestionsGoTos() {
		return ReQuestionsGoTos;
	}

	public void setReQuestionsGoTos(ArrayList<ReQuestionGoToJson> rft_list) {
		this.ReQuestionsGoTos = rft_list;
	}
	
	/**
	 * Scans the list in order and returns the first go-to whose stored question ID equals qid;
	 * null comes back when none matches or the list is null or empty.
	 */
	public ReQuestionGoToJson getReQuestionsGoToWithQuestionID(String qid){
		if(ReQuestionsGoTos!=null && ReQuestionsGoTos.size()>0){
			ReQuestionGoToJson toReturn=null;
			for (ReQuestionGoToJson q_goto : ReQuestionsGoTos) {
				if (q_goto.getRemoteEngineerQuestionsID().equals(qid)) {
					toReturn = q_goto;
					break;
				}
			}
			return toReturn;
		}
		return null;
	}

	public ArrayList<StandardTemplateJson> getStandardTemplate() {
		return StandardTemplate;
	}

	public void setStandardTemplate(ArrayList<StandardTemplateJson> standardTemplateList) {
		this.StandardTemplate = standardTemplateList;
	}

	/**
	 * Lists five of the six collections; StandardTemplate does not appear in the text.
	 */
	@Override
	public String toString() {
		return "QuestionDefaults{" +
				"ResponseFieldTypes=" + ResponseFieldTypes +
				", TriggerNames=" + TriggerNames +
				", RemoteEngineerQuestionTemplates=" + RemoteEngineerQuestionTemplates +
				", ReQuestions=" + ReQuestions +
				", ReQuestionsGoTos=" + ReQuestionsGoTos +
				'}';
	}
}
