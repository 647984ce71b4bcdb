/*
 * Immutable popup entry holding a text, an optional int id and an optional tag object; all three
 * fields are final and fixed by whichever of the three constructors is used.
 */
package com.syneren.remoteengineering.beans;

public class PopupListItem {

    private final String text;
    private final int resId;
    private final Object tagObj;

    public PopupListItem(String text) {
        this.text = text;
        // When no id is given, resId is stored as -1, and when no tag is given, tagObj is null.
        resId = -1;
        tagObj = null;
    }

    public PopupListItem(String text, int resId) {
        this.text = text;
        this.resId = resId;
        tagObj = null;
    }

    public PopupListItem(String text, int resId, Object tagObj) {
        this.text = text;
        this.resId = resId;
        this.tagObj = tagObj;
    }

    public String getText() {
        return text;
    }

    public int getResId() {
        return resId;
    }

    public Object getTagObj() {
        return tagObj;
    }

    @Override
    public String toString() {
        return text;
    }
}
