// Stand-in for the AdMob interstitial: every load reports a loaded ad to the listener at once, and
// show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// Listeners set after loadAd miss it, unlike AdMob.
		if (adListener != null)
			adListener.onAdLoaded();
	}

	public void show() {
	}
}
