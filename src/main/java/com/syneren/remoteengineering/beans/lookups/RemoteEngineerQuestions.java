/*
 * Root XStream bean for a RemoteEngineerQuestions element whose one mapped child, Defaults, is
 * read into a QuestionDefaults object.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RemoteEngineerQuestions")
public class RemoteEngineerQuestions {
    /**
     * The alias maps the XML element Defaults onto the field named QuestionDefaults; without it
     * XStream would expect an element named after the field.
     */
    @XStreamAlias("Defaults")
    private QuestionDefaults QuestionDefaults;

    public com.syneren.remoteengineering.beans.lookups.QuestionDefaults getQuestionDefaults() {
        return QuestionDefaults;
    }

    public void setQuestionDefaults(com.syneren.remoteengineering.beans.lookups.QuestionDefaults questionDefaults) {
        QuestionDefaults = questionDefaults;
    }

    @Override
    public String toString() {
        return "RemoteEngineerQuestions [QuestionDefaults=" + QuestionDefaults + "]";
    }
}
