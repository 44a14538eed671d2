/*
 * Drives a fade to black one update call at a time. start moves it from idle into the fade-in, and
 * update raises alpha by speed per second until it reaches 1. At that point it tells each listener
 * the id given to start, holds for blackoutTime seconds, then lowers alpha back to 0 and goes
 * idle. draw paints the overlay at the current alpha, so update must run every frame for the fade
 * to move.
 */
package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.utils.Array;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.interfaces.TransitionListener;

/**
 * Fades to black, tells its listeners at full black, holds, then fades back.
 */
public class Transition {

	private static final int IDLE = 0, FADE_IN = 1, BLACKOUT = 2, FADE_OUT = 3;

	private Main m;
	private Array<TransitionListener> listeners = new Array<TransitionListener>();
	/**
	 * alpha is the overlay opacity, kept in 0..1; blackoutT counts down the part of the hold still
	 * left.
	 */
	private float speed, blackoutTime, blackoutT, alpha;
	private int state, id;

	public Transition(Main m) {
		this.m = m;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setBlackoutTime(float time) {
		blackoutTime = time;
	}

	public void addListener(TransitionListener listener) {
		listeners.add(listener);
	}

	public void start(int id) {
		// alpha is not reset here, so a start during a fade-out fades in from the current opacity.
		this.id = id;
		state = FADE_IN;
	}

	public void update(float delta) {
		switch(state) {
		case FADE_IN:
			// With speed 2 and a 1/60 s delta, alpha gains about 0.033 a frame and reaches black
			// in half a second.
			alpha += speed * delta;
			if(alpha >= 1) {
				alpha = 1;
				state = BLACKOUT;
				blackoutT = blackoutTime;
				// This runs once per fade, on the frame alpha is clamped to 1, so the overlay is
				// fully opaque when listeners act.
				for(TransitionListener listener : listeners) listener.transitionDone(id);
			}
			break;
		case BLACKOUT:
			blackoutT -= delta;
			if(blackoutT <= 0) state = FADE_OUT;
			break;
		case FADE_OUT:
			alpha -= speed * delta;
			if(alpha <= 0) {
				alpha = 0;
				state = IDLE;
			}
			break;
		}
	}

	public void draw() {
		// At zero opacity the begin/end pair is skipped entirely.
		if(alpha <= 0) return;
		m.b.begin();
		m.b.setColor(1, 1, 1, alpha);
		m.b.draw(m.a.blackR, 0, 0, 800, 480);
		// Puts the tint back to opaque so later draws through m.b are not faded.
		m.b.setColor(1, 1, 1, 1);
		m.b.end();
	}
}
