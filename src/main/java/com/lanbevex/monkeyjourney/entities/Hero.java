package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.screens.Game;
import com.lanbevex.monkeyjourney.screens.Upgrade;
import com.lanbevex.monkeyjourney.utils.BaseClass;
import com.lanbevex.monkeyjourney.utils.Dialog;
import com.lanbevex.monkeyjourney.values.Physics;

/**
 * The player. Objects learn how it meets them through touches, collide, stomps, axeHits, harm
 * and kill.
 */
public class Hero extends BaseClass {

	/**
	 * These are the results collide() returns for a solid rectangle.
	 */
	public static final int HIT_NONE = 0, HIT_TOP = 1, HIT_BOTTOM = 2, HIT_SIDE = 3;
	private static final float TILE = 70, WALK = 250, JUMP = 750, CLIMB = 180, SWIM_UP = 260,
			MAX_FALL = 900, AXE_SPEED = 600, BLINK_TIME = 1.5f, OXYGEN_TIME = 8, POWER_TIME = 10;
	private static final int POINTERS = 5, WEAK_BLOCK = 22;
	// The shop item that stretches each power slot: The Flash, Shield, Magnet, Stop Time.
	private static final int[] POWER_ITEM = {Upgrade.ITEM_FLASH, Upgrade.ITEM_SHIELD, Upgrade.ITEM_MAGNET, Upgrade.ITEM_TIME};
	// The skeleton track that shows each power; Game.updatePowerUps clears them by these numbers.
	// The Magnet shows nothing, as nothing clears it.
	private static final int[] POWER_TRACK = {10, 8, -1, 9};
	private static final String[] POWER_ANIM = {"flash", "shield", null, "freeze"};

	public Rectangle boundingBox = new Rectangle(0, 0, 40, 60);
	public boolean alive, gameOver, enterPipe, exitPipe, enterPortal;
	public int lives, bullets;
	public int[] keyObtained = new int[4];
	public Skeleton skel;
	public Vector2 targetPipe = new Vector2();
	public Vector2 velocity = new Vector2();
	public boolean onGround, climbing, pressingDown;

	private AnimationState state;
	private String anim;
	private Vector2 safe = new Vector2(), previous = new Vector2();
	private float oxy = 1, blinkT, bubbleT, pipeT;
	/**
	 * held and ignored are per pointer. held finds the first frame of a press, and ignored blocks
	 * fingers carried over from the menu.
	 */
	private boolean[] held = new boolean[POINTERS], ignored = new boolean[POINTERS], power = new boolean[4];
	private Array<Rectangle> axes = new Array<Rectangle>();
	private Array<Vector2> axeVelocity = new Array<Vector2>();

	public Hero(Main main) {
		super(main);
	}

	public void postConstruct() {
		skel = new Skeleton(a.playerData);
		state = new AnimationState(new AnimationStateData(a.playerData));
	}

	private Game game() {
		return m.game;
	}

	/**
	 * A finger still down from the menu is ignored until it lifts.
	 */
	public void handleMultiTouch() {
		for(int i = 0; i < POINTERS; i++) {
			// Any finger already down when play starts is ignored until it lifts.
			ignored[i] = Gdx.input.isTouched(i);
			held[i] = ignored[i];
		}
	}

	public void reset() {
		alive = true;
		gameOver = false;
		lives = 3;
		bullets = 0;
		for(int i = 0; i < keyObtained.length; i++) keyObtained[i] = 0;
		enterPipe = exitPipe = enterPortal = false;
		climbing = onGround = false;
		velocity.setZero();
		oxy = 1;
		blinkT = 0;
		axes.clear();
		axeVelocity.clear();
		safe.set(boundingBox.x, boundingBox.y);
		// This needs postConstruct() and Game to exist, because state, skel and pwrUpT are used
		// here.
		state.clearTracks();
		for(int i = 0; i < game().pwrUpT.length; i++) game().pwrUpT[i] = 0;
		anim = null;
		skel.setToSetupPose();
		setAlpha(1);
		setScale(1);
	}

	public void update(float delta) {
		Game game = game();
		// Power timers advance even while the hero is dead or in a pipe.
		game.updatePowerUps();
		if(blinkT > 0) blinkT -= delta;
		// Axes already thrown keep flying after the hero dies.
		updateAxes(delta);
		if(!alive) return;

		if(enterPipe) {
			// Sinks into the pipe while the screen fades.
			boundingBox.y -= 60 * delta;
			return;
		}
		if(exitPipe) {
			pipeT += delta;
			// The hero rises 120 px/s for 0.6 s, which is 72 px out of the pipe.
			boundingBox.y += 120 * delta;
			if(pipeT > 0.6f) {
				exitPipe = false;
				pipeT = 0;
			}
			return;
		}
		if(enterPortal) return;

		boolean left = false, right = false, up = false, down = false, shoot = false;
		for(int p = 0; p < power.length; p++) power[p] = false;
		for(int i = 0; i < POINTERS; i++) {
			boolean touched = Gdx.input.isTouched(i);
			if(ignored[i]) {
				// An ignored pointer becomes an ordinary one only after it has been lifted.
				ignored[i] = touched;
				continue;
			}
			// Shooting and powers need a fresh press, while the direction buttons work when held.
			boolean pressed = touched && !held[i];
			held[i] = touched;
			if(!touched) continue;
			float px = Gdx.input.getX(i) * 800f / Gdx.graphics.getWidth();
			float py = 480 - Gdx.input.getY(i) * 480f / Gdx.graphics.getHeight();
			left |= game.leftCirc.contains(px, py);
			right |= game.rightCirc.contains(px, py);
			up |= game.upCirc.contains(px, py);
			down |= game.downCirc.contains(px, py);
			shoot |= pressed && game.shootCirc.contains(px, py);
			for(int p = 0; p < power.length; p++) power[p] |= pressed && game.powerUpBtnRect[p].contains(px, py);
		}
		pressingDown = down;

		for(int p = 0; p < power.length; p++) {
			// A power starts only if one is owned and that slot is not already running.
			if(power[p] && game.powerUpGained[p] > 0 && game.pwrUpT[p] <= 0) usePower(p);
		}
		if(shoot && bullets > 0) throwAxe();

		// A ladder counts if it is at the feet or at mid body.
		boolean onLadder = ladderAt(boundingBox.x + boundingBox.width / 2, boundingBox.y + 1)
				|| ladderAt(boundingBox.x + boundingBox.width / 2, boundingBox.y + boundingBox.height / 2);
		// A ladder just under the feet lets pressing down start a descent from the top.
		boolean ladderBelow = ladderAt(boundingBox.x + boundingBox.width / 2, boundingBox.y - 2);
		if((up && onLadder) || (down && (onLadder || ladderBelow))) climbing = true;
		// Leaving the ladder cells ends climbing.
		if(!onLadder && !ladderBelow) climbing = false;

		boolean water = inWater();
		if(climbing) {
			velocity.y = up ? CLIMB : down ? -CLIMB : 0;
		}else if(water) {
			// In water, gravity is 30% of its strength on land.
			velocity.y -= Physics.PLAYER_GRAVITY * 60 * 0.3f * delta;
			// With its head above the surface the hero can leap out onto the bank.
			if(up) velocity.y = waterAt(boundingBox.y + boundingBox.height) ? SWIM_UP : JUMP * 0.8f;
			// Sinking is capped at a quarter of MAX_FALL, 225 px/s.
			velocity.y = Math.max(velocity.y, -MAX_FALL * 0.25f);
		}else {
			if(up && onGround) {
				velocity.y = JUMP;
				m.playSound(a.jumpS, 1);
			}
			velocity.y = Math.max(velocity.y - Physics.PLAYER_GRAVITY * 60 * delta, -MAX_FALL);
		}
		// The Flash (slot 0) raises walking speed to 400 px/s.
		float speed = WALK * (game.pwrUpT[0] > 0 ? 1.6f : 1);
		// Both directions held at once count as neither.
		if(left != right) {
			velocity.x = right ? speed : -speed;
			game.lastMovedRight = right;
		}else if((onGround && velocity.y <= 0) || climbing || water) {
			// A jump or a spring's throw leaves the ground with its sideways speed.
			velocity.x = 0;
		}

		updateOxygen(delta, water);

		// previous is the position before this frame's move. stomps() and collide() compare
		// against it.
		previous.set(boundingBox.x, boundingBox.y);
		// X is resolved before Y, each against the tile grid separately.
		moveX(velocity.x * delta);
		moveY(velocity.y * delta, down);
		// Only footing solid under both feet is safe to come back to.
		if(onGround && blinkT <= 0 && solidAt(boundingBox.x + 1, boundingBox.y - 1) && solidAt(boundingBox.x + boundingBox.width - 1, boundingBox.y - 1)) {
			safe.set(boundingBox.x, boundingBox.y);
		}

		// The hero dies once its whole box is below the bottom of the map.
		if(boundingBox.y + boundingBox.height < 0) kill();

		setButtons(game, onLadder || ladderBelow);
	}

	private void setButtons(Game game, boolean ladder) {
		game.buttonTarAlpha[Game.BTN_LEFT] = 0.6f;
		game.buttonTarAlpha[Game.BTN_RIGHT] = 0.6f;
		game.buttonTarAlpha[Game.BTN_UP] = 0.6f;
		game.buttonTarAlpha[Game.BTN_DOWN] = (ladder || onGround) ? 0.6f : 0;
		game.buttonTarAlpha[Game.BTN_SHOT] = bullets > 0 ? 0.6f : 0;
		for(int p = 0; p < 4; p++) {
			// A power button is dimmed to 0.3 when none are owned and none is running.
			game.buttonTarAlpha[Game.BTN_PWR0 + p] = (game.powerUpGained[p] > 0 || game.pwrUpT[p] > 0) ? 0.6f : 0.3f;
		}
	}

	/**
	 * Chosen at draw time, after the objects the hero may stand on have had their say.
	 */
	private void setAnimation() {
		if(!alive) return;
		String next = climbing ? "climb" : inWater() ? "swim" : !onGround ? "jump" : velocity.x != 0 ? "run" : "idle";
		setAnim(0, next, true);
	}

	private void setAnim(int track, String name, boolean loop) {
		if(track == 0) {
			// Only track 0 skips a repeat of the same name. Other tracks always restart.
			if(name.equals(anim)) return;
			anim = name;
		}
		state.setAnimation(track, name, loop);
	}

	/**
	 * Each shop level of the power's item stretches its base time.
	 */
	private void usePower(int slot) {
		Game game = game();
		game.getPowerUp(slot, false);
		// At quantity 1, a power lasts 20 s.
		game.pwrUpTarT[slot] = POWER_TIME * (1 + m.menu.itemQuant[m.menu.itemUnlock[POWER_ITEM[slot]]]);
		game.pwrUpT[slot] = game.pwrUpTarT[slot];
		m.playSound(a.power_stateS, 1);
		if(POWER_ANIM[slot] != null) setAnim(POWER_TRACK[slot], POWER_ANIM[slot], true);
	}

	public void removePower(int track, int slot) {
		state.clearTrack(track);
		skel.setSlotsToSetupPose();
		game().pwrUpT[slot] = 0;
	}

	private void updateOxygen(float delta, boolean water) {
		if(water) {
			// Air lasts 8 * (1 + q) s under water and refills in 1 s out of it.
			oxy -= delta / (OXYGEN_TIME * (1 + m.menu.itemQuant[m.menu.itemUnlock[Upgrade.ITEM_OXYGEN]]));
			bubbleT -= delta;
			if(bubbleT <= 0) {
				// A bubble rises every 0.4 to 1.0 s, with a radius of 4 to 9.
				bubbleT = 0.4f + m.gen.nextFloat() * 0.6f;
				game().bubbleWater(new Circle(boundingBox.x + boundingBox.width / 2, boundingBox.y + boundingBox.height, 4 + m.gen.nextInt(6)));
			}
			if(oxy <= 0) {
				oxy = 0;
				// Air is refilled only when harm() actually costs a life. Under Shield or a blink
				// it stays at 0 and tries again each frame.
				if(harm()) oxy = 1;
			}
		}else {
			oxy = Math.min(1, oxy + delta);
		}
	}

	private void throwAxe() {
		bullets--;
		m.playSound(a.throwAxeS, 1);
		float dir = game().lastMovedRight ? 1 : -1;
		// The axe is a 30x30 box, centred, 25 px above the feet.
		axes.add(new Rectangle(boundingBox.x + boundingBox.width / 2 - 15, boundingBox.y + 25, 30, 30));
		axeVelocity.add(new Vector2(AXE_SPEED * dir, 0));
		setAnim(1, "throw", false);
	}

	/**
	 * An axe flies on until it meets a solid cell.
	 */
	private void updateAxes(float delta) {
		for(int i = axes.size - 1; i >= 0; i--) {
			Rectangle axe = axes.get(i);
			axe.x += axeVelocity.get(i).x * delta;
			if(solidAt(axe.x + axe.width / 2, axe.y + axe.height / 2) || axe.x < 0 || axe.x > game().mapLayer.getWidth() * TILE) {
				axes.removeIndex(i);
				axeVelocity.removeIndex(i);
			}
		}
	}

	/**
	 * True, and the axe gone, when one of the hero's axes meets the rectangle.
	 */
	public boolean axeHits(Rectangle rect) {
		// The first overlapping axe is used up, so one axe beats only one thing.
		for(int i = 0; i < axes.size; i++) {
			if(axes.get(i).overlaps(rect)) {
				axes.removeIndex(i);
				axeVelocity.removeIndex(i);
				return true;
			}
		}
		return false;
	}

	public boolean touches(Rectangle rect) {
		return alive && boundingBox.overlaps(rect);
	}

	/**
	 * A touch while falling onto the upper half of the rectangle; the hero bounces off it.
	 */
	public boolean stomps(Rectangle rect) {
		// The hero must have been over the upper half last frame and be falling. The bounce is 450
		// px/s.
		if(!touches(rect) || velocity.y >= 0 || previous.y < rect.y + rect.height / 2) return false;
		velocity.y = JUMP * 0.6f;
		return true;
	}

	/**
	 * Standing on the rectangle's top, as a moving platform asks before it moves.
	 */
	public boolean standsOn(Rectangle rect) {
		// This allows 2 px of slack at the top, plus some horizontal overlap.
		return alive && velocity.y <= 0 && Math.abs(boundingBox.y - rect.y - rect.height) < 2
				&& boundingBox.x < rect.x + rect.width && boundingBox.x + boundingBox.width > rect.x;
	}

	/**
	 * Moved along by whatever it stands on.
	 */
	public void carry(float dx, float dy) {
		boundingBox.x += dx;
		boundingBox.y += dy;
		// previous moves too, so being carried is not read as falling by stomps() or collide().
		previous.add(dx, dy);
	}

	/**
	 * Pushes the hero out of a solid rectangle and tells from which side they met: HIT_TOP when
	 * it stands on it, HIT_BOTTOM when its head hit it from below.
	 */
	public int collide(Rectangle rect) {
		if(!touches(rect)) return HIT_NONE;
		// The top counts as hit when the feet were at or above it, within 1 px, last frame.
		if(previous.y >= rect.y + rect.height - 1 && velocity.y <= 0) {
			boundingBox.y = rect.y + rect.height;
			velocity.y = 0;
			onGround = true;
			return HIT_TOP;
		}
		if(previous.y + boundingBox.height <= rect.y + 1 && velocity.y > 0) {
			boundingBox.y = rect.y - boundingBox.height;
			velocity.y = 0;
			return HIT_BOTTOM;
		}
		// A side hit pushes the hero out toward whichever half its centre is on.
		boundingBox.x = boundingBox.x + boundingBox.width / 2 < rect.x + rect.width / 2 ? rect.x - boundingBox.width : rect.x + rect.width;
		velocity.x = 0;
		return HIT_SIDE;
	}

	/**
	 * Enemies, spikes, cactus and running out of air: a life lost, unless Shield, a blink still
	 * running or Game.INVINSIBLE keeps it off.
	 */
	public boolean harm() {
		if(shielded() || blinkT > 0) return false;
		return loseLife();
	}

	/**
	 * Lava and falling off the map: a life lost and the hero back on its last firm footing.
	 */
	public void kill() {
		if(!alive) return;
		// The position is reset before losing a life, so a game over happens where the hero was
		// last safe.
		setPosition(safe.x, safe.y);
		loseLife();
	}

	public boolean shielded() {
		return game().pwrUpT[1] > 0;
	}

	private boolean loseLife() {
		if(Game.INVINSIBLE || !alive) return false;
		lives--;
		m.playSound(a.hurtS, 1);
		game().redOverlayT = 1;
		// After a hurt, harm() is ignored for 1.5 s.
		blinkT = BLINK_TIME;
		if(lives <= 0) {
			lives = 0;
			alive = false;
			gameOver = true;
			velocity.setZero();
			setAnim(0, "dead", false);
			m.playSound(a.gameoverS, 1);
			m.showDialog("", "", null, Dialog.GAMEOVER);
		}
		return true;
	}

	public void reIncarnate() {
		setPosition(safe.x, safe.y);
		alive = true;
		gameOver = false;
		// Revival gives exactly one life.
		lives = 1;
		oxy = 1;
		blinkT = BLINK_TIME;
	}

	private void moveX(float dx) {
		boundingBox.x += dx;
		// The rows are inset 1 px, so touching the floor or ceiling does not count as a side wall.
		int row0 = row(boundingBox.y + 1), row1 = row(boundingBox.y + boundingBox.height - 1);
		if(dx > 0) {
			int col = col(boundingBox.x + boundingBox.width);
			for(int r = row0; r <= row1; r++) if(solid(col, r)) {
				boundingBox.x = col * TILE - boundingBox.width;
				velocity.x = 0;
				return;
			}
		}else if(dx < 0) {
			int col = col(boundingBox.x);
			for(int r = row0; r <= row1; r++) if(solid(col, r)) {
				boundingBox.x = (col + 1) * TILE;
				velocity.x = 0;
				return;
			}
		}
		// Only the left edge of the map is clamped.
		if(boundingBox.x < 0) boundingBox.x = 0;
	}

	private void moveY(float dy, boolean down) {
		boundingBox.y += dy;
		// onGround is set again only by landing here or by collide().
		onGround = false;
		int col0 = col(boundingBox.x + 1), col1 = col(boundingBox.x + boundingBox.width - 1);
		if(dy < 0) {
			int row = row(boundingBox.y);
			for(int c = col0; c <= col1; c++) {
				// A ladder's top cell holds the hero like a floor unless it climbs down.
				boolean ladderTop = !climbing && !down && ladder(c, row) && !ladder(c, row + 1) && previous.y >= (row + 1) * TILE - 1;
				if(solid(c, row) || ladderTop) {
					boundingBox.y = (row + 1) * TILE;
					velocity.y = 0;
					onGround = true;
					climbing = false;
					return;
				}
			}
		}else if(dy > 0) {
			int row = row(boundingBox.y + boundingBox.height);
			int hit = -1;
			// The cell under the head's centre is preferred, otherwise the first solid one found.
			// Only one block is hit per bump.
			for(int c = col0; c <= col1; c++) if(solid(c, row) && (hit < 0 || c == col(boundingBox.x + boundingBox.width / 2))) hit = c;
			if(hit >= 0) {
				boundingBox.y = row * TILE - boundingBox.height;
				velocity.y = 0;
				hitBlock(hit, row);
			}
		}
	}

	/**
	 * A block hit from below: an item block drops its item, the weak block breaks.
	 */
	private void hitBlock(int col, int row) {
		MapProperties prop = game().th.getProp(col, row);
		if(prop == null) return;
		if(prop.containsKey("itemblock")) {
			m.playSound(a.blockS, 1);
			game().destroyBlock(col, row, game().boxScatterR, 1);
		}else if(game().mapLayer.getCell(col, row).getTile().getId() == WEAK_BLOCK) {
			m.playSound(a.breakWeakS, 1);
			game().destroyBlock(col, row, game().weakScatterR, 1);
		}
	}

	/**
	 * Solid world cells; a chest gives way to a held key of its number.
	 */
	private boolean solid(int col, int row) {
		MapProperties prop = game().th.getProp(col, row);
		if(prop == null) return false;
		if(prop.containsKey("chest")) {
			// Moving into a chest spends one key of its number and removes the chest. solidAt()
			// never opens chests, so axes and cannonballs always stop at one.
			int key = Integer.parseInt(prop.get("chest", String.class));
			if(keyObtained[key] > 0) {
				keyObtained[key]--;
				game().removeTile(col, row);
				m.playSound(a.lockS, 1);
				return false;
			}
			return true;
		}
		return prop.containsKey("blocked") || prop.containsKey("itemblock") || prop.containsKey("pipe");
	}

	public boolean solidAt(float x, float y) {
		MapProperties prop = game().th.getProp(col(x), row(y));
		return prop != null && (prop.containsKey("blocked") || prop.containsKey("itemblock") || prop.containsKey("chest") || prop.containsKey("pipe"));
	}

	private boolean ladder(int col, int row) {
		MapProperties prop = game().th.getProp(col, row);
		return prop != null && prop.containsKey("ladder");
	}

	private boolean ladderAt(float x, float y) {
		return ladder(col(x), row(y));
	}

	private static int col(float x) {
		// floor sends negative coordinates to -1, not 0. For example, x = -10 gives -1.
		return MathUtils.floor(x / TILE);
	}

	private static int row(float y) {
		return MathUtils.floor(y / TILE);
	}

	public void draw(float x, float y, float delta) {
		for(Rectangle axe : axes) {
			// The angle is axe.x * 2, so an axe spins 2 degrees per pixel it travels.
			b.draw(a.collectibleR[Collectible.AXE], axe.x, axe.y, axe.width / 2, axe.height / 2, axe.width, axe.height, 1, 1, axe.x * 2);
		}
		// While blinking after a hurt, the skeleton flickers between opaque and 0.3.
		if(blinkT > 0 && alive) skel.getColor().a = MathUtils.sin(blinkT * 30) > 0 ? 1 : 0.3f;
		else if(!enterPortal) skel.getColor().a = 1;
		setAnimation();
		skel.setPosition(x, y);
		skel.setFlipX(!game().lastMovedRight);
		// The hero's animation advances only when it is drawn.
		state.update(delta);
		state.apply(skel);
		skel.updateWorldTransform();
		m.renderer.draw(b, skel);
	}

	public boolean canMove() {
		return alive && !enterPipe && !exitPipe && !enterPortal;
	}

	public boolean playerAlive() {
		return alive;
	}

	public boolean powerFreeze() {
		return game().pwrUpT[3] > 0;
	}

	/**
	 * Water is where the front water layer has a cell under the hero's centre.
	 */
	public boolean inWater() {
		return waterAt(boundingBox.y + boundingBox.height / 2);
	}

	private boolean waterAt(float y) {
		TiledMapTileLayer water = game().waterFrontLayer;
		if(water == null) return false;
		// The water column is the one under the hero's centre.
		TiledMapTileLayer.Cell cell = water.getCell(col(boundingBox.x + boundingBox.width / 2), row(y));
		return cell != null && cell.getTile() != null;
	}

	public float getOxy() {
		return oxy;
	}

	public void setPosition(float x, float y) {
		boundingBox.setPosition(x, y);
		// previous is reset too, so a teleport is not read as movement.
		previous.set(x, y);
		velocity.setZero();
		climbing = false;
		enterPipe = false;
	}

	public void setAlpha(float alpha) {
		skel.getColor().a = alpha;
	}

	public void setScale(float scale) {
		skel.getRootBone().setScale(scale);
	}
}
