/*
 * Holds a title and text pair that XStream reads from a RepairDescription element, with both
 * values kept as plain strings.
 */
package com.syneren.remoteengineering.beans.lookups;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("RepairDescription")
public class RepairDescription {

    private String Title;
    private String Text;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    /**
     * String concatenation prints null for an unset Title or Text instead of throwing.
     */
    @Override
    public String toString() {
        return "RepairDescription [Title=" + Title + ", Text="+ Text
                + "]";
    }
}
