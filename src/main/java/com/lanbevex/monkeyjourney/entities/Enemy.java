/*
 * The base of every enemy. Its box starts at a map rectangle's bottom-left corner, or is centred
 * on a route's start for other map objects. update lets the subclass move and the skeleton animate
 * unless Stop Time runs, then checks the hero. A stomp or axe hit beats a non-hazard enemy for 500
 * points, and any other touch harms the hero. A beaten enemy shows a puff for PUFF_TIME seconds
 * and then goes inactive.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.utils.Route;

/**
 * What the enemies share: a box the hero must not touch, a stomp from above or an axe that beats
 * it (unless it is a hazard), and stillness under Stop Time.
 */
public abstract class Enemy extends DynamicObject {

	private static final int SCORE = 500;
	private static final float PUFF_TIME = 0.5f;

	protected Game game;
	/**
	 * path is the map rectangle the enemy moves within; it stays null for route-following enemies.
	 */
	protected Rectangle rect, path;
	protected Route route;
	protected Skeleton skel;
	protected AnimationState state;
	protected boolean facingRight, hazard;
	private Vector2 centre = new Vector2();
	private boolean beaten;
	private float puffT;

	protected Enemy(Game game, MapObject object, SkeletonData data, float width, float height) {
		this.game = game;
		if(object instanceof RectangleMapObject) {
			path = ((RectangleMapObject)object).getRectangle();
			rect = new Rectangle(path.x, path.y, width, height);
		}else {
			route = new Route(object);
			rect = new Rectangle(0, 0, width, height);
			rect.setCenter(route.start(centre));
		}
		if(data != null) {
			skel = new Skeleton(data);
			state = new AnimationState(new AnimationStateData(data));
		}
	}

	protected void setAnim(String name) {
		// The animation restarts only when the name changes, so subclasses can call this every
		// frame.
		if(state.getCurrent(0) == null || !state.getCurrent(0).getAnimation().getName().equals(name)) state.setAnimation(0, name, true);
	}

	@Override
	public void update(float delta) {
		if(beaten) {
			puffT += delta;
			if(puffT >= PUFF_TIME) active = false;
			return;
		}
		// Under Stop Time, movement and animation halt but contact is still checked, so a frozen
		// enemy can still be beaten or harm the hero.
		if(!game.player.powerFreeze()) {
			move(delta);
			if(state != null) state.update(delta);
		}
		Hero player = game.player;
		// The stomp check runs first, and a successful stomp also bounces the hero, so landing on
		// top never counts as a harmful touch. Because of the short-circuit, a stomp does not use
		// up an axe.
		if(!hazard && (player.stomps(rect) || player.axeHits(rect))) {
			beaten = true;
			game.playSound(game.a.enemy_hitS, 1);
			game.addScore(rect.x + rect.width / 2, rect.y + rect.height, SCORE);
		}else if(player.touches(rect)) {
			player.harm();
		}
	}

	protected abstract void move(float delta);

	/**
	 * To and fro along the bottom of its rectangle, turning at the ends.
	 */
	protected void patrol(float delta, float speed) {
		rect.x += (facingRight ? speed : -speed) * delta;
		// Path x 0, width 300, box width 60: at x 239 moving right at 90 units/s, one 1/60 s step
		// reaches 240.5. The box's right edge passes 300, so x snaps to 240 and the enemy turns
		// left.
		if(rect.x + rect.width >= path.x + path.width) {
			rect.x = path.x + path.width - rect.width;
			facingRight = false;
		}else if(rect.x <= path.x) {
			rect.x = path.x;
			facingRight = true;
		}
	}

	/**
	 * The box's centre goes along its route, facing the way it moves.
	 */
	protected void followPath(float delta, float speed) {
		float x = rect.getCenter(centre).x;
		route.advance(centre, speed * delta);
		// Facing only changes when the centre moves sideways, so vertical route legs keep the last
		// facing.
		if(centre.x != x) facingRight = centre.x > x;
		rect.setCenter(centre);
	}

	@Override
	public void draw() {
		if(beaten) {
			// Puff frames follow elapsed time, with the min covering the last instant.
			int frame = Math.min((int)(puffT / PUFF_TIME * game.a.puffR.length), game.a.puffR.length - 1);
			game.b.draw(game.a.puffR[frame], rect.x + rect.width / 2 - 32, rect.y + rect.height / 2 - 32);
			return;
		}
		float wobble = game.player.powerFreeze() ? game.freezeS : 1;
		// The skeleton's origin sits at the bottom centre of the box.
		skel.setPosition(rect.x + rect.width / 2, rect.y);
		skel.setFlipX(!facingRight);
		skel.getRootBone().setScale(wobble);
		state.apply(skel);
		skel.updateWorldTransform();
		game.m.renderer.draw(game.b, skel);
	}
}
