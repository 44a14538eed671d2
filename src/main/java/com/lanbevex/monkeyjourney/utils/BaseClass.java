/*
 * Base for game objects: copies the batch, Assets, communicator and preferences references from
 * Main once at construction. Later changes to Main's fields are therefore not seen here.
 */
package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.interfaces.Communicator;

public class BaseClass {

	protected Main m;
	protected SpriteBatch b;
	protected Assets a;
	protected Communicator communicator;
	protected Preferences prefs;

	protected BaseClass(Main main){
		this.m = main;
		b = main.b;
		a = main.a;
		communicator = main.communicator;
		prefs = main.prefs;
	}
}
