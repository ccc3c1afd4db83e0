/*
 * Runs as an AsyncTask. onPreExecute opens a progress notification keyed by the current video's
 * id, doInBackground streams the response into a MediaStore video entry while hashing it,
 * onProgressUpdate passes the percentage to that notification, and onPostExecute marks it complete
 * and clears the activity's downloading flag. The activity's currentVideoObject is shared state:
 * it gets the entry's URI and a cancel status before streaming and a play status after a matching
 * hash, each saved through updateVideoData. The listener is polled for cancellation and asked
 * whether the screen is still open before each callback.
 */
package com.dravafen.sas.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads aurl[0] into a new MediaStore video entry and checks its MD5 against fileHash. On a
 * mismatch or a failed transfer the entry is deleted. The activity must be a VideoBaseActivity or
 * the constructor's cast throws.
 */
public class DownloadFileAsync extends AsyncTask<String, String, String> {
    VideoBaseActivity context;
    String videoName;
    String fileHash;
    VideoBaseActivity.onVideoDownloadListener videoDownloadListener;
    private NotificationHelper mNotificationHelper;

    public DownloadFileAsync(Activity activity, String videoName, String fileHash, VideoBaseActivity.onVideoDownloadListener videoDownloadListener) {
        context = (VideoBaseActivity) activity;
        this.videoName = videoName;
        this.fileHash = fileHash;
        this.videoDownloadListener = videoDownloadListener;
        mNotificationHelper = new NotificationHelper(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mNotificationHelper.createNotification( context.currentVideoObject.getId());
    }

    @Override
    protected String doInBackground(String... aurl) {
        Uri VideoUri = null;
        try {
            URL url = new URL(aurl[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setDoInput(true);
            conn.connect();
            // Content length is -1 when the server does not send it, and progress is then not
            // published.
            int lenghtOfFile = conn.getContentLength();
            InputStream is = conn.getInputStream();

            InputStream input = new BufferedInputStream(is);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, videoName);
            values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

            // The entry is inserted first so MediaStore assigns it a file path, and that path's
            // parent directory is created before writing, e.g. /a/b/c.mp4 gives /a/b.
            VideoUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(VideoUri, null, null, null, null);
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                Uri filePathUri = Uri.parse(cursor.getString(column_index));
                String directory = filePathUri.getPath().substring(0, filePathUri.getPath().lastIndexOf("/"));
                File fileDirectory = new File(directory);
                if (!fileDirectory.exists()) {
                    fileDirectory.mkdirs();
                }
            }
            cursor.close();

            OutputStream output = contentResolver.openOutputStream(VideoUri);

            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte data[] = new byte[8192];
            long total = 0;
            int count;

            // Status and URI are saved before the first byte, so the screen can show a cancel
            // action during the transfer.
            context.currentVideoObject.setDownloadStatus(VideoBaseActivity.VIDEO_ACTION_CANCEL);
            context.currentVideoObject.setVideoUri(VideoUri);
            context.updateVideoData();

            while ((count = input.read(data)) != -1) {
                // After cancellation, reads are neither written nor hashed and the connection is
                // disconnected; the loop ends when a read returns -1 or throws, and a partial
                // download then fails the hash check or reaches the catch.
                if (!videoDownloadListener.getIsDownloadCancelled()) {
                    total += count;
                    // Integer percentage, e.g. 5,000,000 of 20,000,000 bytes gives 25; a length of
                    // 0 makes this division throw ArithmeticException, which the catch handles as
                    // a failure.
                    int progress = (int) ((total * 100) / lenghtOfFile);
                    if (lenghtOfFile > 0)
                        publishProgress("" + progress);
                    output.write(data, 0, count);
                    digest.update(data, 0, count);
                } else {
                    conn.disconnect();
                }
            }
            byte[] md5sum = digest.digest();
            // Signum 1 reads the digest as unsigned; toString(16) drops leading zero digits, so
            // the string is shorter than 32 characters when the digest starts with a zero nibble,
            // and fileHash is compared exactly as given.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String md5String = bigInt.toString(16);

            System.out.println("MD5: " + md5String);
            output.flush();
            output.close();
            input.close();
            if (md5String.equals(fileHash)) {
                context.currentVideoObject.setDownloadStatus(VideoBaseActivity.VIDEO_ACTION_PLAY);
                context.currentVideoObject.setVideoUri(VideoUri);
                context.updateVideoData();
                // The listener is called only while the screen is open; the stored status is
                // updated either way.
                if (!videoDownloadListener.getIsActivityClosed()) {
                    videoDownloadListener.onVideoDownload(VideoUri, true);
                }
            } else {
                context.getContentResolver().delete(VideoUri, null, null);
                if (!videoDownloadListener.getIsActivityClosed()) {
                    videoDownloadListener.onVideoDownload(null, false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A dropped or cancelled transfer ends as a mismatch does: entry deleted, screen told.
            if (VideoUri != null)
                context.getContentResolver().delete(VideoUri, null, null);
            if (!videoDownloadListener.getIsActivityClosed()) {
                videoDownloadListener.onVideoDownload(null, false);
            }
        }
        return null;
    }

    protected void onProgressUpdate(String... progress) {
        // Parses the string published above back into a percentage.
        mNotificationHelper.progressUpdate(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String unused) {
        // Runs after doInBackground returns, whether it succeeded or its catch handled a failure;
        // the downloading flag is cleared only here.
        this.cancel(true);
        mNotificationHelper.completed();
        context.setIsVideoDownloading(false);
    }
}
