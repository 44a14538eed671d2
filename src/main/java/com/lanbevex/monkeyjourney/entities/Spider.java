/*
 * Off a polygon, it loops through three states: wait WAIT seconds at the top, drop at DROP to the
 * path's bottom, then climb at CLIMB back to the top. On a polygon it follows the path at SPEED.
 * Draw adds a 2-wide black thread from its head up to the path's top.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Drops on its thread from the top of its rectangle to the bottom and climbs back, or walks a
 * polygon's points.
 */
public class Spider extends Enemy {

	private static final float DROP = 220, CLIMB = 70, SPEED = 80, WAIT = 1;
	private boolean polygon, dropping;
	private float waitT = WAIT;

	public Spider(Game game, MapObject object, boolean path) {
		super(game, object, game.a.spiderData, 50, 50);
		polygon = path;
		// Starts centred across its rectangle, at the top.
		if(!polygon) rect.setPosition(this.path.x + (this.path.width - rect.width) / 2, top());
		setAnim("walk");
	}

	private float top() {
		return path.y + path.height - rect.height;
	}

	@Override
	protected void move(float delta) {
		if(polygon) {
			followPath(delta, SPEED);
		}else if(waitT > 0) {
			waitT -= delta;
			// The drop begins on the frame the wait runs out; with dropping false and waitT at or
			// below zero, the final branch climbs.
			dropping = waitT <= 0;
		}else if(dropping) {
			rect.y -= DROP * delta;
			if(rect.y <= path.y) {
				rect.y = path.y;
				dropping = false;
			}
		}else {
			rect.y += CLIMB * delta;
			if(rect.y >= top()) {
				rect.y = top();
				// With a 300-high path and a 50-high spider, the 250-unit fall takes about 1.14
				// seconds and the climb about 3.6 seconds.
				waitT = WAIT;
			}
		}
	}

	@Override
	public void draw() {
		if(!polygon) game.b.draw(game.a.blackR, rect.x + rect.width / 2 - 1, rect.y + rect.height, 2, path.y + path.height - rect.y - rect.height);
		super.draw();
	}
}
