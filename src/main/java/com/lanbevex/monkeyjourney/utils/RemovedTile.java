/*
 * Pairs a map cell's column and row with a tile; all three fields are public.
 */
package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.maps.tiled.TiledMapTile;

public class RemovedTile {

	public int tileX, tileY;
	public TiledMapTile tile;

	public RemovedTile(int x, int y, TiledMapTile tile) {
		tileX = x;
		tileY = y;
		this.tile = tile;
	}
}
