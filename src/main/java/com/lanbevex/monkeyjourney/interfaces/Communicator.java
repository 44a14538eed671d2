package com.lanbevex.monkeyjourney.interfaces;

import com.lanbevex.monkeyjourney.Main;

/**
 * The phone's services: ads, sharing, the store and the clock the daily gift is counted by.
 */
public interface Communicator {

	boolean dailyCoins();

	/**
	 * A whole-day number; a later day gives a larger number.
	 */
	int currentTime();

	void exitapp();

	void openURL(String url);

	String getPackage();

	void share();

	void share(String level);

	void showBannerAd(boolean show);

	void showInterstitial();

	boolean hasReward();

	void showRewardVideo(boolean life, Main.RewardCallback callback);
}
