package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

public class Lava {

	public Lava(Game game, MapObject object) {
	}
}
