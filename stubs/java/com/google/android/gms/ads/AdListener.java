/*
 * Stand-in for Google Mobile Ads' AdListener, which no registry here serves. Of its callbacks
 * the stand-in ads call only onAdFailedToLoad, as no ad is ever available.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
