/*
 * Holds one questionnaire brand attribute as four strings for XStream under the element name
 * QuestionnaireBrandAttribute: its own ID, the brand and attribute IDs it refers to, and the
 * value. Accessors store and return values without checks.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("QuestionnaireBrandAttribute")
public class QuestionnaireBrandAttribute
{   
     /**
      * Fields without an alias map to child elements of the same name, so renaming a field changes
      * the XML it reads and writes.
      */
     private String AttributeValue;
     private String QuestionnaireAttributeID;
     private String QuestionnaireBrandID;
     private String QuestionnaireBrandAttributeID;

    public String getQuestionnaireBrandAttributeID() {
        return QuestionnaireBrandAttributeID;
    }

    public void setQuestionnaireBrandAttributeID(String QuestionnaireBrandAttributeID) {
        this.QuestionnaireBrandAttributeID = QuestionnaireBrandAttributeID;
    }


    public String getQuestionnaireBrandID() {
        return QuestionnaireBrandID;
    }

    public void setQuestionnaireBrandID(String QuestionnaireBrandID) {
        this.QuestionnaireBrandID = QuestionnaireBrandID;
    }

    public String getQuestionnaireAttributeID() {
        return QuestionnaireAttributeID;
    }

    public void setQuestionnaireAttributeID(String QuestionnaireAttributeID) {
        this.QuestionnaireAttributeID = QuestionnaireAttributeID;
    }

    public String getAttributeValue() {
        return AttributeValue;
    }

    public void setAttributeValue(String AttributeValue) {
        this.AttributeValue = AttributeValue;
    }
}
