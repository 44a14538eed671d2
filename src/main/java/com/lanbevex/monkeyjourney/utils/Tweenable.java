/*
 * Holds a single float and acts as its own tween accessor: getValues copies target.x into slot 0
 * and reports one value, setValues writes slot 0 back, and tweenType is ignored.
 */
package com.lanbevex.monkeyjourney.utils;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * One tweened value; tween type 0 is x.
 */
public class Tweenable implements TweenAccessor<Tweenable> {

	private float x;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	@Override
	public int getValues(Tweenable target, int tweenType, float[] returnValues) {
		returnValues[0] = target.x;
		return 1;
	}

	@Override
	public void setValues(Tweenable target, int tweenType, float[] newValues) {
		target.x = newValues[0];
	}
}
