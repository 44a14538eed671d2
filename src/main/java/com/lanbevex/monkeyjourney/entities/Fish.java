package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

public class Fish {

	public Fish(Game game, MapObject object) {
	}
}
