package com.syneren.remoteengineering.widget;

/**
 * Implemented by entries that may be separators; see isSection.
 */
public interface Item {
    /**
     * True if this item is a separator.
     */
    public boolean isSection();
}
