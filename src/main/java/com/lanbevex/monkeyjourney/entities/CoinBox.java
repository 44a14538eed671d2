/*
 * A 70x70 block in one map cell that pays out up to COINS times when the hero's head strikes it
 * from below. While it has coins left, a strike adds the score, plays a sound and bumps the drawn
 * block up 8 units for 0.15 s. After that it plays the block sound and shows the empty image.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.screens.Upgrade;

/**
 * A solid block that pays coins each time it is hit from below, until it runs dry.
 */
public class CoinBox extends DynamicObject {

	private static final int COINS = 5, WORTH = 100;

	private Game game;
	private Rectangle rect;
	private int coins = COINS;
	private float bumpT;

	public CoinBox(Game game, int x, int y) {
		this.game = game;
		rect = new Rectangle(x * 70, y * 70, 70, 70);
	}

	@Override
	public void update(float delta) {
		bumpT -= delta;
		// collide runs every frame and also pushes the hero out of the box, so the block stays
		// solid from any side. Only a strike from below counts.
		if(game.player.collide(rect) != Hero.HIT_BOTTOM) return;
		if(coins > 0) {
			coins--;
			bumpT = 0.15f;
			game.playSound(game.a.coinBoxS, 1);
			// The payout grows with the goods upgrade value: a value of 1 turns 100 into 200. The
			// score pops 20 units above the box.
			game.addScore(rect.x + rect.width / 2, rect.y + rect.height + 20, (int)(WORTH * (1 + game.m.menu.itemQuant[game.m.menu.itemUnlock[Upgrade.ITEM_GOODS]])));
		}else {
			game.playSound(game.a.blockS, 1);
		}
	}

	@Override
	public void draw() {
		game.b.draw(coins > 0 ? game.coinBoxR : game.coinBoxDepletedR, rect.x, rect.y + (bumpT > 0 ? 8 : 0), rect.width, rect.height);
	}
}
