/*
 * Stand-in for Google Mobile Ads' AdSize, which no registry here serves: only the banner size
 * that the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Carries no width or height, unlike the library's 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
