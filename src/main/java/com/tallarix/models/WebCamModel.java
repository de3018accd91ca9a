package com.tallarix.models;

public class WebCamModel {
	public String Name;
	public String Url;
}
