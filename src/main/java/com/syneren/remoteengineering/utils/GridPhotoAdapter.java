/*
 * Backs a photo grid for one job screen with an ArrayAdapter over a list of thumbnail file names,
 * which may also hold the markers "TakePhoto" and "RefreshPhoto" that are drawn as action cells
 * instead of images. Photo cells load their thumbnail from the local photo cache, open a full view
 * on tap and offer deletion on long press. Action cells start camera or gallery capture, or
 * rebuild the list from the current appointment's job attachments and hand it to
 * DownloadImageFromURLs. The screen's string resource id, whichScr, ties these together: its text
 * filters attachment URLs and prefixes new photo file names. Two static flags, shared by every
 * instance, carry the download state and the show-all choice between rebinds.
 */
package com.syneren.remoteengineering.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.PhotoPinchableActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.UploadItem;
import com.syneren.remoteengineering.beans.UploadItemLog;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.appointment.JobAttachment;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.DeleteImage;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.bgtasks.DownloadImageFromURLs;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.interfaces.ReceiveResponse;
import com.syneren.remoteengineering.widget.WebImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Acts as its own ReceiveResponse so background tasks can report back to it; of the callbacks,
 * only afterReceive(boolean) changes any state here.
 */
public class GridPhotoAdapter extends ArrayAdapter<String> implements ReceiveResponse {
    private static final int VIEW_TYPES_COUNT = 3;
    private AbstractActivity context;
    /**
     * Each layout id stays -1 when that layout was not supplied; itemViewRefreshResourceId == -1
     * puts the adapter into single-type mode, where every row is drawn as a photo cell.
     */
    private int itemViewResourceId = -1;
    private int itemViewTakePhotoResourceId = -1;
    private int itemViewRefreshResourceId = -1;
    /**
     * Static, so the value outlives any one adapter and is seen by all instances; it is set
     * through afterReceive(boolean), cleared whenever a refresh or show-all tap starts a new
     * download, and read in getView to relabel the refresh button.
     */
    public static boolean isDownloadedImages = false;
    /**
     * Also static; when true, the refresh and show-all actions load every job attachment instead
     * of only this screen's, and the show-all button gets the green background instead of the gray
     * one.
     */
    public static boolean isShowAllImages = false;


    /**
     * Same list instance handed to the ArrayAdapter super constructor, so clearing or removing
     * entries here changes what the grid shows once notifyDataSetChanged runs.
     */
    private ArrayList<String> downloadedThumbList;

    /**
     * Leaves the take-photo and refresh layouts at -1, so a grid built this way shows only photo
     * cells, even if the list holds marker entries.
     */
    public GridPhotoAdapter(AbstractActivity context, int itemViewResourceId,
                            ArrayList<String> downloadedThumbList, int whichScr) {
        super(context, itemViewResourceId, downloadedThumbList);
        this.context = context;
        this.downloadedThumbList = downloadedThumbList;
        this.itemViewResourceId = itemViewResourceId;
        this.whichScr = whichScr;
        Log.d("GridView Size", "thumblist size " + this.downloadedThumbList.size());
    }

    /**
     * Full form, used when the list holds the "TakePhoto" and "RefreshPhoto" markers, each drawn
     * with its own layout.
     */
    public GridPhotoAdapter(AbstractActivity context, int itemViewResourceId,
                            int itemViewTakePhotoResourceId, int itemViewRefreshResourceId, ArrayList<String> downloadedThumbList, int whichScr) {
        super(context, itemViewResourceId, downloadedThumbList);
        this.context = context;
        this.downloadedThumbList = downloadedThumbList;
        this.itemViewResourceId = itemViewResourceId;
        this.itemViewTakePhotoResourceId = itemViewTakePhotoResourceId;
        this.itemViewRefreshResourceId = itemViewRefreshResourceId;
        this.whichScr = whichScr;
        Log.d("GridView Size", "thumblist size " + this.downloadedThumbList.size());
    }

    /**
     * Must cover every value getItemViewType returns (0 to 2) whenever those types can appear; in
     * single-type mode getView never asks for a type, so one is enough.
     */
    @Override
    public int getViewTypeCount() {
        if (itemViewRefreshResourceId == -1) return 1;
        else return 3;
    }

    /**
     * Example: a list of ["TakePhoto", "RefreshPhoto", "a_thumb.jpg"] yields types 0, 1 and 2; any
     * entry that is not an exact marker counts as a photo.
     */
    @Override
    public int getItemViewType(int position) {
        String url = downloadedThumbList.get(position);
        switch (url) {
            case "TakePhoto":
                return 0;
            case "RefreshPhoto":
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Holders are kept in fields and overwritten on each getView call, so after binding they point
     * at the most recently bound cell of each type.
     */
    private ViewHolder holder = null;
    private GridPhotoAdapter.ViewHolderTakePhoto holderTakePhoto = null;
    private GridPhotoAdapter.ViewHolderRefresh holderRefreshPhoto = null;

    public View getView(int position, View convertView, ViewGroup parent) {
        // In single-type mode the type is forced to 2 without reading the list entry.
        int type = 2;
        if (itemViewRefreshResourceId == -1) type = 2;
        else type = getItemViewType(position);
        // A fresh view is inflated and its holder stored as its tag; a recycled view keeps the
        // holder it already carries, which matches the requested type because the grid recycles
        // views per view type.
        if (convertView == null) {
            if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(
                        itemViewTakePhotoResourceId, null);
                holderTakePhoto = new ViewHolderTakePhoto();
                holderTakePhoto.takePhoto_id = (LinearLayout) convertView
                        .findViewById(R.id.takePhoto_id);
                convertView.setTag(holderTakePhoto);
            } else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(
                        itemViewRefreshResourceId, null);
                holderRefreshPhoto = new ViewHolderRefresh();
                holderRefreshPhoto.refreshPhotos = convertView
                        .findViewById(R.id.refreshPhotos);
                holderRefreshPhoto.showAllPhotos = convertView
                        .findViewById(R.id.showAllPhotos);
                convertView.setTag(holderRefreshPhoto);
            } else if (type == 2) {
                convertView = LayoutInflater.from(context).inflate(
                        itemViewResourceId, null);
                holder = new ViewHolder();
                holder.wiv = convertView
                        .findViewById(R.id.photoGridViewItem);
                holder.bar = (ProgressBar) convertView
                        .findViewById(R.id.photoGridViewProgressBar);
                holder.playIcon = convertView
                        .findViewById(R.id.video_play_icon);
                convertView.setTag(holder);
            }
        } else {
            if (type == 0) {
                holderTakePhoto = (GridPhotoAdapter.ViewHolderTakePhoto) convertView.getTag();
            } else if (type == 1) {
                holderRefreshPhoto = (GridPhotoAdapter.ViewHolderRefresh) convertView.getTag();
            } else if (type == 2) {
                holder = (ViewHolder) convertView.getTag();
            }
        }

        if (type == 0) {

            // Capture is limited to the primary engineer; anyone else only gets a toast.
            holderTakePhoto.takePhoto_id.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AbstractActivity.isPrimaryEngineer) {
                        // Option 0 takes the camera path, option 1 opens the gallery picker.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.Select_Your_Action));
                        String[] types = {context.getString(R.string.Select_photo_from_camera_roll), context.getString(R.string.Gallery)};
                        builder.setItems(types, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs before either choice is handled, so the static
                                // TEMP_PHOTO_FILE is set to this screen's category whichever
                                // option is picked.
                                getTakePhotoFile(whichScr);
                                switch (which) {
                                    case 0:
                                        checkPermissionAndStartCameraScreen();
                                        break;
                                    case 1:
                                        Intent intent = new Intent(
                                                Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        // The activity gets the picked image back under request
                                        // code 401.
                                        context.startActivityForResult(intent, 401);
                                        break;
                                }
                            }
                        }).show();
                    } else {
                        Toast.makeText(context, "Not allowed to take photo", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (type == 1) {
            // On the customer details screen the refresh button is hidden and no refresh listener
            // is attached; the show-all button below is still wired.
            if (hideRefreshImage(holderRefreshPhoto.refreshPhotos, whichScr)) {
            } else {
                // Once the download task has passed true to afterReceive(boolean), the label
                // switches to the refresh text.
                if (isDownloadedImages)
                    holderRefreshPhoto.refreshPhotos.setText(context.getString(R.string.refresh_images));

                holderRefreshPhoto.refreshPhotos.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Rebuilds the thumbnail list from the appointment, filtered by this
                        // screen's text unless show-all is on, then empties the shown list,
                        // redraws, and starts a new download into that same list with this adapter
                        // as receiver.
                        ArrayList<String> thumbsUrlList = new ArrayList<String>();
                        if (isShowAllImages) {
                            thumbsUrlList = getThumbList("");
                        } else {
                            thumbsUrlList = getThumbList(context.getString(whichScr));
                        }
                        isDownloadedImages = false;
                        downloadedThumbList.clear();
                        notifyDataSetChanged();
                        // toArray fills the presized array, so the task gets one URL per kept
                        // attachment, possibly none.
                        String[] urls = new String[thumbsUrlList.size()];
                        urls = thumbsUrlList.toArray(urls);
                        new DownloadImageFromURLs(context, thumbsUrlList.size(), true, downloadedThumbList, GridPhotoAdapter.this, false).execute(urls);
                        // An empty result still starts the task and then shows a toast, naming
                        // either job attachments or photos, depending on the mode.
                        if (isShowAllImages) {
                            if (thumbsUrlList.size() <= 0) context.makeToast(context.getString(R.string.Job_Attachments), context.getString(R.string.no_JobAttchments), true);
                        } else {
                            if (thumbsUrlList.size() <= 0) context.makeToast(context.getString(R.string.Job_Attachments), context.getString(R.string.no_photos), true);
                        }
                    }
                });
            }

            if (isShowAllImages) {
                holderRefreshPhoto.showAllPhotos.setBackground(context.getResources().getDrawable(R.drawable.rounded_green_stoke_sharp));
            } else {
                holderRefreshPhoto.showAllPhotos.setBackground(context.getResources().getDrawable(R.drawable.rounded_gray_stoke_sharp));
            }
            // Toggles the mode: it flips the button background and the static flag, then reloads
            // just as the refresh button does, using the screen filter when turning show-all off
            // and the unfiltered list when turning it on.
            holderRefreshPhoto.showAllPhotos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ArrayList<String> thumbsUrlList = new ArrayList<String>();
                    if (isShowAllImages) {
                        holderRefreshPhoto.showAllPhotos.setBackground(context.getResources().getDrawable(R.drawable.rounded_gray_stoke_sharp));
                        thumbsUrlList = getThumbList(context.getString(whichScr));
                        isShowAllImages = false;
                    } else {
                        holderRefreshPhoto.showAllPhotos.setBackground(context.getResources().getDrawable(R.drawable.rounded_green_stoke_sharp));
                        thumbsUrlList = getThumbList("");
                        isShowAllImages = true;
                    }
                    isDownloadedImages = false;
                    downloadedThumbList.clear();
                    notifyDataSetChanged();
                    String[] urls = new String[thumbsUrlList.size()];
                    urls = thumbsUrlList.toArray(urls);
                    new DownloadImageFromURLs(context, thumbsUrlList.size(), true, downloadedThumbList, GridPhotoAdapter.this, false).execute(urls);
                    if (isShowAllImages) {
                        if (thumbsUrlList.size() <= 0) context.makeToast(context.getString(R.string.Job_Attachments), context.getString(R.string.no_JobAttchments), true);
                    } else {
                        if (thumbsUrlList.size() <= 0) context.makeToast(context.getString(R.string.Job_Attachments), context.getString(R.string.no_photos), true);
                    }
                }
            });
        } else if (type == 2) {
            // The entry is a thumbnail file name, resolved with a leading slash inside the photo
            // cache directory and loaded from that path, so the cell shows what is already cached
            // locally.
            String urls = downloadedThumbList.get(position);
            File fileURL = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_CACHE_DIRECTORY,
                    "/" + urls, false);
            String imgPath = fileURL.getAbsolutePath();
            holder.wiv.setBitmap(FileUtil.genBitmap(imgPath, -1));
            holder.bar.setVisibility(View.GONE);
            // The tag carries the file name to the click handlers, which map it back to a job
            // attachment.
            holder.wiv.setTag(urls);
            // Entries whose path ends with FileUtil.JPG_Thumb_mp4 are video thumbnails and get the
            // play icon; the else branch clears the icon on a recycled cell that showed a video
            // before.
            if (imgPath.endsWith(FileUtil.JPG_Thumb_mp4)) holder.playIcon.setVisibility(View.VISIBLE);
            else holder.playIcon.setVisibility(View.GONE);
            holder.wiv.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Looks up the attachment by a substring of its thumbnail URL, then opens
                    // PhotoPinchableActivity with the attachment's full file URL and description
                    // as extras.
                    WebImageView imgView = (WebImageView) v;
                    if (imgView.getTag() != null) {
                        String imgSource = imgView.getTag().toString();
                        Log.d("ImageSrc", "Image source " + imgSource);
                        JobAttachment currAttachment = getJobAttachment(imgSource);
                        if (currAttachment != null) {
                            String fileURL = currAttachment.getFileURL();
                            String desc = currAttachment.getFileDescription();

                            Intent intent = new Intent(context, PhotoPinchableActivity.class);
                            intent.putExtra("fileURL", fileURL);
                            intent.putExtra("fileDesc", desc);
                            // Call PInchActivity
                            context.startActivity(intent);
                        } else {
                            // When no attachment matches, the time, job number and thumbnail name
                            // are logged before the error dialog is shown.
                            Logger.addRecordToLog("----------------");
                            Logger.addRecordToLog("Job Attachment is Null at" + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                            Logger.addRecordToLog("Job No: " + AbstractActivity.jobNo);
                            Logger.addRecordToLog("thumbUrl: " + imgSource);
                            context.showModelDialog(R.string.Job_attachement_is_null);
                        }
                    } else context.showModelDialog(R.string.Image_Load_Exception);
                }
            });
            // Deletion is limited to the primary engineer and needs a Yes in the confirmation
            // dialog, whose message is formatted with the attachment description.
            holder.wiv.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if (AbstractActivity.isPrimaryEngineer) {
                        WebImageView imgView = (WebImageView) v;
                        if (imgView.getTag() != null) {
                            final String thumbUrl = imgView.getTag().toString();
                            Log.d("ImageSrc", "Image source " + thumbUrl);
                            JobAttachment ja = getJobAttachment(thumbUrl);
                            if (ja != null) {
                                String fileURL = ja.getFileURL();
                                String desc = ja.getFileDescription();
                                new AlertDialog.Builder(context)
                                        .setMessage(String.format(context.getString(R.string.delete_photo_alert), desc))
                                        .setNegativeButton(context.getResources().getString(R.string.No),
                                                new DialogInterface.OnClickListener() {
                                                    // No only closes the dialog.
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                        })
                                        .setPositiveButton(context.getResources().getString(R.string.Yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        deleteJobAttachment(thumbUrl);

                                                    }
                                        }).show();
                            } else {
                                Logger.addRecordToLog("----------------");
                                Logger.addRecordToLog("Job Attachment is Null at" + DateUtil.getCurrentFullDateYYYYMMDDHHMMSSFormat());
                                Logger.addRecordToLog("Job No: " + AbstractActivity.jobNo);
                                Logger.addRecordToLog("thumbUrl: " + thumbUrl);
                                context.showModelDialog(R.string.Job_attachement_is_null);
                            }
                        } else context.showModelDialog(R.string.Image_Load_Exception);
                    } else {
                        Toast.makeText(context, "Not allowed to delete photo", Toast.LENGTH_LONG).show();
                    }
                    // Returning true consumes the long press, so the tap handler does not also
                    // fire.
                    return true;
                }
            });
        }
        return convertView;
    }

    /**
     * Holder for a photo cell: the image, its progress bar (hidden once bound) and the video play
     * badge.
     */
    public final class ViewHolder {
        WebImageView wiv;
        public ProgressBar bar;
        ImageView playIcon;
    }

    public final class ViewHolderTakePhoto {
        public LinearLayout takePhoto_id;
    }

    public final class ViewHolderRefresh {
        Button refreshPhotos;
        Button showAllPhotos;
    }

    /**
     * String resource id naming the screen; its text filters attachment URLs in getThumbList and
     * prefixes file names in getTakePhotoFile, and R.string.CUSTOMER_DETAILS hides the refresh
     * button.
     */
    private int whichScr;

    /**
     * Records CAMERA in the activity's whichPermission field, which the rationale dialog's OK
     * handler reads when it requests the permission.
     */
    private void checkPermissionAndStartCameraScreen() {
        context.whichPermission = Manifest.permission.CAMERA;

        // Without the permission, this call only asks for it under request code 96, through a
        // rationale dialog when Android says one should be shown, and returns without opening the
        // camera.
        if (!context.hasPermission(context.whichPermission)) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(context, context.whichPermission)) {
                context.showPermissionMessageOKCancel("Permission Denied",
                        "RE App need permission to use Camera.\n\n Please allow this permission?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(context,
                                        new String[]{context.whichPermission}, 96);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                context.makeToast("You cannot Take Photo using camera.");
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(context,
                    new String[]{context.whichPermission}, 96);
            return;
        }

        // With the permission granted, the camera opens only when the settings report
        // isSkylineURLChoosed; otherwise nothing happens.
        if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) context.startCameraForBothVideoAndPhoto();
    }

    /**
     * Returns true, and hides the view, only on the customer details screen; every other screen
     * makes the view visible again, which matters for recycled cells.
     */
    private boolean hideRefreshImage(View v, int whichScr) {
        boolean hidden = false;
        if (whichScr == R.string.CUSTOMER_DETAILS) {
            v.setVisibility(View.GONE);
            hidden = true;
        } else {
            v.setVisibility(View.VISIBLE);
            hidden = false;
        }

        return hidden;
    }

    /**
     * Each case builds the name from its category's resource text, the current job number and a
     * dash, as a JPG in the photo directory; customer details and any unlisted id fall back to the
     * UNIT prefix. The file is stored in the static AbstractActivity.TEMP_PHOTO_FILE and also
     * returned.
     */
    protected File getTakePhotoFile(int partType) {
        switch (partType) {
            case R.string.UNIT:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.UNIT) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            case R.string.FAULT:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.FAULT) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            case R.string.INSTALLATION:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.INSTALLATION) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            case R.string.PARTDELIVERY:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.PARTDELIVERY) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            case R.string.WARRANTY:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.WARRANTY) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            case R.string.OUTCARD:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.OUTCARD) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            case R.string.COMPLETEJOB:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.COMPLETEJOB) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            case R.string.CUSTOMER_DETAILS:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.UNIT) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
            default:
                AbstractActivity.TEMP_PHOTO_FILE = FileUtil.genInternalPhotoFilename(context, FileUtil.PHOTO_DIRECTORY,
                        context.getString(R.string.UNIT) + AbstractActivity.jobNo + "-", FileUtil.JPG,
                        true);
                break;
        }
        return AbstractActivity.TEMP_PHOTO_FILE;
    }

    /**
     * Example: on the FAULT screen the filter is the text of R.string.FAULT, so each attachment
     * whose file URL contains that text adds its thumbnail URL; the test runs on the full file
     * URL, but the thumbnail URL is what gets added. With no current appointment the list is
     * empty.
     */
    private ArrayList<String> getThumbList(String gpFileType) {
        ArrayList<String> photoList = new ArrayList<String>();
        Appointment currApp = context.getCurrentAppointment();
        if (currApp != null) {
            ArrayList<JobAttachment> jas = currApp.getJobAttachments();


            if (AppointmentUtil.isNotNull(gpFileType)) {
                for (JobAttachment currJA : jas) {
                    String thumbUrl = currJA.getFileURL();
                    if (thumbUrl.contains(gpFileType)) {
                        photoList.add(currJA.getFileURLThumb());
                    }
                }
            } else {
                for (JobAttachment currJA : jas) {
                    photoList.add(currJA.getFileURLThumb());
                }
            }
        }
        return photoList;
    }

    /**
     * Returns the first attachment whose thumbnail URL contains the given name, skipping null
     * attachments and null thumbnail URLs. It returns null when AppointmentUtil.isNotNull rejects
     * the name, when there is no current appointment, or when nothing matches; because the test is
     * a substring, a short name can match a longer one earlier in the list.
     */
    private JobAttachment getJobAttachment(String thumbUrl) {
        if (AppointmentUtil.isNotNull(thumbUrl)) {
            Appointment currApp = context.getCurrentAppointment();
            if (currApp != null) {
                ArrayList<JobAttachment> jas = currApp.getJobAttachments();



                for (JobAttachment currJA : jas) {
                    if (currJA != null) {
                        String thumbUrlItem = currJA.getFileURLThumb();
                        if (thumbUrlItem != null) {
                            if (thumbUrlItem.contains(thumbUrl)) return currJA;
                        }
                        continue;
                    }
                }
            }
        }
        return null;
    }


    private void deleteJobAttachment(String url) {
        // Synchronized on the adapter, so two deletions on the same adapter cannot interleave
        // while the list and the appointment are changed.
        synchronized (GridPhotoAdapter.this) {

            int index = -1;
            // Scans from the end and keeps overwriting, so index ends at the lowest position whose
            // entry contains url; only that one entry is removed.
            for (int i = downloadedThumbList.size(); --i >= 0; ) {
                String thumbUrl = downloadedThumbList.get(i);
                if (thumbUrl.contains(url)) {
                    index = i;
                }
            }
            // When nothing matches, the list is left as it is but still redrawn, and the file,
            // record and server deletion still run.
            if (index != -1) downloadedThumbList.remove(index);
            notifyDataSetChanged();
            // The thumbnail name becomes the full file name, which is then used for the local
            // file, the appointment record and the server request alike.
            String filename = FileUtil.getFilenameWithThumbFilename(url);
            FileUtil.deletePhotoFile(context, filename);
            context.getCurrentAppointment().deleteJobAttachments(filename);
            // The change to the appointment is written back to XML before any server call; a
            // failed write shows an error, but the deletion still goes on.
            boolean isSuccessful = AbstractActivity.saveResponse2XML(AbstractActivity.getAppointmentsResponse());
            if (!isSuccessful) {
                context.showModelDialog(R.string.write_sdcard_error);
            }


            // The server delete request is sent only when isSkylineURLChoosed; otherwise the
            // removal stays local. The uuid, a random UUID plus a formatted timestamp, is given
            // both to the request and to the XStreamTask.
            DeleteImage repQuest = new DeleteImage();
            if(AbstractActivity.getSettingsBean().isSkylineURLChoosed()){
                repQuest.setSLAppID(context.getCurrentAppID());
                String uuid = UUID.randomUUID().toString() + "-" + FileUtil.format.format(new Date());
                repQuest.setUUID(uuid);
                // The remote file URL is built from the file name and the job number in the
                // current appointment's job details.
                repQuest.setFileURL(FileUtil.getPhotoFileURL(filename, context.getCurrentAppointment().getJobDetails().getJobNo()));
                XStreamTask ecTask = new XStreamTask(context, false, uuid);
                ecTask.execute(new AbstractRequest[]{repQuest});
            }
        }
    }

    /**
     * Most of these callbacks do nothing or return null or false; getAppContext and
     * getCurrentActivity both return the owning activity.
     */
    @Override
    public void afterReceive(String uuid) {

    }

    @Override
    public void afterReceive(AbstractResponse[] results) {

    }

    /**
     * Stores the task's result in the static flag shared by every adapter; the next bind of a
     * refresh cell reads it to choose the button label.
     */
    @Override
    public void afterReceive(boolean isDownloadedImages) {
        GridPhotoAdapter.isDownloadedImages = isDownloadedImages;
    }

    @Override
    public AbstractRequest startNextUploadingQueue(UploadItem currItem, AbstractRequest repQuest) {
        return null;
    }

    @Override
    public void processUploadItemResult(UploadItem ui, boolean isSuccessful) {

    }

    @Override
    public void processFailedUpdate(UploadItem ui, UploadItemLog uil) {

    }

    @Override
    public void afterReceive(String[] iDs) {
    }

    @Override
    public void startNextUploadingQueue(UploadItem currItem) {

    }

    @Override
    public void setProgressDialogText(String strXMLName) {

    }

    @Override
    public void makeToast(int resId) {

    }

    @Override
    public void makeToast(String title, String msg, boolean isInformation) {

    }

    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return context;
    }

    @Override
    public DBHelper getDbHelper() {
        return null;
    }

    @Override
    public ProgressDialog getLoadingDialog() {
        return null;
    }

    @Override
    public ProgressDialog getProcessingDialog() {
        return null;
    }

    @Override
    public void initReQuestionsVariables() {

    }

    @Override
    public boolean verifyScenarios_ForReQuestions_OnCurrentActivity() {
        return false;
    }
}
