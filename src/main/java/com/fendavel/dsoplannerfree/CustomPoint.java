/*
 * Places a labelled point, given by azimuth and altitude, on the sky view. update projects it
 * stereographically about the pan direction, tilts the result by the roll angle and turns it by
 * the screen rotation. toScreen runs the same steps backwards to map a pixel to azimuth and
 * altitude. draw writes the label, scaled by the star size, only when its pixel position is in
 * bounds.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CustomPoint extends CelestialPoint {
	
	private static String ZERO_TEXT = "0";

	double azimuth;
	double altitude;
	private String label;

	double projectedY2;
	/**
	 * Shadows the superclass projectedX: this field holds the unprojected x, and super.projectedX
	 * holds the screen result.
	 */
	double projectedX;
	double depth;
	
	public CustomPoint(double az, double alt, String text)
	{
		super(0, 0);
		this.azimuth = az;
		this.altitude = alt;
		this.label = text;
	}
	
	@Override
	public String toString()
	{
		return "CustomPoint [az=" + azimuth + ", alt=" + altitude + ", x= " + pixelX + ", y=" + pixelY
				+ "]";
	}

	/**
	 * Stereographic projection about pan, tilted by rollAngle. For az = pan,
	 * alt = 0, roll 0: x = 0, depth = 1, super.projectedX = 0 / 2 = 0.
	 */
	@Override
	public void update()
	{

		double ci = CelestialPoint.activeTrig.cos(altitude * Math.PI / 180);
		double si = CelestialPoint.activeTrig.sin(altitude * Math.PI / 180);
		// caz holds the sine and saz the cosine of the azimuth offset from pan.
		double caz = CelestialPoint.activeTrig.sin((azimuth - pan) * Math.PI / 180);
		double saz = CelestialPoint.activeTrig.cos((azimuth - pan) * Math.PI / 180);
		projectedX = ci * caz;
		projectedY2 = si;
		depth = ci * saz;
		double cf = CelestialPoint.activeTrig.cos(rollAngle * Math.PI / 180);
		double sf = CelestialPoint.activeTrig.sin(rollAngle * Math.PI / 180);
		// Roll mixes the y and depth axes; with roll 0, y is sin alt and depth is cos alt times
		// saz.
		projectedY2 = si * cf - ci * saz * sf;
		depth = ci * saz * cf + si * sf;
		// Dividing by 1 + depth is the stereographic step. For az = pan + 90, alt 0, roll 0: x =
		// 1, depth = 0, so projectedX = 1. A point with depth -1 gives an infinite coordinate.
		super.projectedX = (float) (projectedX / (1 + depth));
		projectedY = (float) (projectedY2 / (1 + depth));

		// rotate the projected point by the screen rotation
		double rX = super.projectedX * CelestialPoint.activeTrig.cos(screenRotation) + projectedY * CelestialPoint.activeTrig.sin(screenRotation);
		double rY = -super.projectedX * CelestialPoint.activeTrig.sin(screenRotation) + projectedY * CelestialPoint.activeTrig.cos(screenRotation);
		super.projectedX = (float) rX;
		projectedY = (float) rY;
	}

	public static CoordPair toScreenPoint(CoordPair p)
	{
		return toScreen(p.first, p.second);
	}

	/**
	 * pr converts projection units to pixels. For a width of 800 and a fov of 60: 57.30 * 800 / 60
	 * * 2 ≈ 1528.
	 */
	public static CoordPair toScreen(double mouseX, double mouseY)
	{
		double pr = 180 / Math.PI * getWidth() / getFov() * 2;
		double x,y;
		switch(orientation) {
		case 0:
			x = (mouseX - getWidth() / 2) / (direction * pr);
			y = (getHeight() / 2 - mouseY) / pr; 
			break;
		// Orientations 90, 270 and any other value give x = y = 0, the same result as the centre
		// pixel.
		case 90:
			x = 0d;
			y = 0d;
			break;
		case 180:
			// Orientation 180 flips the sign of both offsets.
			x = -(mouseX - (getWidth() >> 1)) / (direction * pr);
			y = -((getHeight() >> 1) - mouseY) / pr; 
			break;
		case 270:
			x = 0d;
			y = 0d;
			break;
		default:
			x = 0d;
			y = 0d;
		}
		// Same coefficients as the rotation at the end of update, so its inverse undoes that turn.
		Matrix2x2 mt = new Matrix2x2(CelestialPoint.activeTrig.cos(screenRotation), CelestialPoint.activeTrig.sin(screenRotation),
				-CelestialPoint.activeTrig.sin(screenRotation), CelestialPoint.activeTrig.cos(screenRotation));
		
		 CoordPair sp = mt.inverse().transform(new CoordPair(x, y));
		
		 // t is the depth. Putting X = x(1+t), Y = y(1+t) into X² + Y² + t² = 1 gives this
		 // quadratic in t.
		 double t2 = (sp.first * sp.first + sp.second * sp.second);
		 Pair sol = StringDecoder.solveQuadratic(1 + t2, 2 * t2,
				 t2 - 1);
		 // t = −1 always solves that equation, so the other root is used. At the centre pixel t2 =
		 // 0, roots ±1, t = 1, giving alt 0 and az pan.
		 double t = (Double) sol.first;
		 if (Math.abs((Double) sol.first + 1) < 0.00001)
			 t = (Double) sol.second;
		 // Undoes the division by 1 + depth to recover the unprojected x and y.
		 double xc = sp.first * (1 + t);
		 double yc = sp.second * (1 + t);
		 double sl = CelestialPoint.activeTrig.cos(rollAngle * Math.PI / 180);
		 double cl = CelestialPoint.activeTrig.sin(rollAngle * Math.PI / 180);
		 // Same mixing as the roll in update, so the inverse applied to (y, depth) returns sin alt
		 // and the value cos alt times saz.
		 mt = new Matrix2x2(sl, -cl, cl, sl);
		 CoordPair local = mt.inverse().transform(new CoordPair(yc, t));

		 double alt = Math.asin(local.first);
		 // atan2 gives the offset from pan in the range −180 to 180, so the returned azimuth is
		 // not wrapped into 0 to 360.
		 double az = Math.atan2(xc, local.second);
		 return new CoordPair(az * 180 / Math.PI + pan, alt * 180 / Math.PI);		 
	}
	
	@Override
	public void draw(Canvas gl, Paint p)
	{
		if (!isInBounds(getPixelX(), getPixelY()))
			return;
		// The copy keeps the caller's paint at its own text size.
		Paint paintCopy = new Paint(p);
		paintCopy.setTextSize(paintCopy.getTextSize() * computeStarSize());
		
		gl.drawText(label, getPixelX(), getPixelY(), paintCopy);		
	}
}
