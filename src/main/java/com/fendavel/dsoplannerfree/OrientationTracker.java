/*
 * Combines accelerometer and magnetometer samples into a device rotation matrix, derives a look
 * direction and a roll vector from it, and smooths both. Every sampleInterval-th smoothed sample
 * turns the look direction into altitude and true azimuth, sets the chart's screen rotation and
 * pan, and redraws the sky view. The latest gravity and geomagnetic vectors persist between calls
 * because each event carries only one of them. loadSettings must run before the first counted
 * update, since display is only assigned there.
 */
package com.fendavel.dsoplannerfree;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Display;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * Monitors the device's orientation sensors and updates the
 * sky view's pan and screen rotation each time new data is
 * sampled from the sensors.
 */
class OrientationTracker {	
	/**
	 * Instantiate new orientation monitor.
	 * 
	 * @param owner		Sky activity instance
	 */
	OrientationTracker(SkyActivity owner) {
		this.owner = owner;
		geomagnetic = new float[3];
		gravity = new float[3];
		rotationMatrix = new float[9];
		inclinationMatrix = new float[9];
		GeomagneticField geofield = new GeomagneticField(
				(float) AppSettings.getLatitude(),
				(float) AppSettings.getLongitude(),
				0, Calendar.getInstance().getTimeInMillis());
		// Declination is computed once, for the stored site at sea level and the current time, and
		// added to every azimuth to turn magnetic bearings into true ones.
		declination = geofield.getDeclination();
	}
	
	/**
	 * Load sensor sampling settings.
	 */
	public void loadSettings() {
		// load advanced settings
		sampleInterval = AppSettings.getRepeatCount();
		sensitivity = AppSettings.getStepFraction();
		gyroFactor = AppSettings.getFineStep();
		
		// load dual mode detector
		uprightOnly = AppSettings.isAutoOptionEnabled();
		
		// load holdout setting
		holdoutSetting = AppSettings.getRotationAngle();
		display = owner.getWindowManager().getDefaultDisplay();
	}
	
	final SkyActivity owner;
	Matrix3 deviceMatrix;
	Display display;
	private float[] geomagnetic;
	private float[] gravity;
	private float[] rotationMatrix;
	private float[] inclinationMatrix;
	final private float declination;
	private boolean uprightOnly;
	private Vec3 previousLookDirection = null;
	private int sampleInterval = 3;
	private double sensitivity = .2;
	private int count = 0;
	private Vec3 smoothedViewDirection = null;
	private Vec3 smoothedDeviceY = null;
	private double gyroFactor = .1;
	int rotation;
	private ArrayList<Vec3> samples = new ArrayList<Vec3>();
	private double holdoutSetting = 0.0;
	double rollSample = 0;

	/**
	 * Listen for sensor updates, and process them to change
	 * camera pan settings, which will in turn trigger
	 * a view redraw.
	 * 
	 * @param event		Sensor update event
	 */
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		if ((sensorType != Sensor.TYPE_MAGNETIC_FIELD
				&& sensorType != Sensor.TYPE_ACCELEROMETER) || 
				owner.skyView == null) return;
		if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
			geomagnetic = event.values;
		}			
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			gravity = event.values;
		}
			
		// With uprightOnly set, samples whose gravity z component is positive are ignored.
		if (uprightOnly 
				&& gravity[2] > 0) return;
			
		// stop processing if accelerometer swings
		// too far from normal
		double m = 
			gravity[0] * gravity[0] +
			gravity[1] * gravity[1] +
			gravity[2] * gravity[2];
	    // m is the squared acceleration: at rest it is about 9.81² ≈ 96, so a value above 200
	    // (about 14.1 m/s²) drops the sample.
	    if (m > 200) return;
	    
	    if (rollSample != 0) {
	    	rollSample = gravity[0];
	    }
	    
	    
	    // track device tilt / rotation
	    if (geomagnetic != null && gravity != null) {
	    	SensorManager.getRotationMatrix(rotationMatrix, 
	    			inclinationMatrix,
	    			gravity, geomagnetic);
	    	
	    	// load as Matrix3
	    	deviceMatrix = new Matrix3(
	    			new Vector3(
	    					rotationMatrix[0],
	    					rotationMatrix[1],
	    					rotationMatrix[2]),
	    			new Vector3(
	    					rotationMatrix[3],
	    					rotationMatrix[4],
	    					rotationMatrix[5]),
	    			new Vector3(
	    					rotationMatrix[6],
	    					rotationMatrix[7],
	    					rotationMatrix[8])
	    			);

	    	// find z and y rows
	    	Vec3 ez = new Vec3(0, 0, -1);
	    	Vec3 azimuth = deviceMatrix.transform(ez);
	    	Vec3 ey = new Vec3(0, 0, 1);
	    	Matrix3 t = deviceMatrix.inverse();
	    	Vec3 roll = t.transform(ey);
	    	
	    	if (azimuth.isValid() && roll.isValid()) {
	    		this.updateOrientation(azimuth, roll);
	    	}	    	
	    }
	}
	
	private void updateOrientation(Vec3 viewDirection,
			Vec3 orientationY) {		
		// The stored vector moves gyroFactor of the way toward each new sample; at 0.1, going from
		// (0,0,1) toward (1,0,0) gives (0.1,0,0.9) before normalizing. A null or over-long stored
		// vector is replaced by the raw sample, and a NaN length also fails the test.
		if (smoothedViewDirection == null || 
				!(smoothedViewDirection.length() < 1.1)) {
			smoothedViewDirection = viewDirection;
		} else {
			Vec3 diff = 
				viewDirection.subtract(
						smoothedViewDirection);
			smoothedViewDirection = 
				smoothedViewDirection.
					add(diff.scale(gyroFactor));			
		}		
		smoothedViewDirection.normalize();
		viewDirection = smoothedViewDirection;
		
		// smooth Y rotation
		if (smoothedDeviceY == null ||
				!(smoothedDeviceY.length() < 1.1)) {
			smoothedDeviceY = orientationY;
		} else {
			Vec3 diff =
				orientationY.subtract(smoothedDeviceY);
			smoothedDeviceY = smoothedDeviceY.add(
					diff.scale(gyroFactor));
		}
		smoothedDeviceY.normalize();
		orientationY = smoothedDeviceY; 

		// update view
		this.count += 1;
		if (this.count >= sampleInterval) {

			count = 0;
			// The altitude in degrees comes from the z component. The azimuth from atan2(x, y) is
			// measured from the y axis toward x, so (1,0,0) gives 90 plus declination.
			double vertical = 180.0 / Math.PI * 
			Math.asin(viewDirection.z); 
			double azimuth = 180.0 / Math.PI * 
			Math.atan2(viewDirection.x, 
					viewDirection.y) + declination;
			
			// This offset compensates for display rotation: 1 gives -90, 2 gives 180, 3 gives 90,
			// and anything else gives 0.
			double verticalOffset = 0;
			rotation = display.getRotation();
			if (rotation == 1) verticalOffset = -90;
			if (rotation == 3) verticalOffset = 90; 
			if (rotation == 2) verticalOffset = 180; 
			
			if (AppSettings.isAutoRotateEnabled()) {
				Vec3 horizontalND = 
					new Vec3(
							orientationY.x,
							orientationY.y,
							0.0);

				// A nearly vertical roll vector has no usable horizontal direction, so only the
				// holdout and display offsets apply.
				if (horizontalND.length() < 0.001) {
					CelestialPoint.setScreenRotation(
							0.0 + holdoutSetting + verticalOffset);
				} else {
				horizontalND.normalize();

				Vec3 xAxis =
					new Vec3(1.0, 0.0, 0.0);

				// acos gives 0 to 180 degrees from the x axis, and a negative y component mirrors
				// that into 180 to 360. Subtracting 90 and negating then give, for example, 0 for
				// (0,1), 90 for (1,0), and -180 for (0,-1).
				double tiltAngle = 
					180.0 / Math.PI * 
						Math.acos(horizontalND.dot(xAxis));

				Vec3 yAxis = 
					new Vec3(0.0, 1.0, 0.0);

				if (horizontalND.dot(yAxis) < 0) {
					tiltAngle = 180.0 + (180 - tiltAngle);
				}
				tiltAngle += -90;
				tiltAngle *= -1; 
				tiltAngle += holdoutSetting;
				tiltAngle += verticalOffset;

				CelestialPoint.setScreenRotation(tiltAngle);
				}
			}

			if (AppSettings.isGyroEnabled()) {
				CelestialPoint.setPanAndRoll(
						azimuth, vertical);

				// Starting at 1000, about 57296 degrees after conversion, forces a re-render when
				// no previous direction exists.
				double fieldOfView = 1000.0;
				if (previousLookDirection != null &&
						previousLookDirection.length() < 2) {
					fieldOfView = viewDirection.distanceTo(
							previousLookDirection);
				}
				fieldOfView = fieldOfView * 180.0 / Math.PI;
				// The threshold is a quarter of the current field of view, for example 10 degrees
				// at 40.
				double threshold = 
					CelestialPoint.getFov() / 4.0;
				
				// re-render when the view direction has changed enough
				if (fieldOfView > threshold) {
					owner.skyView.dragDeltaX =
					CelestialPoint.getWidth();
					owner.skyView.dragDeltaY = 
					owner.skyView.dragDeltaX;
					// The reference direction moves only when the threshold is crossed, so small
					// drifts add up until they exceed it.
					previousLookDirection = viewDirection;
				}
			}
			
			owner.updateCoordinates();
			
			owner.skyView.invalidate();
		}
	}
}
