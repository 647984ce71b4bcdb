/*
 * Gives DiffUtil the old and new spare lists to compare by position. Rows are matched on stock
 * part id, and a matched row counts as changed only when its part number, description or either
 * quantity differs. Both lists are kept as passed in and read during the diff.
 */
package com.syneren.remoteengineering.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.syneren.remoteengineering.beans.appointment.Spare;

import java.util.List;

/**
 * Compares the spares shown with a new list. The same stock part is the same row; its content
 * counts as unchanged while part number, description and quantities match.
 */
public class SpareDiffCallback extends DiffUtil.Callback {

    private final List<Spare> oldSpares;
    private final List<Spare> newSpares;

    public SpareDiffCallback(List<Spare> oldSpares, List<Spare> newSpares) {
        this.oldSpares = oldSpares;
        this.newSpares = newSpares;
    }

    @Override
    public int getOldListSize() {
        return oldSpares.size();
    }

    @Override
    public int getNewListSize() {
        return newSpares.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Matching on stock part id lets DiffUtil treat a moved or updated spare as the same row
        // rather than as one row removed and another inserted.
        return AppointmentUtil.isStringEquals(oldSpares.get(oldItemPosition).getStockPartID(),
                newSpares.get(newItemPosition).getStockPartID());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Spare oldSpare = oldSpares.get(oldItemPosition);
        Spare newSpare = newSpares.get(newItemPosition);
        // DiffUtil only calls this for pairs that areItemsTheSame matched. Other Spare fields are
        // not compared, so a change in them alone leaves the row as it is drawn.
        return AppointmentUtil.isStringEquals(oldSpare.getPartNo(), newSpare.getPartNo())
                && AppointmentUtil.isStringEquals(oldSpare.getDescription(), newSpare.getDescription())
                && AppointmentUtil.isStringEquals(oldSpare.getQuantityAvailable(), newSpare.getQuantityAvailable())
                && AppointmentUtil.isStringEquals(oldSpare.getQuantityAvailableInLocation(), newSpare.getQuantityAvailableInLocation());
    }
}
