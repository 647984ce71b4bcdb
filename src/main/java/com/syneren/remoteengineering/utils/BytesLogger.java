package com.syneren.remoteengineering.utils;

/**
 * Like Logger, but for the request and response sizes only, in RE_Byte_Log.txt.
 */
public class BytesLogger {

    public static synchronized void addRecordToLog(String message) {
        Logger.appendLine(FileUtil.genInternalFilename(ReApp.appContext, "/", "RE_Byte_Log", FileUtil.TXT, false), message);
    }
}
