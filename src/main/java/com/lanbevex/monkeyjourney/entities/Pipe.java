package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A pipe's entrance, the rectangle over its top cells. Down on it takes the hero in and out of
 * the entrance whose "id" its "target" property names.
 */
public class Pipe extends DynamicObject {

	private Game game;
	private Rectangle rect;
	private String id, target;

	public Pipe(Game game, MapObject object) {
		this.game = game;
		rect = ((RectangleMapObject)object).getRectangle();
		id = object.getProperties().get("id", String.class);
		target = object.getProperties().get("target", String.class);
	}

	@Override
	public void update(float delta) {
		Hero player = game.player;
		// Only a hero pressing down, free to move and standing on this entrance sets off a trip.
		if(!player.pressingDown || !player.canMove() || !player.standsOn(rect)) return;
		for(Object object : game.objects) {
			// The first pipe whose id equals target is the exit; if none matches, nothing happens.
			if(object instanceof Pipe && ((Pipe)object).id.equals(target)) {
				Rectangle exit = ((Pipe)object).rect;
				// Inside the other pipe's top, so the hero rises out of it.
				player.targetPipe.set(exit.x + (exit.width - player.boundingBox.width) / 2, exit.y + exit.height - player.boundingBox.height);
				// Centres the hero over this entrance so the way down lines up with the pipe.
				player.boundingBox.x = rect.x + (rect.width - player.boundingBox.width) / 2;
				player.enterPipe = true;
				game.playSound(game.a.inletS, 1);
				game.overlay.start(Game.PIPE);
				// One trip per press: the search stops at the first match.
				return;
			}
		}
	}

	@Override
	public void draw() {
	}
}
