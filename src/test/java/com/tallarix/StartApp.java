package com.tallarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import weather.WeatherService;

/**
 * Starts the app in Robolectric from its launcher and writes screenshots under target/: the launch
 * screen, and Jahorina's weather page fed by the weather service stand-in. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		WeatherService service = new WeatherService(new File("stubs/weather/readings.json"));
		MountainInfoActivity.weatherService = service.start();
		MountainInfoActivity screen = AppRun.mountain(0);
		TextView temperature = (TextView) screen.weatherView.findViewById(R.id.weather_current_temperature);
		AppRun.waitFor(() -> temperature.length() > 0);
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_weather));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shot(screen, "target/screenshot-weather.png");
		service.stop();
		shot(Robolectric.setupActivity(HomeActivity.class), "target/screenshot-home.png");
	}

	static void shot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		clearAnimations(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}

	static void clearAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				clearAnimations(((ViewGroup) view).getChildAt(i));
	}
}
