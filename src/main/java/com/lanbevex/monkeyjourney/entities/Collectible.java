/*
 * A pickup that the hero collects on contact, after which Game drops it. Its kind number selects
 * its effect: 13 to 16 add a key of slots 0 to 3, 9 to 12 use power slots 0 to 3, 6 is a star, 7 a
 * life and 8 three axes. Anything else scores its WORTH entry, scaled by the goods upgrade. While
 * the magnet power runs, the pickup slides toward the hero's centre.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.screens.Upgrade;

/**
 * A pickup; its kind is the tile set's "collectible" value, or the "itemblock" value of the
 * block it pops out of; that one stays in the block's cell, where a jump from below reaches it.
 */
public class Collectible extends DynamicObject {

	// Kinds 0 to 5 and 17 are score items, worth these amounts before the Collectible upgrade.
	private static final int[] WORTH = {100, 200, 300, 500, 1000, 2000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5000};
	/**
	 * KEY through KEY + 3 are the four key kinds, and POWER up to KEY - 1 the four power kinds.
	 */
	public static final int STAR = 6, LIFE = 7, AXE = 8, POWER = 9, KEY = 13;
	private static final int AXES_GIVEN = 3;
	private static final float SIZE = 70, MAGNET_RANGE = 350, MAGNET_SPEED = 450;

	private Game game;
	private int kind;
	private Rectangle rect;

	public Collectible(Game game, MapProperties properties, float col, float row, boolean fromBlock) {
		this.game = game;
		kind = Integer.parseInt(properties.get(fromBlock ? "itemblock" : "collectible", String.class));
		// The hit box is 50x50, inset 10 units inside its 70-unit cell, so the hero has to reach
		// into the cell; draw undoes the inset.
		rect = new Rectangle(col * SIZE + 10, row * SIZE + 10, SIZE - 20, SIZE - 20);
	}

	@Override
	public void update(float delta) {
		Rectangle hero = game.player.boundingBox;
		// Slot 2 of pwrUpT is the Magnet's timer.
		if(game.pwrUpT[2] > 0) {
			Vector2 toHero = new Vector2(hero.x + hero.width / 2 - rect.x - rect.width / 2, hero.y + hero.height / 2 - rect.y - rect.height / 2);
			if(toHero.len() < MAGNET_RANGE) {
				// nor() normalises toHero in place, so the next line's toHero.y is already the
				// unit direction's y part, and the pickup moves MAGNET_SPEED in total toward the
				// hero.
				rect.x += toHero.nor().x * MAGNET_SPEED * delta;
				rect.y += toHero.y * MAGNET_SPEED * delta;
			}
		}
		if(game.player.touches(rect)) {
			collect();
			active = false;
		}
	}

	private void collect() {
		Hero player = game.player;
		if(kind >= KEY && kind < KEY + 4) {
			player.keyObtained[kind - KEY]++;
			game.playSound(game.a.keyS, 1);
		}else if(kind >= POWER && kind < KEY) {
			game.getPowerUp(kind - POWER, true);
			game.playSound(game.a.power_takeS, 1);
		}else if(kind == STAR) {
			// Stars stop counting at three, though further ones are still picked up.
			if(game.starsCollected < 3) game.starsCollected++;
			game.playSound(game.a.starS, 1);
		}else if(kind == LIFE) {
			player.lives++;
			game.playSound(game.a.lifeS, 1);
		}else if(kind == AXE) {
			player.bullets += AXES_GIVEN;
			game.playSound(game.a.axeS, 1);
		}else {
			// Kind 3 is worth 500, or 1000 when the goods upgrade value is 1.
			game.addScore(rect.x + rect.width / 2, rect.y + rect.height, (int)(WORTH[kind] * (1 + game.m.menu.itemQuant[game.m.menu.itemUnlock[Upgrade.ITEM_GOODS]])));
			game.playSound(game.a.coinS, 1);
		}
	}

	@Override
	public void draw() {
		game.b.draw(game.a.collectibleR[kind], rect.x - 10, rect.y - 10, SIZE, SIZE);
	}
}
