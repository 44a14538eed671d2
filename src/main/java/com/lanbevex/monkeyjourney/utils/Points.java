package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;

/**
 * Destinations by id, as the level's unnamed rectangles give them.
 */
public class Points {

	private IntMap<Vector2> locations = new IntMap<Vector2>();

	public void add(int id, Vector2 location) {
		// A repeated id replaces the earlier location.
		locations.put(id, location);
	}

	public Vector2 getLocation(int id) {
		// An unknown id gives null.
		return locations.get(id);
	}
}
