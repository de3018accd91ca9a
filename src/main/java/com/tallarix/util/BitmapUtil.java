/*
 * Fetches remote images as downsampled bitmaps and maps weather codes to bundled drawables. When
 * no drawable matches, it falls back to an error icon.
 */
package com.tallarix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tallarix.R;

import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;

public class BitmapUtil {

	static Rect padding = new Rect();

	public static Bitmap loadBitmap(String url) {

		Bitmap bitmap = null;
		InputStream is = null;
		BitmapFactory.Options options = null;

		try {
			options = new BitmapFactory.Options();
			// Decodes at a quarter of each dimension, so 800x600 becomes 200x150, one sixteenth of
			// the pixels.
			options.inSampleSize = 4;
			// Authenticator if needed
			if (url.contains("@")) {
				final String[] creds = Util.getAuth(url);

				// Authenticator.setDefault is process-wide, so these credentials also apply to
				// later connections, not just this one.
				Authenticator.setDefault(new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(creds[0],
								creds[1].toCharArray());
					}
				});
			}

			is = new URL(url).openConnection().getInputStream();
			// Any failure is swallowed and leaves bitmap null, so callers must treat null as "not
			// loaded".
			bitmap = BitmapFactory.decodeStream(is, padding, options);

		} catch (Exception e) {

		} finally {
			Util.close(is);
		}
		return bitmap;
	}

	private static final String drawablePrefix = "w_";

	public static Drawable loadByCode(Context context, String code, String timestamp) {

		String newCode;

		// if its not day
		if (timestamp != null && timestamp.length() > 0 && !Util.isDay(timestamp))
			newCode = code + "n";
		else
			newCode = code;

		Drawable drawable = null;

		int id = context.getResources().getIdentifier(drawablePrefix + newCode, "drawable", context.getPackageName());
		// getIdentifier returns 0 when no drawable has that name, and the error icon is used
		// instead.
		if (id != 0)
			drawable = context.getResources().getDrawable(id);

		if (drawable == null) {
			drawable = context.getResources().getDrawable(R.drawable.alert_error);
		}
		return drawable;
	}
}
