/*
 * Eases an orthographic camera toward a target point, keeps it inside rectangular limits, and
 * drives a second 800x480 camera for a parallax layer. setValues places both cameras at once,
 * while setTarget only changes the goal. update must run once per frame: it eases the position,
 * rounds it to whole units, clamps it, then moves the parallax camera by 80% of the camera's
 * actual motion.
 */
package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class CamHandler {
	private float minX,maxX,minY,maxY;
	private float prevCamX,prevCamY;
	private OrthographicCamera cam,pCam;
	private float camDeltaX,camDeltaY;
	Vector2 lerp = new Vector2(),lerpZoom = new Vector2(),lerpTarget= new Vector2(),lerpZoomTarget= new Vector2(),pCamTarget = new Vector2();
	private float camOffsetX,camOffsetY;
	public CamHandler(OrthographicCamera cam) {
		this.cam = cam;
		this.pCam = new OrthographicCamera();
		pCam.setToOrtho(false, 800, 480);
		// Leftover fraction of an 800-unit step in the screen width. For example, a 1280-pixel
		// screen gives 480/800 = 0.6, which is subtracted from every rounded position.
		camOffsetX = (Gdx.graphics.getWidth()%800f)/800f;
		camOffsetY = (Gdx.graphics.getHeight()%480f)/480f;
	}
	
	public void setValues(float posX, float posY,float zoom) {
		this.prevCamX = cam.position.x = posX;
		this.prevCamY = cam.position.y = posY;
		// Syncing prevCam and zeroing the deltas stops the next updateParallax from reading this
		// jump as motion.
		camDeltaX = camDeltaY = 0f;
		pCam.position.set(cam.position.x,cam.position.y,0);
		pCamTarget.set(pCam.position.x,pCam.position.y);
		
		lerp.x = lerpTarget.x = posX;
		lerp.y = lerpTarget.y = posY;
		
		lerpZoom.x = lerpZoomTarget.x = cam.zoom = zoom;
	}
	
	public void setScreenLimits(float minX,float maxX,float minY,float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}
	
	public void setTarget(float posX, float posY,float zoom) {
		lerpTarget.x = posX;
		lerpTarget.y = posY;
		
		lerpZoomTarget.x = zoom;
	}
	
	public OrthographicCamera getCam() {
		return cam;
	}
	
	public OrthographicCamera getParallaxCam() {
		return pCam;
	}
	
	void updateParallax() {
		camDeltaX = cam.position.x - prevCamX;
		camDeltaY = cam.position.y - prevCamY;
		
		prevCamX = cam.position.x;
		prevCamY = cam.position.y;
		
		// parallax layer follows the camera at a reduced rate
		pCamTarget.x = pCamTarget.x + camDeltaX * 0.8f;
		pCamTarget.y = pCamTarget.y + camDeltaY * 0.8f;
		
		pCam.position.x = (int)pCamTarget.x - camOffsetX;
		pCam.position.y = (int)pCamTarget.y - camOffsetY;

		pCam.update();
	}
	
	public float getMove()
	{
		return camDeltaX;
	}
	
	public boolean moveRight()
	{
		return camDeltaX > 0f;
	}
	
	public void update()
	{
		// Each call covers 6.5% of the remaining distance, so going from 0 to 100 the value reads
		// 6.5, then about 12.6.
		lerp.lerp(lerpTarget, 0.065f);
		lerpZoom.lerp(lerpZoomTarget, 0.065f);
 
		cam.position.x = (int)lerp.x - camOffsetX;
		cam.position.y = (int)lerp.y - camOffsetY;
		
		// Clamping runs before updateParallax, so the parallax delta is the clamped motion and the
		// layer stops when the camera reaches a limit.
		limits();
		updateParallax();
		
		cam.update();

	}
	
	
	void limits() {
		float camWidth = cam.viewportWidth / 2f * cam.zoom;
		// Half the visible extent at the current zoom; the camera centre is kept at least this far
		// inside the limits.
		float camHeight = cam.viewportHeight / 2f * cam.zoom;
		
		cam.position.x = MathUtils.clamp(cam.position.x, minX + camWidth - camOffsetX +1, maxX - camWidth - camOffsetX);
		cam.position.y = MathUtils.clamp(cam.position.y, minY + camHeight-camOffsetY +1,  maxY-camHeight-camOffsetY);
		
		
	}
}
