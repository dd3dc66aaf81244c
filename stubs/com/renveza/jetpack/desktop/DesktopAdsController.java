/*
 * Stand-in for the platform ad service, which the desktop does not have: it shows no ads,
 * it prints one line for each request, and an interstitial closes at once.
 */
package com.renveza.jetpack.desktop;

import com.renveza.jetpack.AdsController;

public class DesktopAdsController implements AdsController {
	@Override
	public void showBannerAd() {
		System.out.println("Ads: banner shown");
	}

	@Override
	public void hideBannerAd() {
		System.out.println("Ads: banner hidden");
	}

	@Override
	public void showInterstitialAd(Runnable then) {
		System.out.println("Ads: interstitial shown");
		then.run();
	}

	@Override
	public boolean isWifiConnected() {
		return true;
	}
}
