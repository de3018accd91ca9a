/*
 * Lazily fills a static table that maps numeric weather condition codes, held as strings, to short
 * local-language descriptions. The first getInstance call fills the table, so code reading map
 * must call getInstance first.
 */
package com.tallarix.util;

import java.util.HashMap;

public class WeatherCodes {

	/**
	 * Before the first getInstance this is an empty map. That call replaces it with a new one, so
	 * a reference taken earlier stays empty.
	 */
	public static HashMap<String, String> map = new HashMap<String, String>();
	private static WeatherCodes instance = null;

	protected WeatherCodes() {

	}

	public static WeatherCodes getInstance() {
		if (instance == null) {
			instance = new WeatherCodes();
			map = new HashMap<String, String>();
			// Keys are strings, so look up "113" (giving "Vedro"), not the int 113. Some codes
			// share a description, such as "365" and "320".
			map.put("395", "Umjeren/jak snijeg sa grmljavinom");
			map.put("392", "Slab snijeg sa grmljavinom");
			map.put("389", "Umjerena/jaka kiša sa grmljavinom");
			map.put("386", "Slaba kiša sa grmljavinom");
			map.put("377", "Umjeren/jak grad");
			map.put("374", "Lagan grad");
			map.put("371", "Umjeren/jak snijeg");
			map.put("368", "Lagan snijeg");
			map.put("365", "Umjerena/jaka susnježica");
			map.put("362", "Lagana susnježica");
			map.put("359", "Obilna kiša");
			map.put("356", "Umjeren/jak pljusak");
			map.put("353", "Slab pljusak");
			map.put("350", "Grad");
			map.put("338", "Jak snijeg");
			map.put("335", "Mjestimično jak snijeg");
			map.put("332", "Umjeren snijeg");
			map.put("329", "Mjestimično umjeren snijeg");
			map.put("326", "Slab snijeg");
			map.put("323", "Mjestimično lagan snijeg");
			map.put("320", "Umjerena/jaka susnježica");
			map.put("317", "Lagana susnježica");
			map.put("314", "Umjerena/jaka ledena kiša");
			map.put("311", "Lagana ledena kiša");
			map.put("308", "Jaka kiša");
			map.put("305", "Djelimično jaka kiša");
			map.put("302", "Umjerena kiša");
			map.put("299", "Umjerena kiša");
			map.put("296", "Slaba kiša");
			map.put("293", "Mjestimična slaba kiša");
			map.put("284", "Ledena kiša");
			map.put("281", "Ledena kišica");
			map.put("266", "Lagana kišica");
			map.put("263", "Djelimično vedro");
			map.put("260", "Ledena magla");
			map.put("248", "Magla");
			map.put("230", "Mećava");
			map.put("227", "Nanosi snijega");
			map.put("200", "Mjestimična grmljavina");
			map.put("185", "Mjestimično led");
			map.put("182", "Mjestimična susnježica");
			map.put("179", "Mjestimično snijeg");
			map.put("176", "Mjestimična kiša");
			map.put("143", "Izmaglica");
			map.put("122", "Oblačno");
			map.put("119", "Pretežno oblačno");
			map.put("116", "Djelimično oblačno");
			map.put("113", "Vedro");
		}
		return instance;
	}
}
