package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

public class PlayerAlert {

	public PlayerAlert(Game game, MapObject object) {
	}
}
