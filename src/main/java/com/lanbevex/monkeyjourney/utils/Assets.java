/*
 * Loads and holds the game's fonts, atlases, Spine skeletons, sounds, music, backgrounds and tile
 * maps, and draws a fading loading screen while they stream in. The constructor queues most files
 * on an AssetManager and reads the backgrounds and the shared tile set directly. update must then
 * be called each frame: it advances the manager and draws the progress screen, and once loading
 * ends and the fade reaches zero it fills the public fields in createTextures and sets done.
 * loadLevel later swaps in a level map and pulls key, collectible and treasure regions from the
 * shared tile set. dispose frees both the managed resources and those created directly.
 */
package com.lanbevex.monkeyjourney.utils;

import static com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SerializationException;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class Assets {


	//Object that handles all texture and sound loading
	private AssetManager manager;

	//Base bitmap font used in the game
	public BitmapFont font;

	//Secondary white font
	public BitmapFont whiteFont;

	//Base SpriteBatch present across the game
	private SpriteBatch batch;

	//Texture atlas which includes all game items
	private TextureAtlas items;

	public TextureRegion lifeBarR;
	public TextureRegion coinBarR;
	public TextureRegion timeBarR;
	public TextureRegion rateBtnR;
	public TextureRegion fbBtnR;
	public TextureRegion optBtnR;
	public TextureRegion levelButtonR;
	public TextureRegion levelDisableR;
	public TextureRegion levelPrevBtnR;
	public TextureRegion levelNextBtnR;
	/**
	 * Filled by loadArray from regions star0 to star3; the array length sets how many names are
	 * read.
	 */
	public TextureRegion[] levelStarR = new TextureRegion[4];
	public TextureRegion starBarR;

	/**
	 * Holds regions powerTimer0 to powerTimer4, filled at the end of createTextures, where all but
	 * the last are flipped.
	 */
	public TextureRegion[] powerTimerR = new TextureRegion[5];


	public TextureRegion[] powerUpR = new TextureRegion[4];
	public TextureRegion bulletR;
	public TextureRegion[] keyR = new TextureRegion[4];
	/**
	 * One region per texture in gamebgT, built in createTextures.
	 */
	public TextureRegion[] gamebgR = new TextureRegion[12];
	public TextureRegion[] circleFlameR = new TextureRegion[3];
	public TextureRegion[] puffR = new TextureRegion[8];
	public TextureRegion[] expR = new TextureRegion[9];
	public TextureRegion[] lavaR = new TextureRegion[6];
	/**
	 * Sized 18 in the constructor and filled from fixed tile ids in loadTileTexture.
	 */
	public TextureRegion[] collectibleR;
	public TextureRegion[] treasureR;
	public TextureRegion[] shopIconR = new TextureRegion[6];
	public TextureRegion menuBgR;

	public TextureRegion overlayHorizontalR;
	public TextureRegion overlayVerticalR;

	public TextureRegion arrowLeftR;
	public TextureRegion arrowRightR;
	public TextureRegion arrowUpR;
	public TextureRegion arrowDownR;
	public TextureRegion blackR;

	public TextureRegion circleSawR;

	public TextureRegion playerAlertR;

	public TextureRegion destructibleR;



	public TextureRegion yesBtnR;
	public TextureRegion noBtnR;
	public TextureRegion netralBtnR;
	public TextureRegion cancelBtnR;

	public TextureRegion shopBtnR;
	public TextureRegion powerBtnBaseR;
	public TextureRegion powerGlowR;
	public TextureRegion buttonShootR;

	public TextureRegion bubbleR;
	public TextureRegion oxyFillR;
	public TextureRegion oxyBarR;

	public SkeletonData bugData;
	public SkeletonData venusData;
	public SkeletonData sharkData;
	public SkeletonData shooterData;
	public SkeletonData playerData;
	public SkeletonData ghostData;
	public SkeletonData turtleData;
	public SkeletonData birdData;
	public SkeletonData spiderData;
	public SkeletonData crabData;
	public SkeletonData fuguData;

	//Regions for the dialog panels
	public TextureRegion dialogBgR;
	public TextureRegion switchOffR;
	public TextureRegion switchOnR;
	public SkeletonData dialogData;

	//Regions for the shop panel
	public TextureRegion shopPanelR;
	public TextureRegion shopItemBgR;
	public TextureRegion shopFilledR;
	public TextureRegion shopEmptyR;
	public TextureRegion shopBtnBuyR;
	public TextureRegion shopBtnFullR;
	public TextureRegion shopCoinBarR;
	public TextureRegion shopRewardOnR;
	public TextureRegion shopBtnBackR;

	public Sound jumpS;
	public Sound coinS;
	public Sound keyS;
	public Sound breakWeakS;
	public Sound coinBoxS;
	public Sound treasureS;
	public Sound hurtS;
	public Sound cannonS;
	public Sound lockS;
	public Sound gameoverS;
	public Sound starS;
	public Sound inletS;
	public Sound outletS;

	public Sound menu_pickS;
	public Sound menu_noS;
	public Sound messageS;

	public Sound trampolineS;
	public Sound blockS;
	public Sound axeS;
	public Sound throwAxeS;
	public Sound enemy_throwS;
	public Sound enemy_hitS;

	public Sound levelS;

	public Sound power_takeS;
	public Sound power_stateS;

	public Sound lifeS;
	public Sound purchaseS;

	public Sound victoryS;

	public TiledMap map;
	public TiledMap tiles;

	/**
	 * Set once createTextures has run, so the public asset fields are filled; dispose checks it
	 * before freeing the black texture made there.
	 */
	public boolean done;

	/**
	 * Opacity of the loading screen; it starts at 1 and falls to 0 during the fade in update.
	 */
	private float alpha = 1;
	/**
	 * Delay in seconds between the end of loading and the start of the fade; at 0 the fade begins
	 * on the first finished frame, and the value keeps dropping below zero after that.
	 */
	private float alphaCD = 0;

	/**
	 * -1 matches no track, so the first loadMusic call always switches.
	 */
	private int currentTrack = -1;

	//Object used to render loading screen
	private Texture loadingScreenT;
	private TextureRegion loadingScreenR;
	private BitmapFont loadingFont;
	private Texture [] gamebgT;

	private Texture menuBgT;

	/**
	 * Five tracks loaded from music/0.ogg to music/4.ogg; loadMusic indexes into this array, so a
	 * track must be 0 to 4.
	 */
	public Music [] music = new Music[5];
	public Music activeMusic;

	//Create and display loading screen
	public Assets(SpriteBatch batch){
		this.batch = batch;
		manager = new AssetManager();
		// Created directly rather than through the manager, so it can be drawn on the very first
		// update before any queued asset has loaded.
		loadingScreenT = new Texture(Gdx.files.internal("homeBg.png"));
		loadingScreenT.setFilter(Linear, Linear);
		// Takes the 800x480 top-left area of the texture; draw places it at 0,0.
		loadingScreenR = new TextureRegion(loadingScreenT, 800, 480);

		Texture fontT = new Texture(Gdx.files.internal("font/white.png"));
		fontT.setFilter(Linear, Linear);
		loadingFont = new BitmapFont(Gdx.files.internal("font/white.fnt"),
				new TextureRegion(fontT, 0, 0, 512, 512), false);
		// The font takes ownership of fontT, so disposing loadingFont in disposeLoading also frees
		// that texture.
		loadingFont.setOwnsTexture(true);

		//Have the asset manager load all the texture, sounds, music and other resources
		BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
		param.magFilter = Linear;
		param.minFilter = Linear;
		// manager.load only queues a file; nothing is read until update calls manager.update.
		manager.load("font/font.fnt", BitmapFont.class, param);
		manager.load("font/white.fnt", BitmapFont.class, param);

		gamebgT = new Texture[12];
		//Atlas with all the items
		manager.load("items.atlas", TextureAtlas.class);

		manager.load("player/skeleton.atlas", TextureAtlas.class);

		manager.load("venus/skeleton.atlas", TextureAtlas.class);
		manager.load("cannon/skeleton.atlas", TextureAtlas.class);
		manager.load("bug/skeleton.atlas", TextureAtlas.class);

		manager.load("bat/skeleton.atlas", TextureAtlas.class);
		manager.load("snail/skeleton.atlas", TextureAtlas.class);
		manager.load("flies/skeleton.atlas", TextureAtlas.class);
		manager.load("spider/skeleton.atlas", TextureAtlas.class);
		manager.load("shark/skeleton.atlas", TextureAtlas.class);
		manager.load("dialog/skeleton.atlas", TextureAtlas.class);
		manager.load("crab/skeleton.atlas", TextureAtlas.class);
		manager.load("fugu/skeleton.atlas", TextureAtlas.class);
		//Sounds
		manager.load("sounds/trampoline.ogg", Sound.class);
		manager.load("sounds/jump.ogg", Sound.class);
		manager.load("sounds/coin.ogg", Sound.class);
		manager.load("sounds/coinBox.ogg", Sound.class);
		manager.load("sounds/block.ogg", Sound.class);
		manager.load("sounds/key.ogg", Sound.class);
		manager.load("sounds/weak.ogg", Sound.class);
		manager.load("sounds/hurt.ogg", Sound.class);
		manager.load("sounds/treasure.ogg", Sound.class);
		manager.load("sounds/cannon.ogg", Sound.class);
		manager.load("sounds/lock.ogg", Sound.class);
		manager.load("sounds/gameover.ogg", Sound.class);
		manager.load("sounds/star.ogg", Sound.class);
		manager.load("sounds/levelup.ogg", Sound.class);
		manager.load("sounds/purchase.ogg", Sound.class);
		manager.load("sounds/axe.ogg", Sound.class);

		manager.load("sounds/power_take.ogg", Sound.class);
		manager.load("sounds/power_state.ogg", Sound.class);

		manager.load("sounds/enemy_hit.ogg", Sound.class);

		manager.load("sounds/menu_pick.ogg", Sound.class);
		manager.load("sounds/menu_no.ogg", Sound.class);
		manager.load("sounds/message.ogg", Sound.class);

		manager.load("sounds/inlet.ogg", Sound.class);
		manager.load("sounds/outlet.ogg", Sound.class);

		manager.load("sounds/life.ogg", Sound.class);

		manager.load("sounds/throw.ogg", Sound.class);
		manager.load("sounds/enemy_throw.ogg", Sound.class);

		manager.load("sounds/level_click.ogg", Sound.class);

		//Music tracks
		for(int i = 0; i<music.length;i++){
			manager.load("music/"+i+".ogg", Music.class);
		}

		//Background textures
		for(int i=0;i<gamebgT.length;i++){
			gamebgT[i] = new Texture(Gdx.files.internal("background/"+i+".png"));
			gamebgT[i].setFilter(Linear, Linear);
		}

		// Allocated here because loadTileTexture fills these arrays again on every loadLevel call.
		collectibleR = new TextureRegion[18];
		treasureR = new TextureRegion[4];

		// Loads the shared tile set now, so getTileTextureRegion can read from tiles when
		// loadLevel runs.
		loadTiles();

	}

	public void update(float dt){
		//method is called constantly when resources are loading
		manager.update();

		//Draw loading screen
		draw();

		// manager.update returns true once every queued asset has loaded; from then on each frame
		// runs the countdown and then the fade.
		if(manager.update()){
			//Items have finished loading
			alphaCD -=dt;

			if(alphaCD<=0){

				// The fade runs at 1.2 per second. With dt 0.016, alpha drops 0.0192 each frame,
				// so going from 1 to below 0 takes about 53 frames, roughly 0.83 s.
				alpha -= dt * 1.2f;
				if(alpha<0) {
					//Creates textures once loading has finished
					alpha = 0;
					// The fields are filled only after the fade. disposeLoading then frees the
					// loading texture and font that draw uses, so update is not to be called again
					// once done is true.
					createTextures();
					done = true;
					disposeLoading();
				}
			}
		}
	}

	/**
	 * Returns the level actually loaded, which can differ from the one asked for. A level whose
	 * TMX fails with SerializationException is skipped, and the search wraps from 31 to 0. For
	 * example, if level 31 fails, 32 becomes 0 and level0 is tried next. The loop ends only when a
	 * level loads.
	 */
	public int loadLevel(int level){
		//Load level and relevant items
		if(map != null)
			map.dispose();
		while(!getLevel(level)){
			level++;
			if(level>=32)
				level=0;
		}
		// Tile regions are reassigned after each level load from the shared tiles map, not from
		// the level map.
		loadTileTexture();
		return level;
	}

	/**
	 * Maps fixed global tile ids in the shared tile set to regions. keyR gets ids 40 to 43.
	 * collectibleR is filled out of index order: slots 0 to 2 take 157, 103 and 115; 3 to 5 take
	 * 189 to 191; 6 takes 192; 7 and 8 take 176 and 177; 9 to 12 take 193 to 196; 13 to 16 take 40
	 * to 43, the same tiles as keyR; and 17 takes 320. All 18 slots end up set.
	 */
	private void loadTileTexture(){
		for(int i=0;i<keyR.length;i++){
			keyR[i] = getTileTextureRegion(40+i);
		}

		destructibleR = getTileTextureRegion(19);


		collectibleR[0] = getTileTextureRegion(157);
		collectibleR[1] = getTileTextureRegion(103);
		collectibleR[2] = getTileTextureRegion(115);

		for(int i=3;i<6;i++){
			collectibleR[i] = getTileTextureRegion(186+i);
		}

		collectibleR[6] = getTileTextureRegion(192);

		for(int i=9;i<13;i++){
			collectibleR[i] = getTileTextureRegion(184+i);
		}

		collectibleR[7] = getTileTextureRegion(176);
		collectibleR[8] = getTileTextureRegion(177);





		for(int i=13;i<17;i++){
			collectibleR[i] = getTileTextureRegion(27+i);
		}

		collectibleR[17] = getTileTextureRegion(320);



		// Treasure uses two pairs of adjacent ids, 199-200 and 213-214.
		treasureR[0] = getTileTextureRegion(199);
		treasureR[1] = getTileTextureRegion(200);
		treasureR[2] = getTileTextureRegion(213);
		treasureR[3] = getTileTextureRegion(214);


	}

	/**
	 * Replaces map only on success and reports whether levels/level<n>.tmx parsed; exceptions
	 * other than SerializationException are not caught here and propagate to the caller.
	 */
	private boolean getLevel(int level){
		//Gets TMX level file
		try {
			TmxMapLoader.Parameters param = new TmxMapLoader.Parameters();
			// Level maps use mipmaps with nearest magnification, unlike the linear filtering that
			// loadTiles uses for the shared tile set.
			param.generateMipMaps = true;
			param.textureMinFilter = TextureFilter.MipMapLinearNearest;
			param.textureMagFilter = TextureFilter.Nearest;

			map = new TmxMapLoader().load("levels/level"+level+".tmx",param);
			return true;

		}catch (SerializationException e){
			return false;
		}
	}

	/**
	 * If demo.tmx fails to parse, the exception is swallowed and tiles stays unset.
	 */
	private void loadTiles(){
		//Load a tile set map (gets used for every level)
		try{
			TmxMapLoader.Parameters param = new TmxMapLoader.Parameters();
			param.generateMipMaps = true;
			param.textureMinFilter = TextureFilter.Linear;
			param.textureMagFilter = TextureFilter.Linear;
			tiles = new TmxMapLoader().load("levels/demo.tmx",param);
		}catch (SerializationException e){
		}
	}


	/**
	 * true creates the menu background texture and its 800x480 region; false disposes that
	 * texture, so a false call needs an earlier true call to have set menuBgT.
	 */
	public void loadMenu(boolean load){
		if(load){
			menuBgT = new Texture(Gdx.files.internal("homeBg.png"));
			menuBgT.setFilter(Linear, Linear);
			menuBgR = new TextureRegion(menuBgT, 800, 480);
		}else
			menuBgT.dispose();
	}


	public void draw(){

		batch.begin();

		// At full opacity, blending is switched off for the full-screen background, since nothing
		// behind it needs to show through; below 1, the batch tint carries the fade.
		if(alpha!=1)
			batch.setColor(1,1,1,alpha);
		else
			batch.disableBlending();

		batch.draw(loadingScreenR,0, 0);
		batch.enableBlending();
		// The batch colour is left at alpha after end, so whatever draws with this batch next
		// inherits the tint.
		batch.setColor(1, 1, 1, alpha);
		loadingFont.setColor(1, 1, 1, alpha);
		loadingFont.getData().setScale(0.6f);
		// Progress is truncated to a whole percent, so 0.456 shows 45%. The text is centred in a
		// 400-wide box starting at x 200, which puts it around x 400 on the 800-wide screen.
		loadingFont.draw(batch, "Please wait... " +(
				(int)(manager.getProgress()*100f))+"%", 200, 100, 400, Align.center, true);
		// Resets the font colour; the 0.6 scale set above stays on the font.
		loadingFont.setColor(1, 1, 1, 1);

		batch.end();
	}

	//Create textures after loading has been completed
	private void createTextures(){
		// Runs only after the manager reports every asset loaded, since AssetManager.get throws
		// for assets that have not finished loading.
		items = manager.get("items.atlas", TextureAtlas.class);
		font = manager.get("font/font.fnt", BitmapFont.class);

		whiteFont = manager.get("font/white.fnt", BitmapFont.class);

		// The cannon ball region comes from the cannon skeleton atlas rather than items.atlas.
		bulletR = manager.get("cannon/skeleton.atlas", TextureAtlas.class).findRegion("ball");

		lifeBarR = items.findRegion("lifeBar");
		coinBarR = items.findRegion("coinBar");
		timeBarR = items.findRegion("timeBar");
		starBarR = items.findRegion("starBar");

		levelButtonR= items.findRegion("level_select");
		levelDisableR = items.findRegion("level_disable");
		levelPrevBtnR = items.findRegion("levelPrev");
		levelNextBtnR = items.findRegion("levelNext");

		rateBtnR = items.findRegion("rateBtn");
		optBtnR = items.findRegion("optionBtn");
		fbBtnR = items.findRegion("fbBtn");

		noBtnR = items.findRegion("noBtn");
		yesBtnR = items.findRegion("yesBtn");
		netralBtnR = items.findRegion("okBtn");
		cancelBtnR = items.findRegion("cancelBtn");

		overlayHorizontalR = items.findRegion("overlayHorizontal");
		overlayVerticalR = items.findRegion("overlayVertical");
		// flip toggles the shared atlas regions in place, so a second call on the same regions
		// would undo it; this runs once per load.
		overlayHorizontalR.flip(false, true);
		overlayVerticalR.flip(true, false);

		arrowLeftR = items.findRegion("arrowLeft");
		arrowRightR = items.findRegion("arrowRight");
		arrowUpR = items.findRegion("arrowUp");
		arrowDownR = items.findRegion("arrowDown");

		shopBtnR = items.findRegion("shopBtn");
		powerGlowR = items.findRegion("powerGlow");
		buttonShootR = items.findRegion("buttonShoot");

		bubbleR = items.findRegion("bubble");
		oxyFillR = items.findRegion("oxyFill");
		oxyBarR = items.findRegion("oxyBar");

		circleSawR = items.findRegion("saw");

		playerAlertR = items.findRegion("alert_player");

		powerBtnBaseR = items.findRegion("power_timer_base");

		dialogBgR = items.findRegion("dialog_panel");
		switchOffR = items.findRegion("sw_off");
		switchOnR = items.findRegion("sw_on");

		shopPanelR = items.findRegion("shop_panel");
		shopItemBgR = items.findRegion("shop_itemBg");
		shopFilledR = items.findRegion("shop_filled");
		shopEmptyR = items.findRegion("shop_empty");
		shopBtnBuyR = items.findRegion("shop_btnBuy");
		shopBtnFullR = items.findRegion("shop_btnFull");
		shopCoinBarR = items.findRegion("shop_coinBar");
		shopRewardOnR = items.findRegion("shop_btnTv1");
		shopBtnBackR = items.findRegion("shop_btnBack");

		// This texture is created outside the manager, so dispose() frees it itself.
		blackR = new TextureRegion(new Texture(Gdx.files.internal("black.png")),0, 0, 2,2);

		// loadArray reads regions named prefix plus index, for example star0 to star3 for the
		// four-slot levelStarR.
		loadArray(levelStarR, "star");
		loadArray(puffR, "poff");
		loadArray(circleFlameR, "fireDemon");
		loadArray(expR, "explode");
		loadArray(lavaR, "lava");
		loadArray(shopIconR, "icon");
		loadArray(powerUpR, "powerUp");

		// The scale multiplies all skeleton coordinates at read time; for example, the player
		// skeleton is built at 0.45 of its exported size.
		bugData = getSpineData("bug", 0.5f);
		venusData = getSpineData("venus", 0.8f);
		sharkData = getSpineData("shark", 0.6f);
		playerData = getSpineData("player", 0.45f);
		shooterData = getSpineData("cannon", 0.7f);
		ghostData = getSpineData("bat", 0.5f);
		turtleData = getSpineData("snail", 0.5f);
		birdData = getSpineData("flies", 0.6f);
		spiderData = getSpineData("spider", 0.7f);
		dialogData = getSpineData("dialog", 1f);
		crabData = getSpineData("crab", 0.6f);
		fuguData = getSpineData("fugu", 0.5f);


		axeS = manager.get("sounds/axe.ogg", Sound.class);
		blockS = manager.get("sounds/block.ogg", Sound.class);

		trampolineS = manager.get("sounds/trampoline.ogg", Sound.class);
		jumpS = manager.get("sounds/jump.ogg", Sound.class);
		coinS = manager.get("sounds/coin.ogg", Sound.class);
		coinBoxS = manager.get("sounds/coinBox.ogg", Sound.class);
		keyS = manager.get("sounds/key.ogg", Sound.class);
		breakWeakS = manager.get("sounds/weak.ogg", Sound.class);
		hurtS = manager.get("sounds/hurt.ogg", Sound.class);
		treasureS = manager.get("sounds/treasure.ogg", Sound.class);
		cannonS = manager.get("sounds/cannon.ogg", Sound.class);
		lockS = manager.get("sounds/lock.ogg", Sound.class);

		gameoverS = manager.get("sounds/gameover.ogg", Sound.class);
		starS = manager.get("sounds/star.ogg", Sound.class);
		victoryS = manager.get("sounds/levelup.ogg", Sound.class);
		purchaseS = manager.get("sounds/purchase.ogg", Sound.class);

		power_takeS = manager.get("sounds/power_take.ogg", Sound.class);
		power_stateS = manager.get("sounds/power_state.ogg", Sound.class);

		throwAxeS = manager.get("sounds/throw.ogg", Sound.class);

		enemy_hitS = manager.get("sounds/enemy_hit.ogg", Sound.class);
		enemy_throwS = manager.get("sounds/enemy_throw.ogg", Sound.class);

		menu_pickS = manager.get("sounds/menu_pick.ogg", Sound.class);
		menu_noS = manager.get("sounds/menu_no.ogg", Sound.class);
		messageS = manager.get("sounds/message.ogg", Sound.class);

		lifeS = manager.get("sounds/life.ogg", Sound.class);

		inletS = manager.get("sounds/inlet.ogg", Sound.class);
		outletS = manager.get("sounds/outlet.ogg", Sound.class);

		levelS = manager.get("sounds/level_click.ogg", Sound.class);

		for(int i = 0; i<music.length;i++){
			music[i] = manager.get("music/"+i+".ogg", Music.class);
		}

		//Background regions
		for(int i=0;i<gamebgR.length;i++){
			// Each region takes the top-left 800x480 area of its background texture.
			gamebgR[i] = new TextureRegion(gamebgT[i], 800, 480);
		}



		for(int i=0;i<powerTimerR.length;i++){
			powerTimerR[i] = items.findRegion("powerTimer"+i);
			// Regions 0 to 3 are flipped vertically, and region 4 is left as stored.
			if(i!=4)powerTimerR[i].flip(false, true);
		}
	}

	/**
	 * Reads name/skeleton.json straight from internal files, while its atlas comes from the
	 * manager as name/skeleton.atlas, which must already be loaded.
	 */
	private SkeletonData getSpineData(String name, float scale) {
		SkeletonJson skeletonJson = new SkeletonJson(manager.get(name+"/skeleton.atlas", TextureAtlas.class)); // This loads skeleton JSON data, which is stateless.
		skeletonJson.setScale(scale);
		return skeletonJson.readSkeletonData(Gdx.files.internal(name+"/skeleton.json"));
	}

	/**
	 * Acts only on a new track number. The previous track is stopped, and the new one is selected
	 * with its volume set to 0; this method itself does not start playback.
	 */
	public void loadMusic(int track){
		if(currentTrack !=track){
			currentTrack = track;
			if(activeMusic !=null)activeMusic.stop();
			activeMusic = music[track];
			activeMusic.setVolume(0);
		}
	}

	private void loadArray(TextureRegion[] array,String name){
		for(int i=0;i<array.length;i++){
			array[i] = items.findRegion(name+i);
		}
	}

	/**
	 * id is a global tile id, looked up across all tile sets of the shared tiles map.
	 */
	private TextureRegion getTileTextureRegion(int id){
		return tiles.getTileSets().getTile(id).getTextureRegion();
	}

	public float getTextureWidth(TextureRegion region){return region.getRegionWidth();}

	public float getTextureHeight(TextureRegion region){return region.getRegionHeight();}

	/**
	 * Frees the assets held by the manager and those created outside it: the background, menu and
	 * black textures, and the tile and level maps.
	 */
	public void dispose(){
		// clear unloads and disposes every asset the manager loaded, so the fonts, atlas regions,
		// sounds and music taken in createTextures become unusable.
		manager.clear();
		for(Texture texture : gamebgT)
			texture.dispose();
		tiles.dispose();
		// blackR only exists after createTextures has run, hence the done check.
		if(done){
			blackR.getTexture().dispose();
			menuBgT.dispose();
		}
		if(map != null)
			map.dispose();
	}

	/**
	 * Called once at the end of the fade in update; it frees only the loading-screen texture and
	 * font.
	 */
	private void disposeLoading(){
		loadingScreenT.dispose();
		loadingFont.dispose();
	}
}
