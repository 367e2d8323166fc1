/*
 * Holds a Path together with an origin point, a scale and the owning SkyView, all set once by the
 * constructor.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Path;

class PathEntry {
	Path path;
	float originX;
	float originY;
	float scale;
	final SkyView owner;

	public PathEntry(SkyView owner, Path path, float originX, float originY, float scale) {
		this.owner = owner;
		this.path = path;
		this.originX = originX;
		this.originY = originY;
		this.scale = scale;
	}
}
