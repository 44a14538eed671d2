/*
 * The chest sits at tile coordinates times 70, 140 square. The first touch marks it open, plays a
 * sound and calls levelCompleted. Draw lays four 70-unit quarters, with the top pair raised when
 * open.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * The level's goal, two tiles by two; the hero reaching it opens it and ends the level.
 */
public class Treasure extends DynamicObject {

	private Game game;
	private Rectangle rect;
	private boolean open;

	public Treasure(Game game, MapProperties properties, int x, int y) {
		this.game = game;
		rect = new Rectangle(x * 70, y * 70, 140, 140);
	}

	@Override
	public void update(float delta) {
		// The open flag makes the touch act only once, so the level is completed a single time.
		if(open || !game.player.touches(rect)) return;
		open = true;
		game.playSound(game.a.treasureS, 1);
		game.levelCompleted();
	}

	@Override
	public void draw() {
		// An open chest lifts its top half by 25 units, showing the lid raised.
		float lid = open ? 25 : 0;
		game.b.draw(game.a.treasureR[2], rect.x, rect.y);
		game.b.draw(game.a.treasureR[3], rect.x + 70, rect.y);
		game.b.draw(game.a.treasureR[0], rect.x, rect.y + 70 + lid);
		game.b.draw(game.a.treasureR[1], rect.x + 70, rect.y + 70 + lid);
	}
}
