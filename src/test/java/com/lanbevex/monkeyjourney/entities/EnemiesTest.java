/*
 * Tests the enemies of level 3 in a running game. It checks that each one moves and patrols its
 * path, that a stomp or an axe beats it, that side contact harms the hero, and how the birds, the
 * cannon and Stop Time behave. find returns the first object whose class is exactly the one asked
 * for, or null if there is none. Sounds are swapped for mocks so the tests can check when they
 * play.
 */
package com.lanbevex.monkeyjourney.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.lanbevex.monkeyjourney.Harness;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;

/**
 * Level 3, which holds every enemy in every shape Game.reset reads.
 */
class EnemiesTest extends Harness {

	@BeforeEach
	void play() {
		playLevel(3);
		assertEquals(3, game.level);
	}

	<T extends Enemy> T find(Class<T> type) {
		// The class must match exactly, so subclasses are skipped.
		for(Object object : game.objects) if(object.getClass() == type) return type.cast(object);
		return null;
	}

	@Test
	void everyEnemyMoves() {
		hero.setPosition(100, 280);
		for(Object object : game.objects) {
			// Eaters and cannons are left out of the movement check.
			if(!(object instanceof Enemy) || object instanceof Eater || object instanceof Cannon) continue;
			Enemy enemy = (Enemy)object;
			// The box is copied just before this enemy's own 100 frames, so earlier frames do not
			// count.
			Rectangle before = new Rectangle(enemy.rect);
			frames(100);
			assertNotEquals(before, enemy.rect, enemy.getClass().getSimpleName() + " moves");
		}
	}

	@Test
	void patrolTurnsAtItsEnds() {
		Snail snail = find(Snail.class);
		hero.setPosition(100, 280);
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		// Sixteen seconds record the snail's lowest and highest x; together they must span its
		// path less its own width.
		for(int i = 0; i < 16 * 60; i++) {
			frames(1);
			min = Math.min(min, snail.rect.x);
			max = Math.max(max, snail.rect.x);
		}
		assertEquals(snail.path.x, min, 0.01f);
		assertEquals(snail.path.x + snail.path.width - snail.rect.width, max, 0.01f);
	}

	@Test
	void stompBeatsButSideContactHarms() {
		Sound hit = mock(Sound.class);
		main.a.enemy_hitS = hit;
		Crab crab = find(Crab.class);
		// Starting 80 above the crab and falling at 300 a second, the hero lands on it within ten
		// frames.
		hero.setPosition(crab.rect.x, crab.rect.y + 80);
		hero.velocity.y = -300;
		frames(10);
		verify(hit).play(1);
		assertTrue(hero.velocity.y > 0 || hero.boundingBox.y > crab.rect.y, "bounced off");
		frames(40);
		assertFalse(game.objects.contains(crab, true), "gone after its puff");
		assertEquals(3, hero.lives);

		Snail snail = find(Snail.class);
		// Placed at the snail's own position rather than above it, the hero loses a life and the
		// snail stays.
		hero.setPosition(snail.rect.x, snail.rect.y);
		frames(1);
		assertEquals(2, hero.lives);
		assertTrue(game.objects.contains(snail, true));
	}

	@Test
	void axeBeatsButNotTheSaw() {
		Eater eater = find(Eater.class);
		hero.bullets = 2;
		// From 250 units to the eater's left and facing right, the thrown axe reaches it within 70
		// frames.
		hero.setPosition(eater.rect.x - 250, 280);
		game.lastMovedRight = true;
		hold(742, 181, 2);
		frames(70);
		assertEquals(1, hero.bullets);
		assertFalse(game.objects.contains(eater, true));

		Spinner saw = find(Spinner.class);
		// The hero falls onto the saw just as it fell onto the crab, but this costs a life instead
		// of beating the saw.
		hero.setPosition(saw.rect.x, saw.rect.y + 70);
		hero.velocity.y = -300;
		frames(6);
		assertEquals(2, hero.lives, "a saw is not stomped");
		assertTrue(game.objects.contains(saw, true));
	}

	@Test
	void aJumpFromTheGroundMeetsEachBird() {
		Array<Enemy> birds = new Array<Enemy>();
		// The loop runs over a copied array, so game.objects can be changed inside it.
		for(DynamicObject object : game.objects.toArray(DynamicObject.class)) {
			if(object instanceof Bird) birds.add((Bird)object);
			// All enemies are taken out so each bird is met alone.
			if(object instanceof Enemy) game.objects.removeValue(object, true);
		}
		assertEquals(2, birds.size);
		for(Enemy bird : birds) {
			game.objects.add(bird);
			hero.reset();
			// With the hero under the bird and jump held at 742,60, frames run for up to ten
			// seconds until a life is lost or the bird is gone.
			hero.setPosition(bird.rect.x, 280);
			touchX = 742;
			touchY = 60;
			touched = true;
			for(int i = 0; i < 10 * 60 && hero.lives == 3 && game.objects.contains(bird, true); i++) frames(1);
			touched = false;
			assertTrue(hero.lives < 3 || !game.objects.contains(bird, true), "met the bird");
			game.objects.removeValue(bird, true);
		}
	}

	@Test
	void cannonFiresBallsThatBurst() {
		Sound boom = mock(Sound.class);
		main.a.cannonS = boom;
		hero.setPosition(100, 280);
		// Six seconds parked at 100: no cannon sound and no harm.
		frames(6 * 60);
		verify(boom, never()).play(1);
		assertEquals(3, hero.lives, "quiet while the hero is far off");
		Cannon cannon = find(Cannon.class);
		// 130 units to the cannon's right the hero is fired on within four seconds.
		hero.setPosition(cannon.rect.x + 130, 280);
		frames(4 * 60);
		verify(boom, atLeastOnce()).play(1);
		assertEquals(2, hero.lives, "the ball burst on the hero");
	}

	@Test
	void stopTimeFreezesEnemiesAndFire() {
		Sound boom = mock(Sound.class);
		main.a.cannonS = boom;
		hero.setPosition(find(Cannon.class).rect.x + 130, 280);
		// Stop Time is fired from its button at 514,46; for five seconds the snail stays put and
		// the cannon is silent, and within six more the snail moves again.
		game.getPowerUp(3, true);
		hold(514, 46, 2);
		Snail snail = find(Snail.class);
		Rectangle before = new Rectangle(snail.rect);
		frames(5 * 60);
		assertEquals(before, snail.rect);
		verify(boom, never()).play(1);
		frames(6 * 60);
		assertNotEquals(before, snail.rect, "moving again once Stop Time ends");
	}
}
