/*
 * Stand-in for the licence library's policy, which is not served here. The checker stand-in
 * refuses without asking it.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
