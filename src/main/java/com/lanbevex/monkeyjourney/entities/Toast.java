/*
 * A touch sets the hero's velocity to the THROW row for the spring's direction and plays a sound.
 * Touches are then ignored for 0.3 seconds, and during that time the texture is drawn at 70%
 * height.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A spring: touching it throws the hero its way. Its "direction" property, 0 up, 1 right, 2 left
 * or 3 down, also picks its texture.
 */
public class Toast extends DynamicObject {

	/**
	 * Each row is an x, y velocity; direction 1 gives 600 right and 450 up.
	 */
	private static final float[][] THROW = {{0, 1100}, {600, 450}, {-600, 450}, {0, -900}};

	private Game game;
	private Rectangle rect;
	private int direction;
	private TextureRegion region;
	private float springT;

	public Toast(Game game, MapObject object, TextureRegion[] textureR) {
		this.game = game;
		rect = ((RectangleMapObject)object).getRectangle();
		// If the property is missing, it defaults to "0", a throw upward.
		direction = Integer.parseInt(object.getProperties().get("direction", "0", String.class));
		region = textureR[direction];
	}

	@Override
	public void update(float delta) {
		// The timer keeps sinking below zero while idle; only whether it is above zero matters.
		springT -= delta;
		if(springT > 0 || !game.player.touches(rect)) return;
		springT = 0.3f;
		// The throw replaces the hero's velocity rather than adding to it.
		game.player.velocity.set(THROW[direction][0], THROW[direction][1]);
		game.playSound(game.a.trampolineS, 1);
	}

	@Override
	public void draw() {
		float squash = springT > 0 ? 0.7f : 1;
		// With origin 0, 0, the squash scales from the bottom edge, so the spring's base stays
		// put.
		game.b.draw(region, rect.x, rect.y, 0, 0, rect.width, rect.height, 1, squash, 0);
	}
}
