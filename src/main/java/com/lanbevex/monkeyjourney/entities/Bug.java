package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Crawls along its rectangle, stretching and gathering as it goes.
 */
public class Bug extends Enemy {

	private float time;

	public Bug(Game game, MapObject object) {
		super(game, object, game.a.bugData, 60, 40);
		setAnim("walk");
	}

	@Override
	protected void move(float delta) {
		time += delta;
		// Speed swings between 0 and 80 px/s, one cycle about every 1.05 s.
		patrol(delta, 40 + 40 * MathUtils.sin(time * 6));
	}
}
