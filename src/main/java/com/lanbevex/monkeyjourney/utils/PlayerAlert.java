/*
 * The first touch sets shown, floats the message at the zone's top centre and plays a sound. Until
 * then an alert sign is drawn above the zone, and after that nothing is drawn.
 */
package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A "messages"-layer zone marked with an alert sign; the first time the hero enters it, its
 * "message" property floats up.
 */
public class PlayerAlert extends DynamicObject {

	private Game game;
	private Rectangle rect;
	private String message;
	private boolean shown;

	public PlayerAlert(Game game, MapObject object) {
		this.game = game;
		rect = ((RectangleMapObject)object).getRectangle();
		// If the property is missing, an empty string is floated.
		message = object.getProperties().get("message", "", String.class);
	}

	@Override
	public void update(float delta) {
		// The shown flag keeps a hero standing in the zone from repeating the text and sound every
		// frame.
		if(shown || !game.player.touches(rect)) return;
		shown = true;
		game.floatText(rect.x + rect.width / 2, rect.y + rect.height, message);
		game.playSound(game.a.messageS, 1);
	}

	@Override
	public void draw() {
		if(!shown) game.b.draw(game.a.playerAlertR, rect.x + rect.width / 2 - 20, rect.y + rect.height + 10);
	}
}
