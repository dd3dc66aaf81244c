/*
 * Ad display and Wi-Fi checks that a platform layer supplies to the game.
 */
package com.renveza.jetpack;

public interface AdsController {
	public void showBannerAd();
	public void hideBannerAd();
	public void showInterstitialAd(Runnable then);
	public boolean isWifiConnected();
}
