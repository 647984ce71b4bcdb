/*
 * Holds one QuestionDefaultsJson, set by the constructor and replaceable later through the setter.
 */
package com.syneren.remoteengineering.beans.lookups;

public class RemoteEngineerQuestionsJson {
    private QuestionDefaultsJson QuestionDefaults;

    public QuestionDefaultsJson getQuestionDefaults() {
        return QuestionDefaults;
    }

    public void setQuestionDefaults(QuestionDefaultsJson questionDefaults) {
        QuestionDefaults = questionDefaults;
    }

    public RemoteEngineerQuestionsJson(QuestionDefaultsJson questionDefaults) {
        QuestionDefaults = questionDefaults;
    }

    /**
     * Prints the label RemoteEngineerQuestions, the same as the XML bean, so the output does not
     * show which class produced it. An unset value prints as null.
     */
    @Override
    public String toString() {
        return "RemoteEngineerQuestions [QuestionDefaults=" + QuestionDefaults + "]";
    }
}
