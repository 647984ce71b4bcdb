/*
 * Logs each failed Dexter permission request under the tag "Dexter" using the error's string form,
 * and does nothing else.
 */
package com.syneren.remoteengineering.listener;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class AppErrorListener implements PermissionRequestErrorListener {
    @Override
    public void onError(final DexterError error) {
        Log.e("Dexter", "There was an error: " + error.toString());
    }
}
