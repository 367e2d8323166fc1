/*
 * Background worker for SkyView that turns view requests into the lists of bright stars and
 * constellation lines to draw. run repeatedly takes the pending PointRequest, clears it and calls
 * computeVisible, and stops when no request is pending. computeVisible picks the sky regions near
 * the view centre, keeps cached per-region lists that are still in range, loads only the new
 * regions and builds fresh output lists. The caches and lists are then published to
 * listenerRegistry, the list swap happening under the owner's lock, and message 0 is sent to the
 * owner's handler.
 */
package com.fendavel.dsoplannerfree;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class VisibilityUpdateTask implements Runnable {
	/**
	 * Stars for the next frame, filled by computeVisible and published as labelSnapshot.
	 */
	ArrayList nextObjects;
	double rightAscension;
	double declination;
	double siderealTime;
	double latitude;
	double fieldOfView;
	double pixelWidth;
	double pixelHeight;
	/**
	 * Lines for the next frame, published as lineSnapshot. It is set to null after publishing, and
	 * computeVisible creates a new list before using it.
	 */
	ArrayList nextPlanets;
	/**
	 * Cache mapping a region index to its filtered star list. It is read from listenerRegistry and
	 * written back after each pass.
	 */
	Map primaryMap;
	/**
	 * Cache mapping a region index to its line list, handled the same way as primaryMap.
	 */
	Map secondaryMap;
	/**
	 * Copied from the request's newFov. When true, both caches start empty and every requested
	 * region is reloaded.
	 */
	boolean resetCache;
	boolean refreshRequested;
	final SkyView owner;

	VisibilityUpdateTask(SkyView owner) {
		this.owner = owner;
		this.nextObjects = new ArrayList();
		this.nextPlanets = new ArrayList();
	}

	@Override
	public void run() {
		while (this.owner.objectSelector.getValue() != null) {
			PointRequest params = this.owner.objectSelector.getValue();
			this.siderealTime = params.azCenter;
			this.declination = params.altCenter;
			this.rightAscension = params.raCenter;
			this.latitude = params.decCenter;
			this.fieldOfView = params.fov;
			this.pixelWidth = params.height;
			this.pixelHeight = params.width;
			this.refreshRequested = params.raiseNewPointFlag;
			this.resetCache = params.newFov;
			this.primaryMap = owner.listenerRegistry.getLabelsByKey();
			this.secondaryMap = owner.listenerRegistry.getLinesByKey();
			if (this.resetCache) {
				this.primaryMap = new HashMap();
				this.secondaryMap = new HashMap();
			}
			// Clearing the request before computing means a request set during computeVisible
			// keeps the loop running for one more pass.
			this.owner.objectSelector.setValue((PointRequest)null);
			// Null is passed for all four files, and computeVisible reads only the in-memory
			// AppState tables.
			this.computeVisible((RandomAccessFile)null, (RandomAccessFile)null, (RandomAccessFile)null, (RandomAccessFile)null);
			this.owner.listenerRegistry.setLabelsByKey(this.primaryMap);
			this.owner.listenerRegistry.setLinesByKey(this.secondaryMap);
			// Swapping both lists under the owner's lock lets code holding that lock see a
			// matching pair. The task then starts a new star list instead of clearing the one it
			// published.
			synchronized(this.owner) {
				this.owner.listenerRegistry.labelSnapshot = this.nextObjects;
				this.owner.listenerRegistry.lineSnapshot = this.nextPlanets;
				this.nextObjects = new ArrayList();
				this.nextPlanets = null;
			}

			if (this.refreshRequested) {
				this.owner.listenerRegistry.invalidateAll();
			}

			if (this.owner.handler != null) {
				this.owner.handler.sendEmptyMessage(0);
			}
		}
	}

	public void computeVisible(RandomAccessFile firstFile, RandomAccessFile secondFile, RandomAccessFile thirdFile, RandomAccessFile fourthFile) {
		try {
			this.nextObjects = new ArrayList();
			this.nextPlanets = new ArrayList();
			Set requestedRegions = new HashSet();
			Set requestedPlanetRegions = new HashSet();
			// Magnitude limit for catalog 0 at the current field of view. Stars with a larger,
			// fainter magnitude are skipped.
			double magnitudeFilter = FilterPanel.getValueFor(0, CelestialPoint.getFov());

			double effectiveFov = (double) (this.fieldOfView * 12.0F / 180.0F / 2.0F);
			double aspectRatio = (double) (effectiveFov * this.pixelWidth / this.pixelHeight);
			if (Math.abs(1.0D) > 0.01D) {
				aspectRatio = (double) ((float) (aspectRatio / 1.0D));
			}
			// aspectRatio ends as the long side over the short side and is always at least 1; 800
			// by 480 pixels gives 1.667 in either orientation.
			aspectRatio = this.pixelWidth / this.pixelHeight;
			if (aspectRatio < 1.0D) {
				aspectRatio = 1.0D / aspectRatio;
			}
			// Half the field of view scaled by the aspect ratio; 60 degrees at ratio 1.5 gives a
			// 45-degree radius.
			double fovRadius = (this.fieldOfView / 2.0D) * aspectRatio;
			int index = 0;
			double cosLimit;
			// A region passes when the cosine of its angle from the centre exceeds cosLimit. Above
			// 181 degrees, -1 admits every region, and above 149 degrees, -0.3 admits regions up
			// to about 107 degrees away. Otherwise the limit is 1.2 times the radius plus 6; a
			// radius of 45 gives cos of 61.2 degrees, about 0.48.
			if (this.fieldOfView > 181.0D) {
				cosLimit = -1.0D;
			} else if (this.fieldOfView > 149.0D) {
				cosLimit = -0.3D;
			} else {
				cosLimit = Math.cos(1.2D * (6.0D + fovRadius) * this.owner.degToRad);
			}

			// Regions close enough to the view centre for the objects
			Quadrant[] quadrants = Quadrant.standardQuadrants;
			int quadrantCount = quadrants.length;

			// index advances for every region, so each stored number is the region's position in
			// standardQuadrants.
			for (int q = 0; q < quadrantCount; ++q) {
				Quadrant bounds = quadrants[q];
				double cosAngle = bounds.angularCosine(this.rightAscension, this.latitude);
				if (cosAngle > cosLimit) {
					requestedRegions.add(Integer.valueOf(index));
				}
				++index;
			}

			index = 0;
			// Lines use twice the angular limit, and narrow views get a floor of 10 times the
			// aspect ratio. Ratio 1 and radius 5 give cos of 32 degrees, about 0.85. This check
			// comes before the wide-view cases.
			if (fovRadius < 10.0D * aspectRatio) {
				cosLimit = Math.cos(2.0D * (10.0D * aspectRatio + 6.0D) * this.owner.degToRad);
			} else if (this.fieldOfView > 181.0D) {
				cosLimit = -1.0D;
			} else if (this.fieldOfView > 149.0D) {
				cosLimit = -0.3D;
			} else {
				cosLimit = Math.cos(2.0D * (6.0D + fovRadius) * this.owner.degToRad);
			}

			// Wider set of regions for the second list
			quadrants = Quadrant.standardQuadrants;
			quadrantCount = quadrants.length;

			for (int q = 0; q < quadrantCount; ++q) {
				Quadrant bounds = quadrants[q];
				double cosAngle = bounds.angularCosine(this.rightAscension, this.latitude);
				if (cosAngle > cosLimit) {
					requestedPlanetRegions.add(Integer.valueOf(index));
				}
				++index;
			}

			// Requested regions minus cached ones; only these are loaded below.
			Set newRegions = new HashSet(requestedRegions);
			Set cachedRegions = new HashSet(this.primaryMap.keySet());
			Set newPlanetRegions = new HashSet(requestedPlanetRegions);
			Set cachedPlanetRegions = new HashSet(this.secondaryMap.keySet());
			newRegions.removeAll(cachedRegions);
			newPlanetRegions.removeAll(cachedPlanetRegions);
			Iterator regionIter = cachedRegions.iterator();

			// Drop cached regions that are no longer requested
			int region;
			// Iterates a copy of the keys, so removing entries from primaryMap does not disturb
			// the iteration.
			while (regionIter.hasNext()) {
				region = ((Integer) regionIter.next()).intValue();
				if (!requestedRegions.contains(Integer.valueOf(region))) {
					this.primaryMap.remove(Integer.valueOf(region));
				}
			}

			regionIter = cachedPlanetRegions.iterator();

			while (regionIter.hasNext()) {
				region = ((Integer) regionIter.next()).intValue();
				if (!requestedPlanetRegions.contains(Integer.valueOf(region))) {
					this.secondaryMap.remove(Integer.valueOf(region));
				}
			}

			regionIter = newRegions.iterator();
			int triangleIndex;
			Iterator entryIter = this.primaryMap.entrySet().iterator();

			// Output starts with every surviving cached list, and newly loaded regions are
			// appended after them.
			while (entryIter.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIter.next();
				this.nextObjects.addAll((Collection) entry.getValue());
			}

			entryIter = this.secondaryMap.entrySet().iterator();

			while (entryIter.hasNext()) {
				Map.Entry entry = (Map.Entry) entryIter.next();
				this.nextPlanets.addAll((Collection) entry.getValue());
			}

			// Load the newly requested regions
			while (regionIter.hasNext()) {
				triangleIndex = ((Integer) regionIter.next()).intValue();
				// The region index selects an hrIndex entry, whose integers index brightStars.
				IndexList triangleList = AppState.hrIndex.entries[triangleIndex];
				ArrayList matchingObjects = new ArrayList();
				Iterator objectIter = triangleList.iterator();

				while (objectIter.hasNext()) {
					int objectIndex = ((Integer) objectIter.next()).intValue();
					// Each record is wrapped in a new HrStar. Only those at or below the
					// magnitude limit enter the cache and the output.
					HrStar obj = new HrStar(AppState.brightStars[objectIndex]);
					if (obj.getMagnitude() <= magnitudeFilter) {
						matchingObjects.add(obj);
						this.nextObjects.add(obj);
					}
				}

				// The filtered list is cached even when it is empty, so later passes reuse it
				// without rechecking magnitudes until the cache is reset.
				this.primaryMap.put(Integer.valueOf(triangleIndex), matchingObjects);
			}

			Iterator planetRegionIter = newPlanetRegions.iterator();

			while (planetRegionIter.hasNext()) {
				triangleIndex = ((Integer) planetRegionIter.next()).intValue();
				IndexList planetList = AppState.cfLists[triangleIndex];
				ArrayList planets = new ArrayList();
				Iterator planetIter = planetList.iterator();

				while (planetIter.hasNext()) {
					Object next = planetIter.next();
					int planetIndex = ((Integer) next).intValue();
					// Each line is copied into a new ConnectedLine, so the cached lists hold their
					// own instances rather than the AppState entries.
					ConnectedLine planet = new ConnectedLine((ConnectedLine) AppState.constellationLines.get(planetIndex));
					planets.add(planet);
					this.nextPlanets.add(planet);
				}

				this.secondaryMap.put(Integer.valueOf(triangleIndex), planets);
			}
		} catch (Exception e) {

		}
	}
}
