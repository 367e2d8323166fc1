package com.fendavel.dsoplannerfree;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a crosshair at the center of the screen, and keeps track of sky objects under
 * the crosshair.
 * If there are multiple objects available, the user can cycle them in turn
 * by repeatedly hitting the center of the screen.
 */

public class Reticle extends CelestialPoint {

    private static final String rotateKey = StringDecoder.decode("LB#7_7#L#p7!", 71);
    private static final String crossSizeKey = StringDecoder.decode("47=z+<<7<;?L", 50);
    private static final String lineWidthKey = StringDecoder.decode(">:J^d88:L{f%", 83);
    public static final String dashedKey = StringDecoder.decode("1kmoo|(^DuE", 65);
    private static final String ticksKey = StringDecoder.decode("<5L..aL5TF1w", 87);
    private static final String crosshairKey = StringDecoder.decode("0jaKKeK#a/", 16);
    public static boolean showCrosshair = true;
    public static boolean showTicks = false;
    public static boolean showDashedLine = false;
    private static int lineWidth = 1;
    private static int crossSize = 30; // in units of star size
    private static boolean rotateToTarget = false;

    /**
     * Shared by all instances and kept between taps, so a second tap near the same spot can cycle
     * through the previous candidates.
     */
    static List candidates = new ArrayList();
    static int candidateIndex = 0;
    private static SharedPreferences prefs;

    private CelestialPoint target = null;

    /**
     * Sky coordinates start at 0,0 and are set later through setPosition; only the pixel position
     * is fixed here.
     */
    public Reticle(float pixelX, float pixelY) {
        super(0, 0);
        this.pixelX = pixelX;
        this.pixelY = pixelY;
    }

  public void setPosition(double rightAscension, double declination) {
      this.rightAscension = (float) rightAscension;
      this.declination = (float) declination;
  }

    @Override
      public void draw(Canvas in, Paint paint) {
          if (showCrosshair) {
             if (rotateToTarget) {
              //Rotate the crosshair and its tick marks so that they point towards a slightly
              //higher altitude; the rotation is undone with Canvas.restore() below:
              double alt = currentAltitude();
              double az = getAzimuth();
              CelestialPoint target = new CustomPoint(az, alt+0.1, "");
              target.update();
              target.updatePixelPosition();
              // atan2 gives the screen angle of the vector toward higher altitude. Straight up on
              // screen gives -90, so adding 90 yields 0 and leaves the crosshair unrotated.
              double angle = Math.atan2(target.getPixelY() - pixelY, target.getPixelX()-pixelX);
              float degrees = (float)(angle*180/Math.PI)+90;

              Matrix rot = new Matrix();
              rot.setRotate(degrees, getPixelX(), getPixelY());
              // The save here and the restore after drawing are guarded by the same flag so the
              // canvas stack stays balanced.
              in.save();
              in.rotate(degrees, pixelX, pixelY);
            }

            // A copy, so the stroke width and path effects set below never leak into the caller's
            // paint.
            Paint dashPaint = new Paint(paint);
            dashPaint.setStrokeWidth(lineWidth);
            // Half-length of each arm; with star size 2 and crossSize 40 the arms reach 80 px from
            // the centre.
            float starScale = computeStarSize()* crossSize;
            in.drawLine(pixelX, pixelY-starScale, pixelX, pixelY+starScale, dashPaint);
            in.drawLine(pixelX-starScale, pixelY,  pixelX+starScale, pixelY, dashPaint);

            if (showTicks) {
                dashPaint.setStrokeWidth(3*lineWidth);
                // Ticks are three times thicker and leave a gap at the centre; with screen scale 1
                // and star size 2 they start 20 px out.
                float innerScale = 10*AppSettings.getSearchScale() * computeStarSize();

                // With orientation 180 the vertical tick points down; with direction -1 the
                // horizontal tick points left.
                if (orientation == 180) {
                    in.drawLine(pixelX, pixelY+innerScale, pixelX, pixelY+starScale, dashPaint);
                }
                else {
                    in.drawLine(pixelX, pixelY-innerScale, pixelX, pixelY-starScale, dashPaint);
                }

                if (direction == -1) {
                    in.drawLine(pixelX-innerScale, pixelY,  pixelX-starScale, pixelY, dashPaint);
                }
                else {
                    in.drawLine(pixelX+innerScale, pixelY,  pixelX+starScale, pixelY, dashPaint);
                }
            }
              dashPaint.setPathEffect(null);

              if (rotateToTarget) {
              in.restore();
            }

            // Drawn after the restore, so the dashed line uses unrotated screen coordinates: 10 px
            // on, 5 px off, from the centre to the pan/roll point.
            if (showDashedLine) {
                dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 1));
                dashPaint.setStrokeWidth(lineWidth);

                CelestialPoint scp = new CustomPoint((float)getPan(), (float)getRollAngle(), "");
                scp.update();
                scp.updatePixelPosition();
                in.drawLine(pixelX, pixelY, scp.getPixelX(), scp.getPixelY(), dashPaint);
            }
        }
    }

    /**
     * Sets the target object.
     */
    public void setTarget(CelestialPoint nearestObject) {
        this.target = nearestObject;
    }

    /**
     * Returns the target object.
     */
    public CelestialPoint getTarget() {
        return target;
    }

    /**
     * If there are several sky objects in the crosshair area, keep track of them
     * and pick each one in turn each time the user taps the screen at the center.
     */
     public CelestialPoint pickNearest(List points) {
           CelestialPoint mostLikelyTarget = null;
           // Squared pixel limit; with star size 2 it is 6000, about a 77 px radius.
           float minDistance = 1500 * computeStarSize() * computeStarSize();
           CelestialPoint candidate = null;
           List proxiPoints = new ArrayList();

           for (Object o : points) {
               CelestialPoint point = (CelestialPoint)o;
               // Squared distance is enough because it is only compared, so no square root is
               // taken.
               float distance = (point.getPixelX() - pixelX)*(point.getPixelX() - pixelX)+
                   (point.getPixelY() - pixelY)*(point.getPixelY() - pixelY);
               // Weight the distance of these kinds of objects by 2 so that other points are preferred
               if (point instanceof SkyObject || point instanceof HrStar) distance*=2;
               // A sky object at 50 px counts as 5000 and loses to a plain point at 60 px, which
               // counts as 3600.
               if (distance < minDistance) {
                  minDistance = distance;
                  candidate = point;
               }
           }

           // Null here means nothing lay within the limit, and the method returns null.
           if (candidate != null) {
               // Take all objects whose squared pixel distance to the candidate object is below 20,
               // add them to the proxiPoints:
              for (Object o : points) {
                 CelestialPoint point = (CelestialPoint)o;
                 // A squared limit of 20 is about 4.5 px; the candidate itself is always included
                 // at distance 0.
                 if ((point.getPixelX() - candidate.getPixelX())*(point.getPixelX() - candidate.getPixelX())+
                     (point.getPixelY() - candidate.getPixelY())*(point.getPixelY() - candidate.getPixelY())< 20) {
                     proxiPoints.add(point);
                 }
              }

              for (Object o : proxiPoints) {
              }

              for (Object o : candidates) {
              }

               // If the chosen object is already in the candidate list, the user tapped the
               // same area again, so cycle through the list. Otherwise the objects near the
               // chosen one become the new candidate list.
              if (candidates.contains(candidate) && !AppSettings.isSkinDayMode()) {
                  if (candidateIndex != -1) {
                      candidateIndex++;
                      // Wraps after the last entry; with 3 candidates the index runs 0, 1, 2, 0.
                      if (candidateIndex> candidates.size()-1) candidateIndex=0;
                  }
                  mostLikelyTarget = (CelestialPoint) candidates.get(candidateIndex);
              }
              else {
                  // In day-mode skin this branch is always taken, so each tap returns the nearest
                  // object and never cycles.
                  candidates = proxiPoints;
                  candidateIndex = candidates.indexOf(candidate);
                  mostLikelyTarget = candidate;
              }
          }
          return mostLikelyTarget;
      }

  /*
   * Load the reticle preferences.
   */
   public static void loadPreferences(SharedPreferences preferences) {
       prefs = preferences;
       // These defaults differ from the field initializers, so values change on the first load
       // even without stored preferences.
       showCrosshair = prefs.getBoolean(crosshairKey, true);
       showTicks = prefs.getBoolean(ticksKey, true);
       showDashedLine = prefs.getBoolean(dashedKey, false);
       // Stored as strings; the extra arguments give default 3 and bounds 0 and 15.
       lineWidth = AppSettings.parseClamped(prefs.getString(lineWidthKey, "3"), 3, 0, 15);
       crossSize = AppSettings.parseClamped(prefs.getString(crossSizeKey, "40"),40, 0, 200);
       rotateToTarget = prefs.getBoolean(rotateKey, false);
    }
}
