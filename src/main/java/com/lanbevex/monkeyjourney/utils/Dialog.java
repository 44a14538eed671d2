/*
 * Shows one modal dialog at a time over an 800x480 layout and routes its taps and back-key
 * presses. showDialog stores the content and starts a tween of dialogTween.x toward 1. draw scales
 * and fades everything by that value. hide tweens it to 0, and tweenBack then clears the active
 * flag, re-enables the menu and calls the listener's confirm or decline. VICTORY, GAMEOVER and
 * PAUSE are drawn and hit-tested through a Spine skeleton, so postConstruct must run before those
 * are shown. The other types use fixed rectangles and textures.
 */
package com.lanbevex.monkeyjourney.utils;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.screens.Game;

public class Dialog {

	/**
	 * Type codes that select the layout, input handling and animation; any value outside the named
	 * cases falls to the skeleton branches in draw and tap.
	 */
	public static final int DEFAULT = 0,VICTORY = 1, GAMEOVER = 2, PAUSE = 3, ALERT = 4, ABORT = 5,SETTING = 6;
	private Skeleton dialogSkel;
	private AnimationState dialogAnimState;
	private Main main;
	private SpriteBatch batch;
	private Assets assets;
	private Tweenable dialogTween;
	private Rectangle closeRect,confirmRect,netralRect,switchBtnRect[];
	private boolean dialogActive;
	private DialogListener callback;
	private int type;
	private float posY;
	private int star;
	private String title, task;
	/**
	 * Labels for the three switch rows, indexed the same as switchBtnRect and main.menu.settings.
	 */
	private String[] setting = new String[]{"Music","Sound","Notification"};
	/**
	 * interstitial is the one-shot ad request passed to showDialog; confirm records which button
	 * closed the dialog, so tweenBack knows which callback to fire.
	 */
	private boolean interstitial,confirm;
	
	
	private AnimListener listener = new AnimListener(new AnimListener.OnEventListener() {
		
		@Override
		public void event(int trackIndex, Event event) {
			// A Spine event named idle switches track 0 to a looping idle animation for the
			// current star count; for example, star 2 plays idle2.
			if(event.getData().getName().equals("idle")) {
				setAnim(0, "idle"+String.valueOf(star), true);
			}
		}
	});
	private TweenCallback tweenBack = new TweenCallback() {
		
		@Override
		public void onEvent(int arg0, BaseTween<?> arg1) {
			// Runs when the closing tween finishes, so the dialog stays drawn and shrinking until
			// it is fully gone.
			dialogActive = false;
			main.menu.active = true;	
			
			if(callback!=null) {
				if(confirm) callback.confirm();
				else callback.decline();
			}
			
			main.communicator.showBannerAd(false);
			
		}
	};
	private TweenCallback tweenAd = new TweenCallback() {
		
		@Override
		public void onEvent(int arg0, BaseTween<?> arg1) {
			// VICTORY and GAMEOVER always request an interstitial. Because of short-circuit
			// evaluation, withAd is only consulted, and its flag only consumed, for other types.
			if(type == Dialog.VICTORY || type == Dialog.GAMEOVER || withAd()) {
				main.communicator.showInterstitial();
			}
			
		}
	};
	
	public Dialog(Main main, SpriteBatch batch) {
		this.main = main;
		this.batch = batch;
		this.assets = main.a;
		dialogTween = new Tweenable();
		
		// Button areas in 800x480 coordinates: close spans x 250-392 and confirm spans 408-550,
		// while the single neutral button spans 329-471, centred on x 400.
		closeRect = new Rectangle(250,80,142,61);
		confirmRect = new Rectangle(408,80,142,61);
		netralRect = new Rectangle(329,80,142,61);
		
		
		switchBtnRect = new Rectangle[3];
		for(int i=0 ;i<switchBtnRect.length;i++) {
			// Three 300x50 rows stacked 60 units apart, with bottoms at y 290, 230 and 170.
			switchBtnRect[i] = new Rectangle(250,290 - 60*i,300,50);
		}
		
	}
	public void postConstruct() {

	
		// Needs assets.dialogData to be loaded; until this runs, dialogSkel and dialogAnimState
		// are null.
		dialogSkel = new Skeleton(assets.dialogData);
		dialogAnimState = new AnimationState(new AnimationStateData(assets.dialogData));
		dialogSkel.setX(400f);
		dialogAnimState.addListener(listener);
	}

	public void update(float delta) {
		if(!dialogActive) return;
		if(main.justTouched) tap();

		// The back key acts only while main.backDelay is negative, and hide sets it to 0.5. ABORT
		// counts back as a confirm; every other type counts it as a decline.
		if(Gdx.input.isKeyPressed(Keys.BACK) && main.backDelay<0) {
			if(type == Dialog.ABORT) {
				hide(true);
			}else {
				hide(false);
			}
			
			// show(false) sends VICTORY and GAMEOVER to the menu screen; the other types just
			// reset slots and banner state.
			show(false);
		}
		
		dialogAnimState.update(delta);
	}

	private void tap() {
		if(type == Dialog.DEFAULT) {
			if(closeRect.contains(main.x,main.y)) {
				hide(false);
			}else if(confirmRect.contains(main.x,main.y) && callback!=null) {
				hide(true);
			}
		
		}else if(type == Dialog.ALERT) {
			// ALERT and ABORT share the centred button, but only ABORT treats the tap as a
			// confirm.
			if(netralRect.contains(main.x,main.y)) {
				hide(false);
			
			}
		}else if(type == Dialog.ABORT) {
			if(netralRect.contains(main.x,main.y)) {
				hide(true);
			
			}
		}else if(type == Dialog.SETTING) {
			for(int i=0 ;i<switchBtnRect.length;i++) {
				if(switchBtnRect[i].contains(main.x,main.y)) {
					// Every row that contains the touch is toggled, and the close button is still
					// checked in the same tap.
					main.toggleSetting(i);
				}
			}
			
			if(netralRect.contains(main.x,main.y)) {
				hide(false);
			
			}
		}else {
			onTapping();
		}
	}

	public void draw() {
		if(!hasDialog()) return;
		batch.begin();
		// Backdrop alpha is capped at 0.7, and content alpha at 1, because the Back easing
		// overshoots past the target.
		batch.setColor(1, 1, 1, Math.min(dialogTween.getX(), 0.7f));
		batch.draw(assets.blackR, 0, 0,800,480);
		batch.setColor(1, 1, 1, Math.min(dialogTween.getX(), 1f));
		if(type != Dialog.VICTORY && type != Dialog.PAUSE && type != Dialog.GAMEOVER && type != Dialog.SETTING) {
			batch.draw(assets.dialogBgR,400-assets.getTextureWidth(assets.dialogBgR)/2f, 240-assets.getTextureHeight(assets.dialogBgR)/2f, 
			assets.getTextureWidth(assets.dialogBgR)/2f, assets.getTextureHeight(assets.dialogBgR)/2f,
			assets.getTextureWidth(assets.dialogBgR), assets.getTextureHeight(assets.dialogBgR), dialogTween.getX(), dialogTween.getX(), 0f);
			assets.font.setColor(1, 1, 1, Math.min(dialogTween.getX(), 1f));
			assets.whiteFont.setColor(1, 1, 1,  Math.min(dialogTween.getX(), 1f));
			// The lower bound keeps the font scale above zero while the tween value is near 0.
			assets.font.getData().setScale(Math.max(0.01f, dialogTween.getX()*0.76f));
			assets.whiteFont.getData().setScale( Math.max(0.01f, dialogTween.getX()*0.76f));
			// String.valueOf turns a null title into the text null. The wrap width and x position
			// both scale with the tween, so the centred text shrinks toward x 400.
			assets.font.draw(batch, String.valueOf(title).toUpperCase(), 400 - 200 * dialogTween.getX(), 415 , 400 * dialogTween.getX(),1,true);
			assets.whiteFont.draw(batch, String.valueOf(task),400 - 160 * dialogTween.getX(), 300 , 320 *  dialogTween.getX(),1,true);
		}		
		
		if(type == Dialog.DEFAULT) {
			batch.draw(assets.noBtnR, closeRect.x + closeRect.width/2f - assets.getTextureWidth(assets.noBtnR)/2f, 
			closeRect.y + closeRect.height/2f - assets.getTextureHeight(assets.noBtnR)/2f, 
			assets.getTextureWidth(assets.noBtnR)/2f, assets.getTextureHeight(assets.noBtnR)/2f,
			assets.getTextureWidth(assets.noBtnR), assets.getTextureHeight(assets.noBtnR), dialogTween.getX(), dialogTween.getX(), 0f);
	
			// The confirm button is drawn only when a listener exists, matching tap, which ignores
			// confirmRect otherwise.
			if(callback!=null) {
				batch.draw(assets.yesBtnR, confirmRect.x + confirmRect.width/2f - assets.getTextureWidth(assets.yesBtnR)/2f, 
				confirmRect.y + confirmRect.height/2f - assets.getTextureHeight(assets.yesBtnR)/2f, 
				assets.getTextureWidth(assets.yesBtnR)/2f, assets.getTextureHeight(assets.yesBtnR)/2f,
				assets.getTextureWidth(assets.yesBtnR), assets.getTextureHeight(assets.yesBtnR), dialogTween.getX(), dialogTween.getX(), 0f);
			}	
		}else if(type == Dialog.ALERT) {
			batch.draw(assets.netralBtnR, netralRect.x + netralRect.width/2f - assets.getTextureWidth(assets.netralBtnR)/2f, 
			netralRect.y + netralRect.height/2f - assets.getTextureHeight(assets.netralBtnR)/2f, 
			assets.getTextureWidth(assets.netralBtnR)/2f, assets.getTextureHeight(assets.netralBtnR)/2f,
			assets.getTextureWidth(assets.netralBtnR), assets.getTextureHeight(assets.netralBtnR), dialogTween.getX(), dialogTween.getX(), 0f);
	
		}else if(type == Dialog.ABORT) {
			batch.draw(assets.cancelBtnR, netralRect.x + netralRect.width/2f - assets.getTextureWidth(assets.cancelBtnR)/2f, 
			netralRect.y + netralRect.height/2f - assets.getTextureHeight(assets.cancelBtnR)/2f, 
			assets.getTextureWidth(assets.cancelBtnR)/2f, assets.getTextureHeight(assets.cancelBtnR)/2f,
			assets.getTextureWidth(assets.cancelBtnR), assets.getTextureHeight(assets.cancelBtnR), dialogTween.getX(), dialogTween.getX(), 0f);
	
		}else if(type == Dialog.SETTING) {
			batch.draw(assets.dialogBgR,400-assets.getTextureWidth(assets.dialogBgR)/2f, 240-assets.getTextureHeight(assets.dialogBgR)/2f, 
			assets.getTextureWidth(assets.dialogBgR)/2f, assets.getTextureHeight(assets.dialogBgR)/2f,
			assets.getTextureWidth(assets.dialogBgR), assets.getTextureHeight(assets.dialogBgR), dialogTween.getX(), dialogTween.getX(), 0f);
			assets.font.setColor(1, 1, 1,  1f);
			assets.whiteFont.setColor(1, 1, 1,  1f);
			assets.font.getData().setScale(Math.max(0.01f, dialogTween.getX()*0.76f));
			assets.whiteFont.getData().setScale(Math.max(0.01f, dialogTween.getX()*0.46f));
			assets.font.draw(batch, String.valueOf(title).toUpperCase(), 400 - 115 * dialogTween.getX(), 415 , 230 * dialogTween.getX(),1,true);
			float screenButtonW = assets.getTextureWidth(assets.switchOffR);
			float screenButtonH = assets.getTextureHeight(assets.switchOffR);
			for(int i=0 ;i<switchBtnRect.length;i++) {
				// Align value 8 left-aligns each label inside its row, while the titles use 1 for
				// centring.
				assets.whiteFont.draw(batch, setting[i], switchBtnRect[i].x,  switchBtnRect[i].y  + switchBtnRect[i].height -15, 200,8,true);
				
				// Each switch image reflects the current main.menu.settings entry, so a toggle
				// shows on the next frame.
				TextureRegion region = main.menu.settings[i]? assets.switchOnR: assets.switchOffR;
				batch.draw(region, 
						switchBtnRect[i].x + switchBtnRect[i].width - screenButtonW, 
						switchBtnRect[i].y  + switchBtnRect[i].height/2f - screenButtonH/2f, 
						screenButtonW/2f, screenButtonH/2f,
						screenButtonW, screenButtonH, dialogTween.getX(), dialogTween.getX(), 0f);
			}
			
			batch.draw(assets.netralBtnR, netralRect.x + netralRect.width/2f - assets.getTextureWidth(assets.netralBtnR)/2f, 
			netralRect.y + netralRect.height/2f - assets.getTextureHeight(assets.netralBtnR)/2f, 
			assets.getTextureWidth(assets.netralBtnR)/2f, assets.getTextureHeight(assets.netralBtnR)/2f,
			assets.getTextureWidth(assets.netralBtnR), assets.getTextureHeight(assets.netralBtnR), dialogTween.getX(), dialogTween.getX(), 0f);
	
		}else {
			// Skeleton types share one rig: posY, chosen in show, places it vertically, and
			// scaling the root bone makes the whole rig grow and shrink with the tween.
			dialogSkel.setY(posY);
			dialogSkel.findBone("root").setScale(dialogTween.getX());
			dialogAnimState.apply(dialogSkel);
			dialogSkel.updateWorldTransform();
			main.renderer.draw( batch,dialogSkel);
			if(type == Dialog.VICTORY) {
				assets.whiteFont.getData().setScale(.45f);
				// The victory texts take their alpha from the vic_panel slot, so they fade with
				// the panel's animation, and they are placed relative to BONE_VICTORY.
				assets.whiteFont.setColor(1, 1, 1, dialogSkel.findSlot("vic_panel").getColor().a);
				assets.whiteFont.draw(batch, main.game.timerString, dialogSkel.findBone("BONE_VICTORY").getWorldX() - 20f, 165 + dialogSkel.findBone("BONE_VICTORY").getWorldY(), 150f, 1, true);
				assets.whiteFont.draw(batch, main.game.currentScoreStr, dialogSkel.findBone("BONE_VICTORY").getWorldX() - 20f, dialogSkel.findBone("BONE_VICTORY").getWorldY() + 112f, 150f, 1, true);
				
			}
				
		}
		
		batch.end();
	}
	
	public void showDialog(String title, String task, DialogListener callback,int type,boolean ad){
		this.callback = callback;
		this.type = type;
		this.task = task;
		this.title = title;
		interstitial = ad;
		// If a dialog is already open, only the content and type change, with no new sound or
		// opening tween. The pause menu uses this to turn itself into a confirmation in place.
		if(!dialogActive) {
			main.playSound(assets.messageS, 1.0f);
			main.menu.active = false;
			dialogActive = true;
			// The tween starts at 0.1 rather than 0, so the first frames are small but visible.
			dialogTween.setX(0.1f);
			main.MUSIC_VOLUME = 0.1f;
			show(true);
			
			
		}
	}
	
	public void hide(boolean confirm){
		// Music goes back to 0.5 here after showDialog lowered it to 0.1.
		main.MUSIC_VOLUME = 0.5f;
		this.confirm = confirm;
		main.backDelay = 0.5f;
		main.playSound(assets.messageS, 1.0f);
		Tween.to(dialogTween, 0, 0.4f)
  			.target(0)
  			.delay(0)
  			.setCallback(tweenBack)
  			.ease(Back.IN)
            .start(main.tweenDialog);
		
	}
	private void show(boolean opening) {
		if(opening){
			Tween.to(dialogTween, 0, 0.4f)
  			.target(1f)
  			.delay(0)
  			.setCallback(tweenAd)
  			.ease(Back.OUT)
            .start(main.tweenDialog);
			// Clearing tracks drops any animation left from an earlier skeleton dialog before the
			// new one is set.
			dialogAnimState.clearTracks();
		}
		switch (type) {
		case Dialog.VICTORY:
			if(opening) {
				posY = -150;
				star = main.game.starsCollected;
				setAnim(0, "win"+String.valueOf(star), false);
				dialogSkel.setSkin("victory");
			}else {
				main.chgScreen(Main.MENU);
			}
			
			break;
		case Dialog.GAMEOVER:
			if(opening) {
				posY = -380;
				setAnim(0, "gameover", true);
				dialogSkel.setSkin("gameover");
				if(main.communicator.hasReward()) setAnim(2, "tv_anim", true);
				else  setAnim(2, "retry_anim", true);
			}else {
				main.chgScreen(Main.MENU);
			}
			break;
		case Dialog.PAUSE:
			if(opening) {
				posY = 200;
				setAnim(0, "pause", true);
				dialogSkel.setSkin("pause");
			}
			
			break;
		}
		// Runs after setSkin, so the slots show the new skin's setup attachments.
		dialogSkel.setSlotsToSetupPose();
		// On level 31 the next button attachment is removed, after the reset that would restore it.
		if(opening && type==Dialog.VICTORY && main.game.level==30) {
			dialogSkel.findSlot("btn_next").setAttachment(null);
		}
		// Every type except VICTORY requests the banner ad; tweenBack hides it again once the
		// closing tween ends.
		if(type!=Dialog.VICTORY)main.communicator.showBannerAd(true);
		
	}
	private void setAnim(int track,String animName,boolean loop) {
		dialogAnimState.setAnimation(track, animName, loop);
	}
		
	/**
	 * Returns true at most once per showDialog call that passed ad as true.
	 */
	private boolean withAd() {
		if(interstitial) {
			interstitial = false;
			return true;
		}
		return false;
	}
	public boolean hasDialog() {
		return dialogActive;
	}
	/**
	 * Hit tests use bone positions from the last draw, because that is where updateWorldTransform
	 * runs.
	 */
	private void onTapping() {
		switch (type) {
		case Dialog.VICTORY:
			if(skeletonClick("bn_sharefb", 68, 69)) {
				main.communicator.share(String.valueOf(main.game.level + 1));
				
			}else if(skeletonClick("bn_vic_menu", 68, 69)) {
				hide(false);
				main.chgScreen(Main.MENU);
			}else if(skeletonClick("bn_vic_next", 68, 69)) {
				hide(false);
				main.game.overlay.start(Game.VICTORY_NEXT);
				
			}else if(skeletonClick("bn_vic_retry", 68, 69)) {
				hide(false);
				main.game.overlay.start(Game.RESTART);
			}
			break;
		case Dialog.GAMEOVER:
			if(skeletonClick("bn_g_menu", 68, 69)) {
				hide(false);
				main.chgScreen(Main.MENU);
			}else if(skeletonClick("bn_g_retry", 68, 69)) {
				hide(false);
				main.game.overlay.start(Game.RESTART);
			}else if(skeletonClick("bn_tv", 72, 70)) {
				showRewardVideo();
			}
			break;
			
		case Dialog.PAUSE:
			if(skeletonClick("bn_p_play", 68, 69)) {
				hide(false);
			}else if(skeletonClick("bn_p_retry", 68, 69)) {
				// Since this dialog is already active, showDialog swaps the pause panel for a
				// confirmation without reopening. Declining closes it entirely rather than
				// returning to pause.
				showDialog("Restart", "Your current score will lost.", new DialogListener() {
					
					@Override
					public void confirm() {
						main.game.overlay.start(Game.RESTART);
					}
				}, Dialog.DEFAULT, false);
			}else if(skeletonClick("bn_p_menu", 68, 69)) {
				showDialog("Quit", "Your current score will lost.", new DialogListener() {
					
					@Override
					public void confirm() {
						main.chgScreen(Main.MENU);
					}
				}, Dialog.DEFAULT, false);
			}
			break;
			
		}
		
	}
	
	private void showRewardVideo() {
		main.playSound(assets.messageS, 1.0f);
		// Plays the closing tween, but its callback only clears dialogActive. The menu is not
		// re-enabled, and the normal listener is not called, before the ad prompt opens.
		Tween.to(dialogTween, 0, 0.4f)
  			.target(0)
  			.delay(0)
  			.setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int arg0, BaseTween<?> arg1) {
					dialogActive = false;
					main.showDialog("Ads", "Watch movie for free life", new DialogListener() {
						
						@Override
						public void confirm() {
							// Either outcome resolves the game-over: a reward revives the player,
							// and a failure restarts the level, just as declining does.
							main.showRewardVideo(true, new Main.RewardCallback() {
								
								@Override
								public void onReward() {
									main.player.reIncarnate();
								}
								
								@Override
								public void onFailed() {
									main.game.overlay.start(Game.RESTART);
								}
							});
						}
						
						@Override
						public void decline() {
							main.game.overlay.start(Game.RESTART);
						}
					}, Dialog.DEFAULT);
					
				}
			})
  			.ease(Back.IN)
            .start(main.tweenDialog);
	}
	
	
	private boolean skeletonClick(String boneName, float touchW,float touchH) {
		float boneX = dialogSkel.findBone(boneName).getWorldX();
		float boneY = dialogSkel.findBone(boneName).getWorldY();
		// The hit box is touchW by touchH, centred on the bone; for example, a 68x69 box around a
		// bone at (400, 200) spans x 366-434.
		return new Rectangle(boneX - touchW/2f, boneY - touchH/2f, touchW, touchH).contains(main.x, main.y);
    }
	
	/**
	 * Updates the text even while the dialog is shown; it appears on the next draw.
	 */
	public void setText(String title, String task) {
		this.title = title;
		this.task = task;
	}
	
	/**
	 * Both callbacks default to no-ops, so callers override only the outcome they care about.
	 */
	public static abstract class DialogListener implements OnEventListener{
		public void confirm(){//default.
			
		}
		public void decline() {//default.
		}
	}
	private interface OnEventListener {
		public void confirm();
		public void decline();
		
	}
}
