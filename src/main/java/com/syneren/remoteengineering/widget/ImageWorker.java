/*
 * Downloads the bytes at a URL on a pool of background threads and hands them to a callback on the
 * thread that created the worker. loadImage queues a task that calls loadBmpFromNet, which opens
 * the connection and reads the body through getBytes, then closes both. The result is then posted
 * through the handler to the callback. When the current context is a PhotoPinchableActivity, the
 * content length, the running byte count and any failure are sent to that activity's static
 * handler; dispatchMessage runs them at once on the worker thread. getInstance shares one
 * instance, and the latest connection is kept so that disconnect can abort it.
 */
package com.syneren.remoteengineering.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syneren.remoteengineering.PhotoPinchableActivity;
import com.syneren.remoteengineering.utils.HttpConnectionReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageWorker {
    private static ImageWorker mImageWorker = null;
    /**
     * A fixed pool of ten threads, so at most ten downloads run at once and any more wait in the
     * queue.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(10);
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so imageLoaded runs
     * there and not on a pool thread.
     */
    private final Handler handler = new Handler();
    private Context context;

    /**
     * Only the most recent connection is kept; with several loads running, disconnect reaches just
     * the last one stored.
     */
    private HttpURLConnection conn;
    private static final String TAG = "ImageWorker";
    public ImageWorker(Context context){
        this.context = context;
    }

    public static synchronized ImageWorker getInstance(Context context) {
        if (mImageWorker == null) {
            mImageWorker = new ImageWorker(context);
        }
        // The context is replaced on every call, so progress messages follow whichever caller
        // asked last.
        mImageWorker.context = context;
        return mImageWorker;
    }


    public void loadImage(final String imageUrl, final ImageCallback callback) {
        mExecutorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    final byte[] bt = loadBmpFromNet(imageUrl);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bt != null) {
                                callback.imageLoaded(bt, imageUrl);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (context instanceof PhotoPinchableActivity) {
                        // download failed
                        Message msg = new Message();
                        msg.what = PhotoPinchableActivity.WHAT_IMAGE_EXCEPTION;
                        PhotoPinchableActivity.handler.dispatchMessage(msg);
                    }
                }
            }
        });

    }

    public  void disconnect() {
        if (conn != null) {
            conn.disconnect();
            Log.d(TAG, "disconnect:" + conn);
        }
    }

    public byte[] loadBmpFromNet(String urlPath) throws Exception {
        Log.d(TAG, "loadBmpFromNet:" + urlPath);
        // Below Lollipop, HttpConnectionReader prepares the SSL context before any connection is
        // opened.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            HttpConnectionReader.initializeSSLContext(context);
        HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
        conn.connect();
        if (context instanceof PhotoPinchableActivity) {
            // report the total content length
            Message msg = new Message();
            msg.what = PhotoPinchableActivity.WHAT_IMAGE_MAX;
            // getContentLength gives -1 when the server sends no length.
            msg.arg1 = conn.getContentLength();
            PhotoPinchableActivity.handler.dispatchMessage(msg);
        }
        InputStream in = conn.getInputStream();

        // Stored only after getInputStream succeeds, so disconnect can abort a read that is still
        // in progress.
        this.conn = conn;
        byte[] bt;
        try {
            bt = getBytes(in);
        } finally {
            in.close();
            conn.disconnect();
        }

        return bt;
    }

    private byte[] getBytes(InputStream in) throws Exception {

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte tempBytes[] = new byte[2048];
        int count = 0;
        // read gives -1 at the end of the stream. For example, if every read fills the buffer, a
        // 5000-byte body arrives as 2048, 2048 and 904 bytes and reports totals of 2048, 4096 and
        // 5000.
        while ((count = in.read(tempBytes, 0, tempBytes.length)) != -1) {
            data.write(tempBytes, 0, count);
            data.flush();
            if (context instanceof PhotoPinchableActivity) {
                // report the number of bytes read so far
                Message msg = new Message();
                msg.what = PhotoPinchableActivity.WHAT_IMAGE_PROGRESS;
                msg.arg2 = data.size();
                PhotoPinchableActivity.handler.dispatchMessage(msg);
            }
        }

        return data.toByteArray();
    }

    public interface ImageCallback {
        public void imageLoaded(byte[] bt, String imageUrl);
    }

    public void exit() {
        // shutdownNow interrupts running tasks and drops queued ones, and a stopped pool takes no
        // new work. Clearing the static instance makes the next getInstance build a fresh worker.
        this.mExecutorService.shutdownNow();
        this.mImageWorker = null;
    }

}
