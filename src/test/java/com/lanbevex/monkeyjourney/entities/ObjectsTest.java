/*
 * Tests level 2's objects with the hero placed by hand: moving, path and ellipse platforms,
 * springs, the portal, the pipe pair, harmful spots and the alert message. at places the hero and
 * runs one frame, so any contact at that spot takes effect before the next check. The after-each
 * step clears the static invincibility flag so it cannot reach later tests.
 */
package com.lanbevex.monkeyjourney.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.lanbevex.monkeyjourney.Harness;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Level 2, which holds one of each level object; positions in world units, ground top at 280.
 */
class ObjectsTest extends Harness {

	@BeforeEach
	void play() {
		playLevel(2);
		assertEquals(2, game.level);
	}

	@AfterEach
	void mortal() {
		Game.INVINSIBLE = false;
	}

	<T> T find(Class<T> type) {
		// The class must match exactly, so objects of any other class, subclasses included, are
		// skipped.
		for(Object object : game.objects) if(object.getClass() == type) return type.cast(object);
		return null;
	}

	void at(float x, float y) {
		hero.setPosition(x, y);
		frames(1);
	}

	@Test
	void rectanglePlatformCarriesAndTurns() {
		Platform platform = find(Platform.class);
		at(platform.rect.x + 20, 300);
		frames(10);
		assertTrue(hero.onGround);
		float start = hero.boundingBox.x;
		frames(60);
		// After 60 frames on the platform the hero has moved about 100 units, within 3.
		assertEquals(start + 100, hero.boundingBox.x, 3, "carried at the platform's speed");
		frames(3 * 60);
		assertTrue(hero.boundingBox.x < start + 300, "turned at the far end");
		hold(742, 60, 5);
		assertFalse(hero.onGround, "jumped off");

		Platform lift = null;
		// The other plain Platform is the vertical lift.
		for(Object object : game.objects) if(object.getClass() == Platform.class && object != platform) lift = (Platform)object;
		at(lift.rect.x + 20, lift.rect.y + 40);
		frames(30);
		assertTrue(hero.standsOn(lift.rect), "the vertical one carries the hero");
	}

	@Test
	void pathAndEllipsePlatformsCarry() {
		for(Object object : game.objects) {
			if(!(object instanceof PlatformDynamic)) continue;
			Platform platform = (Platform)object;
			at(platform.rect.x + 50, platform.rect.y + 40);
			frames(20);
			assertTrue(hero.standsOn(platform.rect));
			float x = platform.rect.x, y = platform.rect.y;
			frames(60);
			assertTrue(hero.standsOn(platform.rect));
			// Each path or ellipse platform moves about 100 units in 60 frames, give or take 30.
			assertEquals(100, new Vector2(platform.rect.x - x, platform.rect.y - y).len(), 30, "about a second along its way");
		}
	}

	@Test
	void springsThrowTheHero() {
		Sound trampoline = mock(Sound.class);
		main.a.trampolineS = trampoline;
		at(1190, 280);
		// The spring at 1190 throws the hero upward faster than 1000; the one at 2030 throws it
		// sideways past 2100 within 20 frames.
		assertTrue(hero.velocity.y > 1000);
		verify(trampoline).play(1);
		at(2030, 280);
		frames(20);
		assertTrue(hero.boundingBox.x > 2100);
	}

	@Test
	void portalMovesTheHeroToItsPoint() {
		at(4580, 280);
		assertTrue(hero.enterPortal);
		frames(90);
		// After 90 frames the portal has set the hero down at 4900.
		assertEquals(4900, hero.boundingBox.x, 0.01f);
		assertFalse(hero.enterPortal, "grown in");
	}

	@Test
	void pipeLeadsToTheOtherPipe() {
		at(4100, 420);
		// Holding down for three frames on the pipe at 4100 enters it; the hero comes out of the
		// pipe at 4390 at the same height.
		hold(626, 60, 3);
		assertTrue(hero.enterPipe);
		frames(90);
		assertEquals(4390, hero.boundingBox.x, 0.01f);
		assertFalse(hero.exitPipe);
		assertEquals(420, hero.boundingBox.y, 0.01f);
	}

	@Test
	void spikesCactusAndLavaHarmUnlessShielded() {
		float[][] hazards = {{1900, 280}, {2810, 370}, {3380, 280}, {3660, 400}, {3790, 350}};
		int lives = hero.lives;
		for(float[] spot : hazards) {
			// Lives are reset and 100 frames pass before each spot, so each hazard shows its own
			// loss of one life.
			hero.lives = lives;
			frames(100);
			at(spot[0], spot[1]);
			assertEquals(lives - 1, hero.lives, "hazard at " + spot[0]);
		}
		frames(100);
		at(4780, 150);
		assertEquals(lives - 2, hero.lives, "lava");
		assertTrue(hero.boundingBox.x < 4760, "back on firm ground");

		frames(100);
		// First a running shield timer, then the static invincibility flag, each keep the spikes
		// at 1900 from costing a life.
		game.pwrUpT[1] = 5;
		at(1900, 280);
		assertEquals(lives - 2, hero.lives, "shield");
		game.pwrUpT[1] = 0;
		Game.INVINSIBLE = true;
		frames(100);
		at(1900, 280);
		assertEquals(lives - 2, hero.lives, "invincible");
	}

	@Test
	void alertFloatsItsMessageOnce() {
		Sound message = mock(Sound.class);
		main.a.messageS = message;
		at(380, 280);
		// Two placements on the alert still play its message sound only once.
		at(380, 280);
		verify(message).play(1);
	}
}
