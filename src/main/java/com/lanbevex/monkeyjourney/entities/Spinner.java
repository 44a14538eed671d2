package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A saw turning along a polygon's points or round an ellipse; no stomp or axe stops it.
 */
public class Spinner extends Enemy {

	private static final float SPEED = 150, SIZE = 60;
	private Ellipse ellipse;
	private float angle, spin;

	public Spinner(Game game, MapObject object) {
		super(game, object, null, SIZE, SIZE);
		hazard = true;
		if(object instanceof EllipseMapObject) ellipse = ((EllipseMapObject)object).getEllipse();
		move(0);
	}

	@Override
	protected void move(float delta) {
		spin += 360 * delta;
		if(ellipse == null) {
			followPath(delta, SPEED);
			return;
		}
		float radiusX = ellipse.width / 2, radiusY = ellipse.height / 2;
		angle += SPEED * delta / Math.max(radiusX, radiusY);
		rect.setCenter(ellipse.x + radiusX + MathUtils.cos(angle) * radiusX, ellipse.y + radiusY + MathUtils.sin(angle) * radiusY);
	}

	@Override
	public void draw() {
		float wobble = game.player.powerFreeze() ? game.freezeS : 1;
		game.b.draw(game.a.circleSawR, rect.x, rect.y, SIZE / 2, SIZE / 2, SIZE, SIZE, wobble, wobble, spin);
	}
}
