/*
 * Base for video screens that download a video through DownloadFileAsync and keep download state
 * in shared preferences. startDownload with a listener looks up the current video's URL, hash and
 * file name in the bundled "videohash.xml" asset through VideoFileHandler. It starts a download
 * only when the video isn't already downloaded and no download is flagged as running. The
 * downloading, cancel and activity-active flags live in sasprefs, so they outlast any one
 * instance. currentVideoObject must be set before startDownload or updateVideoData, and
 * updateVideoData writes the video's URI and status back to the VideoFiles table.
 */
package com.dravafen.sas.gallery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.dravafen.sas.BaseActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class VideoBaseActivity extends BaseActivity {
	// id of the download progress dialog
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	/**
	 * Status codes: getIsDownloaded treats VIDEO_ACTION_PLAY as already downloaded.
	 */
	public static final int VIDEO_ACTION_DOWNLOAD = 0;
	public static final int VIDEO_ACTION_PLAY = 1;
	public static final int VIDEO_ACTION_CANCEL = 2;
	protected String downloadUrl = "";
	protected String fileHash = "";
	protected String videoName = "";

	protected ProgressDialog mProgressDialog; 
	/**
	 * Set to true only by the progress dialog's cancel button.
	 */
	protected boolean isDownloadCancelled=false;
	
	public boolean isActivityClosed=false;
	public boolean isDownloading=false;;
	public VideoObject currentVideoObject;
	
	
	/**
	 * Each listener receives setIsActivityClosed(true) when the activity pauses.
	 */
	ArrayList<onVideoDownloadListener> listVideoDownloadListener=new ArrayList<onVideoDownloadListener>();
	
	@Override
	protected void onPause() {
		super.onPause();
		isActivityClosed=true;
		for (onVideoDownloadListener listener : listVideoDownloadListener) {			
			listener.setIsActivityClosed(isActivityClosed);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isActivityClosed=false;
		// Clears the persisted downloading flag on every creation, so a flag left behind does not
		// block startDownload.
		setIsVideoDownloading(false);
		showStatusBar();
	}
	
	protected void hideStatusBar() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}

	protected void showStatusBar() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
	}
	
	/**
	 * True only when a current video exists and its status equals VIDEO_ACTION_PLAY.
	 */
	public boolean getIsDownloaded(){
		boolean status=false;
		if(currentVideoObject!=null)
			if(currentVideoObject.getDownloadStatus()==VIDEO_ACTION_PLAY){
				status=true;
			}
		
		return status;
	}
	
	
	/**
	 * Returns null on any failure to open or parse the asset.
	 */
	protected VideoFileHandler getVideoFileHandler(int itemid){
		VideoFileHandler vfhandler=null;

		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        vfhandler=new VideoFileHandler();
	        // The item id is handed to the handler before parsing begins.
	        vfhandler.setItemId(itemid);
	        xr.setContentHandler(vfhandler);
	        InputStream hashes = getAssets().open("videohash.xml");
	        xr.parse(new InputSource(hashes));
	        hashes.close();

		} catch (Exception e) {
			vfhandler=null;
		}
		
		return vfhandler;
	}
	
	
	protected void startDownload(onVideoDownloadListener videoDownloadListener){
		// Stored first so the private startDownload can pass it to DownloadFileAsync.
		this.videoDownloadListener=videoDownloadListener;
		startDownload();
	}
	private onVideoDownloadListener videoDownloadListener;
	protected Timer downloadchecktimer;
	
	public void setIsVideoDownloading(boolean value){

		SharedPreferences.Editor editor = sasprefs.edit();
		editor.putBoolean("sas.preferences.video.downloading", value);
		// commit writes synchronously, so a read right after sees the new value.
		editor.commit();
	}
	
	public boolean getIsVideoDownloading(){

		return sasprefs.getBoolean("sas.preferences.video.downloading", false);
	}
	
	public void setCancelDownload(boolean value){

		SharedPreferences.Editor editor = sasprefs.edit();
		editor.putBoolean("sas.preferences.video.canceldownload", value);
		editor.commit();
	}
	
	public boolean getCancelDownload(){

		return sasprefs.getBoolean("sas.preferences.video.canceldownload", false);
	}
	
	public void setIsDownloadActivityActive(boolean value){

		SharedPreferences.Editor editor = sasprefs.edit();
		editor.putBoolean("sas.preferences.video.download.activityactive", value);
		editor.commit();
	}
	
	public boolean getIsDownloadActiviyActive(){

		return sasprefs.getBoolean("sas.preferences.video.download.activityactive", false);
	}
	
	private void startDownload(){

		// Example: status PLAY, or the downloading flag already true, means nothing happens.
		if (!getIsDownloaded() && !getIsVideoDownloading()) {
			VideoFileHandler vfhandler = getVideoFileHandler(currentVideoObject
					.videoId);

			if (vfhandler != null) {
				downloadUrl = vfhandler.getUrl();
				fileHash = vfhandler.getHash();
				videoName = vfhandler.getFileName();
				new DownloadFileAsync(this, videoName, fileHash,
						videoDownloadListener).execute(downloadUrl);
				// Marks the download as running after the task is started, which blocks a second
				// start until the flag is cleared.
				setIsVideoDownloading(true);
			}
			else
				setIsVideoDownloading(false);
		}
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading file..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			// The button only records the cancel request in isDownloadCancelled. Back cannot
			// dismiss the dialog, because it is not cancelable.
			mProgressDialog.setButton("cancel download",	new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {	
					isDownloadCancelled=true;
				}
			});
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}
	
	public void updateVideoData(){
		ContentValues values = new ContentValues();
		// A null URI throws on toString, and that is caught, so the status is still written
		// without videoFileUri.
		try {
			values.put("videoFileUri", currentVideoObject.getVideoUri().toString());
            
        } catch (Exception e) {
        }
		values.put("videoDownloadStatus", Integer.valueOf(currentVideoObject.getDownloadStatus()));
		// Rows are matched by concatenating the video's id into the WHERE clause.
		update("VideoFiles", values, "videoID ="+currentVideoObject.getId());
	}
	
		
	/**
	 * Callbacks shared by this activity and the download task: completion with the file URI,
	 * progress, and the closed and cancelled flags.
	 */
	protected interface onVideoDownloadListener{
		void onVideoDownload(Uri videoUri, boolean downloaded);
		void setIsActivityClosed(boolean value);
		boolean getIsActivityClosed();	
		void setIsDownloadCancelled(boolean value);
		boolean getIsDownloadCancelled();
		void updateDownloadProgress(int value);
	}
	

}
