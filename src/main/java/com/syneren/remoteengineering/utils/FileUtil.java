/*
 * Static helpers for the app's local files, pictures and server file URLs. Paths start at the
 * app's private files directory plus one of the subdirectory constants (genInternalFilePath, then
 * genInternalFilename), and the photo, cache, logo, default-image and upload-XML methods all place
 * their files through that pair; with createFile true, any existing file at the path is deleted
 * and an empty one made. The URL helpers take a file name out of a server image URL, or build URLs
 * from names and job ids, and depend on the Skyline setting read from AbstractActivity. The bitmap
 * helpers read image bounds first, down-sample, scale and rotate by the EXIF orientation, and
 * compressImage writes its result back over the source file. Two pieces of static state are
 * shared: the timestamp formatter used in generated names, and the Context that getResizedBitmap
 * stores for dpToPx.
 */
package com.syneren.remoteengineering.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.PutAppointmentDetails;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import id.zelory.compressor.Compressor;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class FileUtil {

	/**
	 * Prefix between the external storage root and the subdirectory, used only by genFilePath; the
	 * internal-storage helpers do not add it.
	 */
	private static final String STORAGE_DIRECTORY = "/RemoteEngineering";
	/**
	 * Each subdirectory name starts with "/" because genInternalFilePath appends it straight after
	 * the files-directory path with no separator.
	 */
	public static final String PHOTO_DIRECTORY = "/rm_photos";
	public static final String PHOTO_CACHE_DIRECTORY = "/cache";
	public static final String SERVICE_MANUALS_DIRECTORY = "/service_manuals";
	public static final String UPLOAD_DIRECTORY = "/upload";
	public static final String CLIENT_LOGOS_DIRECTORY = "/client_logos";
	public static final String APPOINTMENT_DIRECTORY = "/appdata";
	public static final String APP_DEFAULT_DIRECTORY = "/rm_defaults";

	/**
	 * JPEG quality on Bitmap.compress's 0–100 scale, used by the three bitmap save methods; 100
	 * asks for the least compression.
	 */
	public static final int QUALITY = 100;

	public static final String APPOINTMENT_ = "appointment_";
	public static final String ZIPFILE_ = ".zip";
	public static final String XML = ".xml";
	public static final String CSV = ".csv";
	public static final String TXT = ".txt";
	public static final String JPG = ".jpg";
	public static final String MP4 = ".mp4";
	public static final String JPG_Thumb_mp4 = "_thumbmp4.jpg";
	public static final String JPG_Thumb = "_thumb.jpg";
	// separator before the file name in Skyline image URLs
	private static final String SL_FILE_URL_SPLIT = "=";
	/**
	 * The Java literal is one backslash; Skyline file URLs built by getPhotoFileURL use it as
	 * their separator, and getPhotoHttpURL turns each one into "/".
	 */
	private static final String FILE_URL_SPLIT = "\\";

	/**
	 * Path placed by getVideoHttpURL between the lowercased base URL and the job id.
	 */
	public static final String UPLOADSSL = "/images/attachments/";

	/**
	 * Timestamp pattern for generated file names; the millisecond field keeps apart names made
	 * within the same second. One instance is shared by every caller in the class.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss-SSS", Locale.getDefault());
	/**
	 * The *_SLASH forms match names taken from Skyline file URLs, which end with "/" (see
	 * getPhotoFileURL), so both "a.jpg" and "a.jpg/" are recognised.
	 */
	private static final String JPG_SLASH = JPG + "/";
	private static final String JPEG = ".jpeg";
	private static final String JPEG_SLASH = JPEG + "/";
	public static final String MP4_SLASH = MP4 + "/";
	private static final String PNG = ".png";
	private static final String PNG_SLASH = PNG + "/";
	private static final String GIF = ".gif";
	private static final String GIF_SLASH = GIF + "/";
	/**
	 * Thumbnail suffixes that getThumbFilenameWithFilename puts in place of the extension and
	 * getFilenameWithThumbFilename takes back out.
	 */
	private static final String JPEG_Thumb = "_thumb.jpeg";
	private static final String PNG_Thumb = "_thumb.png";
	private static final String GIF_Thumb = "_thumb.gif";
	private static final String HASH = "#";

	/**
	 * Reverses the "/"-separated segments and joins them with "-": "a/b/c.jpg" gives "c.jpg-b-a".
	 * String.split keeps a leading empty segment, so "/x/y" gives "y-x-"; a string with no "/"
	 * comes back unchanged.
	 */
	public static String replaceFilename(String oldFilename) {
		StringBuilder sbFilename = new StringBuilder();
		String[] subStrArray = oldFilename.split("/");
		int length = subStrArray.length;
		while (--length >= 0) {
			sbFilename.append(subStrArray[length]);
			if (length != 0) {
				sbFilename.append("-");
			}
		}
		return sbFilename.toString();
	}

	/**
	 * Returns the private files directory followed directly by storageDirectory, or "" when
	 * context is null. With createDir the directory chain is made if absent; a failed mkdirs is
	 * only logged and the path is still returned.
	 */
	public static String genInternalFilePath(Context context, String storageDirectory, boolean createDir) {
		if (context == null) {
			return "";
		}
		StringBuilder sbPath = new StringBuilder(context.getFilesDir().getPath());
		sbPath.append(storageDirectory);
		File dir = new File(sbPath.toString());
		if (createDir && (!dir.exists() && !dir.mkdirs())) {
			Log.e(FileUtil.class.getSimpleName(), "mkdirs fail:" + sbPath.toString());
		}

		return sbPath.toString();
	}

	/**
	 * Same steps as genInternalFilePath but rooted at external storage, e.g. root +
	 * "/RemoteEngineering" + "/upload".
	 */
	public static String genFilePath(String storageDirectory, boolean createDir) {
		StringBuilder sbPath = new StringBuilder(Environment.getExternalStorageDirectory().toString());
		sbPath.append(STORAGE_DIRECTORY).append(storageDirectory);
		File dir = new File(sbPath.toString());
		if (createDir && (!dir.exists() && !dir.mkdirs())) {
			Log.e(FileUtil.class.getSimpleName(), "mkdirs fail:" + sbPath.toString());
		}

		return sbPath.toString();
	}

	/**
	 * Resolves filename + suffix inside the internal storageDirectory; a leading "/" in filename
	 * still resolves under that directory. createFile both makes the directory and replaces the
	 * file, so earlier contents are lost. A creation failure is only logged and the File is
	 * returned anyway, so the result does not show whether the file exists.
	 */
	public static File genInternalFilename(Context context, String storageDirectory, String filename, String suffix,
			boolean createFile) {
		File fileName = new File(genInternalFilePath(context, storageDirectory, createFile), filename + suffix);
		if (createFile) {
			try {
				if (fileName.exists()) {
					fileName.delete();
				}
				fileName.createNewFile();
			} catch (IOException e) {
				Log.e(FileUtil.class.getSimpleName(), "create file fail:" + fileName.getName());
				Log.e(FileUtil.class.getSimpleName(), e.getMessage());
				e.printStackTrace();
			}
		}
		return fileName;
	}

	/**
	 * The name is the directory string plus a timestamp, so directory "/upload" with suffix ".xml"
	 * gives "/upload" + timestamp + ".xml" inside that same directory.
	 */
	public static File genInternalFilename(Context context, String storageDirectory, String suffix,
			boolean createFile) {
		String filename = storageDirectory + format.format(new Date());
		return genInternalFilename(context, storageDirectory, filename, suffix, createFile);
	}

	/**
	 * Like the method above, but the timestamp follows titleStr; writeRequestXML and
	 * saveSignature2SDCard pass an id here.
	 */
	public static File genInternalPhotoFilename(Context context, String storageDirectory, String titleStr,
			String suffix, boolean createFile) {
		String filename = titleStr + format.format(new Date());
		return genInternalFilename(context, storageDirectory, filename, suffix, createFile);
	}

	/**
	 * Uses filename exactly as given, with no timestamp and no suffix; callers in this class pass
	 * "/" + name.
	 */
	public static File genInternalPhotoFilename(Context context, String storageDirectory, String filename,
			boolean createFile) {
		return genInternalFilename(context, storageDirectory, filename, "", createFile);
	}

	/**
	 * Absolute path of the "RemoteEngineering.db" database from Context.getDatabasePath; nothing
	 * is created or checked.
	 */
	public static String getInternalDatabaseFilePath(Context context) {
		File databaseFile = context.getDatabasePath("RemoteEngineering.db");
		return databaseFile.getAbsolutePath();
	}

	/**
	 * Deletes PHOTO_DIRECTORY/filename without creating it first (createFile false). When
	 * AppointmentUtil.isNotNull rejects the name nothing happens, and the delete result is
	 * discarded.
	 */
	static void deletePhotoFile(Context context, String filename) {
		if (AppointmentUtil.isNotNull(filename)) {
			genInternalPhotoFilename(context, PHOTO_DIRECTORY, "/" + filename, false).delete();
		}
	}

	/**
	 * Only with the Skyline setting on: returns the text after the last "=", else after the last
	 * backslash, else after the last "/". For "\Data\getJobImage\jobID=12\attachmentImage=a.jpg/"
	 * that is "a.jpg/". With the setting off, or a rejected URL, the result is null.
	 */
	public static String getPhotoFilenameFromFileURL(final String fileURL) {
		if (AppointmentUtil.isNotNull(fileURL) && AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
			if (fileURL.contains(SL_FILE_URL_SPLIT)) {
				return fileURL.substring(fileURL.lastIndexOf(SL_FILE_URL_SPLIT) + 1);
			} else if (fileURL.contains(FILE_URL_SPLIT)) {
				return fileURL.substring(fileURL.lastIndexOf(FILE_URL_SPLIT) + 1);
			} else {
				return fileURL.substring(fileURL.lastIndexOf("/") + 1);
			}
		}
		return null;
	}

	/**
	 * Canonicalising both paths resolves "." and ".." segments, and the target must lie strictly
	 * below the base. "/../x" fails, and an empty name, which resolves to the base itself, fails
	 * too. An IOException also counts as outside.
	 */
	private static boolean isWithinInternalDirectory(Context context, String storageDirectory, String filename) {
		try {
			File baseDir = new File(genInternalFilePath(context, storageDirectory, false)).getCanonicalFile();
			File target = new File(baseDir, filename).getCanonicalFile();
			return target.getPath().startsWith(baseDir.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Picks the name like getPhotoFilenameFromFileURL, minus the backslash case. With the Skyline
	 * setting off the name stays "", which isWithinInternalDirectory rejects, so null comes back.
	 */
	public static String getPhotoCacheFilepathFromHttpURL(Context context, String httpURL) {
		if (AppointmentUtil.isNotNull(httpURL)) {
			String filename = "";
			if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
				if (httpURL.contains(SL_FILE_URL_SPLIT)) {
					filename = httpURL.substring(httpURL.lastIndexOf(SL_FILE_URL_SPLIT) + 1);
				} else {
					filename = httpURL.substring(httpURL.lastIndexOf("/") + 1);
				}
			}

			// Refuses names that would escape the cache directory before anything is created on
			// disk.
			if (!isWithinInternalDirectory(context, PHOTO_CACHE_DIRECTORY, "/" + filename)) {
				return null;
			}
			// createFile true creates or empties the target, so an earlier cached copy with this
			// name becomes a zero-length file.
			return genInternalPhotoFilename(context, PHOTO_CACHE_DIRECTORY, "/" + filename, true).getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Same steps as getPhotoCacheFilepathFromHttpURL, but the file is placed and emptied under
	 * CLIENT_LOGOS_DIRECTORY.
	 */
	public static String getPhotoClientlogoFilepathFromHttpURL(Context context, String httpURL) {
		if (AppointmentUtil.isNotNull(httpURL)) {
			String filename = "";
			if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
				if (httpURL.contains(SL_FILE_URL_SPLIT)) {
					filename = httpURL.substring(httpURL.lastIndexOf(SL_FILE_URL_SPLIT) + 1);
				} else {
					filename = httpURL.substring(httpURL.lastIndexOf("/") + 1);
				}
			}

			if (!isWithinInternalDirectory(context, CLIENT_LOGOS_DIRECTORY, "/" + filename)) {
				return null;
			}
			return genInternalPhotoFilename(context, CLIENT_LOGOS_DIRECTORY, "/" + filename, true).getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Same steps again for APP_DEFAULT_DIRECTORY. With the Skyline setting on and no "=" in the
	 * URL, getPhotoDefaultFilepath gives the same path without emptying the file.
	 */
	public static String getPhotoDefaultFilepathFromHttpURL(Context context, String httpURL) {
		if (AppointmentUtil.isNotNull(httpURL)) {
			String filename = "";
			if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
				if (httpURL.contains(SL_FILE_URL_SPLIT)) {
					filename = httpURL.substring(httpURL.lastIndexOf(SL_FILE_URL_SPLIT) + 1);
				} else {
					filename = httpURL.substring(httpURL.lastIndexOf("/") + 1);
				}
			}

			if (!isWithinInternalDirectory(context, APP_DEFAULT_DIRECTORY, "/" + filename)) {
				return null;
			}
			return genInternalPhotoFilename(context, APP_DEFAULT_DIRECTORY, "/" + filename, true).getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Takes the text after the last "/" whatever the Skyline setting, and leaves the file as it is
	 * (createFile false). Unlike the method above, there is no containment check.
	 */
	public static String getPhotoDefaultFilepath(Context context, String httpURL) {
		if (AppointmentUtil.isNotNull(httpURL)) {
			return genInternalPhotoFilename(context, APP_DEFAULT_DIRECTORY,
					"/" + httpURL.substring(httpURL.lastIndexOf("/") + 1), false).getAbsolutePath();
		} else {
			return null;
		}
	}

	/**
	 * Text after the last "/"; a URL without "/" comes back whole, since lastIndexOf gives -1 and
	 * substring(0) follows.
	 */
	public static String getModelIdFileNameFromHttpURL(String httpURL) {
		if (AppointmentUtil.isNotNull(httpURL)) {
			return httpURL.substring(httpURL.lastIndexOf("/") + 1);
		} else {
			return null;
		}
	}

	/**
	 * With the Skyline setting off the builder stays empty and "" is returned, not null; null
	 * comes back only for a rejected filename.
	 */
	public static String getPhotoFileURL(String filename, String slJobId) {
		if (AppointmentUtil.isNotNull(filename)) {
			StringBuilder sbPhotoFileURL = new StringBuilder();
			if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
				// e.g. \Data\getJobImage\jobID=xxxxx\attachmentImage=yyyy.jpg/
				sbPhotoFileURL.append(FILE_URL_SPLIT).append("Data").append(FILE_URL_SPLIT).append("getJobImage")
						.append(FILE_URL_SPLIT).append("jobID=").append(slJobId).append(FILE_URL_SPLIT)
						.append("attachmentImage=").append(filename).append("/");
			}
			return sbPhotoFileURL.toString();
		} else {
			return null;
		}

	}

	/**
	 * Lowercases only the base URL, then appends photoFileUrl with each backslash turned into "/".
	 * "\Data\getJobImage\jobID=12\attachmentImage=a.jpg/" becomes base +
	 * "/Data/getJobImage/jobID=12/attachmentImage=a.jpg/".
	 */
	public static String getPhotoHttpURL(Context context, String photoFileUrl) {
		if (AppointmentUtil.isNotNull(photoFileUrl)) {
			return AppointmentUtil.getSLBaseUrl(context).toLowerCase() + photoFileUrl.replace(FILE_URL_SPLIT, "/");
		}
		return null;
	}

	/**
	 * Builds lowercased base + UPLOADSSL + jobID + "/" + filename with every "/" removed, so
	 * "v.mp4/" becomes "v.mp4". filename must be non-null, as replace is called on it directly.
	 */
	public static String getVideoHttpURL(Context context, String jobID, String filename) {
		return AppointmentUtil.getSLBaseUrl(context).toLowerCase() + UPLOADSSL + jobID + "/"
				+ filename.replace("/", "");
	}

	/**
	 * Checks for storageDir/filename without creating anything; a rejected name gives false.
	 */
	public static boolean isPhotoFileExists(Context context, String storageDir, String filename) {
		if (AppointmentUtil.isNotNull(filename)) {
			return genInternalPhotoFilename(context, storageDir, "/" + filename, false).exists();
		}
		return false;
	}

	/**
	 * Same check as isPhotoFileExists; the argument is used as a plain file name, not parsed as a
	 * URL.
	 */
	public static boolean isServiceManualFileExists(Context context, String storageDir, String fileurl) {
		if (AppointmentUtil.isNotNull(fileurl)) {
			return genInternalPhotoFilename(context, storageDir, "/" + fileurl, false).exists();
		}
		return false;
	}

	/**
	 * Length in bytes; File.length gives 0 for a missing file, so genBitmap then keeps full size.
	 */
	private static long getFileSize(String filePath) {
		return new File(filePath).length();
	}

	/**
	 * Serialises requestObj with XStream into a new file under UPLOAD_DIRECTORY, named
	 * appointmentId plus a timestamp plus ".xml", with a UTF-8 XML declaration in front. The path
	 * is returned even if writeFileSdcard fails, since its result is not checked. A null request
	 * gives null and creates no file.
	 */
	public static String writeRequestXML(Context context, String appointmentId, AbstractRequest requestObj) {
		if (requestObj != null) {
			File xmlFile = genInternalPhotoFilename(context, UPLOAD_DIRECTORY,
					appointmentId + format.format(new Date()), XML, true);
			XStream xstream = new XStream(new DomDriver()); // does not require
															// XPP3 library
			xstream.autodetectAnnotations(true);
			String requestStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xstream.toXML(requestObj);
			writeFileSdcard(xmlFile.getAbsolutePath(), requestStr);
			return xmlFile.getAbsolutePath();
		}
		return null;
	}

	// returns the file path
	public static String writeExistXML(String xmlFilePath, AbstractRequest requestObj) {
		// The caller supplies the path, so an existing file is replaced instead of a new
		// timestamped one being made. PutAppointmentDetails annotations are registered before
		// toXML, on top of autodetection.
		if (requestObj != null) {
			File xmlFile = new File(xmlFilePath);
			XStream xstream = new XStream(new DomDriver()); // does not require
															// XPP3 library
			xstream.autodetectAnnotations(true);
			xstream.processAnnotations(PutAppointmentDetails.class);
			String requestStr = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + xstream.toXML(requestObj);
			writeFileSdcard(xmlFile.getAbsolutePath(), requestStr);
			return xmlFile.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Deletes and recreates fileName, then writes message as bytes in the platform default charset
	 * (UTF-8 on Android), which matches the declaration the XML writers prepend. Any exception,
	 * such as a missing parent directory or a null message, is printed and gives false.
	 */
	public static boolean writeFileSdcard(String fileName, String message) {
		try {
			File xmlFile = new File(fileName);
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
			xmlFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(fileName);
			try {
				byte[] buffer = message.getBytes();
				fos.write(buffer);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Compresses the bitmap to JPEG in memory at QUALITY, then writes it to filename. Parent
	 * directories are made only when the file is missing, and an existing file is truncated by
	 * FileOutputStream. Failures are printed, not thrown. The File is still returned, and it is
	 * null when compress throws before the File is made, e.g. for a null bitmap.
	 */
	public static File savePhoto2SDCard(Bitmap bitmap, String filename) {
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		byte[] buffer = null;
		File imgFile = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
			buffer = baos.toByteArray();
			imgFile = new File(filename);
			if (!imgFile.exists()) {
				imgFile.getParentFile().mkdirs();
				imgFile.createNewFile();
			}
			fos = new FileOutputStream(imgFile);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return imgFile;
	}

	// use bitmap to save picture
	public static File saveSignature2SDCard(Context context, Bitmap bitmap, String appointmentId) {
		// Writes the signature to PHOTO_DIRECTORY + "/" as appointmentId + timestamp + ".jpg".
		// genInternalPhotoFilename already creates the empty file, so the exists check below
		// normally skips createNewFile. Errors are handled as in savePhoto2SDCard.
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		byte[] buffer = null;
		File imgFile = null;
		try {
			baos = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
			buffer = baos.toByteArray();

			imgFile = genInternalPhotoFilename(context, PHOTO_DIRECTORY + "/", appointmentId, JPG, true);
			if (!imgFile.exists()) {
				imgFile.createNewFile();
			}
			fos = new FileOutputStream(imgFile);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return imgFile;
	}

	/**
	 * Same as saveSignature2SDCard, but the name is fileName exactly, with no timestamp or suffix,
	 * so an earlier file of that name is replaced.
	 */
	public static File saveSignature2SDCardWithFileName(Context context, Bitmap bitmap, String fileName) {
		ByteArrayOutputStream baos = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		byte[] buffer = null;
		File imgFile = null;
		try {
			baos = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
			buffer = baos.toByteArray();

			imgFile = genInternalPhotoFilename(context, PHOTO_DIRECTORY + "/", fileName, "", true);
			if (!imgFile.exists()) {

				imgFile.createNewFile();
			}
			fos = new FileOutputStream(imgFile);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return imgFile;
	}

	/**
	 * buffer must be non-null: its length is printed before the try block, so a null throws out of
	 * the method instead of being caught. The target is deleted, recreated and written whole;
	 * other failures are only printed.
	 */
	public static void saveByteArray2SDCard(byte[] buffer, String filePath) {
		System.out.println(">>>>" + buffer.length);
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		File imgFile = null;
		try {
			imgFile = new File(filePath);
			if (imgFile.exists()) {
				imgFile.delete();
			}
			imgFile.createNewFile();
			fos = new FileOutputStream(imgFile);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Two passes: the first reads only the bounds, the second decodes with a power-of-two
	 * inSampleSize. When either side is over its limit, scale = 2^round(log2(maxSide / is_width)).
	 * For 4000x3000 with is_width 800 that is 4000/800 = 5, log2 about 2.32, rounded to 2, so
	 * scale 4, about 1000x750. Only is_width enters the formula; is_height only triggers it.
	 */
	public static Bitmap decodeFile(File f, int is_width, int is_height) {
		int scale = 1;
		Bitmap btmap = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			if (o.outHeight > is_height || o.outWidth > is_width) {
				scale = (int) Math
						.pow(2,
								(int) Math.round(Math.log(is_width / (double) Math.max(o.outHeight, o.outWidth))
										/ Math.log(0.5)));
			}
			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			btmap = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return btmap;
	}

	/**
	 * Copies oldPath to newPath in 4 KB chunks, creating or truncating the target. Any
	 * IOException, such as a missing source, gives false and can leave an empty target behind,
	 * because createNewFile runs first.
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		return copyFile_IOOperation(oldFile, newFile);
	}

	private static boolean copyFile_IOOperation(File oldFile, File newFile) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			newFile.createNewFile();
			fileInputStream = new FileInputStream(oldFile);
			fileOutputStream = new FileOutputStream(newFile);
			byte[] buffer = new byte[1024 * 4];
			int readCount;
			while ((readCount = fileInputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, readCount);
			}
			// Streams are closed here and again in finally; closing an already closed stream has
			// no effect.
			fileOutputStream.flush();
			fileOutputStream.close();
			fileInputStream.close();
		} catch (IOException e) {
			return false;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Closes a stream, if there is one, ignoring a failure to close.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Opens the Uri read-only through the ContentResolver and decodes it at full size, then closes
	 * the descriptor. Returns null when the resolver gives no descriptor or the data does not
	 * decode; a failure to open is thrown to the caller.
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
		ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
		Bitmap image = null;
		if (parcelFileDescriptor != null) {
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			image = BitmapFactory.decodeFileDescriptor(fileDescriptor);

			parcelFileDescriptor.close();
		}

		return image;

	}

	/**
	 * Samples at half size only when billboardWidth is -1 and the file is at least 1.5 MB
	 * (1,572,864 bytes); otherwise it decodes at full size. RGB_565 stores 2 bytes per pixel
	 * instead of 4. The result is then rotated by the EXIF angle into a new bitmap.
	 */
	public static Bitmap genBitmap(String filePath, int billboardWidth) {
		long imgSize = FileUtil.getFileSize(filePath);
		System.out.println("Bitmap Size=" + imgSize);
		// 如果圖片超過1.5MB則壓縮大小
		int sampleSize = 1;
		if (billboardWidth == -1 && imgSize >= 1.5 * 1024 * 1024) {
			sampleSize = 2;
		}
		System.out.println("Bitmap sampleSize=" + sampleSize);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bp = BitmapFactory.decodeFile(filePath, options);
		int bitmapDefaultAngle = FileUtil.getExifOrientation(filePath);

		System.out.println("Bitmap Angle=" + bitmapDefaultAngle);

		// 設置角度
		if (bitmapDefaultAngle != 0) {
			Matrix m = new Matrix();
			m.postRotate(bitmapDefaultAngle);
			bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), m, true);
		}

		return bp;
	}

	/**
	 * Starts from the rounded smaller of the height and width ratios, then raises the sample size
	 * one step at a time until the sampled pixel count is at most twice the requested area. For
	 * 3000x4000 (w x h) against 750x1000 both ratios are 4, and 12,000,000 / 16 = 750,000 is
	 * within 1,500,000, so 4 comes back. The result need not be a power of two.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
		// 记录图片的高宽
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		// 当图片的高或宽 大于程序能够允许的最大高宽时
		if (height > reqHeight || width > reqWidth) {
			// 计算实际的高宽与所能允许的高宽
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 将高宽比作为压缩比
			inSampleSize = Math.min(heightRatio, widthRatio);
		}
		// 根据压缩比计算图片压缩后的高宽
		final float totalPixels = width * height;
		// 计算压缩后的最大允许像素值
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;
		// 当 计算压缩后的像素值仍大于 程序允许的最大压缩像素值时
		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			// 继续加大压缩比
			inSampleSize++;
		}
		return inSampleSize;
	}

	/**
	 * Re-encodes the image with the Compressor library as WEBP at quality 100 into the app cache
	 * directory. On IOException or a null result the original file is returned instead; a null
	 * path gives null.
	 */
	public static File compressImageLib(Context context, String filePath) {
		Log.e("FileUtil", "compressImageLib -> filePath" + filePath);
		File actualImage = null;
		if (filePath != null) {

			try {
				actualImage = new Compressor(context).setQuality(100)
						.setCompressFormat(Bitmap.CompressFormat.WEBP)
						.setDestinationDirectoryPath(context.getCacheDir().getPath())
						.compressToFile(new File(filePath));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (actualImage == null)
				actualImage = new File(filePath);
		}

		return actualImage;
	}

	/**
	 * Fits the image within 800 wide by 1000 tall, keeping its aspect ratio. It decodes with a
	 * sample size from calculateInSampleSize, draws into a bitmap of the target size, applies the
	 * EXIF rotation and writes the result back over filePath. When the bounds pass reports a zero
	 * side, or allocating the target bitmap fails, the file is left as it is. A File for filePath
	 * is returned in every case.
	 */
	public static File compressImage(String filePath) {
		// 判断图片尺寸，控制压缩比，防止OOM
		Bitmap scaledBitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;
		if ((actualHeight != 0) && (actualWidth != 0)) {
			float imgRatio = (float) actualWidth / actualHeight;
			float maxHeight = 1000.0f;
			float maxWidth = 800.0f;
			float maxRatio = maxWidth / maxHeight;

			// 设定预期高宽，按照原图的长宽比例，将图片控制在最大1000*800（高*宽）的范围内，设定过程中判断高宽
			if ((actualHeight > maxHeight) || (actualWidth > maxWidth)) {
				// An image narrower than 0.8 is bound by height, a wider one by width. 3000x4000
				// has ratio 0.75, so 1000/4000 = 0.25 gives 750x1000; 4000x3000 has ratio 1.33 and
				// becomes 800x600.
				if (imgRatio < maxRatio) {
					imgRatio = maxHeight / actualHeight;
					actualWidth = (int) (imgRatio * actualWidth);
					actualHeight = (int) maxHeight;
				} else if (imgRatio > maxRatio) {
					imgRatio = maxWidth / actualWidth;
					actualHeight = (int) (imgRatio * actualHeight);
					actualWidth = (int) maxWidth;
				} else {
					actualHeight = (int) maxHeight;
					actualWidth = (int) maxWidth;
				}
			}
			// 记算抽样比，主要起作用
			options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
			// 开始解码图片
			options.inJustDecodeBounds = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[16 * 1024];
			try {
				// 使用预加载的解码图片模型来加载图片
				bmp = BitmapFactory.decodeFile(filePath, options);
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();

			}
			try {
				if ((actualWidth > 0) && (actualHeight > 0)) {
					scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
				} else {
					return new File(filePath);
				}
			} catch (OutOfMemoryError exception) {
				exception.printStackTrace();

			}

			// 设置缩放参数，这里按照之前的算法来计算
			float ratioX = actualWidth / (float) options.outWidth;
			float ratioY = actualHeight / (float) options.outHeight;
			float middleX = actualWidth / 2.0f;
			float middleY = actualHeight / 2.0f;
			Matrix scaleMatrix = new Matrix();
			scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
			// 将bitmap设置成背景
			if (scaledBitmap != null) {
				Canvas canvas = new Canvas(scaledBitmap);
				canvas.setMatrix(scaleMatrix);
				// The decoded bitmap is drawn centred on the target's middle and fills it through
				// the centred scale matrix; bmp must be non-null here.
				canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2,
						new Paint(Paint.FILTER_BITMAP_FLAG));
			}
			// 判断照片旋转角度，进行自适应
			try {
				ExifInterface exif = new ExifInterface(filePath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				Log.d("EXIF", "Exif: " + orientation);
				Matrix matrix = new Matrix();
				// EXIF orientation values 6, 3 and 8 are the rotate-90, rotate-180 and rotate-270
				// cases that getExifOrientation maps by name. Any other value, the mirrored ones
				// included, leaves the matrix as identity.
				if (orientation == 6) {
					matrix.postRotate(90);
					Log.d("EXIF", "Exif: " + orientation);
				} else if (orientation == 3) {
					matrix.postRotate(180);
					Log.d("EXIF", "Exif: " + orientation);
				} else if (orientation == 8) {
					matrix.postRotate(270);
					Log.d("EXIF", "Exif: " + orientation);
				}
				if (scaledBitmap != null) {
					scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
							scaledBitmap.getHeight(), matrix, true);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream out = null;
		try {
			// When a scaled bitmap exists, overwrites the source path with JPEG at quality 80,
			// whatever the original extension was.
			// write the compressed bitmap at the destination specified by
			// filename.
			if (scaledBitmap != null) {
				out = new FileOutputStream(filePath);
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return new File(filePath);

	}

	/**
	 * Resolves the picked image Uri in the Intent to a path through the MediaColumns.DATA column;
	 * data itself must be non-null. Returns "" when there is no Uri, no cursor or no row, and the
	 * column value itself can be null.
	 */
	@SuppressWarnings("deprecation")
	public static String genBitmapPath(ContentResolver contentResolver, Intent data) {
		String photoPath = "";
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaColumns.DATA };

		if (selectedImage != null) {
			Cursor cursor = contentResolver.query(selectedImage, filePathColumn, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					photoPath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		}
		return photoPath;
	}

	/**
	 * 获取图片相对于手机的角度
	 */
	private static int getExifOrientation(String filename) {
		ExifInterface ei = null;
		try {
			ei = new ExifInterface(filename);
		} catch (IOException e) {
			Log.e("test", "cannot read exif", e);
		}
		if (ei == null) {
			return 0;
		}
		// A missing tag gives -1. That, and any orientation other than the three plain rotations,
		// mirrored ones included, maps to 0, as does an unreadable file. The result is always 0,
		// 90, 180 or 270.
		int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		if (orientation != -1) {
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		}
		return 0;
	}

	/**
	 * A bounds pass, then a sample size equal to the larger whole-number quotient of image side
	 * over requested side: 4032x3024 into 400x300 gives 10 and 10. The division is on ints, so
	 * 4500/1000 gives 4, and width and height must be non-zero. The EXIF rotation is applied after
	 * decoding.
	 */
	public static Bitmap genThumbnail(String filePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int widthRatio = (int) Math.ceil(options.outWidth / width);
		int heightRatio = (int) Math.ceil(options.outHeight / height);

		if (widthRatio > heightRatio) {
			options.inSampleSize = widthRatio;
		} else {
			options.inSampleSize = heightRatio;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		int bitmapDefaultAngle = FileUtil.getExifOrientation(filePath);
		// 設置角度
		if (bitmapDefaultAngle != 0) {
			Matrix m = new Matrix();
			m.postRotate(bitmapDefaultAngle);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}

		return bitmap;
	}

	/**
	 * Holds the Context last passed to getResizedBitmap. dpToPx reads it, so it must be assigned
	 * before any dpToPx call.
	 */
	private static Context context;

	/**
	 * decodeFile first down-samples by powers of two, taking the dp values as pixel limits. The
	 * bitmap is then scaled uniformly to fit the box converted to pixels and rotated by the EXIF
	 * angle in the same matrix. At density 2, a 1000x750 bitmap into 200x150 dp (400x300 px) gives
	 * xScale and yScale 0.4, so 400x300. Returns null when decoding fails.
	 */
	public static Bitmap getResizedBitmap(String filePath, int billboardWidth,
			int billboardHeight, Context con) {

		Bitmap bmStatus = decodeFile(new File(filePath), billboardWidth,
				billboardHeight);

		if (bmStatus == null)
			return null;

		FileUtil.context = con;
		int width = bmStatus.getWidth();
		int height = bmStatus.getHeight();
		int boundBox = FileUtil.dpToPx(billboardWidth);
		int boundBoxHeightVal = FileUtil.dpToPx(billboardHeight);

		Log.i("Test", "original width = " + Integer.toString(width));
		Log.i("Test", "original height = " + Integer.toString(height));
		Log.i("Test", "bounding = " + Integer.toString(boundBox));

		float xScale = ((float) boundBox) / width;
		float yScale = ((float) boundBoxHeightVal) / height;
		// The smaller factor is used so that neither side goes past its bound; the other side ends
		// up at or under its own.
		float scale = (xScale <= yScale) ? xScale : yScale;

		Log.i("Test", "xScale = " + Float.toString(xScale));
		Log.i("Test", "yScale = " + Float.toString(yScale));
		Log.i("Test", "scale = " + Float.toString(scale));

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);

		int bitmapDefaultAngle = FileUtil.getExifOrientation(filePath);
		// 設置角度
		if (bitmapDefaultAngle != 0) {
			matrix.postRotate(bitmapDefaultAngle);
		}

		Bitmap scaledBitmap = Bitmap.createBitmap(bmStatus, 0, 0, width,
				height, matrix, true);
		width = scaledBitmap.getWidth();
		height = scaledBitmap.getHeight();

		Log.i("Test", "scaled width = " + Integer.toString(width));
		Log.i("Test", "scaled height = " + Integer.toString(height));

		Log.i("Test", "done");
		return scaledBitmap;
	}

	/**
	 * Dp to pixel conversion
	 */
	private static int dpToPx(int dp) {

		// Rounds dp times display density: 100 dp at density 1.5 gives 150 px, and 3 dp gives 4.5,
		// rounded to 5.
		return Math.round(dp * (context.getResources().getDisplayMetrics().density));
	}

	/**
	 * Decodes with decodeFile limits 800 and 1000, shrinks to fit inside width x height keeping
	 * the aspect ratio, then rotates by orientation. For 800x600 into 400x400, 1.33 is not below
	 * 1, so ratio 400/800 = 0.5 gives 400x300. A null decode comes back as null.
	 */
	private static Bitmap createLandScapeBitmap(File file, int width, int height, int orientation) {
		Bitmap bitmap = FileUtil.decodeFile(file, 800, 1000);

		if (null != bitmap) {

			Log.d("createLandScapeBitmap", "Catured Image W,h" + bitmap.getWidth() + "," + bitmap.getHeight());

			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			// scale image
			if (bitmapWidth > width || bitmapHeight > height) {

				float ratio;
				if (((double) bitmapWidth) / bitmapHeight < ((double) width) / height) {
					ratio = (float) (((double) height) / bitmapHeight);
				} else {
					ratio = (float) (((double) width) / bitmapWidth);
				}
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) (ratio * bitmapWidth), (int) (ratio * bitmapHeight),
						true);
			}

			// rotate image
			if (orientation != 0) {
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();

				Matrix matrix = new Matrix();
				matrix.postRotate(orientation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
			}
		}

		return bitmap;
	}

	/**
	 * Same decode, fit and rotate steps as createLandScapeBitmap, but an OutOfMemoryError in any
	 * of them is caught and gives null.
	 */
	private static Bitmap createPortraitBitmap(File file, int width, int height, int orientation) {
		Bitmap bitmap;
		try {

			bitmap = FileUtil.decodeFile(file, 800, 1000);

			if (null != bitmap) {

				Log.d("createPortraitBitmap", "Catured Image W,h" + bitmap.getWidth() + "," + bitmap.getHeight());

				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();

				// scale image
				if (bitmapWidth > width || bitmapHeight > height) {

					float ratio;
					if (((double) bitmapWidth) / bitmapHeight < ((double) width) / height) {
						ratio = (float) (((double) height) / bitmapHeight);
					} else {
						ratio = (float) (((double) width) / bitmapWidth);
					}
					bitmap = Bitmap.createScaledBitmap(bitmap, (int) (ratio * bitmapWidth), (int) (ratio * bitmapHeight),
							true);
				}

				// rotate image
				if (orientation != 0) {
					bitmapWidth = bitmap.getWidth();
					bitmapHeight = bitmap.getHeight();

					Matrix matrix = new Matrix();
					matrix.postRotate(orientation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}

		return bitmap;
	}

	/**
	 * Reads the EXIF angle first. 90 or 270 go to the portrait path with width and height as
	 * given; 0 or 180 go to the landscape path with the two swapped.
	 */
	public static Bitmap createBitmap(File file, int width, int height) {
		int orientation = getExifOrientation(file.getAbsolutePath());
		if (orientation == 90 || orientation == 270) {
			return createPortraitBitmap(file, width, height, orientation);
		} else if (orientation == 180 || orientation == 0) {
			return createLandScapeBitmap(file, height, width, orientation);
		}
		return null;
	}

	/**
	 * Builds "#rrggbb" in lowercase hex from the colour's red, green and blue, padding each to two
	 * digits and dropping alpha. Red 10, green 255 and blue 0 give "#0aff00".
	 */
	public static String convertToRGB(int color) {
		// Returns the red component in the range 0-255 in the default sRGB
		// space.

		String r = Integer.toHexString(Color.red(color));

		if (r.length() == 1)
			r = "0" + r;
		// Returns the green component in the range 0-255 in the default sRGB
		// space.

		String g = Integer.toHexString(Color.green(color));

		if (g.length() == 1)
			g = "0" + g;

		// Returns the blue component in the range 0-255 in the default sRGB
		// space.

		String b = Integer.toHexString(Color.blue(color));
		if (b.length() == 1)
			b = "0" + b;

		String hex = HASH + r + g + b;
		return hex;
	}

	/**
	 * Adds a leading "#" when missing, so "ff0000" and "#ff0000" parse alike; Color.parseColor
	 * throws IllegalArgumentException for text it does not recognise.
	 */
	public static int convertToColorInt(String hex) throws IllegalArgumentException {
		if (hex != null && !hex.startsWith(HASH)) {
			hex = HASH + hex;
		}
		return Color.parseColor(hex);

	}

	/**
	 * Keeps the text before the first comma of each line, so quoting is not honoured, and an empty
	 * line adds "". Both the reader and the caller's stream are closed at the end. Bytes are read
	 * in the platform default charset.
	 */
	public static ArrayList<String> readRawFolderCountyCSVFile(InputStream inputStream) {
		ArrayList<String> listData = new ArrayList<String>();
		String csvLine;
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(inputStream));
			while ((csvLine = reader.readLine()) != null) {
				if (csvLine != null) {
					String[] row = csvLine.split(",");
					String county = row[0];
					listData.add(county);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return listData;
	}

	// Count Line Number
	public static int countLines(String filename) throws IOException {

		// Reads to the end and returns the LineNumberReader count; a missing file gives 0 without
		// being opened.
		int lines = 0;

		if (isFileExists(filename)) {
			LineNumberReader reader = new LineNumberReader(new FileReader(filename));

			while (reader.readLine() != null)
				;

			lines = reader.getLineNumber();

			reader.close();
		}

		return lines;

	}

	/**
	 * Deletes only a path that passes AppointmentUtil.isNotNull and exists; returns File.delete's
	 * result, or false otherwise.
	 */
	public static boolean deleteFile(String filePath) {
		if (AppointmentUtil.isNotNull(filePath) && isFileExists(filePath)) {
			File file = new File(filePath);
			return file.delete();
		}
		return false;

	}

	/**
	 * Looks only at the direct entries of fromPath. A null filename deletes every entry; otherwise
	 * an entry goes when its absolute path contains filename anywhere, so "appointment_1" also
	 * matches "appointment_12.xml". Non-empty subdirectories survive File.delete, and a missing
	 * folder lists as null and does nothing.
	 */
	public static void deleteAllFile(String fromPath, String filename) {
		File folder = new File(fromPath);
		File[] fileArray = folder.listFiles();
		if (fileArray != null) {
			int index = fileArray.length;
			while (--index >= 0) {
				if (filename == null) {
					Log.d("FileUtil", "filename == null, " + "deleteAllFile " + fileArray[index].getName());
					fileArray[index].delete();
				} else {
					if (fileArray[index].getAbsolutePath().contains(filename)) {
						Log.d("FileUtil", "deleteAllFile " + fileArray[index].getName());
						fileArray[index].delete();
					}
				}
			}
		}
	}

	/**
	 * Deletes direct entries whose absolute path ends with the given text, compared
	 * case-sensitively; subdirectories are not entered.
	 */
	public static void deleteAllFileWithExtension(String fromPath, String extensioon) {
		File folder = new File(fromPath);
		File[] fileArray = folder.listFiles();
		if (fileArray != null) {
			int index = fileArray.length;
			while (--index >= 0) {
				if (fileArray[index].getAbsolutePath().endsWith(extensioon)) {
					Log.d("FileUtil", "deleteAllFileWithExtension " + fileArray[index].getName());
					fileArray[index].delete();
				}
			}
		}
	}

	/**
	 * The age test uses the supplied fileLastModified, not the file's own timestamp; with
	 * numDayBefore 7 the cutoff is now minus seven days. Only a path ending in ".txt" is removed,
	 * and the file named by AbstractActivity.getREByteLogFile() goes with it.
	 */
	public static void deleteOlderFile(String fromPath, long fileLastModified, int numDayBefore) {
		File file = new File(fromPath);
		boolean isDelete = false;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -numDayBefore);
		Date fileDate = new Date(fileLastModified);

		if (fileDate.before(calendar.getTime())) {
			Log.d("FileUtil", "deleteOlderFile " + file.getName());
			if (file.getAbsolutePath().endsWith(TXT)) {
				file.delete();
				isDelete = true;

				deleteFile(AbstractActivity.getREByteLogFile());
			}
		}
		Log.d("FileUtil", "deleted Older Log File " + isDelete);
	}

	/**
	 * The one date, fileLastModified, is checked against the same cutoff for every entry, so
	 * either every ".txt" entry directly in the folder is deleted or none is.
	 */
	public static void deleteOlderFilesinFolder(String fromPath, long fileLastModified, int numDayBefore) {
		File folder = new File(fromPath);
		boolean isDelete = false;
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -numDayBefore);
		Date fileDate = new Date(fileLastModified);

		if (folder.exists()) {
			if (folder.isDirectory()) {
				if (folder.listFiles() != null) {
					File[] fileArray = folder.listFiles();
					for (File file : fileArray) {
						if (fileDate.before(calendar.getTime())) {
							Log.d("FileUtil", "deleteOlderFile " + file.getName());
							if (file.getAbsolutePath().endsWith(TXT)) {
								file.delete();

								isDelete = true;
							}
						}
					}
				}
			}
		}
		Log.d("FileUtil", "deleted Older Log File " + isDelete);
	}

	/**
	 * Depth-first: children go before their directory, since File.delete removes only empty
	 * directories, and the starting entry is removed last.
	 */
	public static void deleteOldREFolderRecursive(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				if (file.listFiles() != null) {
					File[] fileArray = file.listFiles();
					for (File f : fileArray)
						deleteOldREFolderRecursive(f);
				}
			}
			file.delete();
		}
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED, so read-only mounts count as
	 * unavailable.
	 */
	public static boolean isSDCardAvailable() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

	}

	@SuppressWarnings("unused")
	private static String getFolderNameFromPath(String fromPath) {
		// Last "/" segment of the path, or null when AppointmentUtil.isNotNull rejects it.
		String folderName = null;
		if (AppointmentUtil.isNotNull(fromPath)) {
			folderName = fromPath.substring(fromPath.lastIndexOf("/") + 1);
		}
		return folderName;
	}

	/**
	 * False only for an existing file of non-zero length; a rejected path, a missing file or an
	 * empty one all count as empty.
	 */
	public static boolean isFileEmpty(final String filePath) {
		boolean bStatus = true;
		if (AppointmentUtil.isNotNull(filePath)) {
			File file = new File(filePath);
			if (file.exists() && file.length() != 0) {
				bStatus = false;
			} else {
				bStatus = true;
			}
		}
		return bStatus;
	}

	/**
	 * check file is exists or not
	 * 
	 * @param fileName
	 *            --file name
	 * @return -- whether the file is exists,exit return true else not return
	 *         false
	 */
	public static boolean isFileExists(final String fileName) {
		File f = new File(fileName);
		return f.exists();
	}

	/**
	 * exp = floor(log(bytes)/log(unit)) picks the unit. 1536 bytes gives "1.5 KiB" with si false
	 * and "1.5 kB" with si true, and values under the unit print as plain bytes, e.g. "999 B".
	 * String.format uses the default locale, so the decimal mark may be a comma.
	 */
	public static String humanReadableByteCount(final long bytes, final boolean si) {
		final int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		final int exp = (int) (Math.log(bytes) / Math.log(unit));
		final String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * The extension is the text after the last ".", prefixed with "."; with no dot the whole path
	 * gets the prefix. Matching is case-insensitive and accepts ".zip" but not ".mp4".
	 */
	public static boolean isAllowedImageFormatImagePath(final String imagePath) {
		String filetype = imagePath.substring(imagePath.lastIndexOf(".") + 1);

		String dot = ".";
		filetype = dot.concat(filetype);
		return isAllowedImageFormatFileType(filetype);
	}

	public static boolean isAllowedImageFormatFileType(final String filetype) {
		if (JPG.equalsIgnoreCase(filetype) || JPEG.equalsIgnoreCase(filetype) || PNG.equalsIgnoreCase(filetype)
				|| GIF.equalsIgnoreCase(filetype) || JPG_SLASH.equalsIgnoreCase(filetype)
				|| JPEG_SLASH.equalsIgnoreCase(filetype) || PNG_SLASH.equalsIgnoreCase(filetype)
				|| GIF_SLASH.equalsIgnoreCase(filetype) || ZIPFILE_.equalsIgnoreCase(filetype)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Case-sensitive, unlike isAllowedImageFormatFileType, so "A.JPG" fails here. .mp4 and .zip
	 * are accepted too, each with or without a trailing "/".
	 */
	public static boolean isEndsWithAllowedFileFormatFilename(String filename) {
		boolean isAllowed = false;
		if (filename.endsWith(JPG) || filename.endsWith(JPEG) || filename.endsWith(PNG)
				|| filename.endsWith(GIF) || filename.endsWith(MP4) || filename.endsWith(JPG_SLASH)
				|| filename.endsWith(JPEG_SLASH) || filename.endsWith(PNG_SLASH) || filename.endsWith(GIF_SLASH)
				|| filename.endsWith(MP4_SLASH) || filename.endsWith(ZIPFILE_)) {
			isAllowed = true;
		} else {
			isAllowed = false;
		}
		return isAllowed;
	}

	public static String getThumbFilenameWithFilename(String filename) {
		// The trailing "/" of URL-style names stays in filetype ("v.mp4/" gives ".mp4/"); the
		// substring calls below trim it back to the bare extension before replacing.
		String filetype = filename.substring(filename.lastIndexOf(".") + 1);

		String dot = ".";
		filetype = dot.concat(filetype);
		String thumbFilename = JPG_Thumb;
		// Extensions match ignoring case, and replace uses the extension as written in filename
		// and replaces every occurrence. "a.jpg" becomes "a_thumb.jpg" and "v.mp4/" becomes "v_thumbmp4.jpg/". An
		// unknown extension returns "_thumb.jpg" alone.
		if (filetype.equalsIgnoreCase(JPG) || filetype.equalsIgnoreCase(JPG_SLASH)) {
			thumbFilename = filename.replace(filetype.substring(0, JPG.length()), JPG_Thumb);
		} else if (filetype.equalsIgnoreCase(JPEG) || filetype.equalsIgnoreCase(JPEG_SLASH)) {
			thumbFilename = filename.replace(filetype.substring(0, JPEG.length()), JPEG_Thumb);
		} else if (filetype.equalsIgnoreCase(PNG) || filetype.equalsIgnoreCase(PNG_SLASH)) {
			thumbFilename = filename.replace(filetype.substring(0, PNG.length()), PNG_Thumb);
		} else if (filetype.equalsIgnoreCase(GIF) || filetype.equalsIgnoreCase(GIF_SLASH)) {
			thumbFilename = filename.replace(filetype.substring(0, GIF.length()), GIF_Thumb);
		} else if (filetype.equalsIgnoreCase(MP4) || filetype.equalsIgnoreCase(MP4_SLASH)) {
			thumbFilename = filename.replace(filetype.substring(0, MP4.length()), JPG_Thumb_mp4);
		}

		return thumbFilename;
	}

	/**
	 * Undoes getThumbFilenameWithFilename by the final extension. A ".jpg" name may be a photo or
	 * a video thumbnail, so "v_thumbmp4.jpg" becomes "v.mp4" and "a_thumb.jpg" becomes "a.jpg". A
	 * known extension without a thumb suffix comes back unchanged, and an unknown extension gives
	 * ".jpg" alone.
	 */
	static String getFilenameWithThumbFilename(String filename) {
		String filetype = filename.substring(filename.lastIndexOf(".") + 1);

		String dot = ".";
		filetype = dot.concat(filetype);
		String mediaFileName = JPG;
		if (filetype.equalsIgnoreCase(JPG) || filetype.equalsIgnoreCase(JPG_SLASH)) {
			mediaFileName = filename.replace(JPG_Thumb_mp4, MP4).replace(JPG_Thumb, JPG);
		} else if (filetype.equalsIgnoreCase(JPEG) || filetype.equalsIgnoreCase(JPEG_SLASH)) {
			mediaFileName = filename.replace(JPEG_Thumb, JPEG);
		} else if (filetype.equalsIgnoreCase(PNG) || filetype.equalsIgnoreCase(PNG_SLASH)) {
			mediaFileName = filename.replace(PNG_Thumb, PNG);
		} else if (filetype.equalsIgnoreCase(GIF) || filetype.equalsIgnoreCase(GIF_SLASH)) {
			mediaFileName = filename.replace(GIF_Thumb, GIF);
		} else if (filetype.equalsIgnoreCase(MP4) || filetype.equalsIgnoreCase(MP4_SLASH)) {
			mediaFileName = filename.replace(JPG_Thumb_mp4, MP4);
		}

		return mediaFileName;
	}

	/**
	 * Content type from the extension, ignoring case and a trailing "/"; anything else, .mp4
	 * included, defaults to "image/jpg".
	 */
	public static String getImageContentTypeFilename(String filename) {
		String filetype = filename.substring(filename.lastIndexOf(".") + 1);

		String dot = ".";
		filetype = dot.concat(filetype);
		String contentType = "image/jpg";

		if (filetype.equalsIgnoreCase(JPG) || filetype.equalsIgnoreCase(JPG_SLASH)) {
			contentType = "image/jpg";
		} else if (filetype.equalsIgnoreCase(JPEG) || filetype.equalsIgnoreCase(JPEG_SLASH)) {
			contentType = "image/jpeg";
		} else if (filetype.equalsIgnoreCase(PNG) || filetype.equalsIgnoreCase(PNG_SLASH)) {
			contentType = "image/png";
		} else if (filetype.equalsIgnoreCase(GIF) || filetype.equalsIgnoreCase(GIF_SLASH)) {
			contentType = "image/gif";
		}
		return contentType;
	}
}
