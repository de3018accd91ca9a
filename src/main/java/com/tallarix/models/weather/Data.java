/*
 * Holds the parts of a weather response as loosely typed lists, with current conditions as Gson
 * LinkedTreeMap entries. It is Serializable, so it can pass through Java object streams.
 */
package com.tallarix.models.weather;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {
	/**
	 * Changing this value makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 7523930504294714947L;
	private List<LinkedTreeMap> current_condition;
	private List request;
	private List weather;

	public List getCurrent_condition() {
		return current_condition;
	}

	public void setCurrent_condition(List<LinkedTreeMap> current_condition) {
		this.current_condition = current_condition;
	}

	public List getRequest() {
		return request;
	}

	public void setRequest(List request) {
		this.request = request;
	}

	public List getWeather() {
		return weather;
	}

	public void setWeather(List weather) {
		this.weather = weather;
	}
}
