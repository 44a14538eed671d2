/*
 * A rising, fading bubble: moveUp lifts it 60 units a second and drops its alpha by 0.8 a second.
 * It therefore goes inactive after 1.25 s, about 75 units up. A wobbling bubble also sways
 * sideways on a sine.
 */
package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;

/**
 * A bubble that rises and fades; a wobbling one sways from side to side on the way up.
 */
public class Effect {

	public boolean active = true;
	private Circle circle;
	private boolean wobble;
	private float alpha = 1, time;

	public Effect(Circle circle, boolean wobble) {
		this.circle = circle;
		this.wobble = wobble;
	}

	public void moveUp(float delta) {
		time += delta;
		circle.y += 60 * delta;
		if(wobble) circle.x += MathUtils.sin(time * 8) * 20 * delta;
		alpha -= delta * 0.8f;
		if(alpha <= 0) active = false;
	}

	public void draw(SpriteBatch batch, TextureRegion region) {
		// A negative alpha from the last step is clamped to 0.
		batch.setColor(1, 1, 1, Math.max(alpha, 0));
		batch.draw(region, circle.x - circle.radius, circle.y - circle.radius, circle.radius * 2, circle.radius * 2);
		// The batch colour goes back to white so later draws are not faded.
		batch.setColor(1, 1, 1, 1);
	}
}
