/*
 * Tests the menu through the harness: loading and music, the once-a-day gift, locked and open
 * levels in the first two worlds, settings, rating, sharing, the shop, quitting and saved
 * progress. Buttons are reached by tapping fixed 800x480 positions, with frame waits between taps
 * so dialogs and world swipes can finish. The communicator is a spy, so its URL, share and exit
 * calls are recorded and stubbed out instead of being carried out.
 */
package com.lanbevex.monkeyjourney;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.lanbevex.monkeyjourney.screens.Select;

class MenuTest extends Harness {

	/**
	 * A dialog's lone OK button and its No/Yes pair all sit on the same row, at y 110.
	 */
	static final float OK_X = 400, NO_X = 321, YES_X = 479, BUTTON_Y = 110;

	void closeDailyGift() {
		tap(OK_X, BUTTON_Y);
		frames(120);
	}

	void tapSecondWorldsFirstLevel() {
		// Unlocked directly, so the tap reaches the world's star check rather than the level lock.
		main.menu.levelUnlocked[8] = true;
		// 750,258 is the next-world button; 150 frames let the swipe finish before the level tap.
		tap(750, 258);
		frames(150);
		tap(175, 362);
	}

	@Test
	void loadingEndsInTheMenuWithItsMusic() {
		assertTrue(main.a.done);
		assertTrue(main.menu.active || main.dialog.hasDialog());
		assertSame(main.a.music[0], main.a.activeMusic);
		closeDailyGift();
		assertTrue(main.menu.active);
		assertEquals(0.5f, main.MUSIC_VOLUME);
	}

	@Test
	void dailyGiftOnceADay() throws Exception {
		assertTrue(main.dialog.hasDialog());
		int gift = main.game.score;
		// The gift is a whole multiple of 10000 between 10000 and 50000, paid into game.score.
		assertTrue(gift >= 10000 && gift <= 50000 && gift % 10000 == 0);
		assertEquals(com.currentTime(), main.prefs.getInteger("lastOpen"));
		// A second start on the same day finds lastOpen equal to today, so dailyCoins is false and
		// no gift is added.
		start();
		assertFalse(main.dialog.hasDialog());
		assertEquals(gift, main.game.score);
	}

	@Test
	void levelSelectBouncesLockedLevelsAndPlaysOpenOnes() {
		closeDailyGift();
		// 325,362 is level 1, still locked on a fresh save, so the menu only shows a loading state
		// for under 30 frames.
		tap(325, 362);
		assertTrue(main.menu.loadingWorld);
		frames(30);
		assertTrue(main.menu.active);
		assertFalse(main.menu.loadingWorld);

		tapSecondWorldsFirstLevel();
		assertTrue(main.dialog.hasDialog(), "18 stars are needed for the second world");
		tap(NO_X, BUTTON_Y);
		frames(40);
		assertEquals(0, main.menu.levelToLoad);

		// A rightward fling brings the first world back before its level 0 is tapped.
		main.menu.fling(3000, 0, 0);
		frames(150);
		tap(175, 362);
		frames(40);
		assertFalse(main.menu.active);
		assertEquals(0, main.game.level);
		assertTrue(main.player.alive);
	}

	@Test
	void backFromALevelTheWorldsSwipeAgain() {
		playLevel(0);
		press(Keys.BACK);
		frames(60);
		tap(500, 140);
		frames(30);
		tap(YES_X, BUTTON_Y);
		frames(150);
		assertTrue(main.menu.active);
		tapSecondWorldsFirstLevel();
		assertTrue(main.dialog.hasDialog(), "the next button moved on to the second world");
	}

	@Test
	void settingsSwitchMusicAndSound() {
		closeDailyGift();
		Music music = mock(Music.class);
		when(music.isPlaying()).thenReturn(true);
		// A mocked track lets the test see the pause and play that the music switch causes.
		main.a.activeMusic = music;
		tap(360, 55);
		assertTrue(main.dialog.hasDialog());
		frames(30);
		// 400,315 is the music switch in the settings dialog; 400,255 below it is the sound
		// switch.
		tap(400, 315);
		assertFalse(main.menu.settings[Select.MUSIC]);
		verify(music).pause();
		when(music.isPlaying()).thenReturn(false);
		tap(400, 315);
		verify(music).play();

		Sound sound = mock(Sound.class);
		tap(400, 255);
		main.playSound(sound, 1);
		verify(sound, never()).play(anyFloat());
		tap(400, 255);
		main.playSound(sound, 1);
		verify(sound).play(1);
		// The sound switch's state is also written to the preferences.
		assertTrue(main.prefs.getBoolean("setting1"));
	}

	@Test
	void rateOpensTheStoreAddress() {
		closeDailyGift();
		tap(460, 55);
		frames(30);
		tap(YES_X, BUTTON_Y);
		frames(40);
		verify(com).openURL("market://details?id=com.lanbevex.monkeyjourney");
		assertTrue(main.game.ratedApp);
	}

	@Test
	void fbButtonShares() {
		closeDailyGift();
		tap(560, 55);
		verify(com).share();
	}

	@Test
	void shopBuysWhatTheCoinsAllow() {
		closeDailyGift();
		tap(260, 55);
		frames(90);
		// 30000 buys one level of item 0 at a cost of 10000; a later 1000 is too little and
		// changes nothing.
		main.game.score = 30000;
		tap(405, 105);
		assertEquals(1, main.menu.itemUnlock[0]);
		assertEquals(20000, main.game.score);
		assertEquals("20,000", main.game.scoreString);

		main.game.score = 1000;
		tap(405, 105);
		assertEquals(1, main.menu.itemUnlock[0]);
		assertEquals(1000, main.game.score);

		// At level 4 the item is full, and even 900000 buys nothing.
		main.menu.itemUnlock[0] = 4;
		main.game.score = 900000;
		tap(405, 105);
		assertEquals(900000, main.game.score);

		// 595,343 asks for a reward video, which the communicator never has unless a test makes
		// one available.
		tap(595, 343);
		frames(30);
		tap(YES_X, BUTTON_Y);
		frames(40);
		assertEquals(900000, main.game.score, "no video, no coins");

		frames(30);
		press(Keys.BACK);
		frames(60);
		assertEquals(0, main.menu.screen);
	}

	@Test
	void rateBonusPaidOnce() throws Exception {
		// Rated but not yet paid, with lastOpen set to today so no daily gift mixes in; the bonus
		// of 500000 is paid once, and the second start adds nothing.
		main.prefs.putBoolean("ratedApp", true);
		main.prefs.putBoolean("ratedBonus", false);
		main.prefs.putInteger("score", 0);
		main.prefs.putInteger("lastOpen", com.currentTime());
		main.prefs.flush();
		start();
		assertEquals(500000, main.game.score);
		start();
		assertEquals(500000, main.game.score);
	}

	@Test
	void escapeAsksBeforeQuitting() {
		closeDailyGift();
		press(Keys.BACK);
		assertTrue(main.dialog.hasDialog());
		frames(30);
		tap(NO_X, BUTTON_Y);
		frames(60);
		verify(com, never()).exitapp();
		press(Keys.BACK);
		frames(30);
		tap(YES_X, BUTTON_Y);
		frames(40);
		verify(com).exitapp();
	}

	@Test
	void progressSurvivesARestart() throws Exception {
		closeDailyGift();
		// Each field changed here is checked again after the restart, so it must have gone through
		// the preferences.
		main.toggleSetting(Select.NOTIF);
		main.menu.starsCollected[0] = 2;
		main.menu.levelUnlocked[1] = true;
		main.menu.itemUnlock[3] = 2;
		main.game.ratedApp = true;
		main.addCoins(1234);
		int coins = main.game.score;
		start();
		assertFalse(main.menu.settings[Select.NOTIF]);
		assertEquals(2, main.menu.starsCollected[0]);
		assertTrue(main.menu.levelUnlocked[1]);
		assertEquals(2, main.menu.itemUnlock[3]);
		assertTrue(main.game.ratedApp);
		assertEquals(coins + 500000, main.game.score, "the rated bonus is paid on this start");
	}
}
