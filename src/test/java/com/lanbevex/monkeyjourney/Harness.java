/*
 * Base class for the game's tests. Before each test it deletes the saved preferences and boots
 * Main in a headless application with mocked GL, graphics and input, then renders until loading is
 * done. The input mocks read the protected touch and key fields on every call. Tests therefore
 * steer the game by setting those fields and stepping frames with frames, tap, hold and press, and
 * each of these helpers leaves touch released and keys up when it returns.
 */
package com.lanbevex.monkeyjourney;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.BeforeEach;
import org.mockito.stubbing.Answer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.lanbevex.monkeyjourney.desktop.DesktopCommunicator;
import com.lanbevex.monkeyjourney.entities.Hero;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.utils.Constant;

/**
 * Starts Main headless as the desktop launcher builds it, with GL20 mocked and a touch screen the
 * test drives: positions are in 800x480 units, y up.
 */
public abstract class Harness {

	protected Main main;
	protected Game game;
	protected Hero hero;
	protected DesktopCommunicator com;
	protected float touchX, touchY;
	protected boolean touched, justTouched;
	/**
	 * Key codes held right now; isKeyPressed answers from this set.
	 */
	protected Set<Integer> keys = new HashSet<Integer>();

	@BeforeEach
	void clearProgress() throws Exception {
		// Removing the preferences file means every test begins with no saved progress.
		new File(System.getProperty("user.home"), ".prefs/" + Constant.PREF).delete();
		start();
	}

	/**
	 * A fresh Main on the saved progress, run through the loading screen into the menu.
	 */
	protected void start() throws Exception {
		com = spy(new DesktopCommunicator());
		doNothing().when(com).openURL(anyString());
		doNothing().when(com).exitapp();
		doNothing().when(com).share();
		doNothing().when(com).share(anyString());
		main = new Main(com);
		// dailyCoins reads main.menu through this back reference, so it must be set before Main is
		// created.
		com.main = main;
		CountDownLatch created = new CountDownLatch(1);
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// -1 keeps the headless loop from rendering on its own, so only the test thread calls
		// main.render and frame counts stay exact.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				// The mocks are installed inside create, replacing the backend's GL, graphics and
				// input objects before Main reads them.
				mockDevice();
				main.create();
				created.countDown();
			}
		}, config);
		// Waits for the backend thread to finish create before this thread starts rendering.
		created.await();
		// Gives loading up to 2000 frames with a 1 ms sleep each, and stops early once main.a.done
		// is true.
		for(int i = 0; i < 2000 && !main.a.done; i++) {
			main.render();
			Thread.sleep(1);
		}
		frames(5);
	}

	private void mockDevice() {
		GL20 gl = mock(GL20.class);
		Answer<Void> linked = invocation -> {
			int name = invocation.getArgument(1);
			((IntBuffer)invocation.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		};
		doAnswer(linked).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(linked).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		// A fixed 1/60 s delta makes 60 frames equal one second of game time.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		when(input.getX()).thenAnswer(i -> (int)touchX);
		// Screen y counts down from the top, so the y-up touchY is flipped against the height of
		// 480: touchY 60 reads as 420.
		when(input.getY()).thenAnswer(i -> (int)(480 - touchY));
		// Only pointer 0 is ever touched; every other pointer reads position 0 and not touched.
		when(input.getX(anyInt())).thenAnswer(i -> (int)i.getArgument(0) == 0 ? (int)touchX : 0);
		when(input.getY(anyInt())).thenAnswer(i -> (int)i.getArgument(0) == 0 ? (int)(480 - touchY) : 0);
		when(input.isTouched()).thenAnswer(i -> touched);
		when(input.isTouched(anyInt())).thenAnswer(i -> (int)i.getArgument(0) == 0 && touched);
		when(input.justTouched()).thenAnswer(i -> justTouched);
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> keys.contains((int)i.getArgument(0)));
		Gdx.input = input;
	}

	protected void frames(int n) {
		for(int i = 0; i < n; i++) main.render();
	}

	/**
	 * A tap as the phone gives it: the finger down for a frame, then up, which is when the menu's
	 * gesture detector reports the tap.
	 */
	protected void tap(float x, float y) {
		touchX = x;
		touchY = y;
		touched = justTouched = true;
		frames(1);
		touched = justTouched = false;
		// The mocked input sends no events, so the gesture tap is called directly with count 1 and
		// button 0 after the finger lifts.
		main.menu.tap(x, y, 1, 0);
		frames(1);
	}

	/**
	 * Past the daily gift, then the level button of the first world's given level (0 to 7).
	 */
	protected void playLevel(int level) {
		// The daily gift's OK button, then two seconds for the dialog to close.
		tap(400, 110);
		frames(120);
		// Unlocking the level first lets any level open on a fresh save.
		main.menu.levelUnlocked[level] = true;
		// The buttons sit 150 apart in two rows of four: level 5 gives x 175 + 1 * 150 = 325 and y
		// 192.
		tap(175 + level % 4 * 150, level < 4 ? 362 : 192);
		frames(60);
		game = main.game;
		hero = main.player;
	}

	protected void press(int key) {
		keys.add(key);
		frames(2);
		// The key reads as pressed for two frames; it is released without a further frame.
		keys.remove(key);
	}

	protected void hold(float x, float y, int frameCount) {
		touchX = x;
		touchY = y;
		touched = true;
		frames(frameCount);
		touched = false;
		// One extra frame lets the game see the finger lift.
		frames(1);
	}
}
