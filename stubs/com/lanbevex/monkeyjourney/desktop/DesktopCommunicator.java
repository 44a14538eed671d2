package com.lanbevex.monkeyjourney.desktop;

import java.time.LocalDate;

import com.badlogic.gdx.Gdx;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.interfaces.Communicator;

/**
 * Stand-in for the phone's services on the desktop: there is no ad network, share sheet or app
 * store here. The daily gift is counted for real; ads show nothing and no video is ever ready,
 * unless a test's own call makes one available.
 */
public class DesktopCommunicator implements Communicator {

	public Main main;
	private boolean rewardAvailable;

	@Override
	public boolean dailyCoins() {
		return currentTime() > main.menu.getLastOpen();
	}

	@Override
	public int currentTime() {
		return (int) LocalDate.now().toEpochDay();
	}

	@Override
	public void exitapp() {
		Gdx.app.exit();
	}

	@Override
	public void openURL(String url) {
		Gdx.app.log("Communicator", "open " + url);
		Gdx.net.openURI(url);
	}

	@Override
	public String getPackage() {
		return Main.class.getPackage().getName();
	}

	@Override
	public void share() {
		Gdx.app.log("Communicator", "share the game");
	}

	@Override
	public void share(String level) {
		Gdx.app.log("Communicator", "share level " + level);
	}

	@Override
	public void showBannerAd(boolean show) {
		Gdx.app.log("Communicator", "banner ad " + (show ? "shown" : "hidden") + " (none here)");
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log("Communicator", "interstitial ad (none here)");
	}

	@Override
	public boolean hasReward() {
		return rewardAvailable;
	}

	@Override
	public void showRewardVideo(boolean life, Main.RewardCallback callback) {
		Gdx.app.log("Communicator", "reward video " + (rewardAvailable ? "watched" : "not available"));
		if(rewardAvailable) {
			rewardAvailable = false;
			callback.onReward();
		}else {
			callback.onFailed();
		}
	}

	/**
	 * For tests only: makes one video available.
	 */
	public void setRewardAvailable(boolean available) {
		rewardAvailable = available;
	}
}
