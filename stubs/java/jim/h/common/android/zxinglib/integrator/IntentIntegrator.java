/*
 * Stand-in for the jim.h zxinglib integrator (a library module with no published coordinates).
 * Written from the app's calls: initiateScan asks a barcode scanner app for a scan with the
 * standard scan intent, for result under REQUEST_CODE; parseActivityResult reads the scanned
 * contents back from the result. The capture layout and view ids, and the front-light flag, were
 * for the library's own capture screen; a scanner app brings its own, so they are not passed on.
 */
package jim.h.common.android.zxinglib.integrator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

public final class IntentIntegrator {

    public static final int REQUEST_CODE = 0x0000c0de;

    static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    static final String EXTRA_RESULT = "SCAN_RESULT";

    private IntentIntegrator() {
    }

    public static void initiateScan(Activity activity, int layoutResId, int viewFinderViewResId,
                                    int previewViewResId, boolean useFrontLight) {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No barcode scanner app is installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Null when the result is not a scan's; a cancelled scan gives a result without contents.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra(EXTRA_RESULT));
        }
        return new IntentResult(null);
    }
}
