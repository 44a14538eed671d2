/*
 * Runs a single tile-map level: loadLevel reads named layers from the loaded map, splits the water
 * layer, picks texture regions, then calls reset, which rebuilds the objects array from the
 * object, enemy and message layers and from tile properties in the world layer. Each frame, update
 * advances the player, the dynamic objects, floating texts, bubbles, the camera and the timer, and
 * draw renders the background, the map layers and the objects in a fixed back-to-front order
 * before the HUD. Tiles cleared from the world layer are recorded in removedTiles so that
 * reset(true) can put them back after a death. The constructor must run first, then postConstruct
 * (which reads the player held by m), then loadLevel; update and draw come after that. The overlay
 * transition calls back into transitionDone to restart, advance a level, finish a pipe trip or
 * teleport the player.
 */
package com.lanbevex.monkeyjourney.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.blueprints.DynamicObject;
import com.lanbevex.monkeyjourney.entities.Bees;
import com.lanbevex.monkeyjourney.entities.Bird;
import com.lanbevex.monkeyjourney.entities.Bug;
import com.lanbevex.monkeyjourney.entities.Cactus;
import com.lanbevex.monkeyjourney.entities.Cannon;
import com.lanbevex.monkeyjourney.entities.CoinBox;
import com.lanbevex.monkeyjourney.entities.Collectible;
import com.lanbevex.monkeyjourney.entities.Crab;
import com.lanbevex.monkeyjourney.entities.Eater;
import com.lanbevex.monkeyjourney.entities.Effect;
import com.lanbevex.monkeyjourney.entities.Fish;
import com.lanbevex.monkeyjourney.entities.Hero;
import com.lanbevex.monkeyjourney.entities.Lava;
import com.lanbevex.monkeyjourney.entities.Pipe;
import com.lanbevex.monkeyjourney.entities.Platform;
import com.lanbevex.monkeyjourney.entities.PlatformDynamic;
import com.lanbevex.monkeyjourney.entities.Portal;
import com.lanbevex.monkeyjourney.entities.Snail;
import com.lanbevex.monkeyjourney.entities.Spider;
import com.lanbevex.monkeyjourney.entities.Spike;
import com.lanbevex.monkeyjourney.entities.Spinner;
import com.lanbevex.monkeyjourney.entities.TileScatter;
import com.lanbevex.monkeyjourney.entities.Toast;
import com.lanbevex.monkeyjourney.entities.Treasure;
import com.lanbevex.monkeyjourney.entities.WaterEnemy;
import com.lanbevex.monkeyjourney.interfaces.TransitionListener;
import com.lanbevex.monkeyjourney.utils.Assets;
import com.lanbevex.monkeyjourney.utils.CamHandler;
import com.lanbevex.monkeyjourney.utils.Dialog;
import com.lanbevex.monkeyjourney.utils.FloatingText;
import com.lanbevex.monkeyjourney.utils.PlayerAlert;
import com.lanbevex.monkeyjourney.utils.Points;
import com.lanbevex.monkeyjourney.utils.RadialProgress;
import com.lanbevex.monkeyjourney.utils.RemovedTile;
import com.lanbevex.monkeyjourney.utils.TiledHelper;
import com.lanbevex.monkeyjourney.utils.Transition;
import com.lanbevex.monkeyjourney.utils.Tweenable;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Implements TransitionListener so that the overlay created in the constructor can call
 * transitionDone with one of the ids RESTART, VICTORY_NEXT, VICTORY_MENU, PIPE or TRANSFORM when a
 * transition finishes.
 */
public class Game implements TransitionListener {
    
    
    public static boolean INVINSIBLE = false;
    private static final boolean DEMO = false;
    private static final boolean START_MENU = true;
    private static final boolean BACKGROUND_MOVING = true;
    private static final boolean DEBUG_ENABLE = false;
    
    /**
     * Source of the random per-frame camera offsets while a screen shake runs in camUpdate.
     */
    Random gen = new Random();
    
    /**
     * Looked up by name in loadLevel; alertLayer may be absent from a map and is null-checked in
     * reset before use.
     */
    private MapLayer objectLayer, enemiesLayer, alertLayer;
    /**
     * mapLayer is the map's "world" layer; miscLayer, waterFrontLayer and waterBackLayer are not
     * read from the map but are built in loadLevel and filled with cells moved out of the world
     * and water layers.
     */
    public TiledMapTileLayer mapLayer,
            grassLayer,
            waterLayer, waterFrontLayer, waterBackLayer,
            miscLayer,
            undergroundLayer,
            hideLayer;
    /**
     * Drawn through the parallax camera at 0.9 opacity, before every other tile layer.
     */
    private TiledMapTileLayer backgroundLayer;
    
    private OrthogonalTiledMapRenderer mapRenderer;
    public SpriteBatch b;
    public Main m;
    public Assets a;
    
    public CamHandler camHandler;
    /**
     * Captured once from the viewport in the constructor, so later viewport changes do not reach
     * the background tiling.
     */
    float camW, camH;
    
    ParticleEffectPool fxPool;
    
    /**
     * Set in loadLevel from the current map's tile sets, so they change whenever a new level is
     * loaded.
     */
    public TextureRegion coinBoxR, coinBoxDepletedR;
    
    /**
     * levelType is 0, 1, 2 or 3, chosen by which eight-level group holds level; it indexes
     * MUSIC_BY_LEVEL_TYPE and selects three consecutive background regions in drawBackground.
     */
    public int levelType, level;
    public Hero player;
    
    /**
     * Moves the camera target 100 px ahead of the player on the side it last faced, both in
     * camUpdate and when reset places the camera.
     */
    public boolean lastMovedRight = true;
    
    /**
     * transformDelta ramps toward 1 in updateTransform; targetZoom keeps the last goal passed to
     * tweenCam; redOverlayT drops by delta every update and is used as the alpha of the red HUD
     * frame only while it is above 0.
     */
    public float transformDelta, 
            gameTime,
            targetZoom,
            redOverlayT;
    /**
     * Id key into point; setPlayerTransform moves the player to the location registered under it.
     */
    public int  transformTarget;
    
    /**
     * While true, the player, objects and camera stop updating, the HUD is hidden and the back-key
     * pause is ignored.
     */
    public boolean victoryScreen;
    float   instrAlpha,
            victoryAlpha,
            gameOverT;
    boolean instructions;
    

    /**
     * gameTimer counts level seconds; waterAccum collects fractional pixels of horizontal water
     * scroll; waterDeg is the angle, in degrees, of the vertical water bob.
     */
    private float gameTimer,
            waterAccum,
            waterDeg;
    /**
     * waterXOffset stays in 0..69 by wrapping at the 70 px tile width; waterYOffset lies in -6..0.
     */
    float   waterXOffset,
            waterYOffset;
    
    /**
     * Screen shake state: totalRumbleT is the starting duration, rumblePower the largest offset in
     * pixels, rumbleT the time left.
     */
    private float totalRumbleT, rumblePower, rumbleT;
    
    /**
     * Running total over levels: the level's currentScore is added when a level is completed, and
     * negative values from addScore are taken off it directly.
     */
    public int score;
    public String scoreString, timerString;
    
    /**
     * Score for the level in play; reset sets it to 0 and "0", and positive addScore values raise
     * it.
     */
    private int currentScore;
    public String currentScoreStr;
    
    /**
     * Stars gained in the current attempt, cleared by reset and compared with the stored best in
     * levelCompleted.
     */
    public int starsCollected;
    
    /**
     * Indexed by the BTN_ constants (0..9); updateButtonAlpha moves each buttonAlpha entry toward
     * the matching buttonTarAlpha entry every frame.
     */
    public float[] buttonAlpha = new float[10];
    public float[] buttonTarAlpha = new float[10];
    
    public boolean ratedBonus, ratedApp;
    
    /**
     * delta is cached from update so that helpers such as animateFluids, camUpdate and
     * updatePowerUps can use the frame time without taking a parameter.
     */
    private float delta, time;
    
    /**
     * Touch position and touch flags, copied from m at the start of every update.
     */
    float x, y;
    private boolean isTouched, justTouched;
    
    /**
     * camTween's x value is the camera zoom: tweenCam animates it and draw writes it into the
     * camera each frame.
     */
    Tweenable   iconTween;
    public Tweenable saveMeTween,
                camTween;
    
    /**
     * Full-screen transition drawn last in draw; its finish is reported to transitionDone.
     */
    public Transition overlay;
    public TiledHelper th;
    public ShapeRenderer debug;
    
    //background
    float[] bg = new float[3];
                // buttons
    public Rectangle leftCirc = new Rectangle(),
            rightCirc = new Rectangle(),
            upCirc = new Rectangle(),
            downCirc = new Rectangle(),
            shootCirc = new Rectangle();
    /**
     * Four power-up slot buttons in the 800x480 HUD space, laid out in the constructor and drawn
     * with the radial timers built in postConstruct.
     */
    public Rectangle[] powerUpBtnRect = new Rectangle[4];
    
    //constants
    public static final int LEVEL_TO_PLAY = 0;
    /**
     * Read as MUSIC_BY_LEVEL_TYPE[levelType] in reset; for example, levelType 2 passes 3 to
     * loadMusic.
     */
    public static final int[] MUSIC_BY_LEVEL_TYPE = {1,2,3,4}; //index 1 is level type 0
    /**
     * Power-up slot i uses buttonAlpha[i + BTN_PWR0], so slots 0..3 map to indices 6..9.
     */
    public static final int BTN_LEFT = 0, BTN_RIGHT = 1, BTN_DOWN = 2, BTN_UP = 3, BTN_SHOT = 4,
            BTN_PWR0 = 6, BTN_PWR1 = 7, BTN_PWR2 = 8, BTN_PWR3 = 9; //powerup
    /**
     * Shares shootCirc and the shoot texture with BTN_SHOT in draw, but is drawn without the
     * bullet count.
     */
    private static final int BTN_HIT = 5;
    /**
     * Ids handled by transitionDone; VICTORY_MENU is accepted there but does nothing in this
     * class.
     */
    public static final int RESTART = 0,
            VICTORY_NEXT = 1,
            VICTORY_MENU = 2,
            PIPE = 5, TRANSFORM = 4;
    private static final int SCATTER_FRG = 3;

    /**
     * Level numbers per world: 0-7 give levelType 0, 8-15 give 1, 16-23 give 2 and 24-31 give 3,
     * tested with arrayContainsValue in loadLevel.
     */
    private int[]   grassLevel = {0,1,2,3,4,5,6,7},
            desertLevel = {8,9,10,11,12,13,14,15},
            dungeonLevel = {16,17,18,19,20,21,22,23},
            iceLevel = {24,25,26,27,28,29,30,31};
    
    /**
     * Nine 23x23 pieces of the crate and weak-block tiles, cut in loadLevel and handed to
     * TileScatter by destroyBlock.
     */
    public TextureRegion[]  boxScatterR = new TextureRegion[9],
            weakScatterR = new TextureRegion[9];
    
    /**
     * Every live dynamic object; update removes an object once its active flag is false, and draw
     * renders objects with drawOrder -1 behind the front water and world layers and drawOrder 0 in
     * front of them.
     */
    public Array<DynamicObject> objects = new Array<DynamicObject>();
    
    /**
     * Filled from the current map's tile sets in loadLevel and passed to the matching object
     * constructors in reset.
     */
    private TextureRegion[] platformTextureR = new TextureRegion[12],
            spikeTextureR = new TextureRegion[4],
            cactusTextureR = new TextureRegion[8],
            springTextureR = new TextureRegion[4],
            portalTextureR = new TextureRegion[4];
            
    /**
     * texts are dropped once their alpha reaches 0, bubbles once inactive; removedTiles holds the
     * tiles cleared from the world layer since the last reset.
     */
    Array<FloatingText> texts = new Array<FloatingText>();
    Array<Effect> bubbles = new Array<Effect>();
    Array<RemovedTile> removedTiles = new Array<RemovedTile>();
    
    //Power ups
    public RadialProgress[] powerTimer;
    /**
     * pwrUpT is the time left for each of the four slots and pwrUpTarT the full duration; their
     * ratio drives the radial timer in draw.
     */
    public float[]    pwrUpT, pwrUpTarT;
    /**
     * freezeD is the angle, in degrees, of the freeze pulse; freezeS is the scale it produces,
     * which is 1 when no freeze is running.
     */
    public float      freezeD, freezeS;
    /**
     * Count of each power-up held; getPowerUp raises or lowers it, reset clears it and the HUD
     * prints it.
     */
    public int[] powerUpGained;
    
    //transform
    private Points point;

    /**
     * Copies shared references out of the Main and sets up the tweens, the overlay and the HUD
     * button rectangles; the player and the radial timers are not available until postConstruct
     * runs.
     */
    public Game(Main m) {
        this.m = m;
        b = m.b;
        a = m.a;
        camHandler = m.camHandler;
        camW = camHandler.getCam().viewportWidth; // need this values for the background
        camH = camHandler.getCam().viewportHeight;
        
        iconTween = new Tweenable();
        saveMeTween = new Tweenable();
        camTween = new Tweenable();
        
        overlay = new Transition(m);
        overlay.setSpeed(2);
        overlay.setBlackoutTime(0.1f);
        overlay.addListener(this);
        
        th = new TiledHelper();
        
        debug = m.debug;
        
        // Rectangles use the 800x480 HUD space set in draw: left spans x 0..116, right 116..232,
        // down 568..684, up 684..800, and shoot sits on top of up, from y 121 to 242.
        leftCirc.set(0, 0, 116, 121);
        rightCirc.set(leftCirc.x + leftCirc.width, 0, 116, 121);
        downCirc.set(568, 0, 116, 121);
        upCirc.set(downCirc.x + downCirc.width, 0, 116, 121);
        shootCirc.set(upCirc.x, upCirc.y + 121, 116, 121);
        
        powerTimer = new RadialProgress[4];
        pwrUpT = new float[4];
        pwrUpTarT = new float[4];
        powerUpGained = new int[4];
        
        // Slots are 70 px apart starting at x 270, so slot 3 starts at x 480.
        for(int i = 0; i < powerUpBtnRect.length; i++)
            powerUpBtnRect[i] = new Rectangle(270 + i * 70,15, 68,63);
        
        point = new Points();
    
    }

    /**
     * Adds or removes one unit of power-up index; gaining also sets that slot's button target
     * alpha to 0.6, while losing leaves the alpha alone. For example, getPowerUp(2, true) raises
     * powerUpGained[2] by one and sets buttonTarAlpha[8] to 0.6.
     */
    public void getPowerUp(int index, boolean isGaining){
        int mod = (isGaining) ? 1 : -1;
        powerUpGained[index] += mod;
        
        if(isGaining)
            buttonTarAlpha[index + BTN_PWR0] = 0.6f;
    }
    
    /**
     * Records the tile before clearing it, so that reset(true) can put it back; the cell at (x, y)
     * must exist because getCell's result is used directly.
     */
    public void removeTile(int x, int y){
        removedTiles.add(new RemovedTile(x, y, mapLayer.getCell(x, y).getTile()));
        mapLayer.getCell(x, y).setTile(null);
    }
    
    //scatter
    public void destroyBlock(int col, int row, TextureRegion[] setR, float comp){
        
        if(th.getProp(col, row) != null)
            if(th.getProp(col, row).containsKey("itemblock"))
                itemBlock(th.getProp(col, row), col, row);
        
        removeTile(col, row); 
        
        final int pieces = 3;          
        // Inside this loop the local m is the column counter and hides the field m. Piece i runs
        // 0..8 row by row from the bottom, each 23 px from the next; i = 4, for instance, starts
        // at (col*tileWidth + 23, row*tileHeight + 23), which matches region 4 of the scatter
        // arrays.
        for (int c = 0, i = 0; c < pieces; c++) {
            for (int m = 0; m < pieces; m++, i++) {
                objects.add(new TileScatter(this, i, (col * mapLayer.getTileWidth()) + 23 * m, (row * mapLayer.getTileHeight()) + 23 * c, setR, comp));
            }
        }
        
    }
    
    /**
     * Collectibles built here pass true as the last argument, while collectibles found in the tile
     * scan in reset pass false.
     */
    private void itemBlock(MapProperties prop, float col, float row){
        objects.add(new Collectible(this, prop, col, row, true));
    }

    /**
     * Linear scan; an empty array returns false.
     */
    private boolean arrayContainsValue(int[] array, int val){
        for(int i = 0; i < array.length; i++)
            if(array[i] == val)
                return true;
        return false;
    }
    
    /**
     * Needs m's player to be set. Each radial timer sits on its slot rectangle; the flip after the
     * timer is built changes the shared region, so a second call would flip the regions back.
     */
    public void postConstruct(){
        player = m.player;
        
        for(int i = 0; i < powerUpBtnRect.length; i++){
            powerTimer[i] = new RadialProgress(a.powerTimerR[i], powerUpBtnRect[i].x, powerUpBtnRect[i].y, a.getTextureWidth(a.powerTimerR[i]), a.getTextureHeight(a.powerTimerR[i]), false);
            a.powerTimerR[i].flip(false, true);
        }
    }
    
    /**
     * Switches to map nLevel and rebuilds all level state. The renderer is created once and then
     * pointed at each new map, and the optional layers (water, grass, background, underground,
     * hidden, messages) come back null when a map lacks them.
     */
    public void loadLevel(int nLevel){
        
        level = a.loadLevel(nLevel);
        
        player.handleMultiTouch();
        
        if(mapRenderer == null)
            mapRenderer = new OrthogonalTiledMapRenderer(a.map);
        else
            mapRenderer.setMap(a.map);
        
        mapLayer = (TiledMapTileLayer)a.map.getLayers().get("world");
        waterLayer = (TiledMapTileLayer)a.map.getLayers().get("water");
        grassLayer = (TiledMapTileLayer)a.map.getLayers().get("grass");
        backgroundLayer = (TiledMapTileLayer)a.map.getLayers().get("background");
        undergroundLayer = (TiledMapTileLayer)a.map.getLayers().get("underground");
        hideLayer = (TiledMapTileLayer)a.map.getLayers().get("hidden");
        objectLayer = a.map.getLayers().get("objects");
        enemiesLayer = a.map.getLayers().get("enemies");
        alertLayer = a.map.getLayers().get("messages");
        
        mapLayer.setOpacity(1);
        
        // miscLayer starts empty with the world layer's size; the tile scan in reset moves
        // decorative tiles into it so they draw behind objects.
        if(mapLayer != null)
            miscLayer = new TiledMapTileLayer(mapLayer.getWidth(), mapLayer.getHeight(), (int)mapLayer.getTileWidth(), (int)mapLayer.getTileHeight());

        // Water cells marked dive_zone are moved out of waterLayer into matching cells of the
        // front and back layers, so the same water draws once behind the player at full opacity
        // and once in front at 0.3.
        if(waterLayer != null){
            
            waterLayer.setOpacity(1);
            
            // The 70x70 tile size is fixed here, matching the 70 px wrap of the horizontal water
            // scroll.
            waterFrontLayer = new TiledMapTileLayer(waterLayer.getWidth(), waterLayer.getHeight(), 70, 70);
            waterBackLayer = new TiledMapTileLayer(waterLayer.getWidth(), waterLayer.getHeight(), 70, 70);
            
            for (int y = 0; y < waterLayer.getHeight(); y++) {
                for (int x = 0; x < waterLayer.getWidth(); x++) {
                    TiledMapTileLayer.Cell cell = waterLayer.getCell(x, y);
                    if(cell != null){
                        if(cell.getTile() != null){

                            TiledMapTileSets tiles = a.map.getTileSets();
                            if(tiles != null){
                                MapProperties properties = waterLayer.getCell(x, y).getTile().getProperties();
                                
                                if(properties.containsKey("dive_zone")){

                                    if(properties.containsKey("surface")){
                                        // A dive_zone value of "0" picks the first tile of each
                                        // fixed pair, and any other value the second; cells marked
                                        // surface use a different pair from the rest.
                                        TiledMapTile tile = tiles.getTile(properties.get("dive_zone", String.class).equals("0") ? 215 : 216);
                                        waterFrontLayer.setCell(x, y, new TiledMapTileLayer.Cell().setTile(tile));
                                        waterBackLayer.setCell(x, y, new TiledMapTileLayer.Cell().setTile(tile));
                                        // Clearing the original cell leaves only the front and
                                        // back copies of this water, so it is not drawn a third
                                        // time.
                                        waterLayer.getCell(x, y).setTile(null);
                                    }else{
                                        TiledMapTile tile = tiles.getTile(properties.get("dive_zone", String.class).equals("0") ? 201 : 202);
                                        waterFrontLayer.setCell(x, y, new TiledMapTileLayer.Cell().setTile(tile));
                                        waterBackLayer.setCell(x, y, new TiledMapTileLayer.Cell().setTile(tile));
                                        waterLayer.getCell(x, y).setTile(null);
                                    }
                                }
                                
                            }
                            
                        }
                    }
                }
            }
            waterBackLayer.setOpacity(1);
            waterFrontLayer.setOpacity(0.3f);
        }else
            waterFrontLayer = waterBackLayer = null;
        
        if(grassLayer != null)
            grassLayer.setOpacity(1);
        
        if(hideLayer != null)
            hideLayer.setOpacity(1);
        
        if(backgroundLayer != null)
            backgroundLayer.setOpacity(0.9f);
            
        
        //TILED HELPER
        th.setMapLayer(mapLayer);
        
        // Coin box regions are read again for each map because tile ids refer to the newly loaded
        // tile sets.
        coinBoxR = a.map.getTileSets().getTile(20).getTextureRegion();
        coinBoxDepletedR = a.map.getTileSets().getTile(21).getTextureRegion();

        // A level outside 0..31 matches no group, so levelType and platform regions 0-3 keep their
        // values from the previous map.
        if(arrayContainsValue(grassLevel, level)){
            levelType = 0;
            for(int i = 0; i < 4; i++)
                platformTextureR[i] = a.map.getTileSets().getTile(i + 25).getTextureRegion();
            
        }else if(arrayContainsValue(dungeonLevel, level)){
            levelType = 2;
            platformTextureR[0] = a.map.getTileSets().getTile(15).getTextureRegion();  //left
            platformTextureR[1] = a.map.getTileSets().getTile(15).getTextureRegion(); //right
            platformTextureR[2] = a.map.getTileSets().getTile(23).getTextureRegion(); //mid
            platformTextureR[3] = a.map.getTileSets().getTile(16).getTextureRegion(); //vertical
            
        }else if(arrayContainsValue(iceLevel, level)){
            levelType = 3;
            for(int i = 0; i < 4; i++)
                platformTextureR[i] = a.map.getTileSets().getTile(i + 50).getTextureRegion();
            
        }else if(arrayContainsValue(desertLevel, level)){
            levelType = 1;
            for(int i = 0; i < 4; i++)
                platformTextureR[i] = a.map.getTileSets().getTile(i + 56).getTextureRegion();
        }
        // Slots 4 to 11 are filled the same way for every level type, after the type-specific
        // slots 0 to 3.
        platformTextureR[4] = a.map.getTileSets().getTile(223).getTextureRegion(); //icejump offsetY
        platformTextureR[5] = a.map.getTileSets().getTile(224).getTextureRegion(); //icejump offsetY + 4

        //water plant / lavaSplash
        platformTextureR[6] = a.map.getTileSets().getTile(259).getTextureRegion(); //mudSplash
        platformTextureR[7] = a.map.getTileSets().getTile(260).getTextureRegion(); //desertSplash
        platformTextureR[8] = a.map.getTileSets().getTile(261).getTextureRegion(); //lavaSplash
        
        //wallplatform
        platformTextureR[9] = a.map.getTileSets().getTile(256).getTextureRegion(); //dirt platform
        platformTextureR[10] = a.map.getTileSets().getTile(257).getTextureRegion(); // desert
        platformTextureR[11] = a.map.getTileSets().getTile(258).getTextureRegion(); // dungeon
        
        spikeTextureR[0] = a.map.getTileSets().getTile(273).getTextureRegion(); ///floor
        spikeTextureR[1] = a.map.getTileSets().getTile(274).getTextureRegion(); //ceiling
        spikeTextureR[2] = a.map.getTileSets().getTile(287).getTextureRegion(); //wall left
        spikeTextureR[3] = a.map.getTileSets().getTile(288).getTextureRegion(); //wall right
        
        cactusTextureR[0] = a.map.getTileSets().getTile(205).getTextureRegion(); //left arm floor
        cactusTextureR[1] = a.map.getTileSets().getTile(206).getTextureRegion(); //right
        cactusTextureR[2] = a.map.getTileSets().getTile(219).getTextureRegion(); //left ceiling
        cactusTextureR[3] = a.map.getTileSets().getTile(220).getTextureRegion(); //right
        cactusTextureR[4] = a.map.getTileSets().getTile(203).getTextureRegion(); //noarm floor
        cactusTextureR[5] = a.map.getTileSets().getTile(204).getTextureRegion(); //right
        cactusTextureR[6] = a.map.getTileSets().getTile(217).getTextureRegion(); //noarm ceiling
        cactusTextureR[7] = a.map.getTileSets().getTile(218).getTextureRegion(); //right
        
        springTextureR[0] = a.map.getTileSets().getTile(207).getTextureRegion(); //top <---
        springTextureR[1] = a.map.getTileSets().getTile(208).getTextureRegion(); // ->
        springTextureR[2] = a.map.getTileSets().getTile(209).getTextureRegion(); // <-
        springTextureR[3] = a.map.getTileSets().getTile(210).getTextureRegion(); // v

        portalTextureR[0] = a.map.getTileSets().getTile(231).getTextureRegion();
        portalTextureR[1] = a.map.getTileSets().getTile(232).getTextureRegion();
        portalTextureR[2] = a.map.getTileSets().getTile(245).getTextureRegion();
        portalTextureR[3] = a.map.getTileSets().getTile(246).getTextureRegion();
        
        //box scatter
        TextureRegion crate = a.map.getTileSets().getTile(19).getTextureRegion();
        // TextureRegion y counts down from the top, so with y starting at 2, pieces 0-2 come from
        // the bottom strip of the tile, which matches destroyBlock placing pieces 0-2 on the
        // lowest row.
        for (int y = 2, i = 0; y >= 0; y--) {
            for (int x = 0; x < 3; x++, i++) {
                boxScatterR[i] = new TextureRegion(crate, x * 23, y * 23, 23, 23);
            }
        }
        //weakBlock scatter
        TextureRegion weak = a.map.getTileSets().getTile(22).getTextureRegion();
        for (int y = 2, i = 0; y >= 0; y--) {
            for (int x = 0; x < 3; x++, i++) {
                weakScatterR[i] = new TextureRegion(weak, x * 23, y * 23, 23, 23);
            }
        }
        
        // fromDead is false, so no recorded tiles are written back; the recorded list is cleared
        // inside reset, so tiles from the previous map never reach this one.
        reset(false);
        
        // Music volume is set only after reset has loaded the level type's music.
        m.MUSIC_VOLUME = 0.5f;

    }
    
    /**
     * Rebuilds the level from the map's layers. With fromDead true, the world tiles cleared since
     * the last reset are put back before the tile scan runs, so collectibles and blocks reappear
     * after a death.
     */
    private void reset(boolean fromDead){

        a.loadMusic(MUSIC_BY_LEVEL_TYPE[levelType]);
        
        //reset timer
        gameTimer = 0;
        currentScore = 0;
        currentScoreStr = "0";
        
        // Zooms the camera to 1 over 2 seconds from whatever zoom it currently has.
        tweenCam(1, 2);
        
        //power
        for(int i = 0; i < powerUpGained.length; i++){
            powerUpGained[i] = 0;
        }

        freezeS = 1;
        
        victoryScreen = false;
        victoryAlpha = 0;

        redOverlayT = 0;
        starsCollected = 0;
        
        time = 0;
        rumbleT = 0;
        
        // Clearing first means every call spawns the full object set anew instead of adding
        // duplicates.
        objects.clear();
        
        player.gameOver = false;
        
        if(fromDead){
            // Restoring must come before the clear below and before the tile scan, which removes
            // tiles again and records them once more.
            for(RemovedTile tile: removedTiles)
                mapLayer.getCell(tile.tileX, tile.tileY).setTile(tile.tile);
            
            m.MUSIC_VOLUME = 0.5f;
            
        }
        
        removedTiles.clear();
        
        // Named rectangles spawn objects; a spawn rectangle with type player moves the player;
        // unnamed rectangles with an id property register their bottom-left corner in point, so id
        // "3" maps 3 to that location.
        for (MapObject object: objectLayer.getObjects())
            if(object instanceof RectangleMapObject){
                if(object.getName() != null)
                    switch(object.getName()){
                        case "platform":
                            objects.add(new Platform(this, object, platformTextureR));
                            break;
                        case "spring":
                            objects.add(new Toast(this, object, springTextureR));
                            break;
                        case "portal":
                            objects.add(new Portal(this, portalTextureR, object));
                            break;
                        case "pipe":
                            objects.add(new Pipe(this, object));
                            break;
                        case "spawn":
                            if(object.getProperties().containsKey("type"))
                                if(object.getProperties().get("type").equals("player")){
                                    Rectangle pRect = ((RectangleMapObject)object).getRectangle();
                                    // Sets the player box's corner to the horizontal middle of the
                                    // spawn rectangle and to its bottom edge.
                                    player.boundingBox.setPosition(pRect.x + pRect.width/2, pRect.y);
                                }
                            break;
                    }else{
                    Iterator<String> keys = object.getProperties().getKeys();
                    while(keys.hasNext())
                        switch(keys.next()){
                            case "id":
                                Vector2 loc = new Vector2(((RectangleMapObject)object).getRectangle().x, ((RectangleMapObject)object).getRectangle().y);
                                point.add(Integer.valueOf(object.getProperties().get("id", String.class)), loc);
                                break;
                        }
                }

            }else if(object instanceof PolygonMapObject){
                // Polygon and ellipse platforms both become PlatformDynamic, with false for
                // polygons and true for ellipses.
                if(object.getName().equals("platform"))
                    objects.add(new PlatformDynamic(this, object, platformTextureR, false));
            }else if(object instanceof EllipseMapObject){
                if(object.getName().equals("platform"))
                    objects.add(new PlatformDynamic(this, object, platformTextureR, true));
            }
            
        // Enemies are chosen by object name and shape; birdie and spider pass false as rectangles
        // and true as polygons, and names not listed spawn nothing.
        for (MapObject object : enemiesLayer.getObjects())
            if(object instanceof RectangleMapObject){
                switch(object.getName()){
                    case "turtulie":
                        objects.add(new Snail(this, object));
                        break;
                    case "fishie":
                        objects.add(new Fish(this, object));
                        break;
                    case "eater":
                        objects.add(new Eater(this, object));
                        break;
                    case "cannon":
                        objects.add(new Cannon(this, object));
                        break;
                    case "lava":
                        objects.add(new Lava(this, object));
                        break;
                    case "wormie":
                        objects.add(new Bug(this, object));
                        break;
                    case "bees":
                        objects.add(new Bees(this, object));
                        break;
                    case "birdie":
                        objects.add(new Bird(this, object, false));
                        break;
                    case "spider":
                        objects.add(new Spider(this, object, false));
                        break;
                    case "crab":
                        objects.add(new Crab(this, object));
                        break;
                }
            }else if(object instanceof PolygonMapObject){
                switch(object.getName()){
                    case "spinner":
                        objects.add(new Spinner(this, object));
                        break;
                    case "birdie":
                        objects.add(new Bird(this, object, true));
                        break;
                    case "spider":
                        objects.add(new Spider(this, object, true));
                        break;
                    case "shark":
                        objects.add(new WaterEnemy(this, object, false));
                        break;
                    case "fugu":
                        objects.add(new WaterEnemy(this, object, true));
                        break;
                }
            }else if(object instanceof EllipseMapObject){
                switch(object.getName()){
                    case "spinner":
                        objects.add(new Spinner(this, object));
                        break;
                }
            }
        
        // Only rectangles named alert in the optional messages layer become PlayerAlert objects.
        if(alertLayer != null)
            for (MapObject object: alertLayer.getObjects())
                if(object instanceof RectangleMapObject){
                    if(object.getName().equals("alert"))
                        objects.add(new PlayerAlert(this, object));
                }
        
        // Each non-empty world cell is sorted by its first matching property, in this order:
        // spike, cactus, collectible, treasure, itemblock, coinBox, and finally anything that is
        // not blocked, ladder, chest or pipe, which moves to miscLayer. Tiles turned into objects
        // are removed from the world layer and recorded.
        TiledMapTileLayer layer = mapLayer;
        for (int y = 0; y < layer.getHeight(); y++) {
            for (int x = 0; x < layer.getWidth(); x++) {
                if(layer.getCell(x, y) != null){
                    MapProperties property = layer.getCell(x, y).getTile().getProperties();
                    if(property.containsKey("spike")){
                        // The spike value is parsed as an int and used as the index into
                        // spikeTextureR, so only 0 to 3 are valid.
                        int type = Integer.parseInt(String.valueOf(property.get("spike")));
                        objects.add(new Spike(this, x, y, type, spikeTextureR[type]));
                    }else if(property.containsKey("cactus")){
                            // A cactus tile with an empty value is just removed; otherwise
                            // Boolean.parseBoolean is true only for "true" in any case, which
                            // gives a ceiling cactus, and any other text gives a floor cactus.
                            if(!property.get("cactus").equals("")){
                                boolean isCeiling = Boolean.parseBoolean(property.get("cactus", String.class));
                                objects.add(new Cactus(this, x, y, cactusTextureR, isCeiling));
                            }else
                                removeTile(x, y);
                    }else if(property.containsKey("collectible")){
                        objects.add(new Collectible(this, property, x, y, false));
                        removeTile(x, y);
                    }else if(property.containsKey("treasure")){
                        objects.add(new Treasure(this, property, x, y));
                        removeTile(x, y);
                    }else if(property.containsKey("itemblock")){
                            // Setting the region changes the tile object itself, which every cell
                            // that refers to that tile shares.
                            mapLayer.getCell(x, y).getTile().setTextureRegion(a.destructibleR);
                    }else if(property.containsKey("coinBox")){
                        objects.add(new CoinBox(this, x, y));
                        removeTile(x, y);
                        
                    }else if(!property.containsKey("blocked") && !property.containsKey("ladder")  && !property.containsKey("chest") && !property.containsKey("pipe")){
                        // The new cell refers to the same tile object; the world cell is then
                        // cleared and recorded, so a restart restores it and the next scan moves
                        // it again.
                        miscLayer.setCell(x, y, new TiledMapTileLayer.Cell().setTile(mapLayer.getCell(x, y).getTile()));
                        removeTile(x, y);
                    }
                }
            }
            
        }
        
        waterXOffset = 0;

        // The player is reset after the spawn object has set its position.
        player.reset();
        
        // Places the camera at the same look-ahead point camUpdate aims for: 100 px toward the
        // facing side of the player's centre and 40 px above its bottom. The limits are the map
        // size in pixels, for example 100 tiles of 70 px give 7000.
        camHandler.setValues(player.boundingBox.width / 2 + player.boundingBox.x + ((lastMovedRight) ? 100 : -100), player.boundingBox.y + 40, 1);
        camHandler.setScreenLimits(0, mapLayer.getWidth() * mapLayer.getTileWidth(), 0, mapLayer.getHeight() * mapLayer.getTileHeight());
        
    }
    
    /**
     * Scrolls and bobs the water by setting offsets on the tiles themselves, so every cell that
     * uses a tile moves with it. Front and back layers always exist when waterLayer does, because
     * loadLevel builds them together.
     */
    private void animateFluids(){

        if(waterLayer == null) return;

        // 40 px per second in whole-pixel steps: at 60 fps each frame adds about 0.67, so the
        // offset moves 1 px on about two frames out of three.
        waterAccum += delta * 40;
        
        if (waterAccum >= 1) {
            waterAccum -= 1;
            waterXOffset += 1;
            waterXOffset = (waterXOffset >= 70) ? waterXOffset - 70 : waterXOffset;
        }

        // The phase turns 160 degrees per second, so one full bob takes 2.25 s.
        waterDeg += delta * 160;

        // sin times 3 minus 3 lies in -6..0, so the water only dips below its resting line.
        waterYOffset = MathUtils.round(MathUtils.sinDeg(waterDeg) * 3 - 3);
        
        for (int y = 0; y < waterLayer.getHeight(); y++) {
            for (int x = 0; x < waterLayer.getWidth(); x++) {
                TiledMapTileLayer.Cell cell = waterLayer.getCell(x, y);
                if(cell != null){
                    if(cell.getTile() != null){
                        cell.getTile().setOffsetX(waterXOffset);
                        cell.getTile().setOffsetY(waterYOffset);
                    }
                }
            }
        }
        
        for (int y = 0; y < waterFrontLayer.getHeight(); y++) {
            for (int x = 0; x < waterFrontLayer.getWidth(); x++) {
                TiledMapTileLayer.Cell cell = waterFrontLayer.getCell(x, y);
                TiledMapTileLayer.Cell cellb = waterBackLayer.getCell(x, y);
                if(cell != null){
                    if(cell.getTile() != null){
                        cell.getTile().setOffsetX(waterXOffset);
                        cellb.getTile().setOffsetX(waterXOffset);

                        cell.getTile().setOffsetY(waterYOffset);
                        cellb.getTile().setOffsetY(waterYOffset);
                    }
                }
            }
        }
    }
    
    /**
     * Input, button alpha, portal growth and the overlay advance on every frame, even on the
     * victory screen; the player stops on the victory screen, and the world, camera and timer
     * advance only while the player is alive and the screen is not showing victory.
     */
    public void update(float delta){
        
        this.delta = delta;
        
        x = m.x;
        y = m.y;
        justTouched = m.justTouched;
        isTouched = m.isTouched;
        
        updateButtonAlpha();
        updateTransform();
        
        overlay.update(delta);
        
        // Can fall below 0; draw shows the red frame only while it is positive.
        redOverlayT -= delta;
        
        if(!victoryScreen){
            player.update(delta);
            
            // backDelay makes a held back key open the pause dialog once, then wait 0.5 s.
            if(Gdx.input.isKeyPressed(Keys.BACK)){ //Exit function
                if(m.backDelay < 0){
                    m.backDelay = 0.5f;
                    m.showDialog("", "", null, Dialog.PAUSE);
                }
            }
        }
        
        if (player.alive && !victoryScreen) {

            animateFluids();

            // Iterating from the end lets removeIndex drop an inactive object without skipping the
            // one after it; objects added during an update are not updated until the next frame.
            for(int i = objects.size - 1; i >= 0; i--){
                DynamicObject object = objects.get(i);
                object.update(delta);

                if(!object.active)
                    objects.removeIndex(i);
            }

            for(int i = texts.size - 1; i >= 0; i--){
                FloatingText text = texts.get(i);
                text.update(delta);

                if(text.alpha <= 0)
                    texts.removeIndex(i);
            }

            for(int i = bubbles.size - 1; i >= 0; i--){
                Effect ef = bubbles.get(i);
                ef.moveUp(delta);

                if(!ef.active)
                    bubbles.removeIndex(i);
            }

            camUpdate();
            
            updateGameTimer();
        }

    }
    
    /**
     * Returns at once while the player cannot move, which also freezes the parallax background.
     * During a shake the offset shrinks linearly: rumbleScreen(0.5, 20) with 0.25 s left gives a
     * power of 10 and offsets in -10..10 on each axis.
     */
    private void camUpdate(){
        
        if(player.canMove() == false) return;

        if(rumbleT > 0){
            float currentPower = rumblePower * (rumbleT/totalRumbleT);
            float offsetX = (gen.nextFloat() - 0.5f) * 2 * currentPower;
            float offsetY = (gen.nextFloat() - 0.5f) * 2 * currentPower;
            camHandler.setTarget(player.boundingBox.x + player.boundingBox.width / 2 + ((lastMovedRight) ? 100 : -100) + offsetX, player.boundingBox.y + 40 + offsetY, 1);
            rumbleT -= delta;
        }else
            camHandler.setTarget(player.boundingBox.x + player.boundingBox.width / 2 + ((lastMovedRight) ? 100 : -100), player.boundingBox.y + 40, 0.2f);

        updateBackground();
        camHandler.update();
    }
    
    /**
     * Counts down the four power-up timers while the player is alive. Slots 0, 1 and 3 call
     * removePower when they run out, and slot 2 only counts down. During freeze, freezeS swings
     * between 0.95 and 1.05 (round(sin*10 + 200) * 0.005) at 500 degrees per second and is set
     * back to 1 on expiry.
     */
    public void updatePowerUps(){
        
        if(!player.playerAlive()) return;
        
        if(pwrUpT[1] > 0){
            pwrUpT[1] -= delta;
            
            if(pwrUpT[1] <= 0){
                player.removePower(BTN_PWR2, 1);
            }
        }    
        
        if(pwrUpT[2] > 0){
            pwrUpT[2] -= delta;
        
        }
        
        if(pwrUpT[0] > 0){
            pwrUpT[0] -= delta;
            
            if(pwrUpT[0] <= 0){
                player.removePower(10, 0);
            }
            
        }

        if(pwrUpT[3] > 0){  //freeze
            pwrUpT[3] -= delta;
                    
            freezeD += 500 * delta;
            freezeS = MathUtils.round(MathUtils.sinDeg(freezeD) * 10 + 200) * 0.005f;

            if(pwrUpT[3] <= 0){
                freezeS = 1;
                player.removePower(BTN_PWR3, 3);
            } 
        }
        
    }
    
    /**
     * A new shake replaces the current one only if it lasts at least as long as the time
     * remaining: with 0.3 s left, a 0.2 s request is ignored, while a 0.5 s request restarts with
     * the new power.
     */
    public void rumbleScreen(float time, float power){
        if(time < rumbleT)
            return;
        
        rumblePower = power;
        totalRumbleT = time;
        rumbleT = time;
    }

    /**
     * Stops while the freeze power holds. For example, 3725.4 seconds truncates to 3725, giving 1
     * h, 2 min and 5 s, printed as "01:02:05"; hours above 99 print with more digits.
     */
    private void updateGameTimer(){
        
        if(player.powerFreeze()) return;
        
        gameTimer += delta;
        long l = (long) gameTimer;
        
        int hours = (int) (l / (60*60));
        int minutes = (int) ((l % (60*60))/60);
        int seconds = (int) (l % 60);
        
        timerString = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public void playSound(Sound sound, float volume){
        m.playSound(sound, volume);
    }
    
    /**
     * Runs once per victory because victoryScreen is checked and then set; it mutes the music,
     * stores progress, adds the level score to the total and opens the victory dialog.
     */
    public void levelCompleted(){
        if(!victoryScreen){
            victoryScreen = true;
            
            playSound(a.victoryS, 1);
            
            m.MUSIC_VOLUME = 0;
            
            // Stars only ever raise the stored best for a level, and the next level is unlocked;
            // level stays the one won until next loads the following one, so retry replays it.
            if(starsCollected > m.menu.starsCollected[level])
                m.menu.starsCollected[level] = starsCollected;

            if(level + 1 < m.menu.levelUnlocked.length)
                m.menu.levelUnlocked[level + 1] = true;

            score += currentScore;
            scoreString = m.convertScore(score);
        
            m.showDialog("", "", null, Dialog.VICTORY);
        
        }
    }
    
    /**
     * Wraps to level 0 after the last level: from 31 it loads 0, otherwise level + 1.
     */
    private void loadNextLevel(){
        loadLevel(level + 1 >= 32 ? 0 : level + 1);
    }
    
    /**
     * Draws each of the three layers twice, at bg[i] and one viewport width to its right, so the
     * pair covers the screen while the offsets wrap; the region index is i + levelType*3, so
     * levelType 2 uses regions 6 to 8.
     */
    private void drawBackground() {
        for (int i = 0; i < bg.length; i++) {
            b.draw(a.gamebgR[i + levelType*3], bg[i] + camW, camHandler.getCam().position.y - camH / 2, camW, camH);
            b.draw(a.gamebgR[i + levelType*3], bg[i], camHandler.getCam().position.y - camH / 2, camW, camH);
        }
    }
    
    /**
     * lerp(from, to, delta) with to = bg[i] leaves bg[i] + move*(3-i)*0.3*(1-delta), so layer 0
     * moves at 0.9 of the camera's getMove value, layer 1 at 0.6 and layer 2 at 0.3. The wrap
     * checks then keep each offset between camLX - camW and camLX, so the two copies drawn in
     * drawBackground always span the view.
     */
    private void updateBackground() {
        
        if(!player.alive || victoryScreen) return;
        
        float camLX;
        
        camLX = camHandler.getCam().position.x - camW/2;

        for (int i = 0; i < bg.length; i++) {
            
            if(BACKGROUND_MOVING)
                bg[i] = MathUtils.lerp(bg[i] + camHandler.getMove()*(bg.length - i) * 0.1f * 3, bg[i], delta);
            
            if (bg[i] + camW < camLX) {
                bg[i] = camLX;
            }

            if (bg[i] > camLX) {
                bg[i] = camLX - camW;
            }
            
        }   
    }
    
    /**
     * Draws, back to front: sky colour, background images, the background, underground, back water
     * and misc layers, objects with drawOrder -1, the player when it is in water or entering a
     * pipe, the water, front water, world and grass layers, objects with drawOrder 0 and the
     * player otherwise, the hidden layer, texts and bubbles, then the HUD and the overlay.
     */
    public void draw() {
        
        //clear screen
        Gdx.gl.glClearColor((float) 194 / 255, (float) 225 / 255, (float) 247 / 255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //BACKGROUND (3 layers)
        b.setProjectionMatrix(camHandler.getCam().combined);
        b.setColor(1, 1, 1, 1);
        b.enableBlending();
        b.begin();
        
            drawBackground();
            
        b.end();
  
        // setView takes its culling bounds from viewport size times zoom, so raising the zoom by
        // 0.2 for that call widens the tile area drawn without changing the projection; the
        // camera's zoom is put back right after.
        camHandler.getCam().zoom = camTween.getX() + 0.2f;
        mapRenderer.setView(camHandler.getCam());
        camHandler.getCam().zoom = camTween.getX();

        mapRenderer.getBatch().enableBlending();
        
        mapRenderer.getBatch().begin();
        
            if(backgroundLayer != null){
                // The background layer is drawn through the parallax camera, and then the view is
                // set back to the main camera with the same widened bounds.
                mapRenderer.setView(camHandler.getParallaxCam());
                mapRenderer.renderTileLayer(backgroundLayer);
           
                camHandler.getCam().zoom = camTween.getX() + 0.2f;
                mapRenderer.setView(camHandler.getCam());
                camHandler.getCam().zoom = camTween.getX();
            }
        
            if(undergroundLayer != null)
                mapRenderer.renderTileLayer(undergroundLayer);
            
            if(waterBackLayer != null)
                mapRenderer.renderTileLayer(waterBackLayer);
            
            mapRenderer.renderTileLayer(miscLayer);

        mapRenderer.getBatch().end();
        
        b.enableBlending();
        b.begin();
        
            for(DynamicObject object : objects)
                    if(object.drawOrder == -1)
                        object.draw();
        
        b.end();
        
        // Drawing the player here, before the water and world layers, lets the front water at 0.3
        // opacity and the pipe tiles cover it.
        if(player.inWater() || player.enterPipe){
            b.begin();

                m.player.draw(player.boundingBox.x + player.boundingBox.width / 2, player.boundingBox.y + 21, delta);

            b.end();
        }
        
        mapRenderer.getBatch().begin();

            if(waterLayer != null)
                mapRenderer.renderTileLayer(waterLayer);
            
            if(waterFrontLayer != null)
                mapRenderer.renderTileLayer(waterFrontLayer);

            mapRenderer.renderTileLayer(mapLayer);
            
            if(grassLayer != null)
                mapRenderer.renderTileLayer(grassLayer);
            
        mapRenderer.getBatch().end();

        b.begin();
        
            for(DynamicObject object : objects){
                    if(object.drawOrder == 0)
                        object.draw();
            }
            
            if(!player.inWater() && !player.enterPipe)
                m.player.draw(player.boundingBox.x + player.boundingBox.width / 2, player.boundingBox.y + 21, delta);
            
        b.end();
        
        drawDebug();
            
        //draw unpredictable stuff
        mapRenderer.getBatch().begin();
        
            if(hideLayer != null)
                mapRenderer.renderTileLayer(hideLayer);

        mapRenderer.getBatch().end();
        
        b.begin();
            
            for(FloatingText text : texts)
                    text.draw();
            
            for (Effect bub : bubbles)
                bub.draw(b, a.bubbleR);
        
        b.end();

        //DRAW HUD
        b.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
        b.begin();
         
         if(!victoryScreen){

             // Each key icon shifts 30 px right for every earlier key held, so the icons pack to
             // the left: with keys 0 and 2 held, key 0 is drawn at x 180 and key 2 at 210.
             for(int i = 0; i < player.keyObtained.length; i++){
                     float x = 0;
                     for (int j = 0; j < i; j++)
                         x += (player.keyObtained[j] > 0) ? 30 : 0;
                     if(player.keyObtained[i] > 0){
                     b.draw(a.keyR[i], x + 180, 440, a.getTextureWidth(a.keyR[i]) / 4, a.getTextureHeight(a.keyR[i]) / 4, a.getTextureWidth(a.keyR[i]) / 2, a.getTextureHeight(a.keyR[i]) / 2, 1, 1, 0);
                     }
             }

             b.setColor(1, 1, 1, 1);

             //COIN BAR
             b.draw(a.coinBarR, 733 - a.getTextureWidth(a.coinBarR) / 2, 457 - a.getTextureHeight(a.coinBarR) / 2, a.getTextureWidth(a.coinBarR), a.getTextureHeight(a.coinBarR));

             b.draw(a.timeBarR, 600 - a.getTextureWidth(a.timeBarR) / 2, 457 - a.getTextureHeight(a.timeBarR) / 2, a.getTextureWidth(a.timeBarR), a.getTextureHeight(a.timeBarR));
             b.draw(a.starBarR, 44 - a.getTextureWidth(a.starBarR) / 2, 457 - a.getTextureHeight(a.starBarR) / 2, a.getTextureWidth(a.starBarR), a.getTextureHeight(a.starBarR));

             a.font.setColor(Color.WHITE);
             a.whiteFont.setColor(Color.WHITE);

             a.font.getData().setScale(0.35f);
             a.whiteFont.getData().setScale(0.35f);

             // In water the oxygen bar replaces the level label; the fill is tinted (1 - oxy,
             // min(1, 2*oxy), oxy) and its width scales with oxy, so a full bar is (0, 1, 1) and
             // oxy 0.25 gives (0.75, 0.5, 0.25) at a quarter width.
             if(player.inWater()){

                 b.setColor(1, 1, 1, 1);
                 b.draw(a.oxyBarR, 400 - a.getTextureWidth(a.oxyBarR) / 2, 457 - a.getTextureHeight(a.oxyBarR) / 2, a.getTextureWidth(a.oxyBarR)/2, a.getTextureHeight(a.oxyBarR)/2, a.getTextureWidth(a.oxyBarR), a.getTextureHeight(a.oxyBarR), 1, 1, 0);

                 b.setColor(1 - player.getOxy(), Math.min(1, player.getOxy() * 2f) , player.getOxy(), 1);
                 b.draw(a.oxyFillR, 417 - a.getTextureWidth(a.oxyFillR) / 2, 456 - a.getTextureHeight(a.oxyFillR) / 2, 0, a.getTextureHeight(a.oxyFillR)/2, player.getOxy() * a.getTextureWidth(a.oxyFillR), a.getTextureHeight(a.oxyFillR), 1, 1,0);
                 b.setColor(1, 1, 1, 1);
             }else
                 a.font.draw(b, "LEVEL " + (level + 1), 350, 480 - 12, 100, 1, true);

             a.whiteFont.draw(b,  timerString, 550, 480 - 12, 130, 1, true);

             a.whiteFont.draw(b,  currentScoreStr, 680, 480 - 12, 120, 1, true);

             a.whiteFont.draw(b,  Integer.toString(starsCollected), 54, 480 - 12, 10, 1, true);

             //HEART
             b.setColor(1, 1, 1, player.skel.getColor().a);
             b.draw(a.lifeBarR, 129 - a.getTextureWidth(a.lifeBarR)/2, 457 - a.getTextureHeight(a.lifeBarR)/2, a.getTextureWidth(a.lifeBarR), a.getTextureHeight(a.lifeBarR));

             a.whiteFont.setColor(1,1,1,player.skel.getColor().a);
             a.whiteFont.draw(b,  Integer.toString(player.lives), 137, 480 - 12, 10, 1, true);

             //POWER UP
             for(int i = 0; i < 4; i++){
                 b.setColor(1,1,1, buttonAlpha[i + BTN_PWR0]);

                 b.draw(a.powerBtnBaseR, powerUpBtnRect[i].x , powerUpBtnRect[i].y);

                 if(pwrUpT[i] > 0){
                       //TIMER
                     powerTimer[i].setPercent(pwrUpT[i] / pwrUpTarT[i]);
                     powerTimer[i].draw(b);
                 }else
                     b.draw(((powerUpGained[i] > 0) ? a.powerTimerR[i] : a.powerTimerR[4]), powerUpBtnRect[i].x , powerUpBtnRect[i].y);

                     //POWERUP FULL
                 b.draw(a.powerUpR[i], powerUpBtnRect[i].x , powerUpBtnRect[i].y);

                 a.whiteFont.setColor(1,1,1, buttonAlpha[i + BTN_PWR0]);
                 a.whiteFont.getData().setScale(0.3f);
                 a.whiteFont.draw(b,  String.valueOf(powerUpGained[i]), powerUpBtnRect[i].x + 40, powerUpBtnRect[i].y + 25, 50, 8, true);
             }

             //DRAW VIRTUAL BUTTON
             b.setColor(1, 1, 1, buttonAlpha[BTN_LEFT]);
             b.draw(a.arrowLeftR, leftCirc.x + leftCirc.width/2 - a.getTextureWidth(a.arrowLeftR)/2, leftCirc.y + leftCirc.height/2 - a.getTextureHeight(a.arrowLeftR)/2);

             b.setColor(1, 1, 1, buttonAlpha[BTN_RIGHT]);
         b.draw(a.arrowRightR, rightCirc.x + rightCirc.width/2 - a.getTextureWidth(a.arrowRightR)/2, rightCirc.y + rightCirc.height/2 - a.getTextureHeight(a.arrowRightR)/2);

         b.setColor(1, 1, 1, buttonAlpha[BTN_UP]);
         b.draw(a.arrowUpR, upCirc.x + upCirc.width/2 - a.getTextureWidth(a.arrowUpR)/2, upCirc.y + upCirc.height/2 - a.getTextureHeight(a.arrowUpR)/2);

         // Down, hit and shoot buttons are drawn only while their alpha is above 0; hit and shoot
         // share the same spot and texture, and only shoot shows the bullet count.
         if(buttonAlpha[BTN_DOWN] > 0){
             b.setColor(1, 1, 1, buttonAlpha[BTN_DOWN]);
                 b.draw(a.arrowDownR, downCirc.x + downCirc.width/2 - a.getTextureWidth(a.arrowDownR)/2, downCirc.y + downCirc.height/2 - a.getTextureHeight(a.arrowDownR)/2);
         }

             if(buttonAlpha[BTN_HIT] > 0){
                 b.setColor(1, 1, 1, buttonAlpha[BTN_HIT]);
                 b.draw(a.buttonShootR, shootCirc.x + shootCirc.width/2 - a.getTextureWidth(a.buttonShootR)/2, shootCirc.y + shootCirc.height/2 - a.getTextureHeight(a.buttonShootR)/2);
             }

             if(buttonAlpha[BTN_SHOT] > 0){
                 b.setColor(1, 1, 1, buttonAlpha[BTN_SHOT]);
                 b.draw(a.buttonShootR, shootCirc.x + shootCirc.width/2 - a.getTextureWidth(a.buttonShootR)/2, shootCirc.y + shootCirc.height/2 - a.getTextureHeight(a.buttonShootR)/2);
                 a.whiteFont.setColor(1,1,1, buttonAlpha[BTN_SHOT]);
                 a.whiteFont.getData().setScale(0.3f);
                 a.whiteFont.draw(b,  String.valueOf(player.bullets), shootCirc.x + shootCirc.width * 0.75f, shootCirc.y + shootCirc.height/4, 20, 8, true);
             }

         b.setColor(1, 1,1, 1);
         }
        
         // Four strips form the red frame; negative widths and heights mirror the strips on the
         // right and top edges.
         if(redOverlayT > 0){
             b.setColor(1, 1, 1, redOverlayT);
             
             b.draw(a.overlayVerticalR, 0, 0, 50, 480); //frame
             b.draw(a.overlayVerticalR, 800, 0, -50, 480); //frame
             
             b.draw(a.overlayHorizontalR, 50, 0, 700, 50); //frame
             b.draw(a.overlayHorizontalR, 50, 480, 700, -50); //frame
             
             b.setColor(1, 1, 1, 1);
         }

         b.end();
         
         // Drawn after the HUD so the transition covers everything.
         overlay.draw();
    }
    
    /**
     * At 1.5 alpha per second, a button fading from 0 to 0.6 takes 0.4 s, and the up or down
     * button takes 0.2 s.
     */
    private void updateButtonAlpha() {
        for(int i = 0; i < buttonAlpha.length; i++){
            if(buttonAlpha[i] < buttonTarAlpha[i]){
                // The up and down buttons fade at twice the rate of the others; each step is
                // clamped so the alpha never overshoots its target.
                buttonAlpha[i] += (i == BTN_UP || i == BTN_DOWN) ? delta * 1.5f * 2f : delta * 1.5f;
                if(buttonAlpha[i] > buttonTarAlpha[i])
                    buttonAlpha[i] = buttonTarAlpha[i];
                
            }else if(buttonAlpha[i] > buttonTarAlpha[i]){
                buttonAlpha[i] -= (i == BTN_UP || i == BTN_DOWN) ? delta * 1.5f * 2f : delta * 1.5f;
                if(buttonAlpha[i] < buttonTarAlpha[i])
                    buttonAlpha[i] = buttonTarAlpha[i];
                
            }
        }
    }
    
    /**
     * A negative value plays the purchase sound and is taken off the running total with no
     * floating text; zero or more adds to the level score, shows the amount at (x, y) and formats
     * the total with grouping, so 12345 shows as "12,345".
     */
    public void addScore(float x, float y, int val){
    	if(val < 0){
    		playSound(a.purchaseS, 1);
    		score += val;
    	}else{
    		currentScore += val;
            texts.add(new FloatingText(m, x, y, Integer.toString(val), 0.7f));

    		currentScoreStr = String.format(Locale.ENGLISH, "%,d", currentScore);
    	}
    }
    
    /**
     * Shows msg at (x, y) with 1.7 as the last argument, where addScore passes 0.7.
     */
    public void floatText(float x, float y, String msg){
            texts.add(new FloatingText(m, x, y, msg, 1.7f));
    }
    
    /**
     * Each bubble rises in update until it reports itself inactive.
     */
    public void bubbleWater(Circle c){
        bubbles.add(new Effect(c, true));
    }
    
    /**
     * Called by the overlay when a transition finishes; ids that match no case are ignored.
     */
    @Override
    public void transitionDone(int id) {
        
        switch(id){
            case RESTART:
                reset(true);
                break;
            case VICTORY_NEXT:
                loadNextLevel();
                break;
            case PIPE:
                setPipeDestination();
                break;
            case TRANSFORM:
                setPlayerTransform();
                break;
            case VICTORY_MENU:
                break;
        }
        
    }
    
    /**
     * Moves the player to player.targetPipe and snaps the camera there with an immediate update,
     * so the next frame already shows the exit, then marks the player as leaving the pipe.
     */
    private void setPipeDestination(){
        Vector2 targetLoc = player.targetPipe;
            //reset player's position
            player.setPosition(targetLoc.x, targetLoc.y);
            camHandler.setValues(targetLoc.x, targetLoc.y, 1);
            camHandler.update();
            
            player.exitPipe = true;
            
            playSound(a.outletS, 1); 
    }
    
    /**
     * transformTarget must be an id that reset registered in point from the objects layer.
     */
    private void setPlayerTransform(){
        Vector2 targetLoc = point.getLocation(transformTarget);

            //reset player's position
            player.setPosition(targetLoc.x, targetLoc.y);
            camHandler.setValues(targetLoc.x, targetLoc.y, 1);
            camHandler.update();        
    }
    
    /**
     * Acts only while enterPortal is set; transformDelta grows by 2 per second, so a ramp from 0
     * ends after 0.5 s, clamps to 1 and clears enterPortal, while the player's alpha and scale
     * follow it.
     */
    private void updateTransform(){
        if(!player.enterPortal)
            return;
            
        if(transformDelta < 1){
            transformDelta += delta * 2;

            if(transformDelta > 1){
                transformDelta = 1f;
                player.enterPortal = false;
            }
        }
        
        if(transformDelta > 0){
            player.setAlpha(transformDelta);
            player.setScale(transformDelta);
        }
    }
    
    /**
     * Starts a linear tween of camTween's x, using tween type 0, on the tween manager held by m;
     * draw copies that value into the camera zoom each frame.
     */
    public void tweenCam(float zoom, float seconds){
        
        targetZoom = zoom;
        
        Tween.to(camTween, 0, seconds)
                .target(zoom)
                .ease(TweenEquations.easeNone)
		.start(m.tweenManager);
        
    }
    
    void drawDebug(){}
    
}
