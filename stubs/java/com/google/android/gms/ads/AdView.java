/*
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves. An ad service is not
 * rebuilt: this banner never loads an ad, so it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Loads nothing, unlike the library, which requests an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
