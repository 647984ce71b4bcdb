/*
 * Stand-in for swipe-reveal-layout's ViewBinderHelper (com.chauthai.swipereveallayout is not
 * served here). Written from the app's calls (setOpenOnlyOne, saveStates, restoreStates): it
 * carries the ids of the open rows through the activity's saved state. Rows would be tied to it by
 * id; the app ties none, so the list it carries stays as restored.
 */
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.ArrayList;

public class ViewBinderHelper {

    private static final String KEY_OPEN_ROWS = "ViewBinderHelper_open_rows";

    private final ArrayList<String> openRows = new ArrayList<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void saveStates(Bundle outState) {
        outState.putStringArrayList(KEY_OPEN_ROWS, new ArrayList<>(openRows));
    }

    public void restoreStates(Bundle inState) {
        openRows.clear();
        if (inState != null && inState.getStringArrayList(KEY_OPEN_ROWS) != null) {
            openRows.addAll(inState.getStringArrayList(KEY_OPEN_ROWS));
            if (openOnlyOne && openRows.size() > 1) {
                openRows.subList(0, openRows.size() - 1).clear();
            }
        }
    }
}
