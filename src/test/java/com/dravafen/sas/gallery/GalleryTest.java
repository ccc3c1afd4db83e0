/*
 * Gallery tests. The RealTabs shadows stand in for the tab classes, so that the gallery's tabs run
 * their activities and getCurrentActivity can return them. Before each test, MediaStoreProvider is
 * registered under the "media" authority. Video tests start a VideoServer that serves files from a
 * folder, and tearDown stops it. A download runs off the main thread, so waitFor polls the
 * VideoFiles row and the notification while it idles the main looper. In the rows, status 0 means
 * not downloaded, 2 means downloading and 1 means done, as these tests show.
 */
package com.dravafen.sas.gallery;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravafen.sas.Home;
import com.dravafen.sas.Launch;
import com.dravafen.sas.R;
import com.dravafen.sas.stubs.MediaStoreProvider;
import com.dravafen.sas.stubs.VideoServer;
import com.dravafen.sas.utilities.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static com.dravafen.sas.ChaptersTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Group.class, RealTabs.Tabs.class, RealTabs.Manager.class})
public class GalleryTest {
	// This path is relative to the directory the tests run in.
	static final File VIDEOS = new File("stubs/server/videos");
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	// The photo test starts no server, so tearDown stops it only when it was created.
	VideoServer server;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	@Test
	public void photoTabOpensACategoryWhoseImagesStepAndZoom() {
		Activity photos = gallery(Launch.home()).getCurrentActivity();
		ListView list = (ListView) photos.findViewById(R.id.lvGalleryItems);
		assertEquals("3 chapters, 4 categories", 7, list.getAdapter().getCount());
		assertEquals("ESSENTIALS", text(list, 0, R.id.txtTitle));
		list.performItemClick(null, 0, 0);
		assertNull("a chapter row opens nothing", shadowOf(photos).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		DetailedGallery detail = (DetailedGallery) Launch.next(photos);
		TextView count = (TextView) detail.findViewById(R.id.txtCount);
		assertEquals("1/3", count.getText().toString());
		// Starting at 1/3, the taps go prev 1/3, next 2/3, next 3/3, next 3/3, prev 2/3, so Prev
		// and Next do nothing at the ends.
		int[] taps = {R.id.btnPrev, R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnPrev};
		String shown = "";
		for (int tap : taps) {
			detail.findViewById(tap).performClick();
			ShadowLooper.idleMainLooper();
			shown += count.getText() + " ";
		}
		assertEquals("stops at both ends", "1/3 2/3 3/3 3/3 2/3 ", shown);
		MyCustomGallery strip = (MyCustomGallery) detail.findViewById(R.id.imgGallery);
		// The strip's selected view follows the counter, 2/3 here.
		assertEquals("Ring the fire with stones", text(strip.getSelectedView().findViewById(R.id.txtCaption)));
		strip.performItemClick(strip.getSelectedView(), 1, 1);
		ImageView image = (ImageView) Launch.next(detail).findViewById(R.id.ivImage);
		// A width of 240 identifies the second fire image.
		assertEquals("imagegallery/fire2.png", 240, image.getDrawable().getIntrinsicWidth());
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A drag from (10,10) to (30,50) should translate the image matrix by (20,40).
		image.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 30, 50, 0));
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals("dragged", 20f, values[Matrix.MTRANS_X], 0.01f);
		assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);
		// The extras SelectedPhotoId 3 and SelectedImageDir open the gallery directly on the third
		// photo.
		DetailedGallery linked = (DetailedGallery) Launch.start(new Intent(photos, DetailedGallery.class).putExtra("SelectedPhotoId", 3).putExtra("SelectedImageDir", "imagegallery"));
		assertEquals("a linked photo opens at its place", "3/3", text(linked.findViewById(R.id.txtCount)));
		// Scaling 300x400 by 200/300 gives a height near 267, still under 500, so the width of 200
		// is the bound reached.
		assertEquals("fits the width", 200, BitmapUtils.resizeBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 200, 500).getWidth());
	}

	@Test
	public void videoTabDownloadsAVideoThatThenPlays() throws Exception {
		server = new VideoServer(VIDEOS);
		VideoGalleryIndex videos = videoTab(Launch.home());
		ListView list = (ListView) videos.findViewById(R.id.lvVideoGalleryItems);
		assertEquals("Building a shelter 0:03", text(list, 1, R.id.txtTitle) + " " + text(list, 1, R.id.txtTime));
		// The row's button moves from download to cancel when tapped.
		assertEquals(R.drawable.video_download, action(list, 1));
		button(list, 1).performClick();
		assertEquals(R.drawable.video_cancel, action(list, 1));
		assertEquals("0% complete", progress());
		// Status 2 shows that the download thread has started.
		waitFor(() -> row(102).getInt(0) == 2);
		// A player opened mid-download, then paused and resumed, picks up the file's URI once the
		// download is done.
		VideoView early = (VideoView) Robolectric.buildActivity(VideoPlayer.class, new Intent().putExtra("SelectedVideoId", 102)).setup().pause().resume().get().findViewById(R.id.vidPlayer);
		// The download's notification opens the video tab.
		GalleryHome notified = (GalleryHome) Launch.start(shadowOf(notifications().getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent());
		assertEquals(1, notified.getTabHost().getCurrentTab());
		// The notification goes away when the download ends.
		waitFor(() -> progress() == null);
		Cursor row = row(102);
		// Status 1 comes with the media URI stored in the second column.
		assertEquals(1, row.getInt(0));
		Uri uri = Uri.parse(row.getString(1));
		assertEquals(R.drawable.video_play, action(list, 1));
		Cursor media = videos.getContentResolver().query(uri, null, null, null, null);
		assertTrue(media.moveToFirst());
		// The stored media file must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(VIDEOS, "shelter.mp4").toPath()),
				Files.readAllBytes(new File(media.getString(media.getColumnIndex(MediaStore.Video.Media.DATA))).toPath()));
		button(list, 1).performClick();
		// Once done, the row's button opens VideoPlayer, already started on that URI.
		ShadowVideoView player = shadowOf((VideoView) Launch.next(videos).findViewById(R.id.vidPlayer));
		assertEquals(uri.toString(), player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		waitFor(() -> uri.toString().equals(shadowOf(early).getVideoURIString()));
	}

	@Test
	public void aBadFileIsDeletedACancelStopsAndOneDownloadRunsAtATime() throws Exception {
		File served = tmp.newFolder();
		byte[] fire = Files.readAllBytes(new File(VIDEOS, "fire.mp4").toPath());
		// The served fire.mp4 differs in one byte from the copy in VIDEOS, and the test expects
		// its download to end in an error.
		fire[100]++;
		Files.write(new File(served, "fire.mp4").toPath(), fire);
		Files.copy(new File(VIDEOS, "knot.mp4").toPath(), new File(served, "knot.mp4").toPath());
		server = new VideoServer(served);
		VideoGalleryIndex videos = videoTab(Launch.home());
		ListView list = (ListView) videos.findViewById(R.id.lvVideoGalleryItems);
		button(list, 0).performClick();
		// A second download while one is running is refused with a toast.
		button(list, 2).performClick();
		assertEquals("Service already downloading", ShadowToast.getTextOfLatestToast());
		waitFor(() -> progress() == null);
		assertEquals("Error downloading", ShadowToast.getTextOfLatestToast());
		assertEquals(0, row(101).getInt(0));
		assertEquals(R.drawable.video_download, action(list, 0));
		// After the error the failed file is removed, so Movies is left empty.
		assertEquals("the file is deleted", 0, movies().length);

		button(list, 2).performClick();
		// The test waits until the progress has passed 0%, so the cancel below falls mid-download.
		waitFor(() -> row(103).getInt(0) == 2 && !"0% complete".equals(progress()));
		// The notification's intent carries the id of the video being downloaded.
		assertEquals(103, shadowOf(notifications().getActiveNotifications()[0].getNotification().contentIntent).getSavedIntent().getIntExtra("SelectedVideoId", 0));
		// Tapping the same row again cancels: the button returns to download, the status to 0, and
		// the partial file is deleted.
		button(list, 2).performClick();
		assertEquals(R.drawable.video_download, action(list, 2));
		waitFor(() -> progress() == null);
		assertEquals(0, row(103).getInt(0));
		assertEquals("the partial file is deleted", 0, movies().length);
	}

	/** Home "Gallery": the gallery on its photo tab. */
	public static GalleryHome gallery(Home home) {
		Launch.tap(home, "Gallery");
		return (GalleryHome) Launch.next(home);
	}

	public static VideoGalleryIndex videoTab(Home home) {
		GalleryHome gallery = gallery(home);
		// Tab 1 is the video tab, and its activity is the current one.
		gallery.getTabHost().setCurrentTab(1);
		return (VideoGalleryIndex) gallery.getCurrentActivity();
	}

	public static View button(ListView list, int position) {
		// Each call builds a fresh row view from the adapter, so it shows the current state rather
		// than a stale laid-out child.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.btnVideoAction);
	}

	/** The drawable on a video row's button. */
	public static int action(ListView list, int position) {
		return shadowOf(((ImageView) button(list, position)).getDrawable()).getCreatedFromResId();
	}

	/** videoDownloadStatus and videoFileUri of a VideoFiles row. */
	static Cursor row(int videoId) {
		// The cursor is left open at its first row for the caller to read status from column 0 and
		// the URI from column 1.
		Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("SELECT videoDownloadStatus, videoFileUri FROM VideoFiles WHERE videoID = ?", new String[] {"" + videoId});
		c.moveToFirst();
		return c;
	}

	static File[] movies() {
		File[] files = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Movies").listFiles();
		// listFiles returns null when Movies does not exist, so a missing folder and an empty one
		// both count as no files.
		return files == null ? new File[0] : files;
	}

	static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The download notification's text, null when there is none. */
	public static String progress() {
		StatusBarNotification[] shown = notifications().getActiveNotifications();
		// Only the first active notification is read.
		return shown.length == 0 ? null : "" + shown[0].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** Runs the main looper until the download's thread has made this true (20 s at most). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The loop runs 1000 times at 20 ms, about 20 s in all. Each step idles the main looper so
		// that UI work posted by the download thread runs, and the assert fails if the condition
		// never turned true.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
