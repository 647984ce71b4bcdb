/*
 * Holds the four questionnaire brand attribute strings as a read-only value: the constructor sets
 * them once and there are no setters.
 */
package com.syneren.remoteengineering.beans.lookups;

public class QuestionnaireBrandAttributeJson
{
    private String QuestionnaireBrandAttributeID;
    private String QuestionnaireBrandID;
    private String QuestionnaireAttributeID;
    private String AttributeValue;


    public String getQuestionnaireBrandAttributeID() {
        return QuestionnaireBrandAttributeID;
    }


    public String getQuestionnaireBrandID()
    {
        return QuestionnaireBrandID;
    }



    public String getQuestionnaireAttributeID()
    {
        return QuestionnaireAttributeID;
    }


    public String getAttributeValue()
    {
        return AttributeValue;
    }



    /**
     * Arguments are positional in the order brand attribute ID, brand ID, attribute ID, value; all
     * are Strings, so swapping two compiles yet stores the wrong IDs.
     */
    public QuestionnaireBrandAttributeJson(String sqbaid, String sqbsid, String sqaid, String atv)
    {
        this.QuestionnaireBrandAttributeID = sqbaid;
        this.QuestionnaireBrandID = sqbsid;
        this.QuestionnaireAttributeID = sqaid;
        this.AttributeValue = atv;

    }

}
