package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws a share of a region as a pie about its centre, starting at twelve o'clock. The texture
 * coordinates are read once, so a later flip of the region does not reach it.
 */
public class RadialProgress {

	private Texture texture;
	private float u, v, u2, v2;
	private float x, y, w, h;
	private boolean counterClockwise;
	private float percent;
	private float[] vertices = new float[20];

	public RadialProgress(TextureRegion region, float x, float y, float w, float h, boolean counterClockwise) {
		texture = region.getTexture();
		u = region.getU();
		v = region.getV();
		u2 = region.getU2();
		v2 = region.getV2();
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.counterClockwise = counterClockwise;
	}

	public void setPercent(float percent) {
		// Values outside 0 to 1 are clamped, so the pie never passes a full turn.
		this.percent = MathUtils.clamp(percent, 0, 1);
	}

	/**
	 * The pie is cut into slices of at most 45 degrees, each a triangle from the centre to the
	 * edge, drawn as a quad whose last two corners meet.
	 */
	public void draw(SpriteBatch batch) {
		float end = percent * 360;
		// Cuts at multiples of 45 make every square corner a vertex, so no corner is cut off. 30%
		// is 108 degrees: slices of 45, 45 and 18; 0% draws nothing.
		for(float start = 0; start < end; start += 45) {
			float stop = Math.min(start + 45, end);
			corner(0, 0, 0);
			corner(1, start, 1);
			corner(2, stop, 1);
			corner(3, stop, 1);
			// Each corner takes the batch's current colour.
			for(int i = 0; i < 4; i++) vertices[i * 5 + 2] = batch.getPackedColor();
			batch.draw(texture, vertices, 0, 20);
		}
	}

	private void corner(int index, float degrees, float reach) {
		// Zero degrees points straight up; x is mirrored to run counter-clockwise.
		float dx = MathUtils.sinDeg(counterClockwise ? -degrees : degrees);
		float dy = MathUtils.cosDeg(degrees);
		// Stretches the direction out to the square's edge: at 45 degrees dx and dy are about
		// 0.707, edge about 1.414, landing on the corner.
		float edge = reach / Math.max(Math.abs(dx), Math.abs(dy));
		float px = 0.5f + dx * edge * 0.5f;
		float py = 0.5f + dy * edge * 0.5f;
		vertices[index * 5] = x + px * w;
		vertices[index * 5 + 1] = y + py * h;
		vertices[index * 5 + 3] = u + px * (u2 - u);
		// v runs from v2 at the bottom to v at the top, as texture v grows downwards.
		vertices[index * 5 + 4] = v2 + py * (v - v2);
	}
}
