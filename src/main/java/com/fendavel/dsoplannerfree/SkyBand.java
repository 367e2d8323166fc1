/*
 * Holds the sky points of one band, read by band index when the band is built. draw updates,
 * paints and measures each point and labels the band at the centre of their pixel bounds.
 * computeCenterAngle and averageValue summarize the points' azimuths and altitudes.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

class SkyBand {

	final SkyView view;
	List items;
    int bandIndex;
    
    public SkyBand(SkyView view, int index) {
    	this.view = view;
      this.items = new ArrayList();
      this.bandIndex = index;
      this.loadItems();
    }
    
    public int getBandIndex() {
    	return bandIndex;
    }

    /**
     * Errors from open and readRecords are swallowed, and items then keeps its previous list,
     * which is the empty list on the first load.
     */
    public void loadItems() {
  		SkyLineFileSource reader = new SkyLineFileSource();
  		try {
  			reader.open();
  			items = reader.readRecords(this.bandIndex);   			
  		}
  		catch (Exception ex) {
  			
  		}
  		finally {
      		try {
      			// Runs whether or not reading succeeded, and its own errors are also ignored.
      			reader.refresh();
      		}
      		catch (Exception ex) {
      			
      		}
    	}
    }

    public void draw(Canvas canvas, Paint paint) {
      float strokeWidth = paint.getStrokeWidth();
      // Points are stroked at width 3, and the caller's width is restored after the loop.
      paint.setStrokeWidth(3.0F);
      boolean first = true;
      float maxY = 0;
      float minY = 0;
      float maxX = 0;
      float minX = 0;
      for(CelestialPoint item : (List<CelestialPoint>) items) {
    	boolean done = false;
    	item.update();
    	item.updatePixelPosition();
    	item.draw(canvas, paint);
        // Every item must be a SkyLine or this cast throws. Done points are still drawn but are
        // left out of the label bounds.
        done = ((SkyLine)item).isDone();
        
        // The first point that is not done seeds all four bounds. If every point is done, the
        // bounds stay at 0.
        if (first && !done) {
        	maxX = item.getPixelX();
        	minX = maxX;
        	minY = item.getPixelY();
        	maxY = minY;
        	first = false;
        }
        
        if (!done) {
	        minX = Math.min(item.getPixelX(), minX);
	        maxX = Math.max(item.getPixelX(), maxX);
	        minY = Math.min(item.getPixelY(), minY);
	        maxY = Math.max(item.getPixelY(), maxY);
        }       
      }

      paint.setStrokeWidth(strokeWidth);
      
      // The band label is drawn only while view.constellations is empty. bandIndex must be a valid
      // index into AppConstants.CONSTELLATION_NAMES.
      if (view.constellations.isEmpty()) {
    	  view.drawCenteredLabel(canvas, paint, AppConstants.CONSTELLATION_NAMES[bandIndex], minX, maxX, minY, maxY);  
      }
      
    }

    public void recycleItems() {
      for(CelestialPoint item : (List<CelestialPoint>) items) {
    	  item.invalidate();
      }
    }

    /**
     * Shortest way round the circle. For a=350 and b=10, the difference 340 gives min(340, 20) =
     * 20.
     */
    private double angularDistance(double a, double b) {
      double d = StringDecoder.normalizeDegrees(a - b);
      return Math.min(d, 360.0 - d);
    }

    public double computeCenterAngle() {    
      // With no points or only one, there is no arc to measure, so 0 is returned.
      if(items.size() < 2) {
        return 0;
      }

      double a = StringDecoder.normalizeDegrees(((CelestialPoint)items.get(0)).getAzimuth());
      double b = StringDecoder.normalizeDegrees(((CelestialPoint)items.get(1)).getAzimuth());
      for(int i = 2; i < items.size(); i++) {
        double p = StringDecoder.normalizeDegrees(((CelestialPoint)items.get(i)).getAzimuth());
        // keep the two azimuths that span the widest arc
        double dA = angularDistance(p, a);
        double dB = angularDistance(p, b);
        double dAB = angularDistance(a, b);
        // A point already inside the arc from a to b is skipped. Otherwise it replaces the nearer
        // endpoint, which widens the arc.
        if (dA <= dAB && dB <= dAB) {
          continue; // already in between
        }

        if (dA < dB) {
          a = p;  
        }
        else {
          b = p;
        }
      }

      // take the midpoint of the two, or its opposite if that lies closer to them
      double m1 = (StringDecoder.normalizeDegrees(a) + StringDecoder.normalizeDegrees(b))/2.0;
      double m2 = StringDecoder.normalizeDegrees(180 + m1);

      double d1 = angularDistance(a, m1);
      double d2 = angularDistance(a, m2);

      // For a=350 and b=10, m1=180 and m2=0. From a, m1 is 170 away and m2 is 10 away, so the
      // result is 0, the true middle across north.
      return d1 < d2 ? m1 : m2;
    }

    public double averageValue() {
      double lightPollutionIntensity = 0.0;
      int numObjects = 0;

      for(CelestialPoint item : (List<CelestialPoint>) items) {
          lightPollutionIntensity += item.currentAltitude();
          numObjects++;
      }

      // Empty items gives 0.0/0, which is NaN.
      return lightPollutionIntensity / numObjects;
    }

}
