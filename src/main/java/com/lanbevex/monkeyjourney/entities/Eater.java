package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A plant rooted at the bottom of its rectangle that bites toward the hero when it comes near.
 */
public class Eater extends Enemy {

	private static final float REACH = 160, BITE = 35;
	private float home;

	public Eater(Game game, MapObject object) {
		super(game, object, game.a.venusData, 60, 100);
		// home is centred in the rectangle, and every lunge is measured from it.
		home = rect.x = path.x + (path.width - rect.width) / 2;
		setAnim("idle");
	}

	@Override
	protected void move(float delta) {
		Rectangle hero = game.player.boundingBox;
		float toHero = hero.x + hero.width / 2 - rect.x - rect.width / 2;
		// The hero is near when it is within 160 px horizontally and less than the plant's height
		// away vertically.
		boolean near = Math.abs(toHero) < REACH && Math.abs(hero.y - rect.y) < rect.height;
		facingRight = toHero > 0;
		setAnim(near ? "attack" : "idle");
		// The plant lunges 35 px toward the hero and snaps back to home as soon as the hero
		// leaves.
		rect.x = home + (near ? Math.signum(toHero) * BITE : 0);
	}
}
