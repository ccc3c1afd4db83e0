package com.dravafen.sas.utilities;

import java.nio.charset.StandardCharsets;

/** Base64 text of a string's UTF-8 bytes. */
public class Base64 {
	public static String encodeBytes(String text) {
		return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
	}
}
