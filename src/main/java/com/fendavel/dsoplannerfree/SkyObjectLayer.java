/*
 * Keeps a set of DssSquare tiles around the current sky view, and reuses one Path, one Matrix and
 * two point objects for drawing. refreshObjects drops unselected tiles and adds a tile for each
 * SkyCache point within an angular limit of the view centre. draw stores the canvas and paint,
 * then has each tile draw itself. findNearest picks the closest tile and, when that tile is too
 * far, tries to add an adjacent one; updateAll calls deselect on every tile.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class SkyObjectLayer {
	/**
	 * Raw set; every cast in this class assumes it holds only DssSquare objects.
	 */
	Set objects;
	final SkyView view;
	PathEffect dashEffect;
	private Path path;
	private CelestialPoint point;
	private CustomPoint labelPoint;
	/**
	 * canvas and paint are set only by draw and keep the last values passed in.
	 */
	Canvas canvas;
	Paint paint;
	private Matrix matrix;

	SkyObjectLayer(SkyView view) {
		this.view = view;
		objects = new HashSet();
		path = new Path();
		point = new CelestialPoint(0, 0);
		labelPoint = new CustomPoint(0, 0, "");
		dashEffect = new DashPathEffect(new float[] {5, 5}, 1);
		matrix = new Matrix();
	}

	/**
	 * Returns the one shared Path, cleared, so the next call wipes whatever a caller built in it.
	 */
	final Path getPath() {
		path.reset();

		return path;
	}

	/**
	 * Fills and returns the shared point, so each call overwrites the point returned by the
	 * previous call.
	 */
	final CelestialPoint projectPoint(double ra, double declination) {
		point.rightAscension = (float)ra;
		point.declination = (float)declination;
		point.invalidate();

		return point;
	}

	/**
	 * Uses the same shared-object rule: right ascension and declination are zeroed, and azimuth
	 * and altitude are set.
	 */
	final CelestialPoint makeLabelPoint(double azimuth, double altitude) {
		labelPoint.rightAscension = 0;
		labelPoint.declination = 0;
		labelPoint.azimuth = azimuth;
		labelPoint.altitude = altitude;
		labelPoint.invalidate();

		return labelPoint;	
	}

	final Matrix getMatrix() {
		matrix.reset();

		return matrix;
	}

	public void refreshObjects() {
		Iterator iterator;

		iterator = objects.iterator();
		// Unselected tiles are removed before new points are added.
		while (iterator.hasNext()) {
			DssSquare object;

			object = (DssSquare)iterator.next();
			if (!object.isSelected()) {
				iterator.remove();
			}
		}

		double azimuth = CelestialPoint.computeAzimuth(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
		double altitude = CelestialPoint.computeAltitude(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
		// yax is the long side over the short side and is at least 1. For a height of 480 and a
		// width of 800 it is 0.6, which is inverted to about 1.667.
		double yax = (double)CelestialPoint.getHeight() / (double)CelestialPoint.getWidth();
		
		if (yax < 1) {
			yax = 1.0 / yax;
		}
		
		// Half the field of view is scaled by yax and given a 1-degree margin. With fov 60 and yax
		// 1.667, len is 51 and lim is cos 51°, about 0.629.
		double len = yax * CelestialPoint.getFov() / 2 + 1;
		double lim = Math.cos(len * Math.PI / 180.0);

		// Above 149 degrees of field, the limit becomes -0.3, which accepts points up to about 107
		// degrees away.
		if (CelestialPoint.getFov() > 149) {
			lim = -0.3;
		}

		Collection points = (Collection) SkyCache.getPoints();
		iterator = points.iterator();

		while (iterator.hasNext()) {
			Triple kvp;
			double ra;
			double declination;
			double obs;
			
			kvp = (Triple)iterator.next();
			ra = (Double)kvp.first;
			declination = (Double)kvp.second;
			// obs is the cosine of the angular distance between the view centre and the point, by
			// the spherical law of cosines. Altitude and declination are in degrees, while the
			// azimuth-minus-ra difference is in hours, hence PI/12.
			obs = CelestialPoint.activeTrig.sin(Math.PI * altitude / 180.0) * CelestialPoint.activeTrig.sin(Math.PI * declination / 180.0) +
					CelestialPoint.activeTrig.cos(Math.PI * altitude / 180.0) * CelestialPoint.activeTrig.cos(Math.PI * declination / 180.0) * CelestialPoint.activeTrig.cos((azimuth - ra) * Math.PI / 12.0);
			
			if (obs > lim) {
				objects.add(new DssSquare(this, ra, declination, (String)kvp.third));
			}
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
		Iterator iterator = objects.iterator();
		while (iterator.hasNext()) {
			((DssSquare)iterator.next()).draw();
		}
	}

	public DataSource2 findNearest(double ra, double declination) {
		Iterator iterator = objects.iterator();
		DssSquare nearest = null;
		// Starting at 10000 lets any tile closer than that win; an empty set leaves nearest null.
		double distance = 10000;

		while (iterator.hasNext()) {
			DssSquare object = (DssSquare)iterator.next();
			double currentDistance;

			currentDistance = object.distanceTo(ra, declination);

			if (currentDistance < distance) {
				distance = currentDistance;
				nearest = object;
			}
		}

		if (nearest != null) {
			// The nearest tile counts as too far when distance/width exceeds 0.25/fov. For
			// example, with width 800 and fov 10 the limit is a distance of 20.
			if (distance / CelestialPoint.getWidth() > 0.25 / CelestialPoint.getFov()) {
				DssSquare neighbour;

				neighbour = spawnNeighbor(ra, declination, nearest);

				if (neighbour != null) {
					objects.add(neighbour);
				}
				// When a tile is too far, the result is the neighbour, or null when none was
				// added, even though a nearest tile existed.
				nearest = neighbour;
			}
		}

		return nearest;
	}

	private DssSquare spawnNeighbor(double ra, double angle, DssSquare current) {
		Set neighbours = new HashSet();
		DssSquare top, bottom, left, right;
		// yStep is 2/60 of a degree, about 0.0333. xStep divides it by the cosine of the
		// declination 0.5 above the tile: at dec 59.5 that is cos 60° = 0.5, giving about 0.0667.
		// Top and bottom are offset by 0.5 degrees instead of yStep.
		double yStep = 2.0f / 60.0f;
		double xStep = yStep / Math.cos((current.dec + 0.5) * Math.PI / 180.0);
		DssSquare nearest = null;
		double distance = 10000;
		
		top = new DssSquare(this, current.ra, current.dec + 0.5);
		bottom = new DssSquare(this, current.ra, current.dec - 0.5);
		left = new DssSquare(this, current.ra + xStep, current.dec);
		right = new DssSquare(this, current.ra - xStep, current.dec);

		neighbours.add(top);
		neighbours.add(bottom);
		neighbours.add(left);
		neighbours.add(right);

		Iterator iterator = neighbours.iterator();

		while (iterator.hasNext()) {
			DssSquare object = (DssSquare)iterator.next();
			double currentDistance;

			currentDistance = object.distanceTo(ra, angle);
			if (currentDistance < distance) {
				distance = currentDistance;
				nearest = object;
			}
		}

		// A candidate is kept only within 0.5/fov of width, which is twice the limit in
		// findNearest. It must also have coordinates that no tile in the set already has.
		if (!(distance / CelestialPoint.getWidth() > 0.5 / CelestialPoint.getFov())) {
			if (nearest != null) {
				iterator = objects.iterator();
				boolean found = false;

				while (iterator.hasNext()) {
					DssSquare object = (DssSquare)iterator.next();

					if (object.sameCoordinates(nearest)) {
						found = true;
						break;
					}
				}

				if (!found) {
					return nearest;
				}
			}

			return null;
		}

		return null;
	}

	public void updateAll() {
		Iterator iterator = objects.iterator();

		while (iterator.hasNext()) {
			((DssSquare)iterator.next()).deselect();
		}
	}
}
