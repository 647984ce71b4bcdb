package com.syneren.remoteengineering.interfaces;

/**
 * Callback contract; the export itself is left to the implementer.
 */
public interface OnExportClicked {
    /**
     * Export unsent data action
     */
    public void exportUnsentData();
}
