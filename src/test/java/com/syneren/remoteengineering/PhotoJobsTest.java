/*
 * Robolectric tests that drive the app's photo grid, fault report, photo viewer, signature,
 * completion and settings screens against the test server inherited from JobTestBase, then check
 * what the server received and stored and what the device kept. Most tests first go through
 * openJob, which logs on, downloads today's job list and taps the matching row. The helpers below
 * then act as the camera or gallery app: writePicture writes a JPEG, galleryPicture registers a
 * media-store provider, and cameraTakes fills the output Uri the app handed out and delivers the
 * result. Screens share static state on AbstractActivity, such as the settings bean, the signature
 * pads, the database helper and the upload dialog, so tests set that state before starting the
 * screen that reads it.
 */
package com.syneren.remoteengineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.syneren.remoteengineering.advance.RemoteQuestionsActivityAdv;
import com.syneren.remoteengineering.bgtasks.UploadSLPhotoMultipleReqsAsyncTask;
import com.syneren.remoteengineering.beans.SettingsBean;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.DateUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.widget.FingerView;
import com.syneren.remoteengineering.widget.ImageViewTouch;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** Photos, signatures and documents. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest extends JobTestBase {

    // ------------------------------------------------------------------ helpers

    /** Each test starts from the stand-in's own data (the tests delete and add job photos). */
    @Before
    public void fresh() throws Exception {
        restartServer();
    }

    /** Today's job list, downloaded through GetAppointmentDetails, and the job opened from its row (ConfirmArrivalActivity). */
    private ConfirmArrivalActivity openJob(String jobNo) {
        // Uses the base class's default USER and PASSWORD, so every test that omits credentials
        // opens jobs as the same engineer.
        return openJob(USER, PASSWORD, jobNo);
    }

    /**
     * The first row whose collected texts contain jobNo, matched as a substring, is the one
     * tapped; if no row matches, the AssertionError below ends the test.
     */
    private ConfirmArrivalActivity openJob(String user, String password, String jobNo) {
        // Credentials are applied before any screen starts, so the list's requests are sent as
        // this engineer.
        useServer(user, password);
        // Sets the stored session status to true before the list starts, the same step
        // settingsScreen takes.
        AppointmentUtil.putAppSessionStatus(app, true);
        Intent intent = new Intent(app, JobsListActivity.class);
        // The list asks for the appointments of the date in this extra; today's date is passed
        // here.
        intent.putExtra("selecteddate", DateUtil.getCurrentDate());
        // The list is started first and its download is then sent explicitly below.
        JobsListActivity list = start(JobsListActivity.class, intent);
        list.sendGetAppointmentDetails();
        ListView rows = list.findViewById(R.id.jobList);
        // The adapter may still be null right after the request is sent, so both the adapter and a
        // non-zero count are polled.
        waitUntil("job list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // the defaults lookup (Settings) that names the engineers of a shared job
        list.sendLookupReDefaults(false);
        // Waiting for this static response before tapping a row means the job screen opens with
        // the defaults already on AbstractActivity.
        waitUntil("defaults", () -> AbstractActivity.getLookupReDefaultsResponse() != null);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for index i rather than reusing
            // the one on screen; the click below works only because the row's own listener is
            // attached in getView.
            View row = rows.getAdapter().getView(i, null, rows);
            if (texts(row).contains(jobNo)) {
                row.performClick();
                // next picks up the activity the list started from the tap and returns it typed as
                // the job screen.
                return next(list, ConfirmArrivalActivity.class);
            }
        }
        throw new AssertionError("no row for " + jobNo);
    }

    /** What a camera or gallery app does with the picture it took: writes a JPEG. */
    private static void writePicture(OutputStream out, int color) throws Exception {
        // A 640 by 480 bitmap filled with one colour keeps decoded pixels predictable for the
        // later colour checks in isAbout.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The caller's stream is closed here even if compress throws, so callers hand over
        // ownership and must not reuse it.
        try (OutputStream o = out) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    /** The device's gallery: a picture already on the device, found through the media store. */
    private Uri galleryPicture(int color) throws Exception {
        // The file name carries the signed colour int, so Color.BLUE (0xFF0000FF) gives
        // "IMG_-16776961.jpg", and each colour gets its own file.
        File picture = new File(app.getExternalFilesDir(null), "DCIM/IMG_" + color + ".jpg");
        picture.getParentFile().mkdirs();
        writePicture(new FileOutputStream(picture), color);
        // Every query, whatever its Uri, returns one row whose DATA column is this file's absolute
        // path; that lets the app turn the picked content Uri into a file path.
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
                // Every Uri reports the JPEG type, matching what writePicture stores.
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Insert, delete and update do nothing; the tests only need the app's query path.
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
        // The id is the colour's low 24 bits, which keeps it non-negative: Color.GREEN
        // (0xFF00FF00) gives id "65280". The provider above ignores the id anyway.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(color & 0xffffff));
    }

    /**
     * The grid's photo button, then camera (0) or gallery (1) from its menu: the activity started
     * for the result.
     */
    private IntentForResult photoMenu(Activity grid, int item) {
        // The button opens a list dialog, and clickOnItem picks the menu entry by index; idle then
        // runs the handler so the started activity is recorded.
        grid.findViewById(R.id.takePhoto).performClick();
        shadowOf(latestAlert()).clickOnItem(item);
        idle();
        // The next activity started for a result is consumed, so calling this twice without a new
        // start returns nothing.
        return shadowOf(grid).getNextStartedActivityForResult();
    }

    /** The camera app the user chose from the chooser takes a photo or records a video into the file it was handed. */
    private void cameraTakes(Activity grid, IntentForResult camera, boolean video) throws Exception {
        // Photos and videos both come back through request code 99, which the grid uses for its
        // camera chooser.
        assertEquals(99, camera.requestCode);
        // The chooser's shape differs by mode: the video capture intent is the first of
        // EXTRA_INITIAL_INTENTS, while the photo capture intent is the chooser's EXTRA_INTENT.
        Intent capture = video ? (Intent) camera.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]
                : camera.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes through the content resolver to the EXTRA_OUTPUT Uri the app supplied, which is
        // where the app will look for the capture.
        OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        if (video) {
            try (OutputStream o = out) {
                // A dozen fixed bytes are enough for the file to exist and be uploaded; the frame
                // and duration the app reads come from ShadowMediaMetadataRetriever registrations
                // the test makes beforehand.
                o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            }
        } else {
            writePicture(out, Color.BLUE);
        }
        // The result intent is empty, so the app must find the capture through the output Uri it
        // chose and not through result data.
        shadowOf(grid).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** Types the description in the photo's dialog and presses OK. */
    private void describe(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.etDesc)).setText(text);
        // idle runs the button's handler, along with any upload work it posts to the main looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static AlertDialog latestAlert() {
        // The latest dialog may be a plain Dialog; the assertion prints it to show which dialog
        // was open instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no alert dialog: " + dialog, dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    private File serverUpload(String job, String name) {
        // Where the server keeps a job's uploaded files under its work directory, such as
        // uploads/70001/70001_fault.png.
        return new File(server.getWorkDir(), "uploads/" + job + "/" + name);
    }

    /**
     * FileUtil.compressImageLib, which no job calls yet, called directly: a job photo comes back
     * as the compressor's WEBP copy, and the photo itself is kept.
     */
    @Test
    public void compressImageLibReturnsTheCompressedCopyAndKeepsThePhoto() throws Exception {
        // Writes a real JPEG into a photo file name generated for the app's internal photo
        // directory, so the compressor has a decodable input.
        File photo = FileUtil.genInternalPhotoFilename(app, FileUtil.PHOTO_DIRECTORY, "/IMG_", FileUtil.JPG, true);
        writePicture(new FileOutputStream(photo), Color.BLUE);
        // The size is recorded before compressing so the last assertion can show the original file
        // was left as it was.
        long size = photo.length();
        File compressed = FileUtil.compressImageLib(app, photo.getPath());
        assertNotEquals(photo, compressed);
        // Reads the four ASCII bytes at offset 8 of the result, where a WEBP file's RIFF container
        // holds its format tag.
        assertEquals("WEBP", new String(Files.readAllBytes(compressed.toPath()), 8, 4, StandardCharsets.US_ASCII));
        assertEquals(size, photo.length());
    }

    /**
     * Covers both photo sources on the out-card grid: a description is enforced, each photo is
     * uploaded with its category and description, a history entry is recorded, and the grid gains
     * a tile for each.
     */
    @Test
    public void cameraAndGalleryPhotosAreDescribedUploadedAndRecorded() throws Exception {
        ConfirmArrivalActivity job = openJob("70001");
        // LeaveOutCardActivity's photo button
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.OUTCARD));
        GridView photos = grid.findViewById(R.id.gridviewPhoto);
        // Tiles already present on this grid are counted so the final check can expect exactly two
        // more.
        int before = photos.getAdapter().getCount();

        cameraTakes(grid, photoMenu(grid, 0), false);
        // OK without a description: asked for one, the dialog stays and nothing is sent
        AlertDialog dialog = latestAlert();
        // OK is pressed on the description dialog while its text field is still empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Please select Description"));
        // The decor view is still attached to its window, so the dialog was not dismissed by the
        // rejected OK.
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
        assertTrue(received("FileUpload").isEmpty());
        describe(dialog, "Card left in letterbox");
        // The history request is what the test waits on; once it has arrived, the camera photo's
        // upload has been handled.
        waitUntil("history of the photo", () -> received("PutRemoteEngineerHistory").size() == 1);

        IntentForResult gallery = photoMenu(grid, 1);
        // The gallery uses request code 401 and ACTION_PICK, unlike the camera's chooser with code
        // 99.
        assertEquals(401, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The result's data is the media-store Uri, which the app resolves to the JPEG path
        // through the provider registered in galleryPicture.
        shadowOf(grid).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(Color.GREEN)));
        idle();
        // This description contains a non-ASCII character, and the check on the second upload
        // expects it unchanged inside the XML body.
        describe(latestAlert(), "Card number 42 for Mr M\u00fcller");
        waitUntil("history of the picked photo", () -> received("PutRemoteEngineerHistory").size() == 2);

        List<String> uploads = sent("FileUpload");
        assertEquals(2, uploads.size());
        // The out-card grid sends "Out Card Left: " as the category; FaultReportActivity sends
        // "Confirm Fault: " for the same field.
        assertTrue(uploads.get(0), uploads.get(0).contains("<ImageCategory>Out Card Left: </ImageCategory>")
                && uploads.get(0).contains("<ImageDescription>Card left in letterbox</ImageDescription>"));
        assertTrue(uploads.get(1), uploads.get(1).contains("<ImageDescription>Card number 42 for Mr M\u00fcller</ImageDescription>"));
        assertTrue(received("PutRemoteEngineerHistory").get(0).contains("<Action>PHOTO TAKEN</Action>"));
        // The server names each stored file with the category key and job number, "OUTCARD70001-",
        // followed by a suffix; both photos must be there and decode as images.
        File[] stored = new File(server.getWorkDir(), "uploads/70001").listFiles((dir, name) -> name.startsWith("OUTCARD70001-"));
        assertEquals(2, stored.length);
        for (File photo : stored) {
            assertNotNull(BitmapFactory.decodeFile(photo.getAbsolutePath()));
        }
        // The adapter's count shows both new tiles without the screen being reopened.
        assertEquals(before + 2, photos.getAdapter().getCount());
    }

    /** Takes a connection to SL: a FileUpload is counted; the first one waits for its answer, the others are closed. */
    private static void acceptUpload(ServerSocket sl, List<Socket> uploads) {
        // The server socket's 50 ms accept timeout throws a SocketTimeoutException, which the
        // catch below absorbs, so each call returns quickly and can sit inside a waitUntil poll.
        try {
            Socket socket = sl.accept();
            // The two-second read timeout stops readLine from blocking the poll when a client
            // connects and sends nothing.
            socket.setSoTimeout(2000);
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            // Only the request line is read, and any connection whose request line names
            // FileUpload counts as an upload.
            boolean upload = line != null && line.contains("/FileUpload");
            if (upload) {
                uploads.add(socket);
            }
            // Every upload is added to the list, but only the first stays open without an answer.
            // For example, the first upload leaves size 1 and is kept; the second makes size 2 and
            // is closed at once. Non-upload connections are always closed.
            if (!upload || uploads.size() > 1) {
                socket.close();
            }
        } catch (IOException e) {
            // nothing connected meanwhile
        }
    }

    /**
     * Two photos are queued while offline. A retry is then made while the signal drops, and after
     * that a retry is made against a local socket that never answers, during which Cancel must
     * stop the second photo from being sent.
     */
    @Test
    public void queuedPhotosReportALostSignalAndCancelStopsTheRestOfTheBatch() throws Exception {
        ConfirmArrivalActivity job = openJob("70001");
        // Offline before the grid opens, so both photos go into the upload table instead of being
        // sent.
        setOnline(false);
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.OUTCARD));
        cameraTakes(grid, photoMenu(grid, 0), false);
        describe(latestAlert(), "Card left in letterbox");
        IntentForResult gallery = photoMenu(grid, 1);
        shadowOf(grid).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(Color.GREEN)));
        idle();
        describe(latestAlert(), "Second card");
        // Passing null queries every queued image item; exactly two means both photos were queued
        // and neither was sent.
        assertEquals(2, AbstractActivity.dbHelper.queryAllImageUploadItems(null).size());

        // Retry All with a signal that is gone when the photos are sent: reported as not sent, and
        // the upload dialog closes for the next try
        setOnline(true);
        // Retry All starts while online, and the signal is switched off right after the click.
        UnsentUpdatesActivity unsent = start(UnsentUpdatesActivity.class, new Intent(app, UnsentUpdatesActivity.class));
        unsent.findViewById(R.id.retryAll).performClick();
        setOnline(false);
        // later(2000) lets the delayed sending run, by then without a signal, and the poll waits
        // for the upload dialog to close after the failure is reported.
        later(2000);
        waitUntil("reported as not sent", () -> !AbstractActivity.uploadProgressFancyDialog.isShowing());

        // SL is slow to answer the first photo and the engineer taps Cancel meanwhile
        try (ServerSocket sl = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 above takes any free loopback port with a backlog of 50; this 50 ms accept
            // timeout keeps acceptUpload from blocking the polls.
            sl.setSoTimeout(50);
            // The app's SL base URL is pointed at the local socket so the retried uploads reach
            // it.
            AppointmentUtil.putSLBaseUrl(app, "http://127.0.0.1:" + sl.getLocalPort());   // Settings > General
            setOnline(true);
            // Going online again is expected to resume the queued uploads after the two seconds
            // that later(2000) passes.
            later(2000);
            List<Socket> uploads = new ArrayList<>();
            waitUntil("the first photo sent", () -> {
                acceptUpload(sl, uploads);
                return !uploads.isEmpty();
            });
            // The upload dialog's yes button acts as Cancel here, and it is tapped while the first
            // request is still waiting for its answer.
            AbstractActivity.uploadProgressFancyDialog.findViewById(R.id.ld_btn_yes).performClick();   // Cancel
            // Closing the held socket without a response ends the first request.
            uploads.get(0).close();   // the answer is lost; the second photo is not sent
            // The poll keeps accepting connections so any further FileUpload would be counted,
            // until the upload task list is empty.
            waitUntil("the batch ended", () -> {
                acceptUpload(sl, uploads);
                return UploadSLPhotoMultipleReqsAsyncTask.uploadTaskList.isEmpty();
            });
            // Only one FileUpload arrived, so the cancelled batch never sent the second queued
            // photo.
            assertEquals(1, uploads.size());
        }
    }

    /** Two fingers moving apart from the middle of the view. */
    private static void pinchOut(View view) {
        // Both fingers stay on the horizontal line through the centre and move apart
        // symmetrically.
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // Event times start at the current uptime and step by 20 ms, so the gesture lasts 260 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 1, props, cx, cy, 0));
        for (int step = 0; step <= 10; step++) {
            // At step 0 the spread is 20 and the second finger lands; steps 1 to 10 move the
            // spread up to 20 + 10 × 15 = 170, so the fingers go from 40 px apart to 340 px apart.
            float d = 20 + step * 15;
            // Shifting 1 by ACTION_POINTER_INDEX_SHIFT places pointer index 1 in the action, so
            // the second finger is the one going down.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(touch(t + 20 * step, action, 2, props, cx, cy, d));
        }
        // The second finger lifts at the final spread of 170; after that one pointer at spread 0,
        // the centre, lifts to end the gesture.
        view.dispatchTouchEvent(touch(t + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, cx, cy, 170));
        view.dispatchTouchEvent(touch(t + 260, MotionEvent.ACTION_UP, 1, props, cx, cy, 0));
    }

    /**
     * Builds one event with its pointers at cx − spread and cx + spread on row cy; pointer 0 is
     * always the left one.
     */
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
        // Down time and event time are both set to the same value, with unit precision and zero
        // for meta state, buttons, device, edge flags, source and flags.
        return MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads only the X scale of the image matrix; X and Y scale equally in these checks.
     */
    private static float scaleOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * On the unit grid, downloads the job's one photo, opens it in the viewer, zooms it by
     * pinching, saves it, and checks that a second save warns that the file exists.
     */
    @Test
    public void jobPhotosAreDownloadedAndOneIsViewedZoomedAndSaved() throws Exception {
        ConfirmArrivalActivity job = openJob("70001");
        // UnitDetailsActivity's photo step
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.UNIT));
        GridView photos = grid.findViewById(R.id.gridviewPhoto);
        // The unit grid starts with no tiles; the job's photo only appears after the download
        // button is used.
        assertEquals(0, photos.getAdapter().getCount());
        grid.findViewById(R.id.downloadImages).performClick();
        waitUntil("the job's photo", () -> photos.getAdapter().getCount() == 1);
        // After a download the button's label changes to the refresh text.
        assertEquals(grid.getString(R.string.refresh_images), ((TextView) grid.findViewById(R.id.downloadImages)).getText().toString());

        View tile = photos.getAdapter().getView(0, null, photos);
        tile.findViewById(R.id.photoGridViewItem).performClick();
        PhotoPinchableActivity viewer = next(grid, PhotoPinchableActivity.class);
        assertTrue(texts(viewer.getWindow().getDecorView()).contains("Photo of error display"));
        ImageViewTouch photo = viewer.findViewById(R.id.photoPinchable);
        // The viewer hides its progress layout once the bitmap has loaded, so the scale is read
        // only after that.
        waitUntil("the photo", () -> viewer.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        assertNotNull(photo.bitmap);
        float fitted = scaleOf(photo);
        pinchOut(photo);
        // Requiring more than 1.5 times the fitted scale shows that the pinch zoomed the image,
        // not merely moved it.
        assertTrue(scaleOf(photo) > fitted * 1.5f);

        viewer.findViewById(R.id.SaveImage).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(viewer.getString(R.string.Save_Image_Success)));
        // The saved copy goes under rm_photos in the app's files directory, named after the
        // attachment.
        File saved = new File(app.getFilesDir(), "rm_photos/70001_fault.png");
        assertNotNull(BitmapFactory.decodeFile(saved.getAbsolutePath()));
        // saving again asks before overwriting
        viewer.findViewById(R.id.SaveImage).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains(viewer.getString(R.string.File_Exists)));
    }

    /**
     * Long-pressing a downloaded photo asks for confirmation; No keeps the photo, while Yes
     * removes the tile, the appointment's attachment, the local copy and the server file through
     * DeleteImage.
     */
    @Test
    public void primaryEngineerDeletesAJobPhoto() throws Exception {
        ConfirmArrivalActivity job = openJob("70001");
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.FAULT));
        GridView photos = grid.findViewById(R.id.gridviewPhoto);
        grid.findViewById(R.id.downloadImages).performClick();
        waitUntil("the job's photo", () -> photos.getAdapter().getCount() == 1);
        // A local file with the attachment's name is created so the test can show that deleting
        // the photo removes it too.
        File local = new File(app.getFilesDir(), "rm_photos/70001_fault.png");
        assertTrue(local.getParentFile().mkdirs() || local.getParentFile().isDirectory());
        assertTrue(local.createNewFile());

        // The tile is built once and long-pressed twice, first to decline and then to confirm.
        View tile = photos.getAdapter().getView(0, null, photos);
        tile.findViewById(R.id.photoGridViewItem).performLongClick();
        AlertDialog confirm = latestAlert();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Delete the photo Photo of error display?"));
        // No keeps it
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, photos.getAdapter().getCount());
        tile.findViewById(R.id.photoGridViewItem).performLongClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, photos.getAdapter().getCount());
        // Appointment 50001 is the one the list opened as job 70001; its attachment list must be
        // empty after the delete.
        assertTrue(AbstractActivity.findAppointmentByAppID("50001").getJobAttachments().isEmpty());
        assertTrue(!local.exists());
        waitUntil("DeleteImage", () -> received("DeleteImage").size() == 1);
        assertTrue(received("DeleteImage").get(0),
                received("DeleteImage").get(0).contains("<FileURL>\\Data\\getJobImage\\jobID=70001\\attachmentImage=70001_fault.png/"));
        waitUntil("deleted on the server", () -> !serverUpload("70001", "70001_fault.png").exists());
    }

    @Test
    public void videoFromTheCameraIsUploadedWithItsThumbnail() throws Exception {
        ConfirmArrivalActivity job = openJob("70001");
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.INSTALLATION));
        IntentForResult camera = photoMenu(grid, 0);
        // The video path is the app's temporary photo file with .jpg replaced by .mp4; it must
        // match the name the app uses so the registrations below apply to it.
        String video = AbstractActivity.TEMP_PHOTO_FILE.getAbsolutePath().replace(".jpg", ".mp4");
        // the device's video decoder: a 2 s video whose middle frame is red
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // A red frame is placed at 1,000,000 µs, one second in, which is the middle of the 2000 ms
        // duration registered below.
        frame.eraseColor(Color.RED);
        ShadowMediaMetadataRetriever.addFrame(video, 1000000, frame);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // Metadata is registered before the result arrives, because the app reads the frame and
        // duration as it handles the capture.
        cameraTakes(grid, camera, true);
        AlertDialog dialog = latestAlert();
        // The description dialog for a video mentions "video", which tells it apart from the photo
        // dialog.
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("video"));
        describe(dialog, "Water on the floor");
        waitUntil("history of the video", () -> received("PutRemoteEngineerHistory").size() == 1);
        assertTrue(received("PutRemoteEngineerHistory").get(0).contains("VIDEO TAKEN"));
        // The thumbnail name comes from the video's: "X.mp4" becomes "X_thumbmp4.jpg". Its width
        // of 320 matches the registered frame.
        File thumbnail = serverUpload("70001", new File(video.replace(".mp4", "_thumbmp4.jpg")).getName());
        assertEquals(320, BitmapFactory.decodeFile(thumbnail.getAbsolutePath()).getWidth());
        assertTrue(serverUpload("70001", new File(video).getName()).isFile());
        GridView photos = grid.findViewById(R.id.gridviewPhoto);
        // The video's tile is the last one in the grid, and it shows the play icon.
        View tile = photos.getAdapter().getView(photos.getAdapter().getCount() - 1, null, photos);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.video_play_icon).getVisibility());

        // deleting the tile deletes the video itself on SL, not its thumbnail
        tile.findViewById(R.id.photoGridViewItem).performLongClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitUntil("DeleteImage", () -> received("DeleteImage").size() == 1);
        // The file URL ends with the video's own name followed by the slash and the closing tag,
        // so the delete names the video and not its thumbnail.
        assertTrue(received("DeleteImage").get(0), received("DeleteImage").get(0).contains(new File(video).getName() + "/<"));
    }

    /**
     * FaultReportActivity's first tile holds the camera button; a cancelled capture removes its
     * temporary file, a photo whose description is cancelled adds no tile and sends nothing, and a
     * described photo is uploaded as "Confirm Fault: ".
     */
    @Test
    public void faultReportPhotoTileTakesAPhotoAndCancelledOnesAreNotSent() throws Exception {
        openJob("70001");
        // ConfirmProcessGridActivity's "reported fault" tile
        FaultReportActivity fault = start(FaultReportActivity.class, new Intent(app, FaultReportActivity.class));
        GridView photos = fault.findViewById(R.id.gridviewPhoto);
        // The fault screen starts with two tiles, and the first of them holds the take-photo
        // button.
        waitUntil("the photo tiles", () -> photos.getAdapter().getCount() == 2);
        // This tile is built once, and its button is clicked for all three attempts below.
        View takePhoto = photos.getAdapter().getView(0, null, photos);

        // the camera is cancelled: its file is removed
        takePhoto.findViewById(R.id.takePhoto_id).performClick();
        shadowOf(latestAlert()).clickOnItem(0);
        idle();
        IntentForResult camera = shadowOf(fault).getNextStartedActivityForResult();
        // The app has already created its temporary photo file before the camera returns.
        File cancelled = AbstractActivity.TEMP_PHOTO_FILE;
        assertTrue(cancelled.exists());
        shadowOf(fault).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        // After RESULT_CANCELED with null data, the temporary file is deleted.
        assertTrue(!cancelled.exists());

        // a photo whose description is cancelled is not sent
        takePhoto.findViewById(R.id.takePhoto_id).performClick();
        shadowOf(latestAlert()).clickOnItem(0);
        idle();
        cameraTakes(fault, shadowOf(fault).getNextStartedActivityForResult(), false);
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the description leaves the tile count at two, so the photo was discarded.
        assertEquals(2, photos.getAdapter().getCount());

        takePhoto.findViewById(R.id.takePhoto_id).performClick();
        shadowOf(latestAlert()).clickOnItem(0);
        idle();
        cameraTakes(fault, shadowOf(fault).getNextStartedActivityForResult(), false);
        describe(latestAlert(), "Door seal torn");
        waitUntil("history of the photo", () -> received("PutRemoteEngineerHistory").size() == 1);
        // Only the described photo reached FileUpload; the one whose description was cancelled
        // sent nothing.
        assertEquals(1, received("FileUpload").size());
        assertTrue(received("FileUpload").get(0).contains("<ImageCategory>Confirm Fault: </ImageCategory>"));
        assertEquals(3, photos.getAdapter().getCount());
    }

    /**
     * On shared job 70004, the primary engineer adds a photo, and the second engineer, after
     * downloading it, is refused with toasts when taking or deleting a photo.
     */
    @Test
    public void onlyThePrimaryEngineerAddsAndDeletesPhotos() throws Exception {
        // engineer2, the primary engineer of the shared job, adds a photo
        ConfirmArrivalActivity job = openJob("engineer2", "Welcome2", "70004");
        PhotoGridActivity grid = start(PhotoGridActivity.class,
                new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.UNIT));
        cameraTakes(grid, photoMenu(grid, 0), false);
        describe(latestAlert(), "Ice on the back wall");
        waitUntil("history of the photo", () -> received("PutRemoteEngineerHistory").size() == 1);

        // engineer1, the second engineer, sees it but may neither add nor delete photos
        job = openJob("70004");
        // The grid is started again as the default engineer, who is the second engineer on this
        // job.
        grid = start(PhotoGridActivity.class, new Intent(job, PhotoGridActivity.class).putExtra("which", R.string.UNIT));
        GridView photos = grid.findViewById(R.id.gridviewPhoto);
        grid.findViewById(R.id.downloadImages).performClick();
        waitUntil("the job's photo", () -> photos.getAdapter().getCount() == 1);
        // The latest dialog is recorded before the taps, so the later equality shows that neither
        // refusal opened a dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        grid.findViewById(R.id.takePhoto).performClick();
        assertEquals("Not allowed to take photo", ShadowToast.getTextOfLatestToast());
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.photoGridViewItem).performLongClick();
        idle();
        assertEquals("Not allowed to delete photo", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog was shown for the refused delete.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(received("DeleteImage").isEmpty());
        assertEquals(1, photos.getAdapter().getCount());
    }

    /**
     * Opens the signature screen with a caller's extras on the pad that caller keeps, signs,
     * saves with the print name and returns the screen.
     */
    private SignatureActivity signWith(Intent intent, FingerView pad, String printName) {
        // The caller's pad must be a static FingerView set before this call, because the screen
        // puts that same view into its layout instead of creating one.
        SignatureActivity signature = start(SignatureActivity.class, intent);
        // The pad's parent being FingerViewLayout proves the screen uses the caller's view.
        assertEquals(signature.findViewById(R.id.FingerViewLayout), pad.getParent());
        signOn(pad);
        ((EditText) signature.findViewById(R.id.PrintNameText)).setText(printName);
        // idle runs the save handler, which may show a prompt instead of finishing; callers check
        // for that themselves.
        signature.findViewById(R.id.saveSignature).performClick();
        idle();
        return signature;
    }

    private static String resultName(Activity screen) {
        // The screen must have set RESULT_OK; the print name it returns is read from the
        // "REQUESTCODE_RESULT_STRING" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getStringExtra("REQUESTCODE_RESULT_STRING");
    }

    /**
     * Each caller's flag selects which static pad and title the signature screen uses and whether
     * a name must be confirmed; saving returns the trimmed print name, and cancel clears the pad.
     */
    @Test
    public void signatureScreenSignsOnEachCallersPadAndNeedsThePrintName() throws Exception {
        // The static context is set before the settings bean is used, and forced name checking is
        // switched off for the first two signatures.
        AbstractActivity.context = app;
        AbstractActivity.getSettingsBean().setForceCheckNameOnSignature(false);

        // the finish screen's customer signature (no flag): a name is required
        AbstractActivity.completeFingerView = new FingerView(app, null, "Job: 70001", "", "Signature", "", "");
        // With isUnitSignature false and no other flag, the screen signs on completeFingerView.
        SignatureActivity complete = start(SignatureActivity.class, new Intent(app, SignatureActivity.class)
                .putExtra("isUnitSignature", false));
        signOn(AbstractActivity.completeFingerView);
        complete.findViewById(R.id.saveSignature).performClick();
        idle();
        // Without a print name the save is refused with a prompt and the screen stays open.
        assertTrue(dialogText(), dialogText().contains("Please set the print name."));
        assertTrue(!complete.isFinishing());
        ((EditText) complete.findViewById(R.id.PrintNameText)).setText("  Ann White ");
        complete.findViewById(R.id.saveSignature).performClick();
        idle();
        assertTrue(complete.isFinishing());
        // The print name had two leading spaces and one trailing space; the returned name has
        // none.
        assertEquals("Ann White", resultName(complete));
        // Saving sets both drawing flags on the caller's pad.
        assertTrue(AbstractActivity.completeFingerView.hasCustomerDraw() && AbstractActivity.completeFingerView.hasDrawAgain);
        assertEquals("Ann White", AbstractActivity.completeFingerView.getPrintName());

        // the unit condition signature
        AbstractActivity.unitFingerView = new FingerView(app, null, "Job: 70001", "", "Signature", "Scratched lid", "");
        // isUnitSignature true makes the screen sign on unitFingerView and show the customer
        // signature title.
        SignatureActivity unit = signWith(new Intent(app, SignatureActivity.class).putExtra("isUnitSignature", true),
                AbstractActivity.unitFingerView, "Alice Brown");
        assertEquals(unit.getString(R.string.CustomerSignature), ((TextView) unit.findViewById(R.id.SignatureTitle)).getText().toString());
        assertEquals("Alice Brown", resultName(unit));

        // the questionnaire's engineer signature: the engineer's name must be confirmed
        AbstractActivity.getSettingsBean().setForceCheckNameOnSignature(true);
        // With forced name checking on, the engineer's pad is created with the engineer's name so
        // the print name can be prefilled from it.
        RemoteQuestionsActivityAdv.engineerFingerView = new FingerView(app, null, "Job: 70001", "Sam Smith", "Engineer Signature", "", "");
        SignatureActivity engineer = signWith(new Intent(app, SignatureActivity.class).putExtra("isEngineerSignatureFlat", true),
                RemoteQuestionsActivityAdv.engineerFingerView, "Sam Smith");
        assertEquals(engineer.getString(R.string.Engineer_Signature), ((TextView) engineer.findViewById(R.id.SignatureTitle)).getText().toString());
        // The print name field already holds the name from the engineer pad, and the first save
        // stops to ask for the name to be confirmed.
        assertEquals("Sam Smith", ((EditText) engineer.findViewById(R.id.PrintNameText)).getText().toString());
        assertTrue(dialogText(), dialogText().contains("Please confirm the engineer name."));
        assertTrue(!engineer.isFinishing());
        // Ticking checkName confirms the name, and the next save goes through.
        engineer.findViewById(R.id.checkName).performClick();
        engineer.findViewById(R.id.saveSignature).performClick();
        idle();
        assertEquals("Sam Smith", resultName(engineer));

        // an additional appliance's customer signature, kept per question template
        FingerView templatePad = new FingerView(app, null, "", "", "Customer Signature", "", "");
        // Additional customer pads are looked up in customerFingerViewHm by the
        // "criteria_template_id" extra, which is "7" here.
        AbstractActivity.customerFingerViewHm.put("7", templatePad);
        SignatureActivity additional = start(SignatureActivity.class, new Intent(app, SignatureActivity.class)
                .putExtra("isCustomerSignatureAdditional", true).putExtra("criteria_template_id", "7"));
        signOn(templatePad);
        ((EditText) additional.findViewById(R.id.PrintNameText)).setText("Bob Green");
        additional.findViewById(R.id.saveSignature).performClick();
        idle();
        // The customer name also needs confirming on this pad, because forced name checking is
        // still on.
        assertTrue(dialogText(), dialogText().contains("Please confirm the customer name."));
        additional.findViewById(R.id.checkName).performClick();
        additional.findViewById(R.id.saveSignature).performClick();
        idle();
        assertEquals("Bob Green", resultName(additional));
        // After saving, the map still holds the same pad object under the template id.
        assertEquals(templatePad, AbstractActivity.customerFingerViewHm.get("7"));

        // cancel wipes the strokes; back does not leave
        SignatureActivity cancelled = start(SignatureActivity.class, new Intent(app, SignatureActivity.class)
                .putExtra("isUnitSignature", true));
        // With isUnitSignature true, the screen reuses unitFingerView, which was signed above;
        // back is ignored and the screen stays open.
        cancelled.onBackPressed();
        assertTrue(!cancelled.isFinishing());
        cancelled.findViewById(R.id.cancelSignature).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // Both flags that were true after the earlier unit signature are now false, so cancel
        // wiped the strokes.
        assertTrue(!AbstractActivity.unitFingerView.hasCustomerDraw() && !AbstractActivity.unitFingerView.hasDrawAgain);
    }

    /**
     * The finish screen (the service report's Next) with the satisfaction check answered and an
     * NPS score, finished as "Appointment Only"; the server's answer is shown and OK leaves.
     */
    private void finishAppointmentOnly(ActivityController<CompleteJobActivity> screen, boolean signed) {
        // The controller is taken instead of the activity, so finishScreen's caller can pause and
        // resume the same screen around a signature.
        CompleteJobActivity complete = screen.get();
        complete.findViewById(R.id.checkquestion1).performClick();
        ((ViewGroup) complete.findViewById(R.id.scoreLinearLayout)).getChildAt(8).performClick();
        // The score is chosen by tapping the ninth child of the score row, after the satisfaction
        // check is ticked.
        complete.findViewById(R.id.FinishAppointment).performClick();
        idle();
        // An unsigned finish first warns that no signature was taken, and the positive button
        // continues past the warning.
        if (!signed) {
            assertTrue(dialogText(), dialogText().contains(complete.getString(R.string.signature_not_taken)));
            clickDialog(DialogInterface.BUTTON_POSITIVE);   // Continue
        }
        // The negative button of the next dialog picks "Appointment Only".
        clickDialog(DialogInterface.BUTTON_NEGATIVE);       // Appointment Only
        // The time passed lets the completion request go out; the poll then waits for the server's
        // success text in a dialog.
        later(1000);
        waitUntil("completion answered", () -> dialogText().contains("Update successful"));
        // OK leaves for the job list
        ShadowDialog.getLatestDialog().findViewById(R.id.ld_btn_yes).performClick();
        idle();
        // The OK button of the success dialog finishes the screen.
        assertTrue(complete.isFinishing());
    }

    /** The service report with the repair description, and its Next to the finish screen. */
    private ActivityController<CompleteJobActivity> finishScreen() {
        ServiceReportActivity report = start(ServiceReportActivity.class, new Intent(app, ServiceReportActivity.class));
        ((EditText) report.findViewById(R.id.DescriptionOfRepair)).setText("Replaced door seal.");
        // Next opens a question about the engineer notes, answered with the negative button before
        // the finish screen starts.
        report.findViewById(R.id.next).performClick();
        idle();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);       // the engineer notes are fine
        // The started intent is checked and then built through a controller, which keeps lifecycle
        // control for the caller.
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(CompleteJobActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CompleteJobActivity> screen = Robolectric.buildActivity(CompleteJobActivity.class, next).setup();
        // The completion-status lookup must have arrived before the finish buttons are used.
        waitUntil("completion statuses", () -> AbstractActivity.getLookupCompletionStatusResponse() != null);
        idle();
        return screen;
    }

    /**
     * Finishing without a signature uploads a "not captured" record in its place, and a later
     * finish with a signature uploads nothing more for the same appointment.
     */
    @Test
    public void completionSignatureIsUploadedOncePerAppointmentAndAMissingOneIsRecorded() throws Exception {
        openJob("70001");
        // With the customer signature not mandatory, an unsigned finish warns but is allowed.
        AbstractActivity.getSettingsBean().setCustomerSigMandatory(false);

        // finished without the customer's signature: "not captured" is recorded in its place
        finishAppointmentOnly(finishScreen(), false);
        waitUntil("signature stored", () -> received("FileUpload").size() == 1
                && received("PutRemoteEngineerHistory").stream().anyMatch(b -> b.contains("Customer Signature not captured")));
        // The record is sent as a COMPLETE APPOINTMENT upload whose description is "Customer
        // Signature".
        String upload = received("FileUpload").get(0);
        assertTrue(upload, upload.contains("<ImageCategory>COMPLETE APPOINTMENT</ImageCategory>")
                && upload.contains("<ImageDescription>Customer Signature</ImageDescription>"));
        String history = received("PutRemoteEngineerHistory").stream().filter(b -> b.contains("not captured")).findFirst().get();
        // The history entry names the stored file, whose name starts with "NO_SIGNATURE70001-",
        // and the server keeps that file.
        assertTrue(history, history.contains("<Action>COMPLETE APPOINTMENT</Action>") && history.contains("NO_SIGNATURE70001-"));
        String[] stored = new File(server.getWorkDir(), "uploads/70001").list();
        assertTrue(Arrays.toString(stored), Arrays.toString(stored).contains("NO_SIGNATURE70001-"));

        // the engineer comes back to the job and the customer signs: the appointment's signature was sent already
        ActivityController<CompleteJobActivity> again = finishScreen();
        CompleteJobActivity complete = again.get();
        complete.findViewById(R.id.TakeCustomerSignature).performClick();
        // The finish screen starts the signature screen for a result, and this request carries the
        // extras the screen needs.
        IntentForResult request = shadowOf(complete).getNextStartedActivityForResult();
        // The finish screen is paused while the signature screen runs and resumed after the result
        // arrives, matching the lifecycle of a return from another activity.
        again.pause();
        SignatureActivity signature = signWith(request.intent, AbstractActivity.completeFingerView, "Ann White");
        // The signature screen's own result code and intent are handed back to the finish screen.
        shadowOf(complete).receiveResult(request.intent, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        again.resume();
        idle();
        // The number of completion requests so far is recorded so the wait below can tell that the
        // second finish was sent.
        int completions = received("PutAppointmentDetails").size();
        finishAppointmentOnly(again, true);
        waitUntil("second completion", () -> received("PutAppointmentDetails").size() > completions);
        // Still one FileUpload after the second finish, so the signature was not uploaded again.
        assertEquals(1, received("FileUpload").size());
        // No upload item is left queued for appointment 50001.
        assertTrue(AbstractActivity.dbHelper.queryUploadItemByAppID("50001").isEmpty());
    }

    /** Settings (the home screen's settings button) of a logged-on engineer. */
    private SettingsActivity settingsScreen() {
        // Logs on the same way as openJob but opens Settings without downloading a job list.
        useServer(USER, PASSWORD);
        AppointmentUtil.putAppSessionStatus(app, true);
        return start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    private void showTab(SettingsActivity settings, int position) {
        ((TabLayout) settings.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(SettingsActivity settings, Class<T> cls) {
        // Returns the first attached fragment of the class; if none is attached, the error lists
        // the fragments that are.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " in " + settings.getSupportFragmentManager().getFragments());
    }

    /** Settings > More (the last tab) > the entry of that name. */
    private void openMore(SettingsActivity settings, String entry) {
        // The More tab is index 3.
        showTab(settings, 3);
        ListView list = fragment(settings, MoreSettingsListFragment.class).getListView();
        // The entry's position comes from the more_settings array by its visible text; the list
        // row at that position must already be laid out for getChildAt to return it.
        int position = Arrays.asList(settings.getResources().getStringArray(R.array.more_settings)).indexOf(entry);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** A JPEG's colour, near enough. */
    private static boolean isAbout(int expected, int pixel) {
        // JPEG is lossy, so each channel only has to be within 39 of the expected one. Expecting
        // blue (0, 0, 255), a pixel of (10, 5, 230) passes, while (0, 0, 200) fails on blue by 55.
        return Math.abs(Color.red(expected) - Color.red(pixel)) < 40 && Math.abs(Color.green(expected) - Color.green(pixel)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 40;
    }

    /**
     * On the ID page of Settings, takes a photo and crops it square, picks a company logo from the
     * gallery, refuses a blank name, then checks the saved bean and Settings.xml.
     */
    @Test
    public void idSettingsTakeAndCropMyPhotoPickTheCompanyLogoAndNeedMyName() throws Exception {
        SettingsActivity settings = settingsScreen();
        openMore(settings, "ID Settings");
        View page = fragment(settings, MoreSettingsIDFragment.class).getView();

        // my photo from the camera, then cropped square
        page.findViewById(R.id.Take_Photo).performClick();
        // The ID page starts ACTION_IMAGE_CAPTURE directly, with no chooser, and reads the capture
        // from its EXTRA_OUTPUT Uri.
        IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePicture(app.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.BLUE);
        // The result comes back with null data, and the page then starts the cropper.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        IntentForResult cropping = shadowOf(settings).getNextStartedActivityForResult();
        // The cropper is run for real with the page's intent, and its result is handed back to
        // Settings.
        CropImageActivity cropper = start(CropImageActivity.class, cropping.intent);
        viewWithText(cropper.getWindow().getDecorView(), "Crop").performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(settings).receiveResult(cropping.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();
        assertNotNull(((ImageView) page.findViewById(R.id.EngineerPhoto)).getDrawable());

        // the company logo from the gallery
        page.findViewById(R.id.Pick_Logo).performClick();
        IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(Color.YELLOW)));
        idle();
        // The logo hint becomes invisible once a logo is chosen.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.hint_CompanyLogo).getVisibility());

        // the name is required
        ((EditText) page.findViewById(R.id.EngineerName)).setText("  ");
        // A name made only of spaces counts as missing.
        page.findViewById(R.id.save).performClick();
        idle();
        assertTrue(dialogText(), dialogText().contains("Please select Engineer Name"));
        ((EditText) page.findViewById(R.id.EngineerName)).setText("Sam Smith");
        ((EditText) page.findViewById(R.id.Credentials)).setText("Gas Safe 123456");
        page.findViewById(R.id.save).performClick();
        idle();

        SettingsBean saved = AbstractActivity.getSettingsBean();
        assertEquals("Sam Smith", saved.getEngineerName());
        assertEquals("Gas Safe 123456", saved.getCredentials());
        Bitmap photo = BitmapFactory.decodeFile(saved.getPhotoId());
        // The crop made the saved photo square, and its centre is still near the camera's blue.
        assertEquals(photo.getWidth(), photo.getHeight());
        assertTrue(isAbout(Color.BLUE, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2)));
        // The logo is checked at pixel (10, 10), which must be near the gallery picture's yellow.
        assertTrue(isAbout(Color.YELLOW, BitmapFactory.decodeFile(saved.getCompanyImagePath()).getPixel(10, 10)));
        String xml = new String(Files.readAllBytes(new File(app.getFilesDir(), "Settings.xml").toPath()), StandardCharsets.UTF_8);
        // Settings.xml in the files directory stores the name and the photo's path.
        assertTrue(xml.contains("Sam Smith") && xml.contains(saved.getPhotoId()));
        // The More list fragment must be present again after the save.
        fragment(settings, MoreSettingsListFragment.class);
    }

    /**
     * A client logo that the server lacks when the clients lookup downloads is reported and left
     * missing; once the server has it again, the Download Client Images page lists it as missing,
     * requires a selection, and downloads it.
     */
    @Test
    public void clientLogosAreDownloadedWithTheClientsLookupAndFromTheirSettingsPage() throws Exception {
        // the logo is not on the server yet when the clients lookup is downloaded
        File onServer = new File(server.getWorkDir(), "client_logos/homecare.png");
        // The logo is moved out of the server's client_logos folder for the first part and moved
        // back before the second.
        File aside = new File(server.getWorkDir(), "homecare.png");
        assertTrue(onServer.renameTo(aside));
        SettingsActivity settings = settingsScreen();
        // Settings > Lookups > Clients
        showTab(settings, 1);
        // Tab 1 is Lookups; turning on the clients switch downloads the clients lookup together
        // with their logos.
        settings.findViewById(R.id.switch_clients).performClick();
        waitUntil("the clients", () -> AbstractActivity.dbHelper.getClientDataWithUrls().size() == 1);
        waitUntil("the logo tried", () -> dialogText().contains(settings.getString(R.string.cannot_download)));
        File logo = new File(app.getFilesDir(), "client_logos/homecare.png");
        // A failed download may leave no file or an empty one, so both are accepted.
        assertTrue(!logo.exists() || logo.length() == 0);
        assertTrue(aside.renameTo(onServer));

        openMore(settings, "Download Client Images");
        TableLayout clients = fragment(settings, MoreSettingsDownloadClientImagesFragment.class).getView().findViewById(R.id.clientsLayout);
        TableRow homeCare = (TableRow) clients.getChildAt(clients.getChildCount() - 1);
        // The last row of the table is this client; its texts show the logo's file name followed
        // by NO, meaning the logo is not on the device.
        assertTrue(texts(homeCare), texts(homeCare).contains("HomeCare Insurance") && texts(homeCare).contains("homecare.png\nNO"));

        // none chosen
        settings.findViewById(R.id.btnDownloadCL).performClick();
        idle();
        // The expected text has two spaces after "select", matching the message the page shows.
        assertTrue(dialogText(), dialogText().contains("Please select  Client to Download Logo"));

        // The fourth cell of the row is tapped to select this client before Download is pressed.
        homeCare.getChildAt(3).performClick();
        settings.findViewById(R.id.btnDownloadCL).performClick();
        // The wait ends once the file has content, and the file must then decode as an image.
        waitUntil("the logo", () -> logo.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(logo.getAbsolutePath()));

        // shown as on the device when the page is opened again
        settings.onBackPressed();
        // Back leaves the page, and reopening it rebuilds the table, so the status is read afresh.
        idle();
        openMore(settings, "Download Client Images");
        clients = fragment(settings, MoreSettingsDownloadClientImagesFragment.class).getView().findViewById(R.id.clientsLayout);
        // The rebuilt last row now shows YES after the file name.
        assertTrue(texts(clients), texts(clients.getChildAt(clients.getChildCount() - 1)).contains("homecare.png\nYES"));
    }
}
