package com.tallarix.models.weather;

import java.io.Serializable;

public class WeatherData implements Serializable {
	private static final long serialVersionUID = 1L;

	public Data data;
}
