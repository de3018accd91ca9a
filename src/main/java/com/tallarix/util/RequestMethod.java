package com.tallarix.util;

/**
 * Supported request methods
 *
 */
public enum RequestMethod
{
	/**
	 * Declaration order sets ordinal(): POST is 0, GET is 1.
	 */
	POST,
	GET
}
