/*
 * Launches the game on desktop in an 800x480 window at 60 frames a second. A desktop communicator
 * is given to Main, and the new Main is stored back on the communicator. The launcher swaps in an
 * input whose key mapping turns Escape into the back key.
 */
package com.lanbevex.monkeyjourney.desktop;

import org.lwjgl.glfw.GLFW;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.lanbevex.monkeyjourney.Main;

/**
 * Starts the game in an 800x480 window; the mouse is the touch screen and Escape the back key.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Platformer");
		config.setWindowedMode(800, 480);
		config.setForegroundFPS(60);
		DesktopCommunicator communicator = new DesktopCommunicator();
		// Main takes the communicator in its constructor, so the communicator's link to Main can
		// only be filled in afterwards.
		communicator.main = new Main(communicator);
		new Lwjgl3Application(communicator.main, config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public int getGdxKeyCode(int lwjglKeyCode) {
						// Every other key keeps the backend's usual mapping.
						return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
					}
				};
			}
		};
	}
}
