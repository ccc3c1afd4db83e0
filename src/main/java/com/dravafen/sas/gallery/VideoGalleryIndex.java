package com.dravafen.sas.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravafen.sas.CommonKeys;
import com.dravafen.sas.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The video tab of GalleryHome: each row of VideoFiles with its thumbnail, title and length, and
 * one button that follows videoDownloadStatus: 0 downloads, 2 (downloading) cancels, 1 plays.
 * Opened for a video (SelectedVideoId, from a page's video link or the download notification),
 * the list starts at that video.
 */
public class VideoGalleryIndex extends VideoBaseActivity {
	// The button image for each status, indexed by the VIDEO_ACTION_* constants.
	private static final int[] actionImages = {R.drawable.video_download, R.drawable.video_play, R.drawable.video_cancel};
	ArrayList<VideoItem> videoList = new ArrayList<VideoItem>();
	VideoListAdapter adapter;
	VideoGalleryDownloadListener videodownloadlistener = new VideoGalleryDownloadListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videogallery);
		listVideoDownloadListener.add(videodownloadlistener);
		int selectedVideoId = getIntent().getIntExtra("SelectedVideoId", -1);
		int selectedPosition = 0;
		Cursor c = getAllEntries("VideoFiles", null);
		while (c.moveToNext()) {
			VideoItem item = new VideoItem();
			item.setId(c.getInt(c.getColumnIndex("videoID")));
			item.setDownloadStatus(c.getInt(c.getColumnIndex("videoDownloadStatus")));
			String uri = c.getString(c.getColumnIndex("videoFileUri"));
			if (uri != null)
				item.setVideoUri(Uri.parse(uri));
			item.title = c.getString(c.getColumnIndex("title"));
			item.length = c.getString(c.getColumnIndex("length"));
			item.thumbnail = c.getString(c.getColumnIndex("thumbnail"));
			if (item.getId() == selectedVideoId)
				selectedPosition = videoList.size();
			videoList.add(item);
		}
		c.close();
		adapter = new VideoListAdapter();
		ListView lvVideoGalleryItems = (ListView) findViewById(R.id.lvVideoGalleryItems);
		lvVideoGalleryItems.setAdapter(adapter);
		lvVideoGalleryItems.setSelection(selectedPosition);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause marked the screen closed; from now on the download reports to it again. A
		// download that ended meanwhile has already updated its row's object.
		isActivityClosed = false;
		adapter.notifyDataSetChanged();
	}

	void videoAction(VideoItem item) {
		// The lite app has video 101 only.
		if (CommonKeys.IsLite && item.getId() != 101) {
			showAlert("This Video exists in full version. Please purchase it from Market.");
			return;
		}
		switch (item.getDownloadStatus()) {
		case VIDEO_ACTION_DOWNLOAD:
			// Only one download may run at a time.
			if (getIsVideoDownloading()) {
				showMessage("Service already downloading");
				return;
			}
			currentVideoObject = item;
			videodownloadlistener.setIsDownloadCancelled(false);
			startDownload(videodownloadlistener);
			// The download started if it is flagged; it then shows its progress in a notification.
			if (getIsVideoDownloading())
				item.setDownloadStatus(VIDEO_ACTION_CANCEL);
			break;
		case VIDEO_ACTION_CANCEL:
			currentVideoObject = item;
			videodownloadlistener.setIsDownloadCancelled(true);
			setIsVideoDownloading(false);
			item.setDownloadStatus(VIDEO_ACTION_DOWNLOAD);
			updateVideoData();
			break;
		case VIDEO_ACTION_PLAY:
			Intent intent = new Intent(this, VideoPlayer.class);
			intent.putExtra("SelectedVideoId", item.getId());
			intent.putExtra("SelectedVideoName", item.title);
			TrackPage(intent);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	class VideoItem extends VideoObject {
		String title;
		String length;
		// asset path of the thumbnail image
		String thumbnail;
	}

	class VideoListAdapter extends ArrayAdapter<VideoItem> {
		public VideoListAdapter() {
			super(mContext, R.layout.videogallerylistitem, videoList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null)
				view = getLayoutInflater().inflate(R.layout.videogallerylistitem, null);
			final VideoItem item = getItem(position);
			((TextView) view.findViewById(R.id.txtTitle)).setText(item.title);
			((TextView) view.findViewById(R.id.txtTime)).setText(item.length);
			try {
				((ImageView) view.findViewById(R.id.imgVideoThumb)).setImageBitmap(BitmapFactory.decodeStream(getAssets().open(item.thumbnail)));
			} catch (IOException e) {
				e.printStackTrace();
			}
			ImageButton btnVideoAction = (ImageButton) view.findViewById(R.id.btnVideoAction);
			btnVideoAction.setImageResource(actionImages[item.getDownloadStatus()]);
			btnVideoAction.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					videoAction(item);
				}
			});
			return view;
		}
	}

	class VideoGalleryDownloadListener implements onVideoDownloadListener {
		/**
		 * Called on the download's thread. The download has stored status 1 and the uri in the
		 * row's object and table; a failed one (its file deleted) leaves status 2, which is set
		 * back to 0 here.
		 */
		public void onVideoDownload(Uri videoUri, final boolean downloaded) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (!downloaded) {
						currentVideoObject.setDownloadStatus(VIDEO_ACTION_DOWNLOAD);
						updateVideoData();
						showMessage("Error downloading");
					}
					adapter.notifyDataSetChanged();
				}
			});
		}

		public void updateDownloadProgress(int progress) {
		}

		/** The download reads the shared flag, which the cancel button sets. */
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
