/*
 * Stand-in for the ad service's view, which is not served here. It shows no ads.
 */
package com.google.ads;

public class AdView {
	public void destroy() {
	}
}
