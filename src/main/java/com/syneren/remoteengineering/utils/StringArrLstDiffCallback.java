/*
 * Gives DiffUtil two string lists to compare, where a string's text is both its identity and its
 * content. A changed string therefore shows as one row removed and another inserted, never as an
 * update in place.
 */
package com.syneren.remoteengineering.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Compares the strings shown with a new list; equal text is the same row with the same content.
 */
public class StringArrLstDiffCallback extends DiffUtil.Callback {

    private final List<String> oldList;
    private final List<String> newList;

    public StringArrLstDiffCallback(List<String> oldList, List<String> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return AppointmentUtil.isStringEquals(oldList.get(oldItemPosition), newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Reuses the identity test. Two matched rows already have equal text, so their content is
        // equal too.
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }
}
