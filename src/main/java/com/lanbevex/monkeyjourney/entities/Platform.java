package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A solid platform going to and fro along the longer side of its rectangle, carrying the hero
 * that stands on it. A level's platformTextureR gives its pieces: 0 left, 1 right, 2 middle,
 * 3 the vertical platform.
 */
public class Platform extends DynamicObject {

	/**
	 * SPEED is in units per second; HEIGHT is the platform's thickness.
	 */
	protected static final float SPEED = 100, HEIGHT = 35;

	protected Game game;
	protected Rectangle rect;
	private TextureRegion[] pieces;
	private Rectangle path;
	private boolean vertical;
	private float travelled, direction = 1;

	public Platform(Game game, MapObject object, TextureRegion[] textureR) {
		path = ((RectangleMapObject)object).getRectangle();
		// A path taller than wide runs up and down; a square or wide one runs sideways.
		vertical = path.height > path.width;
		init(game, vertical ? new TextureRegion[]{textureR[3], textureR[3]} : new TextureRegion[]{textureR[0], textureR[2], textureR[1]});
		// A vertical platform starts at the path's bottom; a horizontal one sits flush with the
		// path's top edge.
		rect.setPosition(path.x, vertical ? path.y : path.y + path.height - HEIGHT);
	}

	protected Platform() {
	}

	protected void init(Game game, TextureRegion[] pieces) {
		this.game = game;
		this.pieces = pieces;
		// 70 units a piece: a horizontal platform is 210 wide, a vertical one 140.
		rect = new Rectangle(0, 0, pieces.length * 70, HEIGHT);
	}

	@Override
	public void update(float delta) {
		// Travel left once the platform's own size is taken off, e.g. a path 400 wide gives 190
		// for a 210-wide platform.
		float length = vertical ? path.height - rect.height : path.width - rect.width;
		travelled += direction * SPEED * delta;
		if(travelled >= length) {
			travelled = length;
			direction = -1;
		}else if(travelled <= 0) {
			travelled = 0;
			direction = 1;
		}
		// Only the coordinate along the path changes; the other stays where the constructor put
		// it.
		moveTo(vertical ? rect.x : path.x + travelled, vertical ? path.y + travelled : rect.y);
	}

	/**
	 * The hero standing on the platform before it moves goes along with it.
	 */
	protected void moveTo(float x, float y) {
		// Checked before the move, since afterwards the platform may no longer be under the hero's
		// feet.
		boolean riding = game.player.standsOn(rect);
		float dx = x - rect.x, dy = y - rect.y;
		rect.setPosition(x, y);
		if(riding) game.player.carry(dx, dy);
		// Every move, ridden or not, lets the hero collide with the platform's new place.
		game.player.collide(rect);
	}

	@Override
	public void draw() {
		for(int i = 0; i < pieces.length; i++) game.b.draw(pieces[i], rect.x + i * 70, rect.y, 70, HEIGHT);
	}
}
