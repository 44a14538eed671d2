package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.values.Physics;

/**
 * Waits under water at the bottom of its rectangle, then leaps to its top and falls back.
 */
public class Fish extends Enemy {

	private static final float GRAVITY = Physics.OBJ_GRAVITY * 60, WAIT = 1.5f;
	private float velocity, waitT = WAIT;

	public Fish(Game game, MapObject object) {
		super(game, object, game.a.ghostData, 60, 40);
		rect.x = path.x + (path.width - rect.width) / 2;
		setAnim("swim");
	}

	@Override
	protected void move(float delta) {
		if(waitT > 0) {
			waitT -= delta;
			// v = sqrt(2 g h) makes the leap peak exactly at the top of the rectangle. With g =
			// 1200 and h = 150, v is 600.
			if(waitT <= 0) velocity = (float)Math.sqrt(2 * GRAVITY * (path.height - rect.height));
			return;
		}
		velocity -= GRAVITY * delta;
		rect.y += velocity * delta;
		// On landing, the fish snaps to the bottom and waits 1.5 s again.
		if(rect.y <= path.y) {
			rect.y = path.y;
			waitT = WAIT;
		}
	}
}
