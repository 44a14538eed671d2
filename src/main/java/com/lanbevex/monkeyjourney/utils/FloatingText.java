/*
 * Draws a short message that rises at 100 units per second and fades out over the last 0.4 seconds
 * of its lifetime. The caller sets the lifetime as time; duration stays 0, so the countdown stops
 * at zero.
 */
package com.lanbevex.monkeyjourney.utils;

import com.lanbevex.monkeyjourney.Main;

public class FloatingText {
	Main main;
	Assets assets;
	String msg;
	public float posX,posY,alpha;
	private float timer,duration;
	public FloatingText(Main main,float x, float y, String message,float time) {

		this.main = main;
		this.assets = main.a;
		msg = message;
		posX = x;
		posY = y;
		alpha= 1f;
		timer = time;
	}
	
	public void update(float delta) {
		
		if(timer > duration) {
			timer-=delta;
			
			posY += 100*delta;
			
			if(timer <= 0.4f) {
				// alpha falls by delta/0.4 per call, so it reaches 0 about 0.4 seconds after the
				// countdown passes 0.4.
				alpha -= (delta/0.4f);
			}
			
			if(timer<=duration) timer = 0;
			if(alpha<0) alpha = 0;
		}
	}
	
	public void draw() {
		assets.whiteFont.getData().setScale(0.5f);
		assets.whiteFont.setColor(1, 1, 1,  alpha);
		assets.whiteFont.draw(main.b, msg, posX - 200, posY, 400,1,true);
		// Opacity is reset so later text drawn with whiteFont is not faded; the 0.5 scale is left
		// in place.
		assets.whiteFont.setColor(1, 1, 1,  1);	
	}
	
}
