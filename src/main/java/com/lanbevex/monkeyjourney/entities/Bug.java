package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

public class Bug {

	public Bug(Game game, MapObject object) {
	}
}
