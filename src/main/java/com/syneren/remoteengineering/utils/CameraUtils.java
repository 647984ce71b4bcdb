package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraUtils {

    /**
     * A content URI the camera app may write the photo to, served by the app's FileProvider.
     */
    public static Uri getOutputMediaFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context,
                context.getApplicationContext().getPackageName() + ".fileprovider", file);
    }
}
