package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

public class WaterEnemy {

	public WaterEnemy(Game game, MapObject object, boolean fugu) {
	}
}
