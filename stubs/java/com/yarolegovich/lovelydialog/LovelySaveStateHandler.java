/*
 * Stand-in for lovely-dialog's LovelySaveStateHandler (com.yarolegovich:lovely-dialog is not
 * served here). Written from the app's calls: dialogs register with it under an id; it records in
 * the activity's saved state which of them were on screen.
 */
package com.yarolegovich.lovelydialog;

import android.os.Bundle;
import android.util.SparseArray;

public class LovelySaveStateHandler {

    private static final String KEY_ON_SCREEN = "lovely_dialog_on_screen_";

    private final SparseArray<AbstractDialog<?>> dialogs = new SparseArray<>();

    public LovelySaveStateHandler() {
    }

    void register(int id, AbstractDialog<?> dialog) {
        dialogs.put(id, dialog);
    }

    public void saveInstanceState(Bundle outState) {
        for (int i = 0; i < dialogs.size(); i++) {
            outState.putBoolean(KEY_ON_SCREEN + dialogs.keyAt(i), dialogs.valueAt(i).isShowing());
        }
    }

    static boolean wasDialogOnScreen(Bundle savedInstanceState, int id) {
        return savedInstanceState.getBoolean(KEY_ON_SCREEN + id, false);
    }
}
