/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. An ad service
 * is not rebuilt: no ad is ever available, so isLoaded stays false and each load reports that it
 * found none (no fill) to the listener on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	/** The code with which the service reports a request that found no ad. */
	private static final int ERROR_CODE_NO_FILL = 3;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Always fails with no fill; the library requests an ad and may call onAdLoaded.
	 */
	public void loadAd(AdRequest adRequest) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
		}
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
