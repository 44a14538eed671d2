package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Flies to and fro across its rectangle, or along a polygon's points.
 */
public class Bird extends Enemy {

	private static final float SPEED = 120;
	private boolean polygon;

	public Bird(Game game, MapObject object, boolean path) {
		super(game, object, game.a.birdData, 60, 45);
		polygon = path;
		// On a rectangle the bird flies at mid height. A polygon route places it instead.
		if(!polygon) rect.y = this.path.y + (this.path.height - rect.height) / 2;
		setAnim("fly");
	}

	@Override
	protected void move(float delta) {
		if(polygon) followPath(delta, SPEED);
		else patrol(delta, SPEED);
	}
}
