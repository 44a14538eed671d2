package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class TiledHelper {

	private TiledMapTileLayer layer;

	public void setMapLayer(TiledMapTileLayer layer) {
		this.layer = layer;
	}

	/**
	 * The properties of the cell's tile, or null where there is no cell or tile.
	 */
	public MapProperties getProp(int col, int row) {
		// setMapLayer must be called first.
		TiledMapTileLayer.Cell cell = layer.getCell(col, row);
		if(cell == null || cell.getTile() == null) return null;
		return cell.getTile().getProperties();
	}
}
