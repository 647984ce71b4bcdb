package com.syneren.remoteengineering.utils;

/**
 * Lets the fragments of the More tab swap the tab's page: the list opens the chosen setting, and a
 * setting's page goes back to the list.
 */
public interface MorePageFragmentListener {
    void onSwitchToNextFragment(int tabIndex, String selected);
}
