package com.tallarix.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class Util {

	static Random random = new Random();

	/**
	 * A random number from min to max, both included.
	 */
	public static int getRandomInteger(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * {user, password} of a URL like http://user:password@host/path.
	 */
	public static String[] getAuth(String url) {
		String userInfo = url.substring(url.indexOf("://") + 3, url.lastIndexOf('@'));
		int colon = userInfo.indexOf(':');
		return new String[] { userInfo.substring(0, colon), userInfo.substring(colon + 1) };
	}

	/**
	 * True from 6 AM up to 6 PM for a time written like "05:40 PM".
	 */
	public static boolean isDay(String time) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("hh:mm a", Locale.US).parse(time.trim()));
			int hour = c.get(Calendar.HOUR_OF_DAY);
			return hour >= 6 && hour < 18;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Copies each file of assets/maps into the app's external files folder, skipping those
	 * already there.
	 */
	public static void copyMapAssets(Context context) {
		try {
			File dir = context.getExternalFilesDir(null);
			for (String name : context.getAssets().list("maps")) {
				File file = new File(dir, name);
				if (file.exists())
					continue;
				copyStream(context.getAssets().open("maps/" + name), new FileOutputStream(file));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in to out and closes both, also when the copy fails.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			out.close();
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Closes a stream that an error may have left open; closing it again does nothing.
	 */
	static void close(Closeable stream) {
		try {
			if (stream != null)
				stream.close();
		} catch (IOException e) {
		}
	}
}
