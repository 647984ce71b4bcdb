/*
 * Wraps one StatFs, read in the constructor for the file system that holds the path, and reports
 * its total, available and used space. Total RAM comes from ActivityManager instead. Every figure
 * is formatted by FileUtil.humanReadableByteCount with true as its second argument.
 */
package com.syneren.remoteengineering.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.StatFs;

/**
 * Storage figures of the file system holding the given path, and the device RAM, as readable sizes
 * for the crash report.
 */
public class MemoryUsage {

    private final StatFs statFs;

    public MemoryUsage(String path) {
        statFs = new StatFs(path);
    }

    public String TotalMemory() {
        return FileUtil.humanReadableByteCount(statFs.getTotalBytes(), true);
    }

    public String FreeMemory() {
        return FileUtil.humanReadableByteCount(statFs.getAvailableBytes(), true);
    }

    public String BusyMemory() {
        // Used space is total minus available, e.g. 32 GB total and 20 GB available gives 12 GB.
        return FileUtil.humanReadableByteCount(statFs.getTotalBytes() - statFs.getAvailableBytes(), true);
    }

    public String getTotalRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return FileUtil.humanReadableByteCount(memoryInfo.totalMem, true);
    }
}
