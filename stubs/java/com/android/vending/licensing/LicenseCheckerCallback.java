/*
 * Stand-in for the licence service's callback, which is not served here.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	enum ApplicationErrorCode {
	}
}
