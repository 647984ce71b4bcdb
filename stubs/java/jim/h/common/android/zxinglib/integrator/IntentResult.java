/*
 * Stand-in for the jim.h zxinglib integrator's IntentResult (a library module with no published
 * coordinates). Written from the app's calls: the contents of one scan, null when none came back.
 */
package jim.h.common.android.zxinglib.integrator;

public final class IntentResult {

    private final String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
