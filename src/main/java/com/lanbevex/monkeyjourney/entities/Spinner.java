package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A saw turning along a polygon's points or round an ellipse; no stomp or axe stops it.
 */
public class Spinner extends Enemy {

	private static final float SPEED = 150, SIZE = 60;
	private float spin;

	public Spinner(Game game, MapObject object) {
		super(game, object, null, SIZE, SIZE);
		// Made a hazard at once; it has no animation data.
		hazard = true;
	}

	@Override
	protected void move(float delta) {
		// One full turn each second.
		spin += 360 * delta;
		followPath(delta, SPEED);
	}

	@Override
	public void draw() {
		// While the freeze power is on, it is drawn at game.freezeS's scale.
		float wobble = game.player.powerFreeze() ? game.freezeS : 1;
		game.b.draw(game.a.circleSawR, rect.x, rect.y, SIZE / 2, SIZE / 2, SIZE, SIZE, wobble, wobble, spin);
	}
}
