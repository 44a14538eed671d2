package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanbevex.monkeyjourney.screens.Game;

public class Spike {

	public Spike(Game game, int x, int y, int type, TextureRegion textureR) {
	}
}
