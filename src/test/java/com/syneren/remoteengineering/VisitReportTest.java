package com.syneren.remoteengineering;

import static com.syneren.remoteengineering.VisitJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;

public class VisitReportTest extends JobTestBase {

    @Before
    public void freshVisit() throws Exception {
        VisitJobsTest.freshVisit(this);
    }

    private static Intent tap(ConfirmProcessGridActivity grid, String label) {
        GridView gv = grid.findViewById(R.id.footerBarGrid);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            View tile = gv.getAdapter().getView(i, null, gv);
            if (texts(tile).trim().equals(label)) {
                shadowOf(grid).clearNextStartedActivities();
                tile.performClick();
                return shadowOf(grid).getNextStartedActivity();
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void explore() {
        ConfirmProcessGridActivity grid = stepsOf(this, "70001", 53.43, -2.23);
        ServiceReportActivity sr = start(ServiceReportActivity.class, tap(grid, "Service Report"));
        System.out.println("SR\n" + texts(sr.getWindow().getDecorView()));
        AbstractActivity.getSettingsBean().setisShowDefaultFaultCodes(true);
        com.syneren.remoteengineering.advance.ServiceReportActivityAdv adv = start(com.syneren.remoteengineering.advance.ServiceReportActivityAdv.class, tap(grid, "Service Report"));
        System.out.println("ADV\n" + texts(adv.getWindow().getDecorView()));
        AddContactHistoryActivity ch = start(AddContactHistoryActivity.class, new Intent(app, AddContactHistoryActivity.class));
        System.out.println("CH\n" + texts(ch.getWindow().getDecorView()));
        AddRemoteEngineerNotesActivity notes = start(AddRemoteEngineerNotesActivity.class, new Intent(app, AddRemoteEngineerNotesActivity.class));
        System.out.println("NOTES\n" + texts(notes.getWindow().getDecorView()));
    }

    @Test
    public void exploreInstall() throws Exception {
        serverDataWith("appointments.xml", "<Appointment engineer=\"engineer1\" day=\"1\">", "<Appointment engineer=\"engineer1\" day=\"0\">");
        AbstractActivity.getSettingsBean().setisShowInstallationScreens(true);
        ConfirmProcessGridActivity grid = stepsOf(this, "70003", 53.443, -2.278);
        GridView gv = grid.findViewById(R.id.footerBarGrid);
        for (int i = 0; i < gv.getAdapter().getCount(); i++) System.out.println("TILE " + texts(gv.getAdapter().getView(i, null, gv)));
        InstallationInstructionsActivity ii = start(InstallationInstructionsActivity.class, tap(grid, "Installation Instructions"));
        System.out.println("II\n" + texts(ii.getWindow().getDecorView()));
        InstallationAddItemsActivity ai = start(InstallationAddItemsActivity.class, tap(grid, "Add Accessories"));
        System.out.println("AI\n" + texts(ai.getWindow().getDecorView()));
        InstallationReportActivity ir = start(InstallationReportActivity.class, tap(grid, "Installation Report"));
        System.out.println("IR\n" + texts(ir.getWindow().getDecorView()));
    }
}
