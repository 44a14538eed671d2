package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanbevex.monkeyjourney.screens.Game;

public class Cactus {

	public Cactus(Game game, int x, int y, TextureRegion[] textureR, boolean ceiling) {
	}
}
