/*
 * Groups question lookup lists read by XStream (response field types, triggers, question
 * templates, questions, question go-tos and standard templates) and builds maps and lists from
 * them for lookup. The two map builders and getAllQuestions each walk one list on every call and
 * return a new collection, so changes to those results never reach the stored lists. The go-to
 * search also walks its list on each call and returns a stored object, not a copy. The map
 * builders and getAllQuestions require their list to be set first, while the go-to search
 * tolerates a missing list.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * QuestionDefaults
 */

public class QuestionDefaults {


    /**
     * With XStreamImplicit the items appear as repeated ResponseFieldType elements directly inside
     * the parent, with no wrapping element for the list; the same holds for the other implicit
     * lists.
     */
    @XStreamAlias("ResponseFieldType")
    @XStreamImplicit(itemFieldName = "ResponseFieldType")
    private ArrayList<ResponseFieldType> ResponseFieldTypes;
    @XStreamAlias("TriggerName")
    @XStreamImplicit(itemFieldName = "TriggerName")
    private ArrayList<TriggerName> TriggerNames;
    @XStreamAlias("RemoteEngineerQuestionTemplate")
    @XStreamImplicit(itemFieldName = "RemoteEngineerQuestionTemplate")
    private ArrayList<RemoteEngineerQuestionTemplate> RemoteEngineerQuestionTemplates;
    /**
     * These two lists carry no implicit annotation, so XStream expects them wrapped in an element
     * named after the field, with the items inside.
     */
    private ArrayList<ReQuestion> ReQuestions;
    private ArrayList<ReQuestionGoTo> ReQuestionsGoTos;
    @XStreamAlias("StandardTemplate")
    @XStreamImplicit(itemFieldName = "StandardTemplate")
    private ArrayList<StandardTemplate> StandardTemplate;

    public ArrayList<ResponseFieldType> getResponseFieldTypes() {
        return ResponseFieldTypes;
    }

    /**
     * Maps response field type ID to its name, for example ID "3" with name "Text" gives the entry
     * "3" to "Text".
     */
    public HashMap<String, String> getResponseFieldTypesHm() {

        // Calling size() needs ResponseFieldTypes to be non-null; if it is null this throws
        // NullPointerException before any entry is built.
        HashMap<String, String> hm = new HashMap<>(ResponseFieldTypes.size());

        for (ResponseFieldType t : ResponseFieldTypes) {
            // If two types share an ID, the later one in list order overwrites the earlier entry,
            // so the map can hold fewer entries than the list.
            hm.put(t.getResponseFieldTypeID(), t.getResponseFieldTypeName());
        }
        return hm;
    }

    public void setResponseFieldTypes(ArrayList<ResponseFieldType> value) {
        this.ResponseFieldTypes = value;
    }


    public ArrayList<TriggerName> getTriggerNames() {
        return TriggerNames;
    }


    public void setTriggerNames(ArrayList<TriggerName> value) {
        this.TriggerNames = value;
    }


    public ArrayList<RemoteEngineerQuestionTemplate> getRemoteEngineerQuestionTemplates() {
        return RemoteEngineerQuestionTemplates;
    }


    public void setRemoteEngineerQuestionTemplates(ArrayList<RemoteEngineerQuestionTemplate> value) {
        this.RemoteEngineerQuestionTemplates = value;
    }


    public ArrayList<ReQuestion> getReQuestions() {
        return ReQuestions;
    }


    public void setReQuestions(ArrayList<ReQuestion> value) {
        this.ReQuestions = value;
    }

    /**
     * Maps in the opposite direction to getResponseFieldTypesHm: trigger name to trigger ID, so
     * callers look up an ID by name.
     */
    public HashMap<String, String> getTriggersHm() {
        // TriggerNames must be non-null, or size() throws NullPointerException.
        HashMap<String, String> hm = new HashMap<>(TriggerNames.size());

        for (TriggerName t : this.TriggerNames) {
            // A repeated trigger name keeps only the ID of its last occurrence in the list.
            hm.put(t.getTriggerName(), t.getTriggerID());
        }
        return hm;
    }

    /**
     * Returns only the question texts, in the same order as ReQuestions; it throws
     * NullPointerException if ReQuestions is null.
     */
    public ArrayList<String> getAllQuestions() {
        ArrayList<String> questions = new ArrayList<>();
        for (ReQuestion q : this.ReQuestions) {
            questions.add(q.getQuestion());
        }
        return questions;
    }

    public ArrayList<ReQuestionGoTo> getReQuestionsGoTos() {
        return ReQuestionsGoTos;
    }

    public void setReQuestionsGoTos(ArrayList<ReQuestionGoTo> reQuestionsGoTos) {
        this.ReQuestionsGoTos = reQuestionsGoTos;
    }

    /**
     * Returns the first go-to whose question ID equals the argument, or null when the list is
     * null, empty or has no match.
     */
    public ReQuestionGoTo getReQuestionsGoToWithQuestionID(String questionID) {
        if (this.ReQuestionsGoTos != null && this.ReQuestionsGoTos.size() > 0) {
            for (ReQuestionGoTo value : ReQuestionsGoTos) {
                // equals is called on each stored ID, so a null questionID simply fails to match,
                // while an entry with a null ID throws NullPointerException.
                if (value.getRemoteEngineerQuestionsID().equals(questionID)) {
                    return value;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Lists are printed through their own toString, so the output depends on how each item
        // type renders itself.
        return "QuestionDefaults{" +
                "ResponseFieldTypes=" + ResponseFieldTypes +
                ", TriggerNames=" + TriggerNames +
                ", RemoteEngineerQuestionTemplates=" + RemoteEngineerQuestionTemplates +
                ", ReQuestions=" + ReQuestions +
                ", ReQuestionsGoTos=" + ReQuestionsGoTos +
                '}';
    }
}
