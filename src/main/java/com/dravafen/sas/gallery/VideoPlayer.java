/*
 * Plays one video picked by id from the "VideoFiles" table or, while that video is still
 * downloading, polls the table until it can be played. onCreate loads the row into selectedVideo,
 * shares it as currentVideoObject and branches on its download status: play at once, or poll with
 * a Timer. Both the poll and the download callback in VideoDownloadeListener end the same way:
 * advance the ViewSwitcher and call playVideo. A receiver pauses playback on screen-off, and the
 * lifecycle methods register and unregister it and cancel and recreate the polling timer.
 */
package com.dravafen.sas.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import com.dravafen.sas.R;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends VideoBaseActivity {

    /**
     * Stays -1 when the launching intent has no "SelectedVideoId" extra.
     */
    private int videoId;
    private VideoView vidPlayer;
    private ViewSwitcher videoViewSwitcher;
    private IntentFilter filter;
    private BroadcastReceiver mReceiver;
    private String videoSavePath;
    private String videoFileName;
    private Button btnDownloadVideo;
    private MediaPlayer player;
    Handler handler = new Handler();
    /**
     * Replaced by getVideoObject in onCreate; the switch there, onResume and the timer callbacks
     * all read it.
     */
    VideoObject selectedVideo = null;
    VideoDownloadeListener videodownloadlistener = new VideoDownloadeListener();
    /**
     * Static, so every instance shares it; ScreenReceiver sets it to false on screen-off, and
     * onPause, onStop and OnStop read it to decide whether to stop playback.
     */
    public static boolean isScreenOn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);

        showStatusBar();

        vidPlayer = (VideoView) findViewById(R.id.vidPlayer);
        MediaController mc = new MediaController(this);
        vidPlayer.setMediaController(mc);

        // Get the incoming intents values to variables
        Intent i = this.getIntent();
        // With the -1 default, getVideoObject matches a row only if one has that id, so
        // selectedVideo may stay a freshly constructed VideoObject.
        videoId = i.getIntExtra("SelectedVideoId", -1);
        videoFileName = i.getStringExtra("SelectedVideoName");

        filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Pauses no matter which action arrives; the filter lets through only screen-off
        // broadcasts.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (vidPlayer != null)
                    vidPlayer.pause();

            }
        };

        // onStop unregisters it and onRestart registers it again, so registration stays balanced
        // across stop and restart cycles.
        this.registerReceiver(mReceiver, filter);

        videoViewSwitcher = (ViewSwitcher) findViewById(R.id.VideoViewSwitcher);
        // Must run before the switch below, which reads selectedVideo's status.
        getVideoObject(videoId);
        // Sets the downloading flag when any row has status 2, so the download button refuses to
        // start a second download.
        checkDownloads();
        // Created before the switch because startTimer schedules on this timer.
        downloadchecktimer = new Timer();

        // The stored status doubles as the screen action: VIDEO_ACTION_PLAY means the file is
        // ready, and VIDEO_ACTION_CANCEL means a download is running; any other value leaves the
        // switcher on its first child and starts no polling.
        int action = selectedVideo.getDownloadStatus();
        switch (action) {

            case VIDEO_ACTION_PLAY: {

                videoViewSwitcher.showNext();
                playVideo(selectedVideo.getVideoUri());

                break;
            }

            case VIDEO_ACTION_CANCEL: {

                setIsVideoDownloading(true);
                startTimer(selectedVideo.getId());
                break;

            }

        }

    }

    /**
     * Builds the query from the int id; if no row matches, the new object keeps its default
     * fields. A null URI column makes Uri.parse throw, and the catch then leaves the URI null.
     */
    public void getVideoObject(int id) {
        selectedVideo = new VideoObject();
        Cursor c = getSelectedEntries("VideoFiles", "videoID =" + id, null);
        if (c.moveToFirst()) {

            selectedVideo.setId(c.getInt(c.getColumnIndex("videoID")));
            int status = c.getInt(c.getColumnIndex("videoDownloadStatus"));
            selectedVideo.setDownloadStatus(status);
            try {
                selectedVideo.setVideoUri(Uri.parse((c.getString(c.getColumnIndex("videoFileUri")))));
            } catch (Exception e) {

                selectedVideo.setVideoUri(null);

            }

        }
        c.close();

        // Published to the base activity, whose copy the cancel path of DownloadVideoClickListener
        // updates and saves.
        currentVideoObject = selectedVideo;

    }

    /**
     * Sets the source, takes focus and asks the view to start; playback begins once the VideoView
     * has prepared the media.
     */
    public void playVideo(Uri videouri) {

        Log.d("VideoUri", videouri.toString());
        vidPlayer.setVideoURI(videouri);
        vidPlayer.requestFocus();
        vidPlayer.start();

    }

    /**
     * Reads the live screen state from PowerManager; the local variable hides the static flag of
     * the same name.
     */
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();

        return isScreenOn;

    }

    @Override
    public void OnStop(Context context) {

        super.OnStop(context);
        // Stops playback only after ScreenReceiver has recorded a screen-off.
        if (!isScreenOn) {

            vidPlayer.stopPlayback();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause dropped the polling timer; a video still downloading polls again on a new one.
        if (downloadchecktimer == null && selectedVideo.getDownloadStatus() == VIDEO_ACTION_CANCEL) {
            downloadchecktimer = new Timer();
            startTimer(selectedVideo.getId());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with the unregister call in onStop.
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // onRestart registers it again, so screen-off pauses playback after a restart too.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        if (!isScreenOn) {

            vidPlayer.stopPlayback();
        }

    }



    /**
     * Updates status and URI before posting the view work to the UI thread, since the download
     * callback may arrive on another thread; with status PLAY, onResume no longer restarts
     * polling.
     */
    public void switchToVideoView(Uri uri) {

        selectedVideo.setDownloadStatus(VIDEO_ACTION_PLAY);
        selectedVideo.setVideoUri(uri);
        Runnable videoRunner = new Runnable() {

            public void run() {

                videoViewSwitcher.showNext();
                playVideo(selectedVideo.getVideoUri());

            }

        };

        runOnUiThread(videoRunner);

    }

    /**
     * First run after 2000 ms, then every 1000 ms. Each run reads only the status column; once it
     * equals VIDEO_ACTION_PLAY, the UI thread stops the timer and switches to the player. The
     * catch keeps a failing query from ending the task.
     */
    public void startTimer(final int videoitemid) {

        downloadchecktimer.schedule(new TimerTask() {

            public void run() {

                try {

                    Cursor c = getSelectedEntries("VideoFiles", "videoID = " + videoitemid, new String[]{"videoDownloadStatus"});
                    if (c.moveToFirst()) {

                        // Index 0 is videoDownloadStatus, the only column in the projection.
                        final int status = c.getInt(0);
                        if (status == VIDEO_ACTION_PLAY) {
                            runOnUiThread(new Runnable() {

                                public void run() {

                                    // Stops further ticks before the view switches.
                                    stopTimer();
                                    selectedVideo.setDownloadStatus(status);
                                    currentVideoObject = selectedVideo;
                                    videoViewSwitcher.showNext();
                                    playVideo(selectedVideo.getVideoUri());

                                }

                            });

                        }

                    }

                    c.close();

                } catch (Exception e) {

                }

            }

        }, 2000, 1 * 1000);

    }

    /**
     * A cancelled Timer cannot schedule again, which is why onPause drops the reference and
     * onResume creates a new one.
     */
    public void stopTimer() {

        if (downloadchecktimer != null) {

            downloadchecktimer.cancel();

        }

    }

    /**
     * Matches status 2 on any row, not only the selected video.
     */
    public void checkDownloads() {

        Cursor c = getSelectedEntries("VideoFiles", "videoDownloadStatus = 2", null);
        if (c.moveToFirst()) {
            setIsVideoDownloading(true);
        }
        c.close();

    }

    @Override
    protected void onPause() {

        super.onPause();
        // After a screen-off, playback stops and the activity finishes.
        if (!isScreenOn) {

            vidPlayer.stopPlayback();
            finish();
        }

        if (downloadchecktimer != null) {

            try {
                downloadchecktimer.cancel();
            } catch (Exception e) {

            }
            // A null timer is what onResume checks before it restarts polling.
            downloadchecktimer = null;

        }

    }

    /**
     * Holds the button's current action and flips it on each click, keeping the label in step.
     */
    class DownloadVideoClickListener implements View.OnClickListener {

        int action;
        Button btn;

        public DownloadVideoClickListener(int downloadAction) {

            action = downloadAction;

        }

        public void onClick(View v) {

            btn = (Button) v;
            try {
                switch (action) {
                    case VIDEO_ACTION_DOWNLOAD: {

                        // Starts a download only when none is running; the listener is added to
                        // listVideoDownloadListener so it receives the completion callback.
                        if (!getIsVideoDownloading()) {

                            btn.setText("Cancel");
                            action = VIDEO_ACTION_CANCEL;
                            btn.invalidate();
                            videodownloadlistener.setIsDownloadCancelled(false);
                            startDownload(videodownloadlistener);
                            listVideoDownloadListener.add(videodownloadlistener);

                        } else {

                            showMessage("Service already downloading");
                        }

                        break;
                    }

                    case VIDEO_ACTION_CANCEL: {

                        // Sets the cancel flag both in the base activity and through the listener,
                        // marks the video as downloadable again, saves it with updateVideoData and
                        // stops polling.
                        setCancelDownload(true);
                        videodownloadlistener.setIsDownloadCancelled(true);
                        action = VIDEO_ACTION_DOWNLOAD;
                        btn.setText("Download");
                        btn.invalidate();
                        setIsVideoDownloading(false);
                        currentVideoObject.setDownloadStatus(VIDEO_ACTION_DOWNLOAD);
                        updateVideoData();
                        stopTimer();

                        break;
                    }

                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Only records screen-off in the static flag; the anonymous receiver in onCreate is the one
     * that pauses playback.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                isScreenOn = false;
            }

        }

    }

    class VideoDownloadeListener implements onVideoDownloadListener {

        /**
         * On success, switches to the player with the downloaded URI; on failure, only a message
         * is shown.
         */
        public void onVideoDownload(Uri videouri, boolean status) {

            if (status) {

                switchToVideoView(videouri);

            } else {

                showMessage("Error downloading");

            }

        }

        public void updateDownloadProgress(int progress) {

        }

        /**
         * Keeps the local field and the base activity's cancel flag in step; the getter reads the
         * base flag.
         */
        public void setIsDownloadCancelled(boolean isdownloadcancelled) {

            isDownloadCancelled = isdownloadcancelled;
            setCancelDownload(isdownloadcancelled);

        }

        public boolean getIsDownloadCancelled() {

            return getCancelDownload();

        }

        public void setIsActivityClosed(boolean isactivityclosed) {

            isActivityClosed = isactivityclosed;

        }

        public boolean getIsActivityClosed() {

            return isActivityClosed;

        }

    }

}
