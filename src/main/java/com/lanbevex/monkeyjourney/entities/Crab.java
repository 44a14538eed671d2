/*
 * A crab that patrols its rectangle at 90 units a second and is drawn unflipped whichever way it
 * walks.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Walks sideways along its rectangle, always facing the same way.
 */
public class Crab extends Enemy {

	public Crab(Game game, MapObject object) {
		super(game, object, game.a.crabData, 70, 45);
		setAnim("walk");
	}

	@Override
	protected void move(float delta) {
		patrol(delta, 90);
	}

	@Override
	public void draw() {
		// The heading is restored after drawing so patrol keeps turning at the ends.
		boolean heading = facingRight;
		facingRight = true;
		super.draw();
		facingRight = heading;
	}
}
