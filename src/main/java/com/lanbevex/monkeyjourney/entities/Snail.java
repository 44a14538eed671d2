/*
 * Builds its enemy from the turtle animation data at 70 by 50, shows "walk", and moves by patrol
 * at speed 50.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Patrols its rectangle slowly.
 */
public class Snail extends Enemy {

	public Snail(Game game, MapObject object) {
		super(game, object, game.a.turtleData, 70, 50);
		setAnim("walk");
	}

	@Override
	protected void move(float delta) {
		patrol(delta, 50);
	}
}
