package com.dravafen.sas.gallery;

import android.net.Uri;

/** A video of the gallery: its id, its download status (0 new, 2 downloading, 1 done) and uri. */
public class VideoObject {
	int videoId;
	int downloadStatus;
	Uri videoUri;

	public int getId() {
		return videoId;
	}

	public void setId(int id) {
		videoId = id;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int status) {
		downloadStatus = status;
	}

	public Uri getVideoUri() {
		return videoUri;
	}

	public void setVideoUri(Uri uri) {
		videoUri = uri;
	}
}
