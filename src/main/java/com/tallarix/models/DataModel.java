package com.tallarix.models;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class DataModel {

	/**
	 * In the picker's order: Jahorina, Bjelašnica, Vlašić.
	 */
	public static List<MountainModel> Mountains;

	public static void Init(Context context) {
		try {
			Reader reader = new InputStreamReader(context.getAssets().open("mountains.json"), "UTF-8");
			Mountains = new Gson().fromJson(reader, new TypeToken<List<MountainModel>>() {
			}.getType());
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
