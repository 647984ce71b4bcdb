/*
 * Shows the file named by the "fileURL" extra either as a pinch-zoom image or as a video, chosen
 * by the extension cut from the URL, with the "fileDesc" extra as the caption. A copy already in
 * "/rm_photos" is used when FileUtil reports one; otherwise the image view loads the URL itself
 * and reports back through the static handler, whose messages drive the progress bar and, once
 * loaded, write the bitmap to "/cache". The save button writes the loaded bitmap to "/rm_photos",
 * asking before it overwrites. onDestroy unhooks the handler, calls disconnect on the view and
 * recycles its bitmap.
 */
package com.syneren.remoteengineering;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.ThemeUtil;
import com.syneren.remoteengineering.widget.ImageViewTouch;

import java.io.File;

public class PhotoPinchableActivity extends AbstractActivity{
    private ImageViewTouch imageView;
    private LinearLayout progressLayout;
    /**
     * Values of Message.what read by handler: WHAT_IMAGE_MAX takes arg1 as the progress maximum
     * and WHAT_IMAGE_PROGRESS takes arg2 as the current value.
     */
    public static final int WHAT_IMAGE_LOADED = 1;
    public static final int WHAT_IMAGE_MAX = 2;
    public static final int WHAT_IMAGE_PROGRESS = 3;
    public static final int WHAT_IMAGE_EXCEPTION = 4;
    /**
     * filename and fileType are set only when a fileURL extra is present; the save listener and
     * the WHAT_IMAGE_LOADED case both read them later.
     */
    private String filename;
    private String fileType;
    private TextView photoPinchableTextView;
    public ProgressBar photoPinchableProgressBar;
    /**
     * Static, so a newer instance of this screen replaces it; onDestroy nulls it only while it is
     * still the handler this instance gave to imageView.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout is built with it.
        ThemeUtil.applyDialogTheme(this, getSettingsBean().isAppliedLargeFontTheme(), false);

        setContentView(R.layout.activity_photo_pinchable);
        applyDialogActivityWidth();

        progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        photoPinchableProgressBar = (ProgressBar) findViewById(R.id.photoPinchableProgressBar);
        photoPinchableTextView = (TextView) findViewById(R.id.photoPinchableTextView);
        TextView descText = (TextView) findViewById(R.id.descText);
        imageView = (ImageViewTouch) findViewById(R.id.photoPinchable);

        // The video view and its controller are wired up on every open, even when the file turns
        // out to be an image and the view is hidden.
        VideoView videoView = (VideoView) findViewById(R.id.video_preview);
        MediaController mediaController = new MediaController(this);

        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();

        Button saveButton = (Button) findViewById(R.id.SaveImage);

        Bundle extras = getIntent().getExtras();
        String fileURL = null;
        String fileDesc = null;

        if(extras!=null){
            fileURL = getIntent().getExtras().getString("fileURL");
            fileDesc = getIntent().getExtras().getString("fileDesc");
        }

        if(fileDesc!=null){
            descText.setText(fileDesc);
        }

        if(fileURL !=null){
            // fileType keeps only the text after the last dot with every '/' removed: for
            // ".../clip.mp4/" the substring is "mp4/", giving ".mp4"; for ".../pic.JPG" it gives
            // ".JPG".
            filename = FileUtil.getPhotoFilenameFromFileURL(fileURL);
            //extract the fileType. eg. .JPG
            fileType = "." + fileURL.substring(fileURL.lastIndexOf(".") + 1).replace("/","");
            String cachePhotoFilename = null;
            // cachePhotoFilename stays null unless a saved copy exists in "/rm_photos". Both the
            // image branch and the video branch use it to choose a local file over the server.
            if(FileUtil.isPhotoFileExists(this, "/rm_photos", filename)){
                cachePhotoFilename = FileUtil.genInternalPhotoFilename(this, "/rm_photos", "/"+filename, false).getAbsolutePath();
            }

            if(FileUtil.isAllowedImageFormatFileType(fileType)){
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                photoPinchableTextView.setText(getResources().getString(R.string.Loading_photo));
                saveButton.setText(getString(R.string.Save_Image));

                imageView.isBigImage = true;
                // With a local copy the bitmap is decoded from disk and the progress panel is
                // hidden at once. Otherwise setImageUrl hands the URL to the view, and the panel
                // stays up until handler receives WHAT_IMAGE_LOADED.
                if (cachePhotoFilename !=null){
                    Bitmap cacheBitmap = FileUtil.genBitmap(cachePhotoFilename, -1);
                    imageView.setBitmap(cacheBitmap);
                    imageView.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }else {
                    String cacheFilename = FileUtil.getPhotoHttpURL(PhotoPinchableActivity.this, fileURL);
                    imageView.setImageUrl(cacheFilename);
                }
            }else if(fileType.equalsIgnoreCase(".mp4") || fileType.equalsIgnoreCase(".mp4/")){
                imageView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                photoPinchableTextView.setText(getResources().getString(R.string.Loading_video));
                saveButton.setText(getString(R.string.Save_Video));

                // The panel is hidden first and then shown again below only when the video is
                // streamed, not played from a local file.
                progressLayout.setVisibility(View.GONE);

                if(cachePhotoFilename != null){
                    Uri path = Uri.fromFile(new File(cachePhotoFilename));
                    videoView.setVideoURI(path);
                }else {
                    videoView.setVideoURI(Uri.parse(FileUtil.getVideoHttpURL(PhotoPinchableActivity.this, jobNo, filename)));
                }

                videoView.start();
                if(cachePhotoFilename!=null) {
                    progressLayout.setVisibility(View.GONE);
                }else{
                    progressLayout.setVisibility(View.VISIBLE);
                }

                // The info listener is attached only once the player is prepared. From then on the
                // panel follows buffering start and end, and returning false leaves the event
                // unhandled for other listeners.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.setOnInfoListener( new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
                                    progressLayout.setVisibility(View.VISIBLE);
                                }
                                if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
                                    progressLayout.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });
                    }
                });
            }

            // The save button is wired only when a fileURL was given, so it does nothing without
            // one.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FileUtil.isAllowedImageFormatFileType(fileType)) {
                        // A null bitmap means the download has not finished, so the user gets a
                        // loading message instead of a save.
                        if(imageView.bitmap!=null){
                            // The target path is worked out before the existence check so that
                            // both the overwrite prompt and the direct save write to the same
                            // file.
                            final String cacheFile = FileUtil.genInternalPhotoFilename(PhotoPinchableActivity.this, "/rm_photos", "/"+filename, false).getAbsolutePath();
                            // An existing file needs a Yes before it is overwritten; No closes the
                            // prompt and saves nothing.
                            if(FileUtil.isPhotoFileExists(PhotoPinchableActivity.this, "/rm_photos", filename)){
                                new AlertDialog.Builder(PhotoPinchableActivity.this)
                                        .setMessage(getString(R.string.File_Exists))
                                        .setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        }).setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        savePhoto2SDCard(cacheFile);
                                    }
                                }).show();
                            }else {
                                savePhoto2SDCard(cacheFile);
                            }
                        }else {
                            showModelDialog(R.string.loading);
                        }
                    }else if (fileType.equalsIgnoreCase(".mp4") || fileType.equalsIgnoreCase(".mp4/")) {
                        showModelDialog(R.string.feature_Coming_Soon);
                    }
                }
            });
        }

        // The handler is created in onCreate on the main thread, so handleMessage already runs on
        // the UI thread; there runOnUiThread executes the Runnable at once, while msg is still
        // valid.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG, "handleMessage: " + msg);
                switch (msg.what){
                    case WHAT_IMAGE_MAX:
                        PhotoPinchableActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                photoPinchableProgressBar.setIndeterminate(false);
                                photoPinchableProgressBar.setMax(msg.arg1);
                            }
                        });
                        break;
                    case WHAT_IMAGE_PROGRESS:
                        photoPinchableProgressBar.setProgress(msg.arg2);
                        break;
                    case WHAT_IMAGE_LOADED:
                        // A finished download is also written to "/cache", then the image is shown
                        // and the progress panel hidden.
                        String cacheFile = FileUtil.genInternalPhotoFilename(PhotoPinchableActivity.this, "/cache", "/"+filename, true).getAbsolutePath();
                        FileUtil.savePhoto2SDCard(imageView.bitmap, cacheFile);
                        imageView.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        break;
                    // On a load error only the bar is hidden. The panel stays visible with the
                    // error text in place of the loading text.
                    case WHAT_IMAGE_EXCEPTION:
                        photoPinchableProgressBar.setVisibility(View.GONE);
                        photoPinchableTextView.setText(getResources().getString(R.string.Image_Load_Exception));
                        break;
                    default:
                        break;
                }
            }
        };

        // Giving the view this handler is what connects its load messages to the progress UI
        // above.
        imageView.handler = handler;

        //cancel button
        findViewById(R.id.dialog_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Colours are applied last, after every view they change has been found and set up.
        applyCustomThemeColors();
    }

    /**
     * Recolours the header, the description footer and both buttons from the downloaded theme. A
     * colour is used only when AppointmentUtil.isNotNull accepts it. Button backgrounds need both
     * the default and the selected colour, and button font colours are read only inside that
     * block, so font colours alone change nothing.
     */
    private void applyCustomThemeColors(){
        RemoteEngineeringAppThemeResponse remoteAppThemeResObj = getRemoteEngineeringAppThemeResponse();
        if(remoteAppThemeResObj != null && remoteAppThemeResObj.getAppTheme()!=null) {
            String headerBackGroundColour = remoteAppThemeResObj.getAppTheme().getHeaderBackGroundColour();
            String appFooterBackgroundColour = remoteAppThemeResObj.getAppTheme().getFooterBackgroundColour();
            String appDefaultButtonColour = remoteAppThemeResObj.getAppTheme().getDefaultButtonColour();
            String appSelectedButtonColour = remoteAppThemeResObj.getAppTheme().getSelectedButtonColour();
            String appDefaultButtonFontColour = remoteAppThemeResObj.getAppTheme().getDefaultButtonFontColour();
            String appSelectedButtonFontColour = remoteAppThemeResObj.getAppTheme().getSelectedButtonFontColour();

            if(AppointmentUtil.isNotNull(headerBackGroundColour))
                findViewById(R.id.titleLayout).setBackgroundColor(FileUtil.convertToColorInt(headerBackGroundColour));

            if(AppointmentUtil.isNotNull(appFooterBackgroundColour))
                findViewById(R.id.descText).setBackgroundColor(FileUtil.convertToColorInt(appFooterBackgroundColour));

            if(AppointmentUtil.isNotNull(appDefaultButtonColour) && AppointmentUtil.isNotNull(appSelectedButtonColour)){
                findViewById(R.id.dialog_cancel_button).setBackground(applyButtonSelector(FileUtil.convertToColorInt(appDefaultButtonColour),FileUtil.convertToColorInt(appSelectedButtonColour)));
                findViewById(R.id.SaveImage).setBackground(applyButtonSelector(FileUtil.convertToColorInt(appDefaultButtonColour),FileUtil.convertToColorInt(appSelectedButtonColour)));
                if(AppointmentUtil.isNotNull(appDefaultButtonFontColour) && AppointmentUtil.isNotNull(appSelectedButtonFontColour)){
                    ((Button)findViewById(R.id.dialog_cancel_button)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(appDefaultButtonFontColour),FileUtil.convertToColorInt(appSelectedButtonFontColour)));
                    ((Button)findViewById(R.id.SaveImage)).setTextColor(applyTextSelector(FileUtil.convertToColorInt(appDefaultButtonFontColour),FileUtil.convertToColorInt(appSelectedButtonFontColour)));
                }
            }

        }
    }

    /**
     * Reports success only when a bitmap exists and FileUtil returns a non-null result. Every
     * other outcome shows the no-SD-card message.
     */
    private void savePhoto2SDCard(String fileName){
        if(imageView.bitmap!=null && FileUtil.savePhoto2SDCard(imageView.bitmap, fileName)!=null) {
            showModelDialog(R.string.Save_Image_Success);
        }
        else{
            showModelDialog(R.string.common_msg_nosdcard);
        }
    }

    @Override
    protected void onDestroy() {
        // The static handler is cleared before the view is disconnected, so a later instance's
        // handler is left alone. The bitmap is recycled and nulled last, so later null checks see
        // it as gone.
        if(imageView!=null){
            if(handler == imageView.handler){
                handler = null;
            }
            imageView.disconnect();
            if(imageView.bitmap!=null){
                imageView.bitmap.recycle();
                imageView.bitmap = null;
            }
        }
        super.onDestroy();
    }
}
