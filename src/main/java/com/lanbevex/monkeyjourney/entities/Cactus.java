package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A cactus two cells wide, on the floor or hanging from the ceiling; it puts its arms out and
 * back by turns, and touching it harms the hero.
 */
public class Cactus extends DynamicObject {

	private Game game;
	private TextureRegion[] textureR;
	private int first;
	private float x, y, time;
	private Rectangle rect;

	public Cactus(Game game, int x, int y, TextureRegion[] textureR, boolean ceiling) {
		this.game = game;
		this.textureR = textureR;
		this.x = x * 70;
		this.y = y * 70;
		// A hanging cactus uses slots 2 and 3, a standing one slots 0 and 1.
		first = ceiling ? 2 : 0;
		// The hurt box is 110x55, inset 15 px from the left of the two cells. For a hanging cactus
		// it is also raised 15 px.
		rect = new Rectangle(this.x + 15, this.y + (ceiling ? 15 : 0), 110, 55);
	}

	@Override
	public void update(float delta) {
		time += delta;
		if(game.player.touches(rect)) game.player.harm();
	}

	@Override
	public void draw() {
		// Slots 0 to 3 have arms, 4 to 7 the same cactus without.
		int frame = first + ((int)time % 2 == 0 ? 0 : 4);
		game.b.draw(textureR[frame], x, y, 70, 70);
		game.b.draw(textureR[frame + 1], x + 70, y, 70, 70);
	}
}
