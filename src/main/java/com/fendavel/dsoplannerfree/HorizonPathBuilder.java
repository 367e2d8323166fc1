/*
 * Turns a user horizon file of azimuth and altitude pairs into screen geometry. load reads the
 * step and file name from settings and, unless the name is empty, parses the file into two shared
 * static lists: pathPoints, a closed ring of densified horizon points, and clipSegments, polygons
 * dropping from each raised segment to altitude zero. buildPath and buildClipPaths re-project
 * those stored points to pixels on each call, so load must run first. Before any successful load,
 * or after a file with no usable lines, both return null.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HorizonPathBuilder
{
	private static float[] gridValues = null;
	private static List pathPoints;
	private static List clipSegments;
	private static int mode = 0;
	private static String filePath = "";
	private static float limitDegrees = 20;
	private static float stepDegrees = 5;

	public static void load()
	{
		stepDegrees = AppSettings.getUhorStep();
		
		filePath = AppSettings.getUhorName();
		
		// An empty name returns early and leaves any lists from an earlier load in place.
		if("".equals(filePath))
		{
			return;
		}
		
		loadFile(filePath);
	}
	
	private static void loadFile(String path)
	{
		BufferedReader reader = null;
		
		List list = new ArrayList();

		try
		{
			File file = new File(path);
			FileInputStream source = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(source));

			String line;
			
			while(true)
			{
				line = reader.readLine();
				
				if(line == null)
				{
					break;
				}

				// Lines are split on single spaces and only the first two fields are used. A line
				// with fewer fields, or fields that don't parse (including the empty field made by
				// two spaces in a row), is skipped.
				String[] parts = line.split(" ");

				if(parts.length >= 2)
				{
					try
					{
						float azimuth = Float.parseFloat(parts[0]);
						float altitude = Float.parseFloat(parts[1]);

						// Negative altitudes are raised to 0, and normalizePoint caps values above
						// 90.
						if(altitude < 0.0f)
						{
							altitude = 0.0f;
						}
						
						PointF point = new PointF(azimuth, altitude);
						point = HorizonPathBuilder.normalizePoint(point);
						
						list.add(point);
					}
					catch(Exception e)
					{
					}
				}
			}
		}
		catch(Exception e)
		{
			// A read failure logs and returns, keeping whatever lists an earlier load built.
			Log.e("HorizonPathBuilder", "Failed to read horizon file: " + path, e);
			return;
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch(Exception e)
			{
			}
		}
		
		PairComparator comparator = new PairComparator();

		// With no usable points both lists are cleared, so the build methods return null.
		if(list.size() == 0)
		{
			pathPoints = null;
			clipSegments = null;
			return;
		}

		Collections.sort(list, comparator);
		
		Iterator items = list.iterator();
		PointF previousPoint = null;

		while(items.hasNext())
		{
			PointF item = (PointF)items.next();
			
			if(previousPoint != null)
			{
				// Only consecutive points equal in both coordinates are removed, so this relies on
				// the sort putting duplicates next to each other.
				if(previousPoint.x == item.x && previousPoint.y == item.y)
				{
					items.remove();
				}
			}
			
			previousPoint = item;
		}
		
		// gaps becomes the densified ring: each point is preceded by the filler points
		// interpolated from its predecessor.
		List gaps = new ArrayList();

		Iterator x_iter = list.iterator();

		previousPoint = null;

		while(x_iter.hasNext())
		{
			PointF item = (PointF)x_iter.next();

			if(previousPoint != null)
			{
				gaps.addAll(interpolate(previousPoint, item));
			}

			gaps.add(item);
			
			previousPoint = item;
		}
		
		PointF item = (PointF)list.get(list.size() - 1);
		
		// Closes the ring by filling the gap from the last point round to the first. For example,
		// points at 350° and 10° get fillers across the 20° wrap.
		gaps.addAll(interpolate(item, (PointF)list.get(0)));
		
		List list6 = new ArrayList();
		List list7 = new ArrayList();

		// Starting prev at the last densified point makes the first pair join the end of the ring
		// back to its start.
		PointF another_pz = (PointF)gaps.get(gaps.size() - 1);
		
		CustomPoint prev = new CustomPoint(another_pz.x, another_pz.y, "");

		x_iter = gaps.iterator();
		
		while(x_iter.hasNext())
		{
			PointF pz = (PointF)x_iter.next();

			CustomPoint next = new CustomPoint(pz.x, pz.y, "");
			
			list6.add(next);

			// Only segments with some height get a clip polygon, with a vertical drop to altitude
			// 0 at each raised end. For example, prev (100, 0) and next (105, 5) give the polygon
			// (100, 0), (105, 5), (105, 0).
			if(prev.altitude != 0.0 || next.altitude != 0.0)
			{
				List list8 = new ArrayList();

				if(prev.altitude != 0.0)
				{
					list8.add(new CustomPoint(prev.azimuth, 0.0, ""));
				}

				list8.add(prev);
				list8.add(next);

				if(next.altitude != 0.0)
				{
					list8.add(new CustomPoint(next.azimuth, 0.0, ""));
				}

				list7.add(list8);
			}

			prev = next;
		}

		pathPoints = list6;

		clipSegments = list7;
	}

	/**
	 * Returns points strictly between pl1 and pl2, one per stepDegrees of eastward azimuth, and
	 * none when the gap is at most one step. For example, step 5 from (10, 0) to (22, 6): the gap
	 * is 12, ceil(12/5) - 1 = 2, and slope 0.5 gives (15, 2.5) and (20, 5).
	 */
	private static List interpolate(PointF pl1, PointF pl2)
	{
		List points = new ArrayList();

		float azDiff = lonDelta(pl1, pl2);

		if(azDiff <= stepDegrees)
		{
			return points;
		}

		int num_points = (int)Math.ceil(azDiff / stepDegrees) - 1;

		float slope = (pl2.y - pl1.y) / azDiff;
		float y_minus = stepDegrees * slope;

		for(int i = 0; i < num_points; i++)
		{
			// When the gap wraps past 360, x can exceed 360 before normalizePoint passes it
			// through StringDecoder.normalizeDegrees.
			float x = pl1.x + stepDegrees * (i + 1);
			
			float y = pl1.y + y_minus * (i + 1);
			
			PointF p = new PointF(x, y);
			
			p = HorizonPathBuilder.normalizePoint(p);
			
			points.add(p);
		}

		return points;
	}
	
	/**
	 * Eastward azimuth distance from pl to pl1. It is 0 when the two are within 0.001, the plain
	 * difference when pl1 is larger, and otherwise the way round through 360, e.g. 350 to 10 gives
	 * 20.
	 */
	private static float lonDelta(PointF pl, PointF pl1)
	{
		float result;
		
		if(Math.abs(pl1.x - pl.x) < 0.001)
		{
			result =  0.0f;
		}
		else if(pl1.x > pl.x)
		{
			result =  pl1.x - pl.x;
		}
		else
		{
			result =  (360.0f - pl.x) + pl1.x;
		}

		return result;
	}
	
	/**
	 * Works on a copy, so the caller's point is not changed.
	 */
	private static PointF normalizePoint(PointF pl)
	{
		PointF pl1 = new PointF(pl.x, pl.y);
		
		pl1.x = (float)StringDecoder.normalizeDegrees(pl1.x);
		
		if(pl1.y > 90.0f)
		{
			pl1.y = 90.0f;
		}
		
		return pl1;
	}
	
	/**
	 * Refreshes every stored point with update and updatePixelPosition before reading its pixels.
	 * Starting prev at the last point includes the closing segment. Each drawable pair gets its
	 * own moveTo and lineTo, so the path is separate segments rather than one polyline.
	 */
	public static Path buildPath()
	{
		Path path = null;
		
		if(pathPoints == null || pathPoints.size() == 0)
		{
			return null;
		}

		path = new Path();

		CustomPoint prev = (CustomPoint)pathPoints.get(pathPoints.size() - 1);
		
		prev.update();
		prev.updatePixelPosition();

		for(int i = 0; i < pathPoints.size(); i++)
		{
			CustomPoint next = (CustomPoint)pathPoints.get(i);

			next.update();
			next.updatePixelPosition();

			if(HorizonPathBuilder.isDrawable(prev, next) == true)
			{
				float prevX = prev.getPixelX();
				float prevY = prev.getPixelY();

				float nextX = next.getPixelX();
				float nextY = next.getPixelY();

				path.moveTo(prevX, prevY);
				path.lineTo(nextX, nextY);
			}

			prev = next;
		}
		
		return path;
	}

	/**
	 * A segment is skipped only when both ends have depth at or below -0.5.
	 */
	private static boolean isDrawable(CustomPoint next, CustomPoint other)
	{
		return next.depth > -0.5 || other.depth > -0.5;
	}

	/**
	 * Builds one closed Path per stored clip polygon. A polygon is skipped if any of its points
	 * has depth below -0.5, or if its pixel bounding box misses the view area.
	 */
	public static List buildClipPaths()
	{
		List result;
		List list = clipSegments;
		
		if(list == null)
		{
			result = null;
		}
		else
		{
			result = new ArrayList();

			Iterator x_iter = list.iterator();

			while(x_iter.hasNext())
			{
				List entry = (List)x_iter.next();
				
				Path path = new Path();

				boolean isClipped = false;
				
				// Sets of pixel X and Y values supply the bounding box, and dropping duplicates
				// cannot change the extremes.
				Set set = new HashSet();
				Set set1 = new HashSet();

				Iterator iter1 = entry.iterator();

				while(iter1.hasNext())
				{
					CustomPoint second = (CustomPoint)iter1.next();

					second.update();
					second.updatePixelPosition();

					if(second.depth < -0.5)
					{
						isClipped = true;

						// Stopping early leaves the sets partial, but a clipped polygon is
						// discarded anyway.
						break;
					}

					set.add((double)second.getPixelX());
					set1.add((double)second.getPixelY());
				}

				if(isClipped == false)
				{
					double max = HorizonPathBuilder.maxOf(set);
					double min = HorizonPathBuilder.minOf(set);
					double max1 = HorizonPathBuilder.maxOf(set1);
					double min1 = HorizonPathBuilder.minOf(set1);

					if(HorizonPathBuilder.overlaps(min, max, min1, max1) == true)
					{
						boolean first = true;

						Iterator third_iter = entry.iterator();

						while(third_iter.hasNext())
						{
							CustomPoint third = (CustomPoint)third_iter.next();

							third.update();
							third.updatePixelPosition();

							if(first)
							{
								first = false;

								path.moveTo(third.getPixelX(), third.getPixelY());
							}
							else
							{
								path.lineTo(third.getPixelX(), third.getPixelY());
							}
						}
						
						path.close();

						result.add(path);
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Smallest value in the set, or 0.0 for an empty set. That case can't arise from
	 * buildClipPaths, since every polygon has at least prev and next and an unclipped one adds all
	 * its points.
	 */
	private static double minOf(Set x)
	{
		boolean first = true;
		
		double result = 0.0;
		
		Iterator x_iter = x.iterator();
		
		while(x_iter.hasNext())
		{
			Double x_iter_next = (Double)x_iter.next();
			
			double x_next = x_iter_next.doubleValue();
			
			double other_next;
			
			if(first)
			{
				first = false;
				other_next = x_next;
			}
			else if(x_next < result)
			{
				other_next = x_next;
			}
			else
			{
				other_next = result;
			}

			result = other_next;
		}

		return result;
	}

	/**
	 * Largest value in the set, mirroring minOf, and also 0.0 when the set is empty.
	 */
	private static double maxOf(Set x)
	{
		boolean first = true;

		double result = 0.0;

		Iterator x_iter = x.iterator();

		while(x_iter.hasNext())
		{
			Double x_iter_next = (Double)x_iter.next();

			double x_next = x_iter_next.doubleValue();

			double other_next;

			if(first)
			{
				first = false;
				other_next = x_next;
			}
			else if(x_next > result)
			{
				other_next = x_next;
			}
			else
			{
				other_next = result;
			}

			result = other_next;
		}

		return result;
	}

	/**
	 * Compares the polygon's pixel bounds with a box spanning 0 to CelestialPoint width and 0 to
	 * height. Both boxes take the X range first, then the Y range.
	 */
	private static boolean overlaps(double minX, double maxX, double minY, double maxY)
	{
		BoundingBox area_to_check = new BoundingBox(0, CelestialPoint.getWidth(), 0, CelestialPoint.getHeight());
		BoundingBox clip_bounds = new BoundingBox(minX, maxX, minY, maxY);

		return clip_bounds.intersects(area_to_check);
	}
}
