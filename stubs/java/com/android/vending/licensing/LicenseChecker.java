/*
 * Stand-in for the licence server's checker, which is not served here. It always refuses.
 */
package com.android.vending.licensing;

public class LicenseChecker {
	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow();
	}

	public void onDestroy() {
	}
}
