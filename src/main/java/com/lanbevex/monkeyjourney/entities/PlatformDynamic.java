package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.utils.Route;

/**
 * A platform whose centre follows a polygon's points in a loop, or goes round an ellipse.
 */
public class PlatformDynamic extends Platform {

	private Route route;
	private Vector2 centre = new Vector2();

	public PlatformDynamic(Game game, MapObject object, TextureRegion[] textureR, boolean ellipse) {
		// Two pieces, so 140 wide.
		init(game, new TextureRegion[]{textureR[0], textureR[1]});
		route = new Route(object);
		route.start(centre);
		// A zero step places the platform round the route's start before the first frame.
		update(0);
	}

	@Override
	public void update(float delta) {
		route.advance(centre, SPEED * delta);
		moveTo(centre.x - rect.width / 2, centre.y - rect.height / 2);
	}
}
