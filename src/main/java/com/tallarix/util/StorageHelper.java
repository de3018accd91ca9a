package com.tallarix.util;

import android.content.Context;

import com.tallarix.models.weather.WeatherData;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StorageHelper {

	/**
	 * Saves the document in the storage.
	 * 
	 * @param context
	 *            context
	 * @param document
	 *            object to save
	 * @param name
	 *            file name
	 * @return true if saved successfully or false if an error occurs
	 */
	public static boolean saveWeatherData(Context context, Object document, String name) {

		ObjectOutputStream os;
		FileOutputStream fos = null;
		boolean saved = false;
		try {
			// MODE_PRIVATE replaces any file of the same name.
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			os = new ObjectOutputStream(fos);
			// Every object reachable from document must be Serializable; otherwise the exception
			// is caught and false returned.
			os.writeObject(document);
			os.close();
			// Set only after close has flushed the stream.
			saved = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Util.close(fos);
		}
		return saved;
	}

	/**
	 * Loads the weather data from storage.
	 * 
	 * @param context
	 *            context
	 * @param name
	 *            file name
	 * @return the weather data or null if it could not be loaded
	 */
	public static WeatherData loadWeatherData(Context context, String name) {

		ObjectInputStream is;
		FileInputStream fis = null;
		WeatherData weatherData = null;
		try {
			fis = context.openFileInput(name);

			is = new ObjectInputStream(fis);
			// A missing file or one holding another type throws; both end in null.
			weatherData = (WeatherData) is.readObject();

			is.close();

		} catch (Exception e) {
			e.printStackTrace();
			weatherData = null;
		} finally {
			Util.close(fis);
		}
		return weatherData;
	}

	/**
	 * Deletes the document in the storage.
	 * 
	 * @param context
	 *            context
	 * @param name
	 *            file name
	 */
	public static boolean deleteDocument(Context context, String name) {

		context.deleteFile(name);
		// Returns true whether or not a file was deleted.
		return true;
	}

	/**
	 * Gets a String array with file names in the apps context.
	 * 
	 * @param context
	 *            context
	 * @return array of file names
	 */
	public static String[] getDocumentList(Context context) {
		return context.fileList();
	}

}
