/*
 * Runs the frame loop and owns the objects every screen shares: sprite batch, assets, camera,
 * tween managers, preferences, hero, game and menu. create builds them, but render stays in the
 * loading state until the assets report done, then runs each postConstruct step and switches to
 * the menu. After that, each frame steps the dialog's tweens every time, and the other tweens and
 * the active screen only while no dialog is open. The dialog is drawn last, in a fixed 800x480
 * projection. Menu data and the score are written to preferences on every coin gain, setting
 * toggle, screen change and pause.
 */
package com.lanbevex.monkeyjourney;

import java.util.Locale;
import java.util.Random;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.lanbevex.monkeyjourney.entities.Hero;
import com.lanbevex.monkeyjourney.interfaces.Communicator;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.screens.Select;
import com.lanbevex.monkeyjourney.utils.Assets;
import com.lanbevex.monkeyjourney.utils.CamHandler;
import com.lanbevex.monkeyjourney.utils.Constant;
import com.lanbevex.monkeyjourney.utils.Dialog;

public class Main implements ApplicationListener {

	/**
	 * The values render and chgScreen switch on; screen starts at LOADING.
	 */
	public static final int LOADING = 0, GAME = 1, MENU = 2;

	public SpriteBatch b;
	public Assets a;
	public Communicator communicator;
	public Preferences prefs;
	public CamHandler camHandler;
	public ShapeRenderer debug;
	public SkeletonRenderer renderer;
	public TweenManager tweenManager, tweenDialog;
	public Random gen = new Random();
	public Hero player;
	public Game game;
	public Select menu;
	// The touch in 800x480 units, y up.
	public float x, y;
	public boolean isTouched, justTouched;
	/**
	 * Lowered by the frame's delta on every frame, loading included, so it counts down from
	 * whatever value it is given.
	 */
	public float backDelay;
	/**
	 * The target volume updateMusic moves the active music toward.
	 */
	public float MUSIC_VOLUME;

	Dialog dialog;
	private int screen = LOADING;

	public Main(Communicator communicator) {
		this.communicator = communicator;
	}

	@Override
	public void create() {
		prefs = Gdx.app.getPreferences(Constant.PREF);
		b = new SpriteBatch();
		a = new Assets(b);
		OrthographicCamera cam = new OrthographicCamera();
		cam.setToOrtho(false, 800, 480);
		camHandler = new CamHandler(cam);
		debug = new ShapeRenderer();
		renderer = new SkeletonRenderer();
		tweenManager = new TweenManager();
		tweenDialog = new TweenManager();
		player = new Hero(this);
		// The game comes before the menu: Select's constructor reads game.ratedApp.
		game = new Game(this);
		menu = new Select(this);
		dialog = new Dialog(this, b);
		game.score = prefs.getInteger("score", 0);
		game.scoreString = convertScore(game.score);
	}

	@Override
	public void render() {
		// A long frame is capped at 1/30 s, so a 0.1 s stall moves the world by only 0.0333 s and
		// objects do not jump through walls.
		float delta = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
		backDelay -= delta;
		// Scales the pointer into the 800x480 world and flips y: on a 1600x960 screen, pointer
		// (800, 0) becomes x 400, y 480.
		x = Gdx.input.getX() * 800f / Gdx.graphics.getWidth();
		y = 480 - Gdx.input.getY() * 480f / Gdx.graphics.getHeight();
		isTouched = Gdx.input.isTouched();
		justTouched = Gdx.input.justTouched();

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Until the assets finish, only the loader runs; the screens, tweens and dialog are
		// neither updated nor drawn.
		if(screen == LOADING) {
			a.update(delta);
			if(a.done) {
				// The dialog comes before the menu: menu.load() may open a dialog.
				dialog.postConstruct();
				player.postConstruct();
				game.postConstruct();
				screen = MENU;
				menu.postConstruct();
			}
			return;
		}

		tweenDialog.update(delta);
		// An open dialog freezes the game's tweens while its own tweens keep playing.
		if(!dialog.hasDialog()) tweenManager.update(delta);
		updateMusic(delta);

		if(screen == GAME) {
			if(!dialog.hasDialog()) game.update(delta);
			game.draw();
		}else {
			if(!dialog.hasDialog()) menu.update(delta);
			// The menu draws through the camera handler's camera.
			b.setProjectionMatrix(camHandler.getCam().combined);
			menu.draw();
		}

		// Whatever projection the screen left on the batch, the dialog is laid out in plain
		// 800x480 units.
		b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		dialog.update(delta);
		dialog.draw();
	}

	/**
	 * The active music eases toward MUSIC_VOLUME at one unit per second while the music setting
	 * is on.
	 */
	private void updateMusic(float delta) {
		Music music = a.activeMusic;
		if(music == null) return;
		if(menu.settings[Select.MUSIC]) {
			// Each frame moves the volume by at most delta: from 0.2 toward 0.8 at 60 fps it gains
			// about 0.0167 a frame.
			music.setVolume(music.getVolume() + MathUtils.clamp(MUSIC_VOLUME - music.getVolume(), -delta, delta));
			if(!music.isPlaying()) {
				music.setLooping(true);
				music.play();
			}
		}else if(music.isPlaying()) {
			// Paused rather than stopped, so turning music back on resumes it where it left off.
			music.pause();
		}
	}

	public void showDialog(String title, String task, Dialog.DialogListener listener, int type) {
		dialog.showDialog(title, task, listener, type, false);
	}

	public void showDialog(String title, String task, Dialog.DialogListener listener, int type, boolean ad) {
		dialog.showDialog(title, task, listener, type, ad);
	}

	public void playSound(Sound sound, float volume) {
		if(menu.settings[Select.SOUND]) sound.play(volume);
	}

	public void addCoins(int coins) {
		// The new total is saved at once, not at the next pause.
		game.score += coins;
		game.scoreString = convertScore(game.score);
		save();
	}

	public String convertScore(int score) {
		// Grouping follows English rules whatever the device locale: 1234567 becomes "1,234,567".
		return String.format(Locale.ENGLISH, "%,d", score);
	}

	/**
	 * Finishing a level unlocks the next one, and level 1 opens only from level 0.
	 */
	public boolean showRatePrompt() {
		return menu.levelUnlocked[1];
	}

	public void toggleSetting(int i) {
		menu.settings[i] = !menu.settings[i];
		save();
	}

	public void chgScreen(int screen) {
		this.screen = screen;
		if(screen == GAME) {
			// The menu is disposed before the chosen level loads, and menu.levelToLoad must be set
			// before switching.
			menu.dispose();
			game.loadLevel(menu.levelToLoad);
		}else if(screen == MENU) {
			// The level button's zoom is over; the worlds swipe again.
			menu.loadingWorld = false;
			menu.load();
		}
		// Every screen change also saves, whichever screen it goes to.
		save();
	}

	public void showRewardVideo(boolean life, RewardCallback callback) {
		communicator.showRewardVideo(life, callback);
	}

	/**
	 * The menu saves its own data first; flush then writes that data and the score together.
	 */
	private void save() {
		menu.saveData();
		prefs.putInteger("score", game.score);
		prefs.flush();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		save();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only the assets and the batch are released here.
		a.dispose();
		b.dispose();
	}

	public interface RewardCallback {
		void onReward();

		void onFailed();
	}
}
