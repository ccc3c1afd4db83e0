package com.dravafen.sas.utilities;

/** SKELETON: to be written (issue 8). */
public class MorseCode {
	public static String GetMorsecode(Character c) {
		return "";
	}

	public static String getMorseCodeUnits(String code) {
		return "";
	}
}
