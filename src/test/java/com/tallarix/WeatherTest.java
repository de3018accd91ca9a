package com.tallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarix.util.BitmapUtil;
import com.tallarix.util.StorageHelper;
import com.tallarix.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import weather.WeatherService;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	WeatherService service;

	@Before
	public void startService() throws Exception {
		service = new WeatherService(new File("stubs/weather/readings.json"));
		MountainInfoActivity.weatherService = service.start();
	}

	@After
	public void stopService() {
		service.stop();
	}

	static String text(MountainInfoActivity screen, int id) {
		return ((TextView) screen.weatherView.findViewById(id)).getText().toString();
	}

	static void waitForWeather() throws InterruptedException {
		AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pageShowsTheServiceReplyAndSavesIt() throws Exception {
		MountainInfoActivity screen = AppRun.mountain(1);
		waitForWeather();
		assertEquals("-6°C", text(screen, R.id.weather_current_temperature));
		assertEquals("Slab snijeg", text(screen, R.id.weather_current_description));
		assertEquals("Vjetar: 12 km/h NW", text(screen, R.id.weather_current_wind));
		assertEquals("Mjereno: 10:15 AM", text(screen, R.id.weather_current_time));
		assertEquals(R.drawable.w_326, createdFrom(screen, R.id.weather_current_image));
		assertEquals("utorak", text(screen, R.id.weather_day0_day));
		assertEquals("-3°C", text(screen, R.id.weather_day0_max));
		assertEquals("-11°C", text(screen, R.id.weather_day0_min));
		assertEquals("Izmaglica", text(screen, R.id.weather_day4_desc));
		assertEquals(R.drawable.w_143, createdFrom(screen, R.id.weather_day4_image));
		assertEquals(View.GONE, screen.weatherView.findViewById(R.id.weather_no_data).getVisibility());
		assertNotNull(StorageHelper.loadWeatherData(screen, "weather1"));
	}

	@Test
	public void offlineShowsTheSavedCopyAndRefreshFetchesAnew() throws Exception {
		MountainInfoActivity screen = AppRun.mountain(2);
		waitForWeather();
		service.stop();
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForWeather();
		assertEquals(screen.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast());

		MountainInfoActivity again = AppRun.mountain(2);
		waitForWeather();
		assertEquals(screen.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast());
		assertEquals("-2°C", text(again, R.id.weather_current_temperature));
		service.start();
	}

	@Test
	public void nothingSavedShowsNoData() throws Exception {
		MountainInfoActivity.weatherService = AppRun.NO_WEATHER_SERVICE;
		MountainInfoActivity screen = AppRun.mountain(0);
		waitForWeather();
		assertEquals(View.VISIBLE, screen.weatherView.findViewById(R.id.weather_no_data).getVisibility());
		assertEquals(screen.getString(R.string.no_connection_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nightIconsFromSixPmToSixAm() {
		assertFalse(Util.isDay("05:59 AM"));
		assertTrue(Util.isDay("06:00 AM"));
		assertTrue(Util.isDay("12:00 PM"));
		assertTrue(Util.isDay("05:59 PM"));
		assertFalse(Util.isDay("06:00 PM"));
		assertFalse(Util.isDay("12:00 AM"));
	}

	@Test
	public void iconFallsBackToAlertWhereACodeHasNone() {
		android.content.Context context = RuntimeEnvironment.getApplication();
		assertEquals(R.drawable.w_113, shadowOf(BitmapUtil.loadByCode(context, "113", null)).getCreatedFromResId());
		assertEquals(R.drawable.w_113n, shadowOf(BitmapUtil.loadByCode(context, "113", "06:00 PM")).getCreatedFromResId());
		assertEquals(R.drawable.w_179, shadowOf(BitmapUtil.loadByCode(context, "179", "06:00 AM")).getCreatedFromResId());
		assertEquals(R.drawable.alert_error, shadowOf(BitmapUtil.loadByCode(context, "179", "05:59 AM")).getCreatedFromResId());
	}

	static int createdFrom(MountainInfoActivity screen, int id) {
		return shadowOf(((ImageView) screen.weatherView.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
