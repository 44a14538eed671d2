package com.lanbevex.monkeyjourney.blueprints;

/**
 * A level object; Game drops it once active is false. drawOrder -1 draws behind the world tiles,
 * 0 in front of them.
 */
public abstract class DynamicObject {

	public boolean active = true;
	/**
	 * The default of 0 draws in front of the tiles.
	 */
	public int drawOrder;

	public abstract void update(float delta);

	public abstract void draw();
}
