package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanbevex.monkeyjourney.screens.Game;

public class Portal {

	public Portal(Game game, TextureRegion[] textureR, MapObject object) {
	}
}
