/*
 * Gravity lowers the vertical speed each frame, position follows both speeds, and spin follows the
 * sideways speed. Alpha falls by one per second, so a piece goes inactive after a second.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.values.Physics;

/**
 * Piece i of a broken block's nine: it flies outward from its place in the 3x3, falls and fades.
 */
public class TileScatter extends DynamicObject {

	private Game game;
	private TextureRegion region;
	private float x, y, velX, velY, rotation, alpha = 1;

	public TileScatter(Game game, int i, float x, float y, TextureRegion[] setR, float comp) {
		this.game = game;
		this.x = x;
		this.y = y;
		region = setR[i];
		// Column i % 3 gives -1, 0 or 1, times 120 times comp, plus a random int from -20 to 20.
		velX = ((i % 3) - 1) * 120 * comp + MathUtils.random(-20, 20);
		// Lower rows fly higher: i = 7 is row 2, so (250 + 160) * comp = 410 * comp.
		velY = (250 + (i / 3) * 80) * comp;
	}

	@Override
	public void update(float delta) {
		velY -= Physics.OBJ_GRAVITY * 60 * delta;
		x += velX * delta;
		y += velY * delta;
		rotation += velX * 2 * delta;
		alpha -= delta;
		if(alpha <= 0) active = false;
	}

	@Override
	public void draw() {
		// Alpha can dip below zero in the last frame, so it is clamped.
		game.b.setColor(1, 1, 1, Math.max(alpha, 0));
		game.b.draw(region, x, y, 11.5f, 11.5f, 23, 23, 1, 1, rotation);
		// Resetting the batch colour keeps later draws from being faded.
		game.b.setColor(1, 1, 1, 1);
	}
}
