package com.syneren.remoteengineering.widget;

/**
 * A pickable row of a sectioned list.
 */
public class EntryItem implements Item {

    public final String title;

    public EntryItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
