package com.dravafen.sas.utilities;

/**
 * International Morse code of the characters the reference screen lists: upper-case letters,
 * digits and a few signs.
 */
public class MorseCode {
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,?'/():=+-\"@";
	private static final String[] CODES = { ".-", "-...", "-.-.", "-..", ".", "..-.", "--.",
			"....", "..", ".---", "-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...",
			"-", "..-", "...-", ".--", "-..-", "-.--", "--..", "-----", ".----", "..---", "...--",
			"....-", ".....", "-....", "--...", "---..", "----.", ".-.-.-", "--..--", "..--..",
			".----.", "-..-.", "-.--.", "-.--.-", "---...", "-...-", ".-.-.", "-....-", ".-..-.",
			".--.-." };

	/**
	 * The dots and dashes of c, or "" for any other character (lower-case letters too).
	 */
	public static String GetMorsecode(Character c) {
		int index = CHARACTERS.indexOf(c);
		return index < 0 ? "" : CODES[index];
	}

	/**
	 * '1' for a dot, "111" for a dash and one '0' between them, e.g. ".-" gives "10111"; the gaps
	 * between letters and words are the caller's.
	 */
	public static String getMorseCodeUnits(String code) {
		return code.replaceAll("(?<=.)(?=.)", "0").replace('.', '1').replace("-", "111");
	}
}
