/*
 * Runs the level-select menu as a gesture listener. The constructor reads saved settings, progress
 * and shop unlocks from Preferences, and load() resets the camera, takes input and picks at most
 * one startup dialog. Each frame, update() then draw() scroll and render 32 level buttons laid out
 * as four horizontal pages of eight. Taps go to the round support buttons, the prev/next arrows or
 * a level. Any screen value other than WORLD hands update and draw to the Upgrade shop. Many
 * fields are public, and other screens read and change them.
 */
package com.lanbevex.monkeyjourney.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.utils.Assets;
import com.lanbevex.monkeyjourney.utils.Dialog;
import com.lanbevex.monkeyjourney.utils.Tweenable;

public class Select extends GestureDetector.GestureAdapter
{
	/**
	 * Indices into settings, whose length matches these three.
	 */
	public static final int MUSIC = 0;
	public static final int SOUND = 1;
	public static final int NOTIF = 2;
	
	/**
	 * Values for screen; GAME is passed to main.chgScreen when a level starts.
	 */
	private static final int WORLD = 0;
	private static final int GAME = 1;
	private static final int SHOP = 2;
	
	/**
	 * Four pages of eight levels, matching the four worldScale entries.
	 */
	protected static final int totalLevel = 32;
	/**
	 * Ratio of the real screen to the 800x480 design size, used to turn gesture pixels into design
	 * units; it is read once when the class loads, so Gdx.graphics must be ready by then.
	 */
	protected static final float Sx = Gdx.graphics.getWidth() / 800f;
	protected static final float Sy = Gdx.graphics.getHeight() / 480f;

	//general stuff
	private Main main;
	private SpriteBatch batch;
	private Assets a;
	private ShapeRenderer debug;
	private Preferences prefs;
	private Upgrade shop;
	//menustuff
	private int distance;
	/**
	 * Horizontal scroll offset in design units, clamped to [-2800, 400]; page i is centred when
	 * menuPos equals -800*i.
	 */
	private float menuPos;
	/**
	 * Scroll speed added to menuPos each frame; it decays by 5% per update.
	 */
	private float flingVel;
	/**
	 * Per-page closeness to the centre: 1 when centred and falling by 0.9 for each page width
	 * away.
	 */
	private float[] worldScale;
	//global
	public int screen;
	public int levelToLoad;
	public boolean[] settings;
	public boolean[] levelUnlocked;
	public int[] starsCollected;
	private final boolean UNLOCK_MENU;
	//rectangle
	private Rectangle scrollableArea;
	private Rectangle shopScrollableRect;
	private Circle shopCir;
	private Circle optionCir;
	private Circle rateCir;
	private Circle fbCir;
	private Rectangle[] levelRect;
	private Rectangle prevRect;
	private Rectangle nextRect;
	//Tween
	Tweenable iconTween;
	Tweenable starTween;
	private Tweenable worldTween;
	private Tweenable btnTween;
	//others
	private GestureDetector detector;
	public boolean active;
	public boolean loadingWorld;
	private int currentWorld;
	/**
	 * Pulse value between 0.875 and 1.125 in steps of 0.025, driven by btnEffectF, an angle in
	 * degrees that grows 300 per second.
	 */
	float btnEffect;
	float btnEffectF;
	private float delta;
	//shop
    int[][] itemCost;
    public int itemUnlock[];
    public String itemType[];
    public float itemQuant[];
    
    public Select(Main main)
    {
    	this.main = main;
    	batch = main.b;
    	a = main.a;
    	debug = main.debug;
    	prefs = main.prefs;
    	shop = new Upgrade(main);
    	UNLOCK_MENU = false;
    	
    	
    	distance = 800;
    	worldScale = new float[4];
    	settings = new boolean[3];
    	levelUnlocked = new boolean[totalLevel];
    	starsCollected = new int[totalLevel];
    	scrollableArea = new Rectangle(0, 80, 800, 302);
    	shopScrollableRect = new Rectangle(0, 80, 800, 300);
    	// Four round buttons 100 apart on y=55, at x 260, 360, 460 and 560, each with radius
    	// 100/3.
    	shopCir = new Circle(260, 55, 100f/3);
		optionCir = new Circle(shopCir.x+100, shopCir.y, 100f/3);
		rateCir = new Circle(optionCir.x+100, optionCir.y, 100f/3);
		fbCir = new Circle(rateCir.x+100, rateCir.y, 100f/3);
    	levelRect = new Rectangle[totalLevel];
    	// Tap zones at the left and right edges that push the scroll by one fling.
    	prevRect = new Rectangle(0, 200, 100, 116);
    	nextRect = new Rectangle(700, 200, 100, 116);
    	iconTween = new Tweenable();
    	starTween = new Tweenable();
    	worldTween = new Tweenable();
    	btnTween = new Tweenable();
    	
    	detector = new GestureDetector(this);
    	for(int i = 0; i < levelRect.length; i++) {
    		// Positions are set every frame by moveLevelBtn; only the 140x154 size is fixed here.
    		levelRect[i] = new Rectangle(0,0,140,154);
    	}
    	
    	itemCost = new int[][]{ {10, 30, 50, 70},
	    						{15, 35, 55, 75},
	    						{20, 40, 60, 80},
	    						{25, 45, 65, 85},
	    						{30 ,50, 70, 90},
	    						{100, 200, 300,400} };

	    itemUnlock = new int[6];
	    itemType = new String[]{ "The Flash", "Stop Time", "Shield", "Magnet", "Oxy Tank", "Collectible"};
	    itemQuant = new float[]{0,0.25f, 0.5f, 0.75f, 1f};
	    
	    // Writes into main.game, so main.game and main.prefs must exist before this screen is
	    // built.
	    loadData();
    }
    
    public void postConstruct()
    {
    	load();
    }
    
    /**
     * Clearing active makes every gesture callback ignore input.
     */
    public void dispose()
    {
    	active = false;
		a.loadMenu(false);
    }
    
    public void load()
    {
		// Resets zoom and position so the menu is drawn in plain 800x480 coordinates.
		main.camHandler.getCam().zoom = 1;
		main.camHandler.setValues(0, 0, 1);
		main.camHandler.update();
		
		active = true;
		screen = WORLD;
		a.loadMenu(true);
		Gdx.input.setInputProcessor(detector);
		
		//GUI
		iconTween.setX(0);
		starTween.setX(0);
		worldTween.setX(1);
		btnTween.setX(0);
		Tween.to(iconTween, 0, 1f).target(1).delay(0.5f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
		Tween.to(starTween, 0, 1).target(1).delay(1.5f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
		
		//music
		a.loadMusic(0);
		main.MUSIC_VOLUME = 0.5f;
		
		//Daily rewards
		if(main.communicator.dailyCoins()) {
			// nextInt(5)+1 gives 1 to 5, so the reward is 10,000 to 50,000 in steps of 10,000.
			int randomRewards = (main.gen.nextInt(5)+1)*10000;
			main.showDialog("Daily Gifts", "You've got daily "+String.valueOf(randomRewards)+" Coins", null, Dialog.ALERT);
			main.addCoins(randomRewards);
			//save
			prefs.putInteger("lastOpen", main.communicator.currentTime());
			prefs.flush();
		}
		else if(main.showRatePrompt() && !main.game.ratedApp) {
			main.showDialog("Please Rate", "And get 500,000 Bananas FREE!", new Dialog.DialogListener() {
				
				@Override
				public void confirm() {
					showRateDialog();
				}
			}, Dialog.DEFAULT);
		}
		else if(main.game.ratedApp && !main.game.ratedBonus) {
			// Set before the coins are added so that a saved flag keeps the bonus from being
			// granted again.
			main.game.ratedBonus = true;
			main.showDialog("Free Coins", "This is Bonus 500,000 Banana for you!", null, Dialog.ALERT);
			main.addCoins(500000);
			main.playSound(a.treasureS, 1);
		}
	}
	
	/**
	 * Keys are the base name plus the array index, such as setting0 to setting2 and
	 * starsCollected0 to starsCollected31; loadData reads the same keys.
	 */
	public void saveData()
	{
		for(int i = 0; i < settings.length; i++) {
			prefs.putBoolean("setting"+i, settings[i]);
		}
		prefs.putBoolean("ratedApp", main.game.ratedApp);
		prefs.putBoolean("ratedBonus", main.game.ratedBonus);
		//score
		for(int i = 0; i < starsCollected.length; i++) {
			prefs.putInteger("starsCollected"+i, starsCollected[i]);
		}
		for(int i = 0; i < levelUnlocked.length; i++) {
			prefs.putBoolean("levelUnlocked"+i, levelUnlocked[i]);
		}
		//shop
		for(int i = 0; i < itemUnlock.length; i++) {
			prefs.putInteger("itemUnlock"+i, itemUnlock[i]);
		}
	}
	
	private void loadData()
	{
		// The presence of setting0 marks an existing save; without it, defaults are used: every
		// setting on, only level 1 unlocked, no items bought and starsCollected left at zero.
		if(prefs.contains("setting0")) {
			for(int i = 0; i < settings.length; i++) {
				settings[i] = prefs.getBoolean("setting"+i);
			}
			main.game.ratedApp = prefs.getBoolean("ratedApp");
			main.game.ratedBonus = prefs.getBoolean("ratedBonus");
			//score
			for(int i = 0; i < starsCollected.length; i++) {
				starsCollected[i] = prefs.getInteger("starsCollected"+i);
			}
			for(int i = 0; i < levelUnlocked.length; i++) {
				levelUnlocked[i] = prefs.getBoolean("levelUnlocked"+i);
			}
			//shop
			for(int i = 0; i < itemUnlock.length; i++) {
				itemUnlock[i] = prefs.getInteger("itemUnlock"+i);
			}
		}
		else {
			for(int i = 0; i < settings.length; i++) {
				settings[i] = true;
			}
			levelUnlocked[0] = true;
			for(int i = 0; i < itemUnlock.length; i++) {
				itemUnlock[i] = 0;
			}
		}
	}
	
	public int getLastOpen()
	{
		// Returns 0 when no daily reward has been stored yet.
		return prefs.getInteger("lastOpen", 0);
	}
	
	private void showRateDialog()
	{
		main.showDialog("Rating", "Would you like to Rate?", new Dialog.DialogListener() {
			
			@Override
			public void confirm() {
				main.game.ratedApp = true;
				main.communicator.exitapp();
				main.communicator.openURL("market://details?id="+main.communicator.getPackage());
			}
		}, Dialog.DEFAULT);
	}
	
	public void update(float delta)
	{
		// Kept for the easing step in updateSwipe.
		this.delta = delta;
		//update
		if(screen == WORLD) {
			updateZone();
		}
		else {
			shop.update(delta);
		}
		btnEffectF += delta*300;
		// Example: sinDeg gives 1, so round(45) * 0.025 = 1.125; at -1 the result is 0.875.
		btnEffect = MathUtils.round(40+MathUtils.sinDeg(btnEffectF) * 5)*0.025f;
	}
	
	public void draw()
	{
		a.whiteFont.setColor(1,1,1,1);
		batch.setColor(1,1,1,1);
		batch.begin();
		
		// The background fills the whole 800x480 view, so it is drawn with blending off, and
		// blending is turned back on for everything layered above it.
		batch.disableBlending();
		batch.draw(a.menuBgR, 0,0,800,480);
		
		batch.enableBlending();
		if(screen == WORLD) {
			for(int i = 0; i < totalLevel; i++) {
				// Skips buttons lying wholly outside the 0 to 800 view.
				if(levelRect[i].x + levelRect[i].width > 0 && levelRect[i].x < 800) {
					// The level being tapped is scaled by worldTween rather than iconTween, so
					// that button alone bounces or grows.
					if(loadingWorld && i == currentWorld) {
						if(levelUnlocked[i]) {
							//level button
							batch.draw(a.levelButtonR, levelRect[i].x, levelRect[i].y, a.getTextureWidth(a.levelButtonR)/2, a.getTextureHeight(a.levelButtonR)/2, a.getTextureWidth(a.levelButtonR), a.getTextureHeight(a.levelButtonR), worldTween.getX(), worldTween.getX(), 0);
							//stars
							int stars = starsCollected[i];
							// starsCollected is used as an index into levelStarR, so each value
							// must stay inside that array.
							batch.draw(a.levelStarR[stars], levelRect[i].x+29, levelRect[i].y+50+(worldTween.getX()*30), a.getTextureWidth(a.levelStarR[stars])/2, a.getTextureHeight(a.levelStarR[stars])/2, a.getTextureWidth(a.levelStarR[stars]), a.getTextureHeight(a.levelStarR[stars]), worldTween.getX(), worldTween.getX(), 0); 
							//number
							a.whiteFont.getData().setScale(Math.max(0.01f, worldTween.getX()*0.66f));
							a.whiteFont.draw(batch, Integer.toString(i+1), levelRect[i].x+20-(worldTween.getX()*10), levelRect[i].y+65+(worldTween.getX()*10), 100, 1, true);
						}
						else {
							//level disable
							batch.draw(a.levelDisableR, levelRect[i].x, levelRect[i].y, a.getTextureWidth(a.levelDisableR)/2, a.getTextureHeight(a.levelDisableR)/2, a.getTextureWidth(a.levelDisableR), a.getTextureHeight(a.levelDisableR), worldTween.getX(), worldTween.getX(), 0);
						}
					}
					else {
						if(!levelUnlocked[i]) {
							//level disable
							batch.draw(a.levelDisableR, levelRect[i].x, levelRect[i].y, a.getTextureWidth(a.levelDisableR)/2, a.getTextureHeight(a.levelDisableR)/2, a.getTextureWidth(a.levelDisableR), a.getTextureHeight(a.levelDisableR), iconTween.getX(), iconTween.getX(), 0);
						}
						else {
							//level button
							batch.draw(a.levelButtonR, levelRect[i].x, levelRect[i].y, a.getTextureWidth(a.levelButtonR)/2, a.getTextureHeight(a.levelButtonR)/2, a.getTextureWidth(a.levelButtonR), a.getTextureHeight(a.levelButtonR), iconTween.getX(), iconTween.getX(), 0);
							
							//stars
							int stars = starsCollected[i];
							batch.draw(a.levelStarR[stars], levelRect[i].x+29, levelRect[i].y+80*iconTween.getX(), a.getTextureWidth(a.levelStarR[stars])/2, a.getTextureHeight(a.levelStarR[stars])/2, a.getTextureWidth(a.levelStarR[stars]), a.getTextureHeight(a.levelStarR[stars]), iconTween.getX(), iconTween.getX(), 0); 
							//number
							a.whiteFont.getData().setScale(Math.max(0.01f, iconTween.getX()*0.66f));
							a.whiteFont.draw(batch, Integer.toString(i+1), levelRect[i].x+10, levelRect[i].y+35+(40*iconTween.getX()), 100, 1, true);
						}
					}
				}
			}
			//prev and next button
			batch.draw(a.levelPrevBtnR, prevRect.x+(prevRect.width/2)-a.getTextureWidth(a.levelPrevBtnR)/2, prevRect.y+(prevRect.height/2)-a.getTextureHeight(a.levelPrevBtnR)/2, a.getTextureWidth(a.levelPrevBtnR)/2, a.getTextureHeight(a.levelPrevBtnR)/2, a.getTextureWidth(a.levelPrevBtnR), a.getTextureHeight(a.levelPrevBtnR), iconTween.getX(), iconTween.getX(), 0);
			batch.draw(a.levelNextBtnR, nextRect.x+(nextRect.width/2)-a.getTextureWidth(a.levelNextBtnR)/2, nextRect.y+(nextRect.height/2)-a.getTextureHeight(a.levelNextBtnR)/2, a.getTextureWidth(a.levelNextBtnR)/2, a.getTextureHeight(a.levelNextBtnR)/2, a.getTextureWidth(a.levelNextBtnR), a.getTextureHeight(a.levelNextBtnR), iconTween.getX(), iconTween.getX(), 0);
			//support buttons
			batch.setColor(1,1,1,1);
			batch.draw(a.optBtnR, optionCir.x-(a.getTextureWidth(a.optBtnR)/2), optionCir.y-(a.getTextureHeight(a.optBtnR)/2), a.getTextureWidth(a.optBtnR)/2, a.getTextureHeight(a.optBtnR)/2, a.getTextureWidth(a.optBtnR), a.getTextureHeight(a.optBtnR), iconTween.getX(), iconTween.getX(), 0);
			batch.draw(a.fbBtnR, fbCir.x-(a.getTextureWidth(a.fbBtnR)/2), fbCir.y-(a.getTextureHeight(a.fbBtnR)/2), a.getTextureWidth(a.fbBtnR)/2, a.getTextureHeight(a.fbBtnR)/2, a.getTextureWidth(a.fbBtnR), a.getTextureHeight(a.fbBtnR), iconTween.getX(), iconTween.getX(), 0);
			batch.draw(a.shopBtnR, shopCir.x-(a.getTextureWidth(a.shopBtnR)/2), shopCir.y-(a.getTextureHeight(a.shopBtnR)/2), a.getTextureWidth(a.shopBtnR)/2, a.getTextureHeight(a.shopBtnR)/2, a.getTextureWidth(a.shopBtnR), a.getTextureHeight(a.shopBtnR), iconTween.getX(), iconTween.getX(), 0);
			batch.draw(a.rateBtnR, rateCir.x-(a.getTextureWidth(a.rateBtnR)/2), shopCir.y-(a.getTextureHeight(a.rateBtnR)/2), a.getTextureWidth(a.rateBtnR)/2, a.getTextureHeight(a.rateBtnR)/2, a.getTextureWidth(a.rateBtnR), a.getTextureHeight(a.rateBtnR), iconTween.getX(), iconTween.getX(), 0);
		}
		else {
			shop.draw();
		}
		batch.end();
	}
	
	/**
	 * Hit tests use main.x and main.y instead of the tap arguments, in a fixed order: options,
	 * rate, share, shop, arrows, then levels.
	 */
	private void guiClick()
	{
		if(optionCir.contains(main.x, main.y)) {
			main.showDialog("Settings", "", null, Dialog.SETTING);
		}
		else if(rateCir.contains(main.x, main.y)) { //rate
			main.showDialog("Feedback", "Would you like to review this game?", new Dialog.DialogListener() {
				
				@Override
				public void confirm() {
					main.game.ratedApp = true;
					main.communicator.openURL("market://details?id="+main.communicator.getPackage());
				}
			}, Dialog.DEFAULT);
		}
		else if(fbCir.contains(main.x, main.y)) { //share
			main.playSound(a.messageS, 1);
			main.communicator.share();
		}
		else if(shopCir.contains(main.x, main.y)) { //shop
			main.playSound(a.menu_pickS, 1);
			shop.setScreen(true);
		}
		else if(prevRect.contains(main.x, main.y)) {
			// Sets the speed only when it is below 20, so repeated taps don't stack; a positive
			// speed scrolls toward page 0.
			if(flingVel < 20) {
				flingVel = 60;
			}
		}
		else if(nextRect.contains(main.x, main.y)) {
			if(flingVel > -20) {
				flingVel = -60;
			}
		}
		else {
			int levelNum = -1;
			// If several rects contain the point, the highest index wins.
			for(int i = 0; i < levelRect.length; i++) {
				if(levelRect[i].contains(main.x, main.y)) {
					levelNum = i;
				}
			}
			
			if(levelNum < 0) return;
			
			currentWorld = levelNum;
			if(!levelUnlocked[levelNum]) {
				main.playSound(a.menu_noS, 1);
				// loadingWorld stops swiping until the 0.2s bounce from 0.8 back to 1 finishes.
				loadingWorld = true;
				worldTween.setX(0.8f);
				Tween.to(worldTween, 0, 0.2f).target(1).ease(Bounce.INOUT).start(main.tweenManager).setCallback(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						loadingWorld = false;
					}
				});
			}
			else {
				int totalStars = 0;
				for(int i : starsCollected) {
					totalStars += i;
				}
				
				// each world holds 8 levels
				int worldIndex = 0;
				for(int g = 7; g < levelNum; g += 8) {
					worldIndex++;
				}
				int[] requiredStars = new int[]{0, 18, 36, 54};
				if(totalStars < requiredStars[worldIndex]) {
					int needed = requiredStars[worldIndex] - totalStars;
					main.showDialog("Feedback", "You need "+needed+" more Star to continue", null, Dialog.DEFAULT);
				}
				else {
					levelToLoad = levelNum;
					loadingWorld = true;
					main.playSound(a.levelS, 1);
					main.MUSIC_VOLUME = 0;
					//button
					worldTween.setX(1);
					// The button grows to 1.5x over 0.5s; only then does the game screen open and
					// this detector release input.
					Tween.to(worldTween, 0, 0.5f).target(1.5f).ease(Quad.INOUT).start(main.tweenManager).setCallback(new TweenCallback() {
						
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							main.chgScreen(GAME);
							Gdx.input.setInputProcessor(null);
						}
					});
				}
			}
		}
	}
	
	private void updateZone()
	{
		// backDelay debounces the key: the dialog opens only once the delay has dropped below
		// zero, and it is then set to 0.5s.
		if ( (Gdx.input.isKeyPressed(Keys.BACK)) && main.backDelay < 0) {
			main.backDelay = 0.5f;
			main.showDialog("Exit", "Quit the game?", new Dialog.DialogListener() {
				
				@Override
				public void confirm() {
					main.communicator.exitapp();
				}
			}, Dialog.DEFAULT, true);
		}
		
		// Scrolling freezes while the shop is showing or a level tween is running.
		if(!shop.onScreen() && !loadingWorld) {
			updateSwipe();
		}
	}
	
	private void updateSwipe()
	{
		// Speeds of 23.5 or less are not applied but still decay; at that speed the snap below
		// takes over.
		if(flingVel > 23.5f || flingVel < -23.5f) {
			menuPos += flingVel;
		}
		flingVel *= 0.95f;
		if(menuPos > 400) {
			menuPos = 400;
			flingVel = 0;
		}
		if(menuPos < -2800) {
			menuPos = -2800;
			flingVel = 0;
		}
		//zoom effect
		for(int i = 0; i < worldScale.length; i++) {
			// Example: menuPos -800 with iconTween at 1 gives page 1 a scale of 1, pages 0 and 2 a
			// scale of 0.1, and page 3 a scale of -0.8.
			worldScale[i] = iconTween.getX() - (Math.abs(0-(distance*i)-menuPos)/distance)*0.9f;
		}
		// When the finger is up and the fling has slowed, the page with the largest scale, which
		// is the nearest one, becomes the target.
		if(!main.isTouched && flingVel >= -23.5f && flingVel <= 23.5f) {
			int index = -1;
			float amt = -1;
			for(int i = 0; i < worldScale.length; i++) {
				if(worldScale[i] > amt) {
					amt = worldScale[i];
					index = i;
				}
			}
			float targetPos = -(index)*distance;
			if(menuPos > targetPos) {
				// Speed grows with distance, 290*delta*(0.1 + dist/20), and the clamp below stops
				// any overshoot of the target.
				menuPos -= 290*delta * (0.1f+(Math.abs(targetPos-menuPos)/20));
				if(menuPos < targetPos) menuPos = targetPos;
			}
			else if(menuPos < targetPos) {
				menuPos += 290*delta * (0.1f+(Math.abs(targetPos-menuPos)/20));
				if(menuPos > targetPos) menuPos = targetPos;
			}
		}
		moveLevelBtn();
	}
	
	private void moveLevelBtn()
	{
		// 175 - 70 = 105, the left edge of the first column.
		float startX = 175-(levelRect[0].width/2);
		// k runs through all 32 levels: page g holds levels 8g to 8g+7, top row first, with four
		// columns 150 apart.
		for(int i = 0, g = 0, k = 0; i < levelRect.length; i += 8, g++) {
			int offset = (800*g);
			for(int h = 0; h < 2; h++) {
				for(int j = 0; j < 4; j++,k++) {
					//level thing
					levelRect[k].setPosition((startX+(j*150)+offset)+menuPos, (float)(200+(170*(1.5-(worldScale[g])))*((h>=1)?-1:1)));
				}
			}
		}
	}
	
	@Override
	public boolean tap(float x, float y, int count, int button)
	{
		// Input is ignored while the screen is inactive, and the method returns false in every
		// case.
		if(active) {
			if(screen == WORLD) {
				guiClick();
			}
			else if(shop.onScreen()) {
				shop.shopTap();
			}
			return false;
		}
		return false;
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer, int button)
	{
		if(active && screen == WORLD) {
			scrollableArea.contains(main.x, main.y);
		}
		return false;
	}
	
	@Override
	public boolean fling(float velocityX, float velocityY, int button)
	{
		if(active) {
			if(screen == WORLD) {
					// Divides by 35 and then by Sx to get a per-frame speed in design units; a
					// 1750 px/s fling on an 800-pixel-wide screen gives 50.
					flingVel = ((velocityX/35f)/Sx);
			}
			else if(screen == SHOP) {
				if(shopScrollableRect.contains(main.x, main.y)) {
					shop.shopFlingVel((velocityX/35f)/Sx);
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY)
	{
		if(active) {
			if(screen == WORLD) {
				// Dragging moves the pages one-to-one in design units, with no clamp until the
				// next updateSwipe.
				menuPos += deltaX/Sx;
				// The shrink tween runs only when btnTween is exactly at full size.
				if(btnTween.getX() == 1) {
					Tween.to(btnTween, 0, 0.3f).target(0).ease(Back.IN).start(main.tweenManager);
				}
			}
			else if(screen == SHOP) {
				if(shopScrollableRect.contains(main.x, main.y)) {
					shop.shopPos(deltaX/Sx);
				}
			}
		}
		return false;
	}
}
