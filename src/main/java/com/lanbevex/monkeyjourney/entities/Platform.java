package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanbevex.monkeyjourney.screens.Game;

public class Platform {

	public Platform(Game game, MapObject object, TextureRegion[] textureR) {
	}
}
