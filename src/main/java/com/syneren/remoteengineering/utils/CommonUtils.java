package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {

    /**
     * Wraps text into lines of at most maxLineLength characters for narrow table cells. A line is
     * broken at its last space when it has one, otherwise in the middle of the word, as file names
     * have no spaces. Null gives "".
     */
    public static String breakLines(String text, int maxLineLength) {
        if (text == null) {
            return "";
        }
        StringBuilder lines = new StringBuilder();
        String rest = text;
        while (rest.length() > maxLineLength) {
            int breakAt = rest.lastIndexOf(' ', maxLineLength);
            if (breakAt > 0) {
                lines.append(rest.substring(0, breakAt)).append("\n");
                rest = rest.substring(breakAt + 1);
            } else {
                lines.append(rest.substring(0, maxLineLength)).append("\n");
                rest = rest.substring(maxLineLength);
            }
        }
        return lines.append(rest).toString();
    }

    public static void createToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
