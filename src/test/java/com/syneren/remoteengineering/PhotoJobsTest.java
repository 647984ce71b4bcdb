package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.widget.ImageViewTouch;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

/** Photos, signatures and documents (jobs.md F1–F6). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ helpers

    /** Today's job list, downloaded through GetAppointmentDetails, and the job opened from its row (ConfirmArrivalActivity). */
    private ConfirmArrivalActivity openJob(String jobNo) {
        useServer(USER, PASSWORD);
        AppointmentUtil.putAppSessionStatus(app, true);
        Intent intent = new Intent(app, JobsListActivity.class);
        intent.putExtra("selecteddate", DateUtil.getCurrentDate());
        JobsListActivity list = start(JobsListActivity.class, intent);
        list.sendGetAppointmentDetails();
        ListView rows = list.findViewById(R.id.jobList);
        waitUntil("job list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (texts(row).contains(jobNo)) {
                row.performClick();
                return next(list, ConfirmArrivalActivity.class);
            }
        }
        throw new AssertionError("no row for " + jobNo);
    }

    /** What a camera or gallery app does with the picture it took: writes a JPEG. */
    private static void writePicture(OutputStream out, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (OutputStream o = out) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** The device's gallery: a picture already on the device, found through the media store. */
    private Uri galleryPicture(int color) throws Exception {
        File picture = new File(app.getExternalFilesDir(null), "DCIM/IMG_" + color + ".jpg");
        picture.getParentFile().mkdirs();
        writePicture(new FileOutputStream(picture), color);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(color & 0xffffff));
    }

    /** Types the description in the photo's dialog and presses OK. */
    private void describe(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etDesc)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no alert dialog: " + dialog, dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    private static String latestDialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private File serverUpload(String job, String name) {
        return new File(server.getWorkDir(), "uploads/" + job + "/" + name);
    }

    // ------------------------------------------------------------------ F1

    @Test
    public void cameraAndGalleryPhotosAreDescribedUploadedAndRecorded() throws Exception {
        ConfirmArrivalActivity job = openJob("70001");
        // LeaveOutCardActivity's photo button
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.OUTCARD));
        GridView photos = grid.findViewById(R.id.gridviewPhoto);
        int before = photos.getAdapter().getCount();

        // camera
        grid.findViewById(R.id.takePhoto).performClick();
        shadowOf(latestAlert()).clickOnItem(0);
        idle();
        IntentForResult camera = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(99, camera.requestCode);
        Intent takePhoto = camera.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePhoto.getAction());
        writePicture(app.getContentResolver().openOutputStream(takePhoto.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.BLUE);
        shadowOf(grid).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
        // OK without a description: asked for one, the dialog stays and nothing is sent
        AlertDialog dialog = latestAlert();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(latestDialogTexts(), latestDialogTexts().contains("Please select Description"));
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
        assertTrue(received("FileUpload").isEmpty());
        describe(dialog, "Card left in letterbox");
        waitUntil("history of the photo", () -> received("PutRemoteEngineerHistory").size() == 1);

        // gallery
        grid.findViewById(R.id.takePhoto).performClick();
        shadowOf(latestAlert()).clickOnItem(1);
        idle();
        IntentForResult gallery = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(401, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(grid).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(Color.GREEN)));
        idle();
        describe(latestAlert(), "Card number 42");
        waitUntil("history of the picked photo", () -> received("PutRemoteEngineerHistory").size() == 2);

        List<String> uploads = received("FileUpload");
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(0), uploads.get(0).contains("<ImageCategory>Out Card Left: </ImageCategory>")
                && uploads.get(0).contains("<ImageDescription>Card left in letterbox</ImageDescription>"));
        assertTrue(uploads.get(1), uploads.get(1).contains("<ImageDescription>Card number 42</ImageDescription>"));
        String[] stored = new File(server.getWorkDir(), "uploads/70001").list();
        System.out.println("STORED " + Arrays.toString(stored));
        assertTrue(received("PutRemoteEngineerHistory").get(0).contains("PHOTO TAKEN"));
        assertEquals(before + 2, photos.getAdapter().getCount());
    }

    // ------------------------------------------------------------------ F2

    /** Two fingers moving apart from the middle of the view. */
    private static void pinchOut(View view) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 1, props, cx, cy, 0));
        for (int step = 0; step <= 10; step++) {
            float d = 20 + step * 15;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(touch(t + 20 * step, action, 2, props, cx, cy, d));
        }
        view.dispatchTouchEvent(touch(t + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, cx, cy, 170));
        view.dispatchTouchEvent(touch(t + 260, MotionEvent.ACTION_UP, 1, props, cx, cy, 0));
    }

    private static MotionEvent touch(long time, int action, int pointers, MotionEvent.PointerProperties[] props,
                                     float cx, float cy, float spread) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? cx - spread : cx + spread;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scaleOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void jobPhotosAreDownloadedAndOneIsViewedZoomedAndSaved() throws Exception {
        ConfirmArrivalActivity job = openJob("70001");
        // UnitDetailsActivity's photo step
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.UNIT));
        GridView photos = grid.findViewById(R.id.gridviewPhoto);
        assertEquals(0, photos.getAdapter().getCount());
        grid.findViewById(R.id.downloadImages).performClick();
        waitUntil("the job's photo", () -> photos.getAdapter().getCount() == 1);
        assertEquals(grid.getString(R.string.refresh_images), ((TextView) grid.findViewById(R.id.downloadImages)).getText().toString());

        View tile = photos.getAdapter().getView(0, null, photos);
        tile.findViewById(R.id.photoGridViewItem).performClick();
        PhotoPinchableActivity viewer = next(grid, PhotoPinchableActivity.class);
        assertTrue(texts(viewer.getWindow().getDecorView()).contains("Photo of error display"));
        ImageViewTouch photo = viewer.findViewById(R.id.photoPinchable);
        waitUntil("the photo", () -> viewer.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertNotNull(photo.bitmap);
        float fitted = scaleOf(photo);
        pinchOut(photo);
        System.out.println("SCALE " + fitted + " -> " + scaleOf(photo));
        assertTrue(scaleOf(photo) > fitted * 1.5f);

        viewer.findViewById(R.id.SaveImage).performClick();
        idle();
        assertTrue(latestDialogTexts(), latestDialogTexts().contains(viewer.getString(R.string.Save_Image_Success)));
        File saved = new File(app.getFilesDir(), "rm_photos/70001_fault.png");
        System.out.println("SAVED " + saved + " " + saved.exists() + " " + Arrays.toString(saved.getParentFile().list()));
        assertNotNull(BitmapFactory.decodeFile(saved.getAbsolutePath()));
        // saving again asks before overwriting
        viewer.findViewById(R.id.SaveImage).performClick();
        idle();
        assertTrue(latestDialogTexts(), latestDialogTexts().contains(viewer.getString(R.string.File_Exists)));
    }
}
