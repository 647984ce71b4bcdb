/*
 * Plain container for two lists, brands and brand attributes, with getters, setters and a
 * toString. Nothing here fills or checks the lists, so both stay null until they are set.
 */
package com.syneren.remoteengineering.beans.lookups;

import java.util.ArrayList;

public class SatisfactionQuestionnaire{
    private ArrayList<QuestionnaireBrand> QuestionnaireBrands;
    private ArrayList<QuestionnaireBrandAttribute> QuestionnaireBrandAttributes;


    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
     * in this object.
     */
    public ArrayList<QuestionnaireBrand> getQuestionnaireBrands() {
        return QuestionnaireBrands;
    }

    public void setQuestionnaireBrands(ArrayList<QuestionnaireBrand> questionnaireBrands) {
        QuestionnaireBrands = questionnaireBrands;
    }

    public ArrayList<QuestionnaireBrandAttribute> getQuestionnaireBrandAttributes() {
        return QuestionnaireBrandAttributes;
    }

    public void setQuestionnaireBrandAttributes(ArrayList<QuestionnaireBrandAttribute> questionnaireBrandAttributes) {
        QuestionnaireBrandAttributes = questionnaireBrandAttributes;
    }

    @Override
    public String toString() {
        // Prints the two lists one after the other under the label RemoteEngineerQuestions, with
        // no separator between them.
        return "RemoteEngineerQuestions [QuestionnaireBrands=" + QuestionnaireBrands + "QuestionnaireBrandAttributes=" + QuestionnaireBrandAttributes + "]";
    }
}
