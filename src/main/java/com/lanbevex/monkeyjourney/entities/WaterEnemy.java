package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A shark, or a slower fugu, swimming along its polygon's points.
 */
public class WaterEnemy extends Enemy {

	private float speed;

	public WaterEnemy(Game game, MapObject object, boolean fugu) {
		// Fugu: 60 by 60 at 60 a second; shark: 120 by 50 at 110.
		super(game, object, fugu ? game.a.fuguData : game.a.sharkData, fugu ? 60 : 120, fugu ? 60 : 50);
		speed = fugu ? 60 : 110;
		setAnim("swim");
	}

	@Override
	protected void move(float delta) {
		followPath(delta, speed);
	}
}
