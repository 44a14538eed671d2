package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

public class Bird {

	public Bird(Game game, MapObject object, boolean path) {
	}
}
