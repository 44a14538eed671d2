/*
 * Runs the upgrade shop overlay: a horizontally swiped carousel of six items, each bought up to
 * level 4 with the game score, plus exit and reward-video buttons. setScreen(true) starts the
 * opening tweens and sets onScreen, which gates both update and draw. Each update feeds shopPos
 * and shopFlingVel (accumulated from outside through shopPos(float) and shopFlingVel(float))
 * through shopSwipe. That step moves, clamps and snaps the carousel, then recomputes shopScale and
 * buyRect. draw renders from those values, and shopTap hit-tests the same buyRect, so both see the
 * layout of the last update.
 */
package com.lanbevex.monkeyjourney.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.lanbevex.monkeyjourney.Main;
import com.lanbevex.monkeyjourney.utils.Assets;
import com.lanbevex.monkeyjourney.utils.Dialog;
import com.lanbevex.monkeyjourney.utils.Tweenable;

public class Upgrade {
	
	private Main main;
	private SpriteBatch batch;
	private Assets assets;
	
	/**
	 * shopIconTween's X drives the alpha and scale of the overlay, shopItemTween's X is the base
	 * scale of carousel items, and coinShake's X shifts the coin bar and score by X*20 pixels, so
	 * its resting 0.3 is a 6 px offset.
	 */
	private Tweenable shopIconTween,shopItemTween,coinShake;
	public static final int ITEM_FLASH = 0;
	public static final int ITEM_TIME = 1;
	public static final int ITEM_SHIELD = 2;
	public static final int ITEM_MAGNET = 3;
	public static final int ITEM_OXYGEN = 4;
	public static final int ITEM_GOODS = 5;
	
	/**
	 * Written to main.menu.screen when the close tween finishes; opening writes 2 instead.
	 */
	private static final int WORLD = 0;
	
	private float[] shopScale;
	private Rectangle scissors;
	/**
	 * Carousel region in camera coordinates; draw converts it into scissors each frame to clip
	 * items sliding past the panel.
	 */
	private Rectangle clipBounds;
	private Rectangle[] buyRect;
	private Circle exitRect,tvRect;
	
	/**
	 * Item i sits centred when shopPos equals -i*distance; shopSwipe clamps the value to [-1200,
	 * 200].
	 */
	private float shopPos; // Swipe Menu Position
	private float shopFlingVel;
	/**
	 * Pixel spacing between items and also the falloff unit for item scale.
	 */
	private float distance = 200;
	private boolean onScreen;
	
	 Upgrade(Main m) {
			
			this.main = m;
			this.batch = main.b;
			this.assets = main.a;

			scissors = new Rectangle();
			clipBounds = new Rectangle(128, 53, 544, 374);
			buyRect = new Rectangle[6];
			for(int i=0;i<buyRect.length;i++) buyRect[i] = new Rectangle();
			
			exitRect = new Circle(162, 40, 40);
			tvRect = new Circle(595, 343, 50.5f);
			
			shopIconTween = new Tweenable();
			shopItemTween = new Tweenable();
			coinShake = new Tweenable();
			coinShake.setX(0.3f);
			
			shopScale = new float[6];
			
		}
		
		/**
		 * Only accumulates; the clamp to the carousel ends is applied on the next shopSwipe.
		 */
		public void shopPos(float deltaX) {
			shopPos += deltaX;
		}
		/**
		 * Adds to the current velocity rather than replacing it.
		 */
		public void shopFlingVel(float velocity) {
			shopFlingVel += velocity;
		}
		
		/**
		 * Uses buyRect as laid out by the last update, so a tap lands on the item where it was
		 * drawn.
		 */
		public void shopTap() {
			for(int i=0;i<buyRect.length;i++){
				if(buyRect[i].contains(main.x, main.y)) buyItem(i);
			}
		}
		private void updateShop(float dt){
			shopSwipe(dt);
			
			// Back button
			if(Gdx.input.isKeyPressed(Keys.BACK) && main.backDelay < 0f){
				main.backDelay = 0.5f;
				setScreen(false);
				main.playSound(assets.menu_pickS, 1f);
			}
			
			if(main.justTouched){
				// else-if means a single tap triggers at most one of exit or TV.
				if(exitRect.contains(main.x,main.y)) {
					setScreen(false);
					main.playSound(assets.menu_pickS,1f);
				}
				else if(tvRect.contains(main.x,main.y)){
					
					// Coins are added only in onReward after the video; onFailed leaves the
					// balance unchanged.
					main.showDialog("Ads!", "Watch Movie for free 10.000 coins", new Dialog.DialogListener() {
						@Override
						public void confirm() {
							main.showRewardVideo(false,new Main.RewardCallback(){
								@Override
								public void onReward() {
									main.showDialog("Free Coins", "You've earn 10,000 coins", null, Dialog.ALERT);
									main.addCoins(10000);									
								}
								@Override
								public void onFailed() {									
								}							
							});
						}
						
					}, Dialog.DEFAULT);
					
				}
			}
		}
		
		private void buyItem(int button){
			// Levels run 0..4 and index the item's itemCost row; at 4 the item is maxed and taps
			// do nothing.
			if(main.menu.itemUnlock[button] < 4){
				// Costs are stored in thousands: a table value of 5 charges 5000 score, shown as
				// "5K" in draw.
				int price = main.menu.itemCost[button][main.menu.itemUnlock[button]] * 1000 ;
				if(price <= main.game.score){ // Uang cukup
					// Pay!
					main.menu.itemUnlock[button]++;
					// Set Cost
					main.game.score -= price;
					main.game.scoreString = main.convertScore(main.game.score);
					main.playSound(assets.purchaseS,1f);
				} else {
					// Restarting from 0 and tweening to 0.3 over 0.1 s with 3 repeats makes the
					// coin bar jump back to its 6 px rest four times.
					coinShake.setX(0f);
					Tween.to(coinShake, 0, 0.1f).target(0.3f).ease(Linear.INOUT).repeat(3,0f).start(main.tweenManager);
					main.playSound(assets.menu_noS,1f);
				}
			}
		}
		
		private void shopSwipe(float dt){
			if(shopFlingVel > 3.5f || shopFlingVel < -3.5f){
				shopPos += shopFlingVel;
			} else {
				shopPos += shopFlingVel;
			}
			// Friction of 7% per call, for example 10 becomes 9.3 then 8.649.
			shopFlingVel *= 0.93f;
			// Left / Right
			if(shopPos > 200){
				shopPos = 200;
				shopFlingVel = 0;
			}
			if(shopPos < -1200){
				shopPos = -1200;
				shopFlingVel = 0;
			}
			// scaling
			for(int i=0;i<shopScale.length;i++){
				// Worked example with shopItemTween X at 1 and shopPos -200: item 1 gets 1.0, item
				// 0 gets 1 - 200/200*0.2 = 0.8, item 3 gets 1 - 400/200*0.2 = 0.6; distant items
				// can reach zero or below.
				shopScale[i] = shopItemTween.getX() - Math.abs(0 - i*distance - shopPos)/distance * 0.2f;
			}
			// Centering
			if(!main.isTouched && shopFlingVel >= -3.5f && shopFlingVel <= 3.5f){
				// The largest scale marks the item nearest the centre; strict > gives ties to the
				// lower index.
				int mostZoom = -1;
				float maxZoom = -1;
				for(int i=0;i<shopScale.length;i++){
					if(shopScale[i] > maxZoom){
						maxZoom = shopScale[i];
						mostZoom = i;
					}
				}
				float position = mostZoom * -distance;
				if(shopPos>position){
					// Step is dt*60*(0.1 + gap/20): at dt 1/60 a 100 px gap moves 5.1 px,
					// shrinking as it closes; the check after it stops overshoot.
					shopPos -= (dt*60) * (0.1f + Math.abs(shopPos-position)/20);
					if(shopPos < position) shopPos = position;
				}
				else if (shopPos < position){
					shopPos += (dt*60) * (0.1f + Math.abs(shopPos-position)/20);
					if(shopPos > position) shopPos = position;
				}				
			}
			// Rectangle Update
			for(int i=0;i<buyRect.length;i++){
				// Adds half the width lost to scaling so the shrunken hit box stays centred under
				// the item; the y term moves it down as scale grows.
				buyRect[i].setX(345 + (i*distance) + shopPos + ((assets.getTextureWidth(assets.shopBtnBuyR) - (assets.getTextureWidth(assets.shopBtnBuyR) * shopScale[i]))*0.5f));
				buyRect[i].setY(185 - (shopScale[i]*80) - assets.getTextureHeight(assets.shopBtnBuyR)/2);
				buyRect[i].setSize(assets.getTextureWidth(assets.shopBtnBuyR) * shopScale[i], assets.getTextureHeight(assets.shopBtnBuyR) * shopScale[i]);
			}
			
		}
		
		public void update(float dt){
			if(!onScreen) return;
			updateShop(dt);
		}
		
		public void draw(){
			if(!onScreen) return;
			
			// Background dimming fades in with the overlay but is capped at 70% opacity.
			batch.setColor(1,1,1,Math.min(shopIconTween.getX(),0.7f));
			batch.draw(assets.blackR, 0, 0, 800,480);
			
			// SHOP PANEL
			batch.setColor(1,1,1,Math.min(shopIconTween.getX(),1f));
			batch.draw(assets.shopPanelR,400-assets.getTextureWidth(assets.shopPanelR)/2,
										240-assets.getTextureHeight(assets.shopPanelR)/2,
										assets.getTextureWidth(assets.shopPanelR)/2,
										assets.getTextureHeight(assets.shopPanelR)/2,
										assets.getTextureWidth(assets.shopPanelR),
										assets.getTextureHeight(assets.shopPanelR),
										shopIconTween.getX(),shopIconTween.getX(),0);
			
			// SWIPER
			batch.flush();
		    // Maps clipBounds through the camera and batch transform to screen pixels for the GL
		    // scissor.
		    ScissorStack.calculateScissors(main.camHandler.getCam(), batch.getTransformMatrix(), clipBounds, scissors);
		    ScissorStack.pushScissors(scissors);
			for(int i=0;i<buyRect.length;i++){
				
				// Frame Shop
				batch.draw(assets.shopItemBgR, 400-assets.getTextureWidth(assets.shopItemBgR)/2 + (distance*i) + shopPos,
													176-assets.getTextureHeight(assets.shopItemBgR)/2,
													assets.getTextureWidth(assets.shopItemBgR)/2,
													assets.getTextureHeight(assets.shopItemBgR)/2,
													assets.getTextureWidth(assets.shopItemBgR),
													assets.getTextureHeight(assets.shopItemBgR),
													shopScale[i],shopScale[i],0);
				// Item Name
				assets.whiteFont.setColor(1,1,1,1);
				// The 0.01 floor keeps the font scale positive while the tween is at 0 or an
				// item's scale has gone negative.
				assets.whiteFont.getData().setScale(Math.max(0.01f,0.45f*shopIconTween.getX()*shopScale[i]));
				assets.whiteFont.draw(batch, main.menu.itemType[i], 350-(assets.getTextureWidth(assets.shopBtnBuyR)/2) + (distance*i) + shopPos, 160+(shopScale[i]*120),215,Align.center,true);	
				
				// Item Icon
				batch.draw(assets.shopIconR[i], 400-assets.getTextureWidth(assets.shopIconR[i])/2 + (distance*i) + shopPos, 165+(shopScale[i]*40) - assets.getTextureHeight(assets.shopIconR[i])/2,
												assets.getTextureWidth(assets.shopIconR[i])/2,
												assets.getTextureHeight(assets.shopIconR[i])/2,
												assets.getTextureWidth(assets.shopIconR[i]),
												assets.getTextureHeight(assets.shopIconR[i]),
												shopScale[i],shopScale[i],0);
				
				// Item level			
				for(int l=0;l<5;l++){
					// Five pips for l = 0..4; pip l is filled when the level is at least l, so
					// level 0 shows one filled pip and level 4 all five.
					if(main.menu.itemUnlock[i] < l){
						batch.draw(assets.shopEmptyR, 400-(assets.getTextureWidth(assets.shopEmptyR)/2) + (distance*i) + shopPos + (l*23*shopScale[i])-(45*shopScale[i]), 143-(shopScale[i]*10),(assets.getTextureWidth(assets.shopEmptyR)/2),(assets.getTextureHeight(assets.shopEmptyR)/2),assets.getTextureWidth(assets.shopEmptyR),assets.getTextureHeight(assets.shopEmptyR),shopScale[i],shopScale[i],0);						
					}else{
						batch.draw(assets.shopFilledR, 400-(assets.getTextureWidth(assets.shopFilledR)/2) + (distance*i) + shopPos + (l*23*shopScale[i])-(45*shopScale[i]), 141.5f-(shopScale[i]*10),(assets.getTextureWidth(assets.shopFilledR)/2),(assets.getTextureHeight(assets.shopFilledR)/2),assets.getTextureWidth(assets.shopFilledR),assets.getTextureHeight(assets.shopFilledR),shopScale[i],shopScale[i],0);												
					}
				}
				
				// Buy Button -/- Max Button
				Rectangle btnRect = buyRect[i];
				// The buy button is drawn centred on buyRect so the picture matches the tap area.
				float width = assets.getTextureWidth(assets.shopBtnBuyR);
				float height = assets.getTextureHeight(assets.shopBtnBuyR);
				if(main.menu.itemUnlock[i] < 4){
					batch.draw(assets.shopBtnBuyR, btnRect.x + btnRect.width/2 - width/2, 
										btnRect.y + btnRect.height/2 - height/2,
										width/2, height/2,
										width, height,
										shopScale[i], shopScale[i], 0);
					assets.whiteFont.getData().setScale(Math.max(0.01f,0.4f*shopIconTween.getX()*shopScale[i]));
					assets.whiteFont.draw(batch, "" + main.menu.itemCost[i][main.menu.itemUnlock[i]] + "K", 410-(width/2) + (distance*i) + shopPos, 160-(40*shopScale[i]),115,Align.center,true);	
					
					assets.whiteFont.getData().setScale(Math.max(0.01f,0.3f*shopIconTween.getX()*shopScale[i]));
					// Shows the next level's bonus: level 0 reads +25%, level 3 reads +100%.
					assets.whiteFont.draw(batch, "increase +" + (main.menu.itemUnlock[i]+1)*25 + "%", 380-(width/2) + (distance*i) + shopPos, 155+(15*shopScale[i]),155,Align.center,true);
					
				} else {
					// Maxed items show this button with no price or bonus text, and have no tap
					// effect.
					batch.draw(assets.shopBtnFullR, 400-assets.getTextureWidth(assets.shopBtnFullR)/2 + (distance*i) + shopPos, 
											174-(70*shopScale[i]) - assets.getTextureHeight(assets.shopBtnBuyR)/2,
											assets.getTextureWidth(assets.shopBtnFullR)/2,
											assets.getTextureHeight(assets.shopBtnFullR)/2,
											assets.getTextureWidth(assets.shopBtnFullR),
											assets.getTextureHeight(assets.shopBtnFullR),
											shopScale[i], shopScale[i], 0);
				}

			}// ENDSHOP
			// Flushed while the scissor is still active so the queued carousel sprites are clipped
			// before it is popped.
			batch.flush();
		    ScissorStack.popScissors();
			
			// Exit Button
		    batch.draw(assets.shopBtnBackR, exitRect.x - assets.getTextureWidth(assets.shopBtnBackR)/2, 
											exitRect.y - assets.getTextureHeight(assets.shopBtnBackR)/2,
											assets.getTextureWidth(assets.shopBtnBackR)/2,
											assets.getTextureHeight(assets.shopBtnBackR)/2,
											assets.getTextureWidth(assets.shopBtnBackR),
											assets.getTextureHeight(assets.shopBtnBackR),
											shopIconTween.getX(), shopIconTween.getX(), 0);
			
			// Coin bar
		    batch.draw(assets.shopCoinBarR, 400-assets.getTextureWidth(assets.shopCoinBarR)/2-10 + (coinShake.getX()*20), 
											335-assets.getTextureHeight(assets.shopCoinBarR)/2,
											assets.getTextureWidth(assets.shopCoinBarR)/2,
											assets.getTextureHeight(assets.shopCoinBarR)/2,
											assets.getTextureWidth(assets.shopCoinBarR),
											assets.getTextureHeight(assets.shopCoinBarR),
											shopIconTween.getX(), shopIconTween.getX(), 0);
			
			// Tv Button
			batch.draw(assets.shopRewardOnR, tvRect.x - assets.getTextureWidth(assets.shopRewardOnR)/2, 
											tvRect.y - assets.getTextureHeight(assets.shopRewardOnR)/2,
											assets.getTextureWidth(assets.shopRewardOnR)/2,
											assets.getTextureHeight(assets.shopRewardOnR)/2,
											assets.getTextureWidth(assets.shopRewardOnR),
											assets.getTextureHeight(assets.shopRewardOnR),
											shopIconTween.getX()*main.menu.btnEffect, shopIconTween.getX()*main.menu.btnEffect, 0); 
			
			// Score string!
			assets.whiteFont.getData().setScale(Math.max(0.01f,0.56f*shopIconTween.getX()));
			// Moves with the coin bar shake and rises 20 px as the overlay opens.
			assets.whiteFont.draw(batch, main.game.scoreString, 205 + (coinShake.getX()*20) , 332 + (shopIconTween.getX()*20), 400,Align.center,true);
			
		}
		
		/**
		 * Opening sets onScreen at once, but closing clears it only in the callback when the close
		 * tween ends, so the shrinking overlay keeps drawing; the callback then restarts the menu
		 * icon and star tweens with 0.2 s and 0.5 s delays.
		 */
		public void setScreen(boolean on){
			// Forcing the start value makes each open or close run the full 0-to-1 range even if
			// the previous tween was mid-way.
			shopIconTween.setX(on ? 0f : 1f);
			Tween.to(shopIconTween, 0, 0.5f).target(on ? 1 : 0).delay(0).ease(on ? TweenEquations.easeOutBack : Back.IN).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(!on){
						onScreen = false;
						main.menu.screen = WORLD;
						main.menu.iconTween.setX(0);
						main.menu.starTween.setX(0);
						Tween.to(main.menu.iconTween, 0, 0.3f).target(1).delay(0.2f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
						Tween.to(main.menu.starTween, 0, 0.3f).target(1).delay(0.5f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
					}
				}
			}).start(main.tweenManager);
			shopItemTween.setX(on ? 0f : 1f);
			// Items take 1 s to grow in when opening but 0.5 s to shrink when closing, matching
			// the panel's close time.
			Tween.to(shopItemTween, 0, !on ? 0.5f : 1f).target(on ? 1 : 0).delay(0).ease(on ? TweenEquations.easeOutBack : Back.IN).start(main.tweenManager);
			if(on) {
				onScreen = true;
				main.menu.screen = 2;
				
			}
		}
		
		public boolean onScreen(){
			return onScreen;
		}

}
