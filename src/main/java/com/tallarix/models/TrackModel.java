package com.tallarix.models;

public class TrackModel {
	public String Name;
	public String Mark;
	public String Start;
	public String Finish;
	public String Lenght;
	/**
	 * 0 green, 1 blue, 2 red, 3 black.
	 */
	public int Difficulty;
}
