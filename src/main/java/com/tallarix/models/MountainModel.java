package com.tallarix.models;

import java.util.List;

public class MountainModel {
	public String Name;
	public double Lat;
	public double Long;
	public List<SkiLiftModel> SkiLifts;
	public List<TrackModel> Tracks;
	public List<WebCamModel> WebCams;
	/**
	 * File name of the trail map in assets/maps.
	 */
	public String Map;
	public String ImageUrl;
}
