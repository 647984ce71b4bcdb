/*
 * Holds the question lookup data that XStream reads from a "Response" root element: a
 * RemoteEngineerQuestions tree and a SatisfactionQuestionnaire. The query methods all start from
 * RemoteEngineerQuestions.getQuestionDefaults() and scan its lists. Lookups go from trigger name
 * to trigger ID, then from trigger ID to question template, then from template ID to questions.
 * getTriggerName, getRemoteEngineerQuestionTemplate and the template and question lookups return
 * null or an empty collection when the tree is absent. getTriggerId, getTriggersOfAScreen and
 * getResponseFieldTypeName need it to be populated first.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.ReQuestion;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestionTemplate;
import com.syneren.remoteengineering.beans.lookups.RemoteEngineerQuestions;
import com.syneren.remoteengineering.beans.lookups.ResponseFieldType;
import com.syneren.remoteengineering.beans.lookups.SatisfactionQuestionnaire;
import com.syneren.remoteengineering.beans.lookups.TriggerName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;

@XStreamAlias("Response")
public class LookupRemoteQuestionsResponse extends AbstractResponse {
	/**
	 * Every query method reads triggers, templates, questions and field types from this field's
	 * getQuestionDefaults(), so those lookups only have data once it is set.
	 */
	private RemoteEngineerQuestions RemoteEngineerQuestions;
	private SatisfactionQuestionnaire SatisfactionQuestionnaire;

	public RemoteEngineerQuestions getRemoteEngineerQuestions() {
		return RemoteEngineerQuestions;
	}

	public void setRemoteEngineerQuestions(RemoteEngineerQuestions remoteEngineerQuestions) {
		this.RemoteEngineerQuestions = remoteEngineerQuestions;
	}

	public SatisfactionQuestionnaire getSatisfactionQuestionnaire() {
		return SatisfactionQuestionnaire;
	}

	public void setSatisfactionQuestionnaire(SatisfactionQuestionnaire satisfactionQuestionnaire) {
		this.SatisfactionQuestionnaire = satisfactionQuestionnaire;
	}

	/**
	 * Scans the trigger list for the first entry whose ID equals TriggerID, comparing with equals
	 * on the stored ID. It returns null when there is no question data, the list is empty or
	 * nothing matches.
	 */
	public String getTriggerName(String TriggerID) {
		if (RemoteEngineerQuestions != null && RemoteEngineerQuestions.getQuestionDefaults() != null) {
			ArrayList<TriggerName> TriggerNames = RemoteEngineerQuestions.getQuestionDefaults().getTriggerNames();
			if (TriggerNames != null && TriggerNames.size() > 0) {
				for (TriggerName onetriggername : TriggerNames) {
					if (onetriggername.getTriggerID().equals(TriggerID)) {
						return onetriggername.getTriggerName();
					}
				}
			}

		}
		return null;

	}

	/**
	 * Uses the prebuilt name-to-ID map from getTriggersHm() rather than scanning the list. The map
	 * is consulted only when getTriggerNames() is non-null. RemoteEngineerQuestions and its
	 * question defaults are dereferenced without a check, so both must be set before calling.
	 */
	public String getTriggerId(String TriggerName) {

		HashMap<String, String> TriggersHm = RemoteEngineerQuestions.getQuestionDefaults().getTriggerNames() == null ? null
				: RemoteEngineerQuestions.getQuestionDefaults().getTriggersHm();
		if (TriggersHm != null && TriggersHm.size() > 0) {
			return TriggersHm.get(TriggerName);
		}

		return null;
	}

	/**
	 * Matches by substring on the trigger name. For example, AScreen "Arrival" selects both
	 * "ArrivalStart" and "PreArrivalCheck". An empty AScreen selects every trigger, and no match
	 * gives an empty list, never null.
	 */
	public ArrayList<TriggerName> getTriggersOfAScreen(String AScreen) {
		ArrayList<TriggerName> TriggerNames = RemoteEngineerQuestions.getQuestionDefaults().getTriggerNames();
		ArrayList<TriggerName> ThisScreenTriggerNames = new ArrayList<TriggerName>();
		if (TriggerNames != null && TriggerNames.size() > 0) {
			for (TriggerName onetriggername : TriggerNames) {
				if (onetriggername.getTriggerName().contains(AScreen)) {
					ThisScreenTriggerNames.add(onetriggername);
				}

			}
		}

		return ThisScreenTriggerNames;
	}

	/**
	 * Resolves each requested trigger name to an ID through the trigger map, then keeps every
	 * template whose trigger ID matches. Results follow template order, not the order of the names
	 * passed in.
	 */
	public ArrayList<RemoteEngineerQuestionTemplate> getRemoteEngineerQuestionTemplate(String[] TriggerName) {
		ArrayList<RemoteEngineerQuestionTemplate> RemoteEngineerQuestionTemplates_Filtered = new ArrayList<RemoteEngineerQuestionTemplate>();

		if (RemoteEngineerQuestions != null && RemoteEngineerQuestions.getQuestionDefaults() != null) {
			ArrayList<RemoteEngineerQuestionTemplate> RemoteEngineerQuestionTemplates = RemoteEngineerQuestions.getQuestionDefaults().getRemoteEngineerQuestionTemplates();

			HashMap<String, String> TriggersHm = RemoteEngineerQuestions.getQuestionDefaults().getTriggerNames() == null ? null
					: RemoteEngineerQuestions.getQuestionDefaults().getTriggersHm();

			if (RemoteEngineerQuestionTemplates != null && RemoteEngineerQuestionTemplates.size() > 0 && TriggersHm != null && TriggerName.length > 0) {
				for (RemoteEngineerQuestionTemplate template : RemoteEngineerQuestionTemplates) {
					for (String oneTrigger : TriggerName) {
						// A null entry ends the scan of the remaining names for this template.
						// With {"A", null, "B"}, trigger "B" is never checked, so templates for
						// "B" are left out.
						if (oneTrigger == null)
							break;
						String triggerID = TriggersHm.get(oneTrigger);
						if (triggerID != null) {
							// A template is added once per matching name. If two passed names map
							// to the same trigger ID, that template appears twice in the result.
							if (template.getTriggerID().equals(triggerID)) {
								RemoteEngineerQuestionTemplates_Filtered.add(template);
							}
						}
					}
				}
			}
		}

		return RemoteEngineerQuestionTemplates_Filtered;
	}

	/**
	 * Linear scan for the first template whose QuestionTemplateID equals TemplateId. It returns
	 * null when nothing matches.
	 */
	public RemoteEngineerQuestionTemplate getRemoteEngineerQuestionTemplateWithTemplateId(String TemplateId) {
		if (RemoteEngineerQuestions != null && RemoteEngineerQuestions.getQuestionDefaults() != null) {
			ArrayList<RemoteEngineerQuestionTemplate> RemoteEngineerQuestionTemplates = RemoteEngineerQuestions.getQuestionDefaults().getRemoteEngineerQuestionTemplates();
			if (RemoteEngineerQuestionTemplates != null && RemoteEngineerQuestionTemplates.size() > 0) {
				for (RemoteEngineerQuestionTemplate onetemplate : RemoteEngineerQuestionTemplates) {
					if (onetemplate.getQuestionTemplateID().equals(TemplateId)) {
						return onetemplate;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Keeps every question whose template ID equals TemplateId, in list order. The result is
	 * empty, never null, when there is no question data.
	 */
	public ArrayList<ReQuestion> getReQuestionsWithTemplateId(String TemplateId) {
		ArrayList<ReQuestion> choosen_RemoteEngineerQuestions = new ArrayList<ReQuestion>();

		if (RemoteEngineerQuestions != null && RemoteEngineerQuestions.getQuestionDefaults() != null) {
			ArrayList<ReQuestion> RemoteEngineerQuestions_ = RemoteEngineerQuestions.getQuestionDefaults().getReQuestions();
			for (ReQuestion remoteEngineerQuestion : RemoteEngineerQuestions_) {
				if (remoteEngineerQuestion.getRemoteEngineerQTemplateID().equals(TemplateId)) {
					choosen_RemoteEngineerQuestions.add(remoteEngineerQuestion);
				}

			}

		}
		return choosen_RemoteEngineerQuestions;
	}

	/**
	 * Same filter as getReQuestionsWithTemplateId, but keyed by question ID. If two questions
	 * share an ID, the later one replaces the earlier.
	 */
	public HashMap<String, ReQuestion> getReQuestionsHmWithTemplateId(String RemoteEngineerQTemplateID) {
		HashMap<String, ReQuestion> Choosen_remoteEngineerQuestionsHM = new HashMap<String, ReQuestion>();
		if (RemoteEngineerQuestions != null && RemoteEngineerQuestions.getQuestionDefaults() != null) {

			ArrayList<ReQuestion> RemoteEngineerQuestions_ = RemoteEngineerQuestions.getQuestionDefaults().getReQuestions();
			for (ReQuestion remoteEngineerQuestion : RemoteEngineerQuestions_) {
				if (remoteEngineerQuestion.getRemoteEngineerQTemplateID().equals(RemoteEngineerQTemplateID)) {
					Choosen_remoteEngineerQuestionsHM.put(remoteEngineerQuestion.getRemoteEngineerQID(), remoteEngineerQuestion);
				}

			}
		}

		return Choosen_remoteEngineerQuestionsHM;
	}

	/**
	 * Selects the template by its display name, ignoring case, and returns the first match or
	 * null.
	 */
	public RemoteEngineerQuestionTemplate getRemoteEngineerQuestionTemplateForBugReportForm() {
		if (RemoteEngineerQuestions != null && RemoteEngineerQuestions.getQuestionDefaults() != null) {
			ArrayList<RemoteEngineerQuestionTemplate> RemoteEngineerQuestionTemplates = RemoteEngineerQuestions.getQuestionDefaults().getRemoteEngineerQuestionTemplates();
			if (RemoteEngineerQuestionTemplates != null && RemoteEngineerQuestionTemplates.size() > 0) {
				for (RemoteEngineerQuestionTemplate template : RemoteEngineerQuestionTemplates) {
					if (template.getTemplateName().equalsIgnoreCase("RE App Support Form")) {
						return template;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Maps a field type ID to its name by linear scan, returning null when no ID matches.
	 */
	public String getResponseFieldTypeName(String ResponseFieldTypeID) {
		ArrayList<ResponseFieldType> ResponseFieldTypes = RemoteEngineerQuestions.getQuestionDefaults().getResponseFieldTypes();

		for (ResponseFieldType onefieldtype : ResponseFieldTypes) {
			if (onefieldtype.getResponseFieldTypeID().equals(ResponseFieldTypeID)) {
				return onefieldtype.getResponseFieldTypeName();
			}
		}

		return null;
	}

	@Override
	public String toString() {
		return "LookupRemoteQuestionsResponse [RemoteEngineerQuestions=" + RemoteEngineerQuestions + ", SatisfactionQuestionnaire=" + SatisfactionQuestionnaire + "]";
	}

}
