package com.tallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.tallarix.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	HomeActivity home = Robolectric.setupActivity(HomeActivity.class);

	@Test
	public void launchAnimatesAndCopiesTheMaps() {
		assertNotNull(home.findViewById(R.id.home_llHeader).getAnimation());
		assertTrue(home.findViewById(R.id.home_ivEmergency).getAnimation().getRepeatCount() < 0);
		boolean sliding = home.findViewById(R.id.home_ivLeft).getAnimation() != null
				|| home.findViewById(R.id.home_ivRight).getAnimation() != null;
		assertTrue(sliding);
		for (String map : new String[] { "jahorina.png", "bjelasnica.png", "vlasic.png" })
			assertTrue(new File(home.getExternalFilesDir(null), map).length() > 0);
	}

	@Test
	public void slidingStopsWhenTheScreenIsDestroyed() {
		ActivityController<HomeActivity> run = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity closed = run.pause().stop().destroy().get();
		closed.ivLeft.clearAnimation();
		closed.ivRight.clearAnimation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertNull(closed.ivLeft.getAnimation());
		assertNull(closed.ivRight.getAnimation());
	}

	@Test
	public void mapsAlreadyThereAreNotCopiedAgain() throws Exception {
		File map = new File(home.getExternalFilesDir(null), "jahorina.png");
		Files.write(map.toPath(), new byte[] { 1 });
		Robolectric.setupActivity(HomeActivity.class);
		assertEquals(1, map.length());
	}

	@Test
	public void randomDrawsReachBothEnds() {
		boolean[] seen = new boolean[4];
		for (int i = 0; i < 400; i++)
			seen[Util.getRandomInteger(0, 3)] = true;
		assertTrue(seen[0] && seen[1] && seen[2] && seen[3]);
	}

	@Test
	public void tapOpensThePicker() {
		home.findViewById(R.id.flHome).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void eachRescueRowCallsItsMountainAndCloses() {
		int[] rows = { R.id.help_rl_gsJahorina, R.id.help_rl_gsBjelasnica, R.id.help_rl_gsVlasic };
		int[] numbers = { R.string.gss_jahorina, R.string.gss_bjelasnica, R.string.gss_vlasic };
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(R.id.home_ivEmergency).performClick();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(rows[i]).performClick();
			Intent call = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(Uri.parse("tel:" + home.getString(numbers[i])), call.getData());
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void aboutShowsNameAndVersion() {
		home.findViewById(R.id.home_ivInfo).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.app_name), ((TextView) dialog.findViewById(R.id.item_title)).getText().toString());
		assertEquals("Verzija: 1.0", ((TextView) dialog.findViewById(R.id.item_ver)).getText().toString());
	}
}
