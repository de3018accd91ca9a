/*
 * Adapter that shows each webcam's name and image. Images come from a caller-supplied LRU cache
 * keyed by URL, or else are downloaded by a background task. After a download, the task stores the
 * bitmap in the cache, shows it and records the view's width. Later cache hits use that width to
 * size their image views as squares.
 */
package com.tallarix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallarix.R;
import com.tallarix.models.WebCamModel;

import java.util.List;

/**
 * Custom ListView Adapter
 * 
 */
public class ListOfWebCams extends ArrayAdapter<WebCamModel> {

	Activity activity;
	LayoutInflater mInflater;
	static int resource = R.layout.webcam_item;
	TextView txtTitle;
	ImageView ivImage;
	LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Static, so it is shared by all adapters. It stays 0 until a download task completes.
	 */
	static int widthForCache;

	public ListOfWebCams(Activity activity, Context context, List<WebCamModel> objects,
			LruCache<String, Bitmap> mMemoryCache) {
		super(context, resource, objects);
		this.activity = activity;
		this.mMemoryCache = mMemoryCache;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = mInflater.inflate(resource, null);
		WebCamModel webCam = getItem(position);
		// manually find references for every element
		initilizeControls(convertView);

		Bitmap img = getBitmapFromMemCache(webCam.Url);
		// check cache for images
		if (img != null) {
			ivImage.setImageBitmap(img);
			ivImage.setLayoutParams(new RelativeLayout.LayoutParams(widthForCache, widthForCache));
		} else {
			// Each uncached row starts its own download, so a URL shown in several rows before the
			// first fetch finishes is fetched more than once.
			new DisplayWebImage(ivImage).execute(webCam.Url);
		}

		txtTitle.setText(webCam.Name);

		return convertView;
	}

	private void initilizeControls(View convertView) {
		txtTitle = (TextView) convertView.findViewById(R.id.web_name);
		ivImage = (ImageView) convertView.findViewById(R.id.web_image);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Only the first bitmap for a key is stored; a later download of the same URL does not
		// replace it.
		if (getBitmapFromMemCache(key) == null)
			mMemoryCache.put(key, bitmap);
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	private class DisplayWebImage extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		public DisplayWebImage(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Runs off the UI thread, so the cache is written here while getView reads it on the UI
		 * thread.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			// load bitmap from url
			Bitmap mBmp = BitmapUtil.loadBitmap(urldisplay);

			// add bitmap for cache
			if (mBmp != null)
				addBitmapToMemoryCache(urldisplay, mBmp);

			return mBmp;
		}

		protected void onPostExecute(Bitmap result) {
			if (result != null)
				bmImage.setImageBitmap(result);
			// Save width for Cache
			widthForCache = bmImage.getWidth();

			bmImage.setLayoutParams(new RelativeLayout.LayoutParams(widthForCache, widthForCache));

		}
	}
}
