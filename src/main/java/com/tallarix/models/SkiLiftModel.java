package com.tallarix.models;

public class SkiLiftModel {
	public String Name;
	public int Quantity;
	public String Desc;
	/**
	 * null when the lift's state is unknown.
	 */
	public Boolean Open;
}
