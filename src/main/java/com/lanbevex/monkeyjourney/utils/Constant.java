/*
 * Holds one public string constant, PREF, for other classes to read.
 */
package com.lanbevex.monkeyjourney.utils;

public class Constant {

	public static final String PREF = "akvtnqpx";
	
}
