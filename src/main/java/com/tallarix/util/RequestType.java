package com.tallarix.util;

/**
 * Supported response types
 * 
 */
public enum RequestType {
	/**
	 * Declaration order sets ordinal(): JSON is 0, XML is 1.
	 */
	JSON, XML
}
