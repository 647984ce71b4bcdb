package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.syneren.remoteengineering.service.AppFirebaseMessagingService;
import com.syneren.remoteengineering.utils.AppointmentUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Push messages, background services, receivers and alarms (jobs.md I1–I11). */
public class BackgroundJobsTest extends JobTestBase {

    private ActivityController<MainActivity> homeController;

    /** Home after a logon that downloaded today's appointments and SL's engineer defaults. */
    private MainActivity home() {
        AppointmentUtil.putAppSessionStatus(app, true);
        AppointmentUtil.putLoginStatus(app, true);
        useServer(USER, PASSWORD);
        AppointmentUtil.putPendingDownloadAppointmentsStatus(app, true);
        homeController = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("IsNewLoginSuccess", true)).setup();
        waitUntil("today's appointments", () -> AbstractActivity.dbHelper.queryAppointmentByAppID("50002") != null);
        waitUntil("engineer defaults", () -> AbstractActivity.getSettingsBean().isShowPushNotificationPopup());
        return homeController.get();
    }

    /** A data message as SL sends it (sl-server.md §4), handed to the app's service as FCM does. */
    private void push(String json) {
        AppFirebaseMessagingService fcm = Robolectric.setupService(AppFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("sl@fcm.example").addData("pushNotification", json).build());
        idle();
    }

    private static String message(String type, String text) {
        return "{\"messageType\":\"" + type + "\",\"message\":\"" + text + "\"}";
    }

    // ------------------------------------------------------------------------------------ I1

    @Test
    public void eachLookupUpdatePushAsksSlForThatLookup() {
        home();
        String[][] updates = {
                {"themeUpdated", "RemoteEngineeringAppTheme"},
                {"suppliersUpdate", "LookupSuppliers"},
                {"contactHistoryActionsUpdate", "LookupCHActions"},
                {"repairDescriptionsUpdate", "LookupRepairDescriptions"},
                {"makesUpdate", "LookupMakes"},
                {"unitTypesUpdate", "LookupUnitTypes"},
                {"unitLocationsUpdate", "LookupLocations"},
                {"completionStatusesUpdate", "LookupCompletionStatus"},
                {"completionStatusesUpdate", "LookupRepairTypesCompletionStatus"},
                {"modelsUpdate", "LookupModels"},
                {"stockLocationsUpdate", "LookupStockLocation"},
                {"repairTypesUpdate", "LookupRepairTypes"},
                {"stockUpdated", "LookupStockTemplateSQL"},
                {"stockItemUpdated", "LookupStockItemSQL"},
        };
        for (String[] update : updates) {
            int before = received(update[1]).size();
            push(message(update[0], ""));
            waitUntil(update[1], () -> received(update[1]).size() > before);
        }
        waitUntil("suppliers stored", () -> AbstractActivity.getSLLookupSuppliersResponse() != null);
    }
}
