package com.lanbevex.monkeyjourney.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lanbevex.monkeyjourney.screens.Game;

/**
 * A platform whose centre follows a polygon's points in a loop, or goes round an ellipse.
 */
public class PlatformDynamic extends Platform {

	private float[] points;
	private int target;
	private Ellipse ellipse;
	private float angle;
	private Vector2 centre = new Vector2(), goal = new Vector2();

	public PlatformDynamic(Game game, MapObject object, TextureRegion[] textureR, boolean ellipse) {
		init(game, new TextureRegion[]{textureR[0], textureR[1]});
		if(ellipse) {
			this.ellipse = ((EllipseMapObject)object).getEllipse();
		}else {
			points = ((PolygonMapObject)object).getPolygon().getTransformedVertices();
			centre.set(points[0], points[1]);
		}
		update(0);
	}

	@Override
	public void update(float delta) {
		if(ellipse != null) {
			float radiusX = ellipse.width / 2, radiusY = ellipse.height / 2;
			angle += SPEED * delta / Math.max(radiusX, radiusY);
			centre.set(ellipse.x + radiusX + MathUtils.cos(angle) * radiusX, ellipse.y + radiusY + MathUtils.sin(angle) * radiusY);
		}else {
			float step = SPEED * delta;
			goal.set(points[target * 2], points[target * 2 + 1]);
			if(centre.dst(goal) <= step) {
				centre.set(goal);
				target = (target + 1) % (points.length / 2);
			}else {
				centre.add(goal.sub(centre).nor().scl(step));
			}
		}
		moveTo(centre.x - rect.width / 2, centre.y - rect.height / 2);
	}
}
