package com.syneren.remoteengineering.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends lines to RE_Log.txt in the app's files folder, the log that the export actions attach.
 * Callers decide whether to log (the isLogData setting) and add their own time stamps.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static synchronized void addRecordToLog(String message) {
        appendLine(FileUtil.genInternalFilename(ReApp.appContext, "/", "RE_Log", FileUtil.TXT, false), message);
    }

    /**
     * Shared with BytesLogger. Failures are only written to logcat.
     */
    static void appendLine(File logFile, String message) {
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.append(String.valueOf(message)).append("\n");
        } catch (IOException e) {
            Log.e(TAG, "write log fail:" + logFile.getName() + " " + e.getMessage());
        }
    }
}
