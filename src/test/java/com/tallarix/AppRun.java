package com.tallarix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Walks the app from its launcher the way a user does.
 */
class AppRun {

	/**
	 * A weather service address where nothing listens, for tests that don't look at the weather.
	 */
	static final String NO_WEATHER_SERVICE = "http://127.0.0.1:1/weather.ashx?key=none";

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Launch screen, picker, then the mountain's label.
	 */
	static MountainInfoActivity mountain(int index) {
		HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
		home.findViewById(R.id.flHome).performClick();
		MainActivity main = next(home, MainActivity.class);
		int[] labels = { R.id.main_tvJahorina, R.id.main_tvBjelasnica, R.id.main_tvVlasic };
		main.findViewById(labels[index]).performClick();
		return next(main, MountainInfoActivity.class);
	}

	/**
	 * Runs the main looper until the condition holds, while background tasks go on.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
