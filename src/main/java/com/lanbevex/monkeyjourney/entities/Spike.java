package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Spikes in one cell: type 0 on the floor, 1 on the ceiling, 2 on a wall to the left, 3 on a
 * wall to the right; the half of the cell they fill harms the hero.
 */
public class Spike extends DynamicObject {

	private Game game;
	private TextureRegion region;
	private float x, y;
	private Rectangle rect;

	public Spike(Game game, int x, int y, int type, TextureRegion textureR) {
		this.game = game;
		this.x = x * 70;
		this.y = y * 70;
		region = textureR;
		// Per type: x offset, y offset, width, height inside the 70-unit cell, e.g. a floor spike
		// harms over the lower 35, inset 5 each side. Type must be 0 to 3.
		float[][] halves = {{5, 0, 60, 35}, {5, 35, 60, 35}, {0, 5, 35, 60}, {35, 5, 35, 60}};
		float[] half = halves[type];
		rect = new Rectangle(this.x + half[0], this.y + half[1], half[2], half[3]);
	}

	@Override
	public void update(float delta) {
		if(game.player.touches(rect)) game.player.harm();
	}

	@Override
	public void draw() {
		game.b.draw(region, x, y, 70, 70);
	}
}
