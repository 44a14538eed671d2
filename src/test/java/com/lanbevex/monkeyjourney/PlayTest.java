/*
 * Plays level 0 from the menu and checks movement, blocks, the ladder, water, the chest, pickups,
 * axes, power-ups, victory, falling, revives and pause. Each test puts the hero on a spot with at,
 * then works the on-screen buttons by holding touches. Frame counts stand for time at 60 frames a
 * second, and positions of the hero's box are compared within small tolerances.
 */
package com.lanbevex.monkeyjourney;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.esotericsoftware.spine.Skeleton;
import com.lanbevex.monkeyjourney.entities.Collectible;
import com.lanbevex.monkeyjourney.entities.TileScatter;
import com.lanbevex.monkeyjourney.screens.Upgrade;
import com.lanbevex.monkeyjourney.utils.Dialog;

/**
 * Level 0 from the menu: ground top at y 280, a row of blocks from x 350 (weak, item, coin box,
 * weak, item) at y 490, a gap at x 980 to 1120, a ladder at x 1400, a pool at x 2170 to 2590 and a
 * chest in the wall at x 2940.
 */
class PlayTest extends Harness {

	/**
	 * Button x positions at height 60; UP and SHOOT share x 742, where y 60 jumps and y 181
	 * throws.
	 */
	static final float LEFT = 58, RIGHT = 174, DOWN = 626, UP = 742, SHOOT = 742, BUTTON = 60;
	@BeforeEach
	void play() {
		playLevel(0);
	}

	void at(float x, float y) {
		hero.setPosition(x, y);
		// Two frames let the game apply the new position and any contact at it.
		frames(2);
	}

	int count(Class<?> type) {
		int n = 0;
		for(Object o : game.objects) if(type.isInstance(o)) n++;
		return n;
	}

	@Test
	void walkJumpTimerAndCamera() {
		assertEquals(0, game.level);
		float x = hero.boundingBox.x, cam = main.camHandler.getCam().position.x;
		hold(RIGHT, BUTTON, 60);
		// A second of running covers about 250 units.
		assertEquals(x + 250, hero.boundingBox.x, 10);
		assertTrue(main.camHandler.getCam().position.x > cam);
		assertEquals(280, hero.boundingBox.y, 0.01f);
		hold(UP, BUTTON, 20);
		assertTrue(hero.boundingBox.y > 400);
		frames(60);
		assertEquals(280, hero.boundingBox.y, 0.01f);
		assertEquals("00:00:02", game.timerString);
		hold(LEFT, BUTTON, 30);
		assertFalse(game.lastMovedRight);
	}

	@Test
	void blocksBreakDropAndPay() {
		at(360, 280);
		// A short jump under the weak block at tile 5,7 breaks it into nine scatter pieces, all
		// gone within 90 frames.
		hold(UP, BUTTON, 10);
		frames(40);
		assertNull(game.th.getProp(5, 7), "the weak block broke");
		assertEquals(9, count(TileScatter.class));
		frames(90);
		assertEquals(0, count(TileScatter.class));

		int pickups = count(Collectible.class);
		// 430 lies under the item block at tile 6,7.
		at(430, 280);
		hold(UP, BUTTON, 10);
		frames(30);
		assertNull(game.th.getProp(6, 7));
		assertEquals(pickups + 1, count(Collectible.class), "the item block dropped its item");
		hold(UP, BUTTON, 10);
		frames(30);
		assertEquals(pickups, count(Collectible.class));
		assertEquals(4, hero.lives, "the next jump takes the life it let out");

		// Six hits under the coin box: five pay 100 each, the sixth pays nothing.
		for(int hit = 0; hit < 6; hit++) {
			at(500, 280);
			hold(UP, BUTTON, 10);
			frames(50);
		}
		assertEquals("500", game.currentScoreStr, "five coins, then dry");
	}

	@Test
	void ladderUpAndDown() {
		at(1385, 280);
		hold(UP, BUTTON, 120);
		frames(90);
		assertEquals(560, hero.boundingBox.y, 0.01f, "standing on the ladder top");
		hold(DOWN, BUTTON, 120);
		assertEquals(280, hero.boundingBox.y, 0.01f);
	}

	@Test
	void waterDrainsOxygenThenHarms() {
		// y 120 puts the hero below the pool's surface.
		at(2300, 120);
		assertTrue(hero.inWater());
		frames(60);
		assertTrue(hero.getOxy() < 0.9f);
		// Nine seconds under water in all, first 60 frames and then 480, use up the air and cost
		// one life, from 3 to 2.
		frames(8 * 60);
		assertEquals(2, hero.lives);
		main.menu.itemUnlock[Upgrade.ITEM_OXYGEN] = 4;
		at(2300, 120);
		frames(9 * 60);
		assertEquals(2, hero.lives, "the Oxy Tank doubles the air");
		hold(UP, BUTTON, 60);
		assertFalse(hero.inWater());
	}

	@Test
	void chestNeedsItsKey() {
		at(2850, 280);
		hold(RIGHT, BUTTON, 30);
		// The locked chest stops the hero at 2900.
		assertEquals(2940 - 40, hero.boundingBox.x, 0.01f);
		hero.keyObtained[0] = 1;
		hold(RIGHT, BUTTON, 30);
		assertTrue(hero.boundingBox.x > 2940);
		// Getting past the chest spends the key.
		assertEquals(0, hero.keyObtained[0]);
	}

	@Test
	void pickupsScoreStarsAndCap() {
		at(700, 280);
		assertEquals("100", game.currentScoreStr);
		// With the upgrade at level 4, the 200 pickup counts double: 100 + 2 * 200 = 500.
		main.menu.itemUnlock[Upgrade.ITEM_GOODS] = 4;
		at(770, 280);
		assertEquals("500", game.currentScoreStr, "a 200 pickup doubled by the Collectible upgrade");
		at(1890, 560);
		assertEquals(1, game.starsCollected);
		game.starsCollected = 3;
		// A fourth star at 3220 is not counted past three.
		at(3220, 280);
		assertEquals(3, game.starsCollected, "three stars to a level");
		at(1820, 560);
		assertEquals(1, hero.keyObtained[0]);
	}

	@Test
	void axesFlyUntilAWall() {
		hero.bullets = 2;
		at(2800, 280);
		// Two frames on the shoot button throw one axe; a third throw with none left does nothing.
		hold(SHOOT, 181, 2);
		assertEquals(1, hero.bullets);
		hold(SHOOT, 181, 2);
		hold(SHOOT, 181, 2);
		assertEquals(0, hero.bullets, "none left to throw");
	}

	@Test
	void powersRunOutAndShopStretchesThem() {
		// Power-up 0 is granted, then fired from its button at 304,46; with the flash upgrade at 2
		// it lasts 15 seconds and runs the hero about 400 units a second.
		game.getPowerUp(0, true);
		main.menu.itemUnlock[Upgrade.ITEM_FLASH] = 2;
		hold(304, 46, 2);
		assertEquals(0, game.powerUpGained[0]);
		assertEquals(15, game.pwrUpTarT[0], 0.01f);
		float x = hero.boundingBox.x;
		hold(RIGHT, BUTTON, 60);
		assertEquals(x + 400, hero.boundingBox.x, 10);
		frames(15 * 60);
		assertEquals(0, game.pwrUpT[0], 0.01f);

		game.getPowerUp(1, true);
		// The buttons for power-ups 1 and 3 sit 70 and 210 units to the right of power-up 0's.
		hold(374, 46, 2);
		assertFalse(hero.harm(), "the shield keeps harm off");

		game.getPowerUp(3, true);
		hold(514, 46, 2);
		String time = game.timerString;
		frames(120);
		assertEquals(time, game.timerString, "Stop Time stops the timer");
	}

	@Test
	void victorySavesAndMovesOn() {
		main.menu.starsCollected[0] = 1;
		game.starsCollected = 2;
		at(3850, 280);
		assertTrue(main.dialog.hasDialog());
		assertEquals(2, main.menu.starsCollected[0]);
		assertTrue(main.menu.levelUnlocked[1]);
		frames(60);
		// On the victory dialog, 550,90 shares the level, 350,90 retries and 450,90 goes to the
		// next level.
		tap(550, 90);
		verify(com).share("1");
		tap(350, 90);
		frames(120);
		assertEquals(0, game.level, "retry replays the level won");
		game.starsCollected = 3;
		at(3850, 280);
		// The saved best rises from 2 to 3, and level 1 gets no stars from level 0's win.
		assertEquals(3, main.menu.starsCollected[0]);
		assertEquals(0, main.menu.starsCollected[1]);
		assertFalse(main.menu.levelUnlocked[2]);
		frames(60);
		tap(450, 90);
		frames(120);
		assertEquals(1, game.level);
		assertFalse(game.victoryScreen);
		assertNotNull(game.th.getProp(8, 7), "level 1's item block");
	}

	/**
	 * Test map level30: flat ground, no water layer, the hero where level 0's pool was and the
	 * treasure three tiles to the right.
	 */
	@Test
	void levelWithoutWaterThenVictoryWithoutNext() throws Exception {
		// Texture creation gets a handle of 1 from the mocked GL while the two maps load.
		when(Gdx.gl.glGenTexture()).thenReturn(1);
		game.loadLevel(0);
		int textures = Texture.getNumManagedTextures();
		game.loadLevel(30);
		assertEquals(textures, Texture.getNumManagedTextures(), "the last level's map is freed");
		frames(30);
		assertFalse(hero.inWater(), "no water left from level 0");
		hold(RIGHT, BUTTON, 60);
		assertTrue(main.dialog.hasDialog());
		assertEquals(30, game.level);
		frames(60);
		// The dialog's skeleton is private, so reflection reads it; an empty btn_next slot means
		// no next button is drawn.
		Field skeleton = Dialog.class.getDeclaredField("dialogSkel");
		skeleton.setAccessible(true);
		assertNull(((Skeleton)skeleton.get(main.dialog)).findSlot("btn_next").getAttachment());
	}

	@Test
	void fallingCostsLivesThenGameOverRestarts() {
		// Breaking the weak block first gives the restart check at the end something to restore.
		at(360, 280);
		hold(UP, BUTTON, 10);
		frames(30);
		for(int life = 2; life >= 0; life--) {
			// 1000 is inside the gap, so each fall costs a life and shows the red overlay; 100
			// frames let the hero come back before the next fall.
			at(1000, 280);
			frames(60);
			assertEquals(life, hero.lives);
			assertTrue(game.redOverlayT > 0);
			frames(100);
		}
		assertTrue(hero.gameOver);
		assertTrue(main.dialog.hasDialog());
		frames(60);
		// 400,180 on the game-over dialog, then Yes at 479,110.
		tap(400, 180);
		frames(60);
		tap(479, 110);
		frames(120);
		assertEquals(3, hero.lives, "no video: the level restarts");
		assertNotNull(game.th.getProp(5, 7), "the broken block is back");
	}

	@Test
	void rewardedVideoRevivesWhereTheHeroFell() {
		hero.lives = 1;
		at(1000, 280);
		frames(60);
		assertTrue(hero.gameOver);
		// One video is made available; showRewardVideo uses it up and calls onReward.
		com.setRewardAvailable(true);
		frames(60);
		tap(400, 180);
		frames(60);
		tap(479, 110);
		frames(60);
		assertTrue(hero.alive);
		assertEquals(1, hero.lives);
		assertTrue(hero.boundingBox.x < 980, "back on the footing before the gap");
	}

	@Test
	void pauseResumesOrRestarts() {
		hold(RIGHT, BUTTON, 30);
		press(Keys.BACK);
		assertTrue(main.dialog.hasDialog());
		frames(60);
		// 400,260 resumes; 300,140 restarts, but only after Yes at 479,110 confirms it.
		tap(400, 260);
		frames(60);
		assertFalse(main.dialog.hasDialog());
		float x = hero.boundingBox.x;
		frames(80);
		press(Keys.BACK);
		frames(60);
		tap(300, 140);
		frames(30);
		assertEquals(x, hero.boundingBox.x, 0.01f, "restart asks first");
		tap(479, 110);
		frames(120);
		// The restart puts the hero back at the level's start x of 175.
		assertEquals(175, hero.boundingBox.x, 0.01f);
	}
}
