package com.tallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.tallarix.models.MountainModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.overlay.MyLocationOverlay;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void mapPageShowsTheCopiedMapAndOpensTheLocationMap() throws Exception {
		MountainInfoActivity.weatherService = AppRun.NO_WEATHER_SERVICE;
		MountainInfoActivity screen = AppRun.mountain(2);
		View page = screen.pages.get(3);
		File map = new File(screen.getExternalFilesDir(null), "vlasic.png");
		assertTrue(map.length() > 0);
		assertEquals("file://" + map.getAbsolutePath(),
				shadowOf((WebView) page.findViewById(R.id.map_item_wvMap)).getLastLoadedUrl());

		page.findViewById(R.id.map_item_mylocation).performClick();
		MapActivity location = AppRun.next(screen, MapActivity.class);
		assertEquals(2, location.dataIndex);
		MountainModel vlasic = screen.mountain;
		IGeoPoint centre = location.map.getMapCenter();
		assertEquals(vlasic.Lat, centre.getLatitudeE6() / 1e6, 1e-4);
		assertEquals(vlasic.Long, centre.getLongitudeE6() / 1e6, 1e-4);
		assertEquals(16, location.map.getZoomLevel());
		assertTrue(location.map.getOverlays().get(0) instanceof MyLocationOverlay);
		assertTrue(location.map.getOverlays().get(1) instanceof ScaleBarOverlay);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(44.30);
		fix.setLongitude(17.70);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) location.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		// The pan is a scroll that the map's drawing steps on; computeScroll is that step.
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			location.map.computeScroll();
			return Math.abs(location.map.getMapCenter().getLatitudeE6() - 44300000) < 100;
		});
		assertEquals(17.70, location.map.getMapCenter().getLongitudeE6() / 1e6, 1e-4);
	}
}
