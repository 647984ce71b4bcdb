/*
 * Builds and sends a crash report by email when ACRA hands over crash data. send logs the stack
 * trace, assembles a plain-text body from device, app, account and phone details, zips the
 * settings file, log file and upload folder, and launches a send intent with that zip attached
 * when zipping succeeds. The email addresses passed to the constructor become the To list, and
 * getVersionName supplies the version line.
 */
package com.syneren.remoteengineering.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.syneren.remoteengineering.AbstractActivity;

import java.io.File;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

public class CrashReportSender implements ReportSender {


    /**
     * Recipients placed in the intent's EXTRA_EMAIL; the array is stored as given.
     */
    private final String[] emails;
    private final Context context;

    /**
     * Initialises the app date locales before any report is sent, so the DateUtil date strings
     * used in send are formatted consistently.
     */
    CrashReportSender(Context ctx, String[] emails) {
        this.emails = emails;
        this.context = ctx;
        DateUtil.initAppDateLocales();
    }

    @Override
    public void send(CrashReportData errorContent) {
        // The stack trace is written to the app log before anything else, so it is kept even if
        // building or sending the email later fails.
        Logger.addRecordToLog("--------- CrashReport -------------");
        Logger.addRecordToLog(errorContent.get(ReportField.STACK_TRACE));

        StringBuilder emailBody = new StringBuilder();
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String sLUsername = AppointmentUtil.getSLUsername(context);
        String deviceInfo = "";
        // Without an SD card, deviceInfo stays empty and the body simply omits the memory and RAM
        // lines.
        if (FileUtil.isSDCardAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            MemoryUsage stat = new MemoryUsage(path.getAbsolutePath());
            deviceInfo = "TotalMemory: " +
                    stat.TotalMemory() + "\n" + "MemoryUsed: " + stat.BusyMemory() + "\n" + "MemoryAvailable: " +
                    stat.FreeMemory() +
                    "\nRAM: " + stat.getTotalRam(context) + "\n";
        }
        emailBody.append("Version: ").append(getVersionName()).append("\n");
        emailBody.append("Android: ").append(errorContent.get(ReportField.ANDROID_VERSION)).append("\n");
        emailBody.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n");
        emailBody.append("Model: ").append(errorContent.get(ReportField.PHONE_MODEL)).append("\n");
        emailBody.append("Device MAC address: ").append(androidId).append("\n");

        emailBody.append(deviceInfo);
        emailBody.append("Date: ").append(DateUtil.getCurrentFullDate()).append("\n");
        emailBody.append("\n");
        emailBody.append("Host: ").append("Skyline").append("\n");
        emailBody.append("Username: ").append(sLUsername).append("\n");
        emailBody.append("Company Name: ").append(AbstractActivity.getSettingsBean().getCompanyName())
                .append("\n");
        emailBody.append("Skyline URL: ").append(AppointmentUtil.getSLBaseUrl(context)).append("\n");

        String telephonyNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // The number is read only when the service exists and both phone permissions are granted;
        // otherwise telephonyNumber stays "" and the body shows N/A.
        if (telephonyManager != null &&
                ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyNumber = telephonyManager.getLine1Number();
        }
        // Whatever AppointmentUtil.isNotNull rejects (for example a null returned by
        // getLine1Number) is reported as N/A instead of being appended.
        if (AppointmentUtil.isNotNull(telephonyNumber)){
            emailBody.append("Device Telephone Number: ").append(telephonyNumber).append("\n");
        }else{
            emailBody.append("Device Telephone Number: N/A\n");
        }

        String userTelephoneNumber = "";
        // The user's contact number is looked up by username only if the cached lookup response
        // exists; otherwise it stays "" and falls through to N/A.
        if(AbstractActivity.getLookupReDefaultsResponse() != null){
            userTelephoneNumber
                    = AbstractActivity.getLookupReDefaultsResponse().getUserContactNumber(sLUsername);
        }
        if (AppointmentUtil.isNotNull(userTelephoneNumber))
            emailBody.append("User Telephone Number: ").append(userTelephoneNumber).append("\n");
        else
            emailBody.append("User Telephone Number: N/A\n");

        emailBody.append("\n\n");
        emailBody.append(errorContent.get(ReportField.STACK_TRACE));
        emailBody.append("\n\n");
        emailBody.append("[Please add your feedback]");

        // Spaces become underscores so the name is usable as a file name, e.g. user "ab" with
        // company "X Y" gives "CrashReportExport_ab_X_Y_" followed by the space-free date.
        String attachmentZipFileName =
                ("CrashReportExport_"+ sLUsername + "_" +
                        AbstractActivity.getSettingsBean().getCompanyName() + "_"
                        + DateUtil.getCurrentFullDateWithNoSpaces()).replace(" ","_");

        String zippedFilePath = FileUtil.genInternalFilename(context, "/",
                attachmentZipFileName, FileUtil.ZIPFILE_, true).getAbsolutePath();

        // Settings, log and upload folder are bundled into the attachment zip
        String[] files = {
          FileUtil.genInternalFilename(context, "/",
                  "Settings", FileUtil.XML, false).getAbsolutePath(),
          FileUtil.genInternalFilename(context, "/",
                  "RE_Log", FileUtil.TXT, false).getAbsolutePath(),
            FileUtil.genInternalFilePath(context, FileUtil.UPLOAD_DIRECTORY, true),
            null
        };

        // Only configures the compressor; the zip file is actually written later, when
        // zipFileAtPath is called in the attachment check.
        FileCompress fileCompress = new FileCompress(files, zippedFilePath);

        File fileToAttach = new File(zippedFilePath);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setData(Uri.fromParts("mailto", ACRA.getConfig().mailTo(), null));
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Skyline Mobile Workforce Application Crash Report");
        sendIntent.putExtra(Intent.EXTRA_TEXT, emailBody.toString());
        sendIntent.putExtra(Intent.EXTRA_BCC, Constant.MailTo_EmailIDs_BCC);
        sendIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        // Short-circuit order matters: zipFileAtPath creates the archive first, and canRead is
        // only checked if it reports success; if either fails, the email goes out without an
        // attachment.
        if(fileCompress.zipFileAtPath() && fileToAttach.canRead()){
            // The file is shared through a FileProvider content URI whose authority is the package
            // name plus ".fileprovider", which must match the provider declared for the app.
            Uri attachedFileUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName()+".fileprovider", fileToAttach);
            sendIntent.putExtra(Intent.EXTRA_STREAM, attachedFileUri);
        }


        sendIntent.setType("text/html");
        // Lets the receiving mail app read the attached content URI.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(sendIntent);
    }

    /**
     * Returns the installed versionName, or "" if the package lookup throws NameNotFoundException,
     * since the exception is swallowed.
     */
    protected String getVersionName() {
        String version = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

}
