package com.lanbevex.monkeyjourney.utils;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * The way a moving level object's centre goes: from point to point of a polygon, round and
 * round, or round an ellipse.
 */
public class Route {

	private float[] points;
	private int target;
	private Ellipse ellipse;
	private float angle;
	private Vector2 goal = new Vector2();

	public Route(MapObject object) {
		// Anything not an ellipse is taken as a polygon; another kind fails the cast.
		if(object instanceof EllipseMapObject) ellipse = ((EllipseMapObject)object).getEllipse();
		else points = ((PolygonMapObject)object).getPolygon().getTransformedVertices();
	}

	/**
	 * Sets the centre where the route begins.
	 */
	public Vector2 start(Vector2 centre) {
		// A polygon starts on its first point; an ellipse at angle 0, its right-hand end.
		if(points != null) return centre.set(points[0], points[1]);
		advance(centre, 0);
		return centre;
	}

	/**
	 * Moves the centre step units on along the route.
	 */
	public void advance(Vector2 centre, float step) {
		if(points == null) {
			float radiusX = ellipse.width / 2, radiusY = ellipse.height / 2;
			// Arc length over the larger radius: for 100 by 50, a step of 5 turns 0.1 radians.
			angle += step / Math.max(radiusX, radiusY);
			centre.set(ellipse.x + radiusX + MathUtils.cos(angle) * radiusX, ellipse.y + radiusY + MathUtils.sin(angle) * radiusY);
			return;
		}
		goal.set(points[target * 2], points[target * 2 + 1]);
		if(centre.dst(goal) <= step) {
			centre.set(goal);
			// After the last point it heads back to the first; what is left of the step is
			// dropped.
			target = (target + 1) % (points.length / 2);
		}else {
			// goal is overwritten here; it is set again at the top of each call.
			centre.add(goal.sub(centre).nor().scl(step));
		}
	}
}
