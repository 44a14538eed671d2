/*
 * Each update adds the frame time to a timer and calls kill when the hero touches the burning area
 * without a shield. Draw covers the rectangle in 70-unit cells that all show the same animation
 * frame, advancing eight frames a second.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A rectangle of lava, its cells cycling through a.lavaR; touching it takes a life at once.
 */
public class Lava extends DynamicObject {

	private Game game;
	private Rectangle rect, burning;
	private float time;

	public Lava(Game game, MapObject object) {
		this.game = game;
		rect = ((RectangleMapObject)object).getRectangle();
		// The burning area is the full rectangle less its top 20 units, so grazing the surface
		// does no harm; a 140 by 70 pool burns in 140 by 50.
		burning = new Rectangle(rect.x, rect.y, rect.width, rect.height - 20);
	}

	@Override
	public void update(float delta) {
		time += delta;
		if(game.player.touches(burning) && !game.player.shielded()) game.player.kill();
	}

	@Override
	public void draw() {
		// After 1.3 seconds, (int)(1.3 * 8) is 10, taken modulo the frame count.
		int frame = (int)(time * 8) % game.a.lavaR.length;
		for(float x = rect.x; x < rect.x + rect.width; x += 70) {
			for(float y = rect.y; y < rect.y + rect.height; y += 70) {
				// The last column and row are clipped to the space left: a width of 150 gives
				// cells of 70, 70 and 10.
				game.b.draw(game.a.lavaR[frame], x, y, Math.min(70, rect.x + rect.width - x), Math.min(70, rect.y + rect.height - y));
			}
		}
	}
}
