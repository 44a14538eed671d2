/*
 * A cannon that turns toward the hero and, while the hero is within RANGE horizontally, fires a
 * ball every RELOAD seconds. Balls fly level. A ball bursts when it touches the hero, reaches a
 * solid cell, or leaves the map's width, and only touching the hero harms it. Bursts play through
 * the explosion frames for BURST seconds.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * Every few seconds while the hero is within a screen's width fires a ball toward it; a ball
 * bursts on a wall or on the hero, and shakes the screen when the burst is in view.
 */
public class Cannon extends Enemy {

	private static final float RELOAD = 3, BALL_SPEED = 300, BALL = 36, BURST = 0.45f, RANGE = 800;

	/**
	 * Counts down only while the hero is in range, and restarts at RELOAD after each shot.
	 */
	private float reloadT = RELOAD;
	private Array<Rectangle> balls = new Array<Rectangle>();
	/**
	 * Parallel to balls: each index holds the signed x speed of the ball at the same index, so the
	 * two arrays must always be added to and removed from together.
	 */
	private FloatArray speeds = new FloatArray();
	private Array<Vector2> bursts = new Array<Vector2>();
	/**
	 * Parallel to bursts: each entry is the seconds since that burst began.
	 */
	private FloatArray burstT = new FloatArray();

	public Cannon(Game game, MapObject object) {
		super(game, object, game.a.shooterData, 70, 60);
		setAnim("idle");
	}

	@Override
	protected void move(float delta) {
		Hero player = game.player;
		facingRight = player.boundingBox.x > rect.x;
		if(Math.abs(player.boundingBox.x - rect.x) < RANGE) reloadT -= delta;
		if(reloadT <= 0) {
			reloadT = RELOAD;
			balls.add(new Rectangle(rect.x + rect.width / 2 - BALL / 2, rect.y + 20, BALL, BALL));
			speeds.add(facingRight ? BALL_SPEED : -BALL_SPEED);
			game.playSound(game.a.cannonS, 1);
			// Played on track 1, so the shot shows over the looping idle animation on track 0.
			state.setAnimation(1, "shoot", false);
		}
		// Walking backward lets removeIndex drop a ball without skipping the next one.
		for(int i = balls.size - 1; i >= 0; i--) {
			Rectangle ball = balls.get(i);
			ball.x += speeds.get(i) * delta;
			boolean hit = player.touches(ball);
			// The map's right edge is its width in cells times 70.
			if(hit || player.solidAt(ball.x + BALL / 2, ball.y + BALL / 2) || ball.x < 0 || ball.x > game.mapLayer.getWidth() * 70) {
				if(hit) player.harm();
				Vector2 burst = ball.getCenter(new Vector2());
				bursts.add(burst);
				burstT.add(0);
				if(game.m.camHandler.getCam().frustum.pointInFrustum(burst.x, burst.y, 0)) game.rumbleScreen(0.3f, 8);
				balls.removeIndex(i);
				speeds.removeIndex(i);
			}
		}
		for(int i = bursts.size - 1; i >= 0; i--) {
			burstT.incr(i, delta);
			if(burstT.get(i) >= BURST) {
				bursts.removeIndex(i);
				burstT.removeIndex(i);
			}
		}
	}

	@Override
	public void draw() {
		super.draw();
		for(Rectangle ball : balls) game.b.draw(game.a.bulletR, ball.x, ball.y, BALL, BALL);
		for(int i = 0; i < bursts.size; i++) {
			// The frame follows elapsed time: with eight frames, 0.3 s into a 0.45 s burst gives
			// frame 5. The min covers the final instant.
			int frame = Math.min((int)(burstT.get(i) / BURST * game.a.expR.length), game.a.expR.length - 1);
			game.b.draw(game.a.expR[frame], bursts.get(i).x - 48, bursts.get(i).y - 48);
		}
	}
}
