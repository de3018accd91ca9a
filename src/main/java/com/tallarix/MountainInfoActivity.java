package com.tallarix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tallarix.models.DataModel;
import com.tallarix.models.MountainModel;
import com.tallarix.models.WebCamModel;
import com.tallarix.models.weather.WeatherData;
import com.tallarix.util.BitmapUtil;
import com.tallarix.util.ListOfSkiLifts;
import com.tallarix.util.ListOfTracks;
import com.tallarix.util.ListOfWebCams;
import com.tallarix.util.RequestHelper;
import com.tallarix.util.RequestMethod;
import com.tallarix.util.RequestType;
import com.tallarix.util.StorageHelper;
import com.tallarix.util.Util;
import com.tallarix.util.ViewIdHelper;
import com.tallarix.util.WeatherCodes;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One mountain's pages, in the order of the menu's page group: ski lifts, weather, webcams, trail
 * map, runs and image.
 */
public class MountainInfoActivity extends Activity {

	/**
	 * The weather service with its key; the query is appended to it.
	 */
	public static String weatherService = "http://api.worldweatheronline.com/free/v1/weather.ashx?key=YOUR_KEY";

	static final int[][] DAY_IDS = {
			{ R.id.weather_day0_day, R.id.weather_day0_image, R.id.weather_day0_max, R.id.weather_day0_min, R.id.weather_day0_desc },
			{ R.id.weather_day1_day, R.id.weather_day1_image, R.id.weather_day1_max, R.id.weather_day1_min, R.id.weather_day1_desc },
			{ R.id.weather_day2_day, R.id.weather_day2_image, R.id.weather_day2_max, R.id.weather_day2_min, R.id.weather_day2_desc },
			{ R.id.weather_day3_day, R.id.weather_day3_image, R.id.weather_day3_max, R.id.weather_day3_min, R.id.weather_day3_desc },
			{ R.id.weather_day4_day, R.id.weather_day4_image, R.id.weather_day4_max, R.id.weather_day4_min, R.id.weather_day4_desc } };

	ViewPager pager;
	int dataIndex;
	MountainModel mountain;
	List<Integer> pageIds = new ArrayList<Integer>();
	List<CharSequence> pageTitles = new ArrayList<CharSequence>();
	List<View> pages = new ArrayList<View>();
	View weatherView;
	LruCache<String, Bitmap> mMemoryCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mountain_info);
		pager = (ViewPager) findViewById(R.id.pager);

		Bundle extras = getIntent().getExtras();
		if (extras != null)
			dataIndex = extras.getInt("Item");
		mountain = DataModel.Mountains.get(dataIndex);
		setTitle(mountain.Name);

		Menu menu = new PopupMenu(this, pager).getMenu();
		getMenuInflater().inflate(R.menu.main, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getGroupId() == R.id.group_pages) {
				pageIds.add(item.getItemId());
				pageTitles.add(item.getTitle());
				pages.add(createPage(item.getItemId()));
			}
		}
		pager.setAdapter(new PagesAdapter());
		loadWeather();
	}

	private View createPage(int pageId) {
		switch (pageId) {
		case R.id.menu_skilift:
			return createList(new ListOfSkiLifts(this, this, mountain.SkiLifts));
		case R.id.menu_weather:
			weatherView = getLayoutInflater().inflate(R.layout.weather_item, null);
			return weatherView;
		case R.id.menu_webcams:
			return createWebCams();
		case R.id.menu_map:
			return createMap();
		case R.id.menu_runs:
			return createList(new ListOfTracks(this, this, mountain.Tracks));
		default:
			return createImage();
		}
	}

	private ListView createList(ListAdapter adapter) {
		ListView list = new ListView(this);
		list.setId(ViewIdHelper.getUniqueId());
		list.setAdapter(adapter);
		return list;
	}

	private View createWebCams() {
		// An eighth of the memory the app may use, counted in kilobytes.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		ListView list = createList(new ListOfWebCams(this, this, mountain.WebCams, mMemoryCache));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WebCamModel webCam = mountain.WebCams.get(position);
				Intent intent = new Intent(MountainInfoActivity.this, WebCamActivity.class);
				intent.putExtra("Url", webCam.Url);
				intent.putExtra("Name", webCam.Name);
				startActivity(intent);
			}
		});
		return list;
	}

	private View createMap() {
		View view = getLayoutInflater().inflate(R.layout.map_item, null);
		WebView wvMap = (WebView) view.findViewById(R.id.map_item_wvMap);
		wvMap.getSettings().setAllowFileAccess(true);
		wvMap.getSettings().setBuiltInZoomControls(true);
		wvMap.loadUrl("file://" + new File(getExternalFilesDir(null), mountain.Map).getAbsolutePath());
		view.findViewById(R.id.map_item_mylocation).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MountainInfoActivity.this, MapActivity.class);
				intent.putExtra("dataIndex", dataIndex);
				startActivity(intent);
			}
		});
		return view;
	}

	private View createImage() {
		View view = getLayoutInflater().inflate(R.layout.image_item, null);
		final WebView wvImage = (WebView) view.findViewById(R.id.image_item_wvImage);
		final View progress = view.findViewById(R.id.image_item_progress);
		wvImage.getSettings().setBuiltInZoomControls(true);
		wvImage.getSettings().setUseWideViewPort(true);
		wvImage.getSettings().setLoadWithOverviewMode(true);
		wvImage.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
			}
		});
		wvImage.loadUrl(mountain.ImageUrl);
		view.findViewById(R.id.image_item_refresh).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wvImage.reload();
			}
		});
		view.findViewById(R.id.image_item_download).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DownloadImage().execute(mountain.ImageUrl);
			}
		});
		return view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int page = pageIds.indexOf(item.getItemId());
		if (page >= 0)
			pager.setCurrentItem(page);
		else if (item.getItemId() == R.id.menu_close)
			finish();
		else if (item.getItemId() == R.id.menu_refresh)
			loadWeather();
		return true;
	}

	void loadWeather() {
		new LoadWeather().execute(weatherService + "&q=" + mountain.Lat + "," + mountain.Long
				+ "&format=json&num_of_days=5");
	}

	private void showWeather(WeatherData weather) {
		weatherView.findViewById(R.id.weather_no_data).setVisibility(weather == null ? View.VISIBLE : View.GONE);
		if (weather == null)
			return;
		Map<?, ?> current = (Map<?, ?>) weather.data.getCurrent_condition().get(0);
		String code = (String) current.get("weatherCode");
		String time = (String) current.get("observation_time");
		setImage(R.id.weather_current_image, code, time);
		setText(R.id.weather_current_temperature, getString(R.string.current_celsius_text, current.get("temp_C")));
		setText(R.id.weather_current_description, WeatherCodes.getInstance().map.get(code));
		setText(R.id.weather_current_humidity, getString(R.string.current_humidity_text, current.get("humidity")));
		setText(R.id.weather_current_pressure, getString(R.string.current_pressure_text, current.get("pressure")));
		setText(R.id.weather_current_visibility, getString(R.string.current_visibility_text, current.get("visibility")));
		setText(R.id.weather_current_wind, getString(R.string.current_wind_text, current.get("windspeedKmph"),
				current.get("winddir16Point")));
		setText(R.id.weather_current_time, getString(R.string.current_local_time, time));

		List<?> days = weather.data.getWeather();
		for (int i = 0; i < DAY_IDS.length && i < days.size(); i++) {
			Map<?, ?> day = (Map<?, ?>) days.get(i);
			String dayCode = (String) day.get("weatherCode");
			String dayName = (String) day.get("date");
			try {
				dayName = new SimpleDateFormat("EEEE", new Locale("bs"))
						.format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dayName));
			} catch (Exception e) {
			}
			setText(DAY_IDS[i][0], dayName);
			setImage(DAY_IDS[i][1], dayCode, null);
			setText(DAY_IDS[i][2], getString(R.string.current_celsius_text, day.get("tempMaxC")));
			setText(DAY_IDS[i][3], getString(R.string.current_celsius_text, day.get("tempMinC")));
			setText(DAY_IDS[i][4], WeatherCodes.getInstance().map.get(dayCode));
		}
	}

	private void setText(int id, String text) {
		((TextView) weatherView.findViewById(id)).setText(text);
	}

	private void setImage(int id, String code, String time) {
		((ImageView) weatherView.findViewById(id)).setImageDrawable(BitmapUtil.loadByCode(this, code, time));
	}

	private class PagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return pageTitles.get(position);
		}
	}

	/**
	 * Fetches the forecast and saves it; when the service can't be reached, the saved copy is shown.
	 */
	private class LoadWeather extends AsyncTask<String, Void, WeatherData> {
		ProgressDialog dialog;
		boolean offline;
		String fileName = "weather" + dataIndex;

		protected void onPreExecute() {
			dialog = ProgressDialog.show(MountainInfoActivity.this, null, getString(R.string.dialog_loading_text));
		}

		protected WeatherData doInBackground(String... urls) {
			String body = RequestHelper.request(urls[0], RequestMethod.GET, RequestType.JSON);
			try {
				WeatherData weather = new Gson().fromJson(body, WeatherData.class);
				if (weather.data.getCurrent_condition() != null) {
					StorageHelper.saveWeatherData(MountainInfoActivity.this, weather, fileName);
					return weather;
				}
			} catch (Exception e) {
			}
			offline = true;
			return StorageHelper.loadWeatherData(MountainInfoActivity.this, fileName);
		}

		protected void onPostExecute(WeatherData weather) {
			dialog.dismiss();
			if (offline)
				Toast.makeText(MountainInfoActivity.this, R.string.no_connection_message, Toast.LENGTH_LONG).show();
			showWeather(weather);
		}
	}

	/**
	 * Saves the image into Pictures of the app's external files.
	 */
	private class DownloadImage extends AsyncTask<String, Void, File> {
		protected void onPreExecute() {
			Toast.makeText(MountainInfoActivity.this, R.string.image_downloading, Toast.LENGTH_SHORT).show();
		}

		protected File doInBackground(String... urls) {
			try {
				File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						urls[0].substring(urls[0].lastIndexOf('/') + 1));
				Util.copyStream(new URL(urls[0]).openStream(), new FileOutputStream(file));
				return file;
			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(File file) {
			Toast.makeText(MountainInfoActivity.this, file != null ? R.string.image_saved : R.string.no_connection_message,
					Toast.LENGTH_SHORT).show();
		}
	}
}
