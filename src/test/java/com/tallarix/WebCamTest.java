/*
 * Robolectric tests that run the webcam and image screens against a local HTTP server holding one
 * 64x48 PNG behind Basic credentials. startServer builds a fresh temp folder and server before
 * each test, and stopServer stops it afterwards. The first test checks that list thumbnails load
 * with user info in the URL and are then drawn from the activity's memory cache. The second checks
 * that a row opens WebCamActivity, whose refresh, auto-refresh, auth answer and timer shutdown are
 * asserted. The third checks that the image page reloads and downloads into the external pictures
 * folder.
 */
package com.tallarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallarix.models.WebCamModel;
import com.tallarix.util.BitmapUtil;
import com.tallarix.util.ListOfWebCams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

import files.FileServer;

@RunWith(RobolectricTestRunner.class)
public class WebCamTest {

	/**
	 * The image test replaces this field with a second server, so stopServer always stops
	 * whichever instance is current.
	 */
	FileServer server;
	String base;
	File folder;

	@Before
	public void startServer() throws Exception {
		MountainInfoActivity.weatherService = AppRun.NO_WEATHER_SERVICE;
		folder = Files.createTempDirectory("cams").toFile();
		// PNG is lossless, so the quality argument of 100 has no effect; the download test later
		// compares these exact file bytes.
		Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(new File(folder, "cam.png"))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server = new FileServer(folder, "kamera", "lozinka");
		base = "127.0.0.1:" + server.start() + "/cam.png";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void thumbnailComesWithCredentialsThenFromTheCache() throws Exception {
		// A wrong password must give null, showing that the server rejects bad credentials before
		// any thumbnail is cached.
		assertNull(BitmapUtil.loadBitmap("http://kamera:pogresna@" + base));
		MountainInfoActivity screen = AppRun.mountain(0);
		ListView list = (ListView) screen.pages.get(2);
		ListOfWebCams adapter = (ListOfWebCams) list.getAdapter();
		WebCamModel cam = adapter.getItem(0);
		// The URL is overwritten before the row is built, so the thumbnail is fetched from the
		// local server with the right credentials.
		cam.Url = "http://kamera:lozinka@" + base;
		adapter.getView(0, null, list);
		// This waits until the cache holds an entry under the URL, meaning the asynchronous load
		// has finished.
		AppRun.waitFor(() -> screen.mMemoryCache.get(cam.Url) != null);
		// With the server down, the second row cannot fetch anything, so assertSame proves it
		// shows the very Bitmap instance taken from the cache.
		server.stop();
		View row = adapter.getView(0, null, list);
		Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.web_image)).getDrawable()).getBitmap();
		assertSame(screen.mMemoryCache.get(cam.Url), shown);
		assertEquals(cam.Name, ((TextView) row.findViewById(R.id.web_name)).getText().toString());
		// The server is restarted so that the @After stop has a started server to stop.
		server.start();
	}

	@Test
	public void rowOpensTheWebcamWhichReloadsAndAnswersAuth() throws Exception {
		MountainInfoActivity screen = AppRun.mountain(0);
		ListView list = (ListView) screen.pages.get(2);
		WebCamModel cam = (WebCamModel) list.getAdapter().getItem(0);
		// Clicking position 0 with a null view starts an activity; its intent is read from the
		// shadow and used to build WebCamActivity.
		list.performItemClick(null, 0, 0);
		ActivityController<WebCamActivity> run = Robolectric.buildActivity(WebCamActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		WebCamActivity webCam = run.get();
		// The first timer is kept because toggling auto-refresh may replace webCam.timer, and both
		// timers are checked at the end.
		Timer first = webCam.timer;
		assertEquals(cam.Url, webCam.getIntent().getStringExtra("Url"));
		assertEquals(cam.Name, ((TextView) webCam.findViewById(R.id.webcam_txtName)).getText().toString());
		WebView view = (WebView) webCam.findViewById(R.id.wvWebcam);
		assertEquals(cam.Url, shadowOf(view).getLastLoadedUrl());

		webCam.findViewById(R.id.webcam_ibRefresh).performClick();
		assertEquals(1, shadowOf(view).getReloadInvocations());
		// Turning auto-refresh on must cause a second reload. After it is turned off, 3.5 s of
		// waiting plus idling the main looper must leave the count at 2.
		webCam.cbAuto.setChecked(true);
		AppRun.waitFor(() -> shadowOf(view).getReloadInvocations() == 2);
		webCam.cbAuto.setChecked(false);
		Thread.sleep(3500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(view).getReloadInvocations());

		final String[] given = new String[2];
		// The client is called directly with a handler that records its arguments, and it must
		// proceed with exactly this user and password.
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
			@Override
			public void proceed(String user, String password) {
				given[0] = user;
				given[1] = password;
			}
		}, "example.com", "kamera");
		assertArrayEquals(new String[] { "kamera", "lozinka" }, given);

		// Auto-refresh is switched back on before destroy, so teardown must cancel a live timer.
		// Scheduling on a cancelled java.util.Timer throws IllegalStateException.
		webCam.cbAuto.setChecked(true);
		run.pause().stop().destroy();
		for (Timer timer : new Timer[] { first, webCam.timer })
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000));
	}

	@Test
	public void imagePageLoadsAndDownloadsTheImage() throws Exception {
		MountainInfoActivity screen = AppRun.mountain(1);
		View page = screen.pages.get(5);
		WebView view = (WebView) page.findViewById(R.id.image_item_wvImage);
		assertEquals(screen.mountain.ImageUrl, shadowOf(view).getLastLoadedUrl());
		// The client callbacks are invoked by hand, since the shadow WebView never loads the page;
		// they must show and then hide the progress view.
		shadowOf(view).getWebViewClient().onPageStarted(view, screen.mountain.ImageUrl, null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.image_item_progress).getVisibility());
		shadowOf(view).getWebViewClient().onPageFinished(view, screen.mountain.ImageUrl);
		assertEquals(View.GONE, page.findViewById(R.id.image_item_progress).getVisibility());
		page.findViewById(R.id.image_item_refresh).performClick();
		assertEquals(1, shadowOf(view).getReloadInvocations());

		server.stop();
		// The new server has no credentials, and ImageUrl is replaced after the page has loaded,
		// so the download must read the current field rather than the loaded URL.
		server = new FileServer(folder, null, null);
		screen.mountain.ImageUrl = "http://127.0.0.1:" + server.start() + "/cam.png";
		page.findViewById(R.id.image_item_download).performClick();
		// The "downloading" toast appears at once on click, and the "saved" toast only after the
		// asynchronous download completes.
		assertEquals(screen.getString(R.string.image_downloading), ShadowToast.getTextOfLatestToast());
		AppRun.waitFor(() -> screen.getString(R.string.image_saved).equals(ShadowToast.getTextOfLatestToast()));
		// The file is expected under the URL's last path segment, with bytes identical to the
		// served PNG.
		File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cam.png");
		assertArrayEquals(Files.readAllBytes(new File(folder, "cam.png").toPath()), Files.readAllBytes(saved.toPath()));
	}
}
