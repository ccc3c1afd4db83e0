/*
 * Stand-in for the licence library's obfuscator, which is not served here. It is only handed to
 * the policy stand-in.
 */
package com.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
