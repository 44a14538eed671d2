package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Two tiles by two; the hero vanishes into it and, behind the screen's fade, grows in at the
 * point whose id its "target" property names.
 */
public class Portal extends DynamicObject {

	private Game game;
	private TextureRegion[] textureR;
	private Rectangle rect;
	private int target;

	public Portal(Game game, TextureRegion[] textureR, MapObject object) {
		this.game = game;
		this.textureR = textureR;
		rect = ((RectangleMapObject)object).getRectangle();
		// The target must be a whole number; a missing or non-numeric one throws here.
		target = Integer.parseInt(object.getProperties().get("target", String.class));
	}

	@Override
	public void update(float delta) {
		// Only a hero free to move sets the portal off.
		if(!game.player.canMove() || !game.player.touches(rect)) return;
		game.transformTarget = target;
		// Below zero the hero stays unseen until the screen is black and it has been moved.
		game.transformDelta = -1.2f;
		game.player.enterPortal = true;
		// Hidden and shrunk at once, so nothing of the hero shows while it is moved.
		game.player.setAlpha(0);
		game.player.setScale(0);
		game.overlay.start(Game.TRANSFORM);
	}

	@Override
	public void draw() {
		// Regions 2 and 3 make the lower row, 0 and 1 the upper.
		game.b.draw(textureR[2], rect.x, rect.y, 70, 70);
		game.b.draw(textureR[3], rect.x + 70, rect.y, 70, 70);
		game.b.draw(textureR[0], rect.x, rect.y + 70, 70, 70);
		game.b.draw(textureR[1], rect.x + 70, rect.y + 70, 70, 70);
	}
}
