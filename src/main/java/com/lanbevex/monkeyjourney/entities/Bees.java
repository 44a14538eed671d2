/*
 * A bee swarm that drifts around its rectangle's centre, chases the hero's centre once the hero
 * overlaps the rectangle, and never leaves the rectangle.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A swarm hovering in its rectangle that goes for the hero once the hero comes in.
 */
public class Bees extends Enemy {

	private static final float SPEED = 120;
	private float time;
	private Vector2 centre = new Vector2(), goal = new Vector2();

	public Bees(Game game, MapObject object) {
		super(game, object, game.a.ghostData, 60, 40);
		rect.setCenter(path.getCenter(new Vector2()));
		setAnim("fly");
	}

	@Override
	protected void move(float delta) {
		time += delta;
		Rectangle hero = game.player.boundingBox;
		// When not chasing, the goal traces a loop around the centre, at most a third of the width
		// across and a third of the height up or down.
		if(path.overlaps(hero)) hero.getCenter(goal);
		else path.getCenter(goal).add(MathUtils.sin(time) * path.width / 3, MathUtils.cos(time * 1.3f) * path.height / 3);
		rect.getCenter(centre);
		facingRight = goal.x > centre.x;
		// The step toward the goal is cut to SPEED * delta, 2 units at 60 fps. sub changes goal,
		// which is safe because it is set again each frame.
		centre.add(goal.sub(centre).limit(SPEED * delta));
		// Clamping the centre keeps the whole box inside the rectangle.
		centre.x = MathUtils.clamp(centre.x, path.x + rect.width / 2, path.x + path.width - rect.width / 2);
		centre.y = MathUtils.clamp(centre.y, path.y + rect.height / 2, path.y + path.height - rect.height / 2);
		rect.setCenter(centre);
	}
}
