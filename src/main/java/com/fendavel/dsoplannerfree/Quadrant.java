/*
 * Divides the celestial sphere into rectangular cells bounded by right ascension in hours (0 to
 * 24) and declination in degrees, and builds four such tilings once, when the class is loaded. Two
 * tilings come from buildQuadrants with 20 and 80 declination stripes per hemisphere. The other
 * two are fixed tables of 22.5° and 7.5° bands whose RA widths grow toward the poles. Each cell
 * keeps its bounds as floats, ordered low to high whatever order the constructor gets them in;
 * contains tests membership against those bounds, and angularCosine scores how close a position is
 * to the cell's centre.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A cell is set up only by the constructor, which is the only code here that writes its private
 * bounds, so a cell's extent does not change after it is built.
 */
public class Quadrant 
{
	/**
	 * Filled from buildQuadrants(20): stripes 4.5° tall, 80 cells in each equatorial stripe and 3
	 * in each polar stripe, with northern and southern cells alternating in the array.
	 */
	public static Quadrant[] coarseQuadrants;
	/**
	 * Filled from buildQuadrants(80): stripes 1.125° tall, 320 cells in each equatorial stripe and
	 * 3 in each polar stripe, in the same alternating north/south order as coarseQuadrants.
	 */
	public static Quadrant[] fineQuadrants;
	/**
	 * Hand-built tiling of eight 22.5° bands, ordered from +90 down to −90 and by increasing RA
	 * within a band; the cell widths are 8 h, 3 h, 2 h and 1.6 h from pole to equator, mirrored in
	 * the south.
	 */
	public static Quadrant[] standardQuadrants;
	/**
	 * Hand-built tiling of twenty-four 7.5° bands, ordered north to south and by increasing RA;
	 * widths shrink from 8 h at the poles through 16/6, 1.6, 1.2, 0.96, 0.8 and 24/35 h to 0.6 h
	 * for every band between +37.5° and −37.5°.
	 */
	public static Quadrant[] detailedQuadrants;

	/**
	 * RA bounds in hours; contains treats raMin as inclusive and raMax as exclusive. Neighbouring
	 * cells built from the same double value get identical float edges after narrowing, so no gap
	 * opens between them.
	 */
	private float raMin, raMax;
	/**
	 * Declination bounds in degrees; decMin is inclusive, and decMax is exclusive except when it
	 * is exactly 90, which contains also accepts.
	 */
	private float decMin, decMax;

	// Build coarseQuadrants from 20 stripes of subdivisions.
	// Build fineQuadrants from 80 stripes of subdivisions.
	static {
		// Build 20 stripes.
		List list = buildQuadrants( 20 );
		// The array is sized from the list, so it holds every generated cell in the order
		// buildQuadrants produced them.
		coarseQuadrants = new Quadrant[list.size()];
		// Next free slot in the array being filled; it is reset before the second copy loop reuses
		// it.
		int i = 0;
		for( Iterator it = list.iterator(); it.hasNext(); ) {
			// The cast is needed because the list is a raw type and its elements come back as
			// Object.
			Quadrant q = (Quadrant)it.next();
			coarseQuadrants[i++] = q;
		}

		// Build 80 stripes.
		list = buildQuadrants( 80 );
		// Same copy step for the 80-stripe grid; the list variable now points at the new list,
		// after the 20-stripe cells have already been copied out.
		fineQuadrants = new Quadrant[list.size()];
		// Resetting to zero makes fineQuadrants fill from its first slot, not from where the
		// coarse copy stopped.
		i = 0;
		for( Iterator it = list.iterator(); it.hasNext(); ) {
			Quadrant q = (Quadrant)it.next();
			fineQuadrants[i++] = q;
		}
		
		// Each row is given as (RA start, RA end, upper dec, lower dec); the constructor swaps the
		// declinations so decMin is the lower one. In every band the RA edges step evenly from 0
		// to 24, for example 15 cells of 1.6 h, so each band covers a full circle with no overlap.
		// The band counts are 3, 8, 12 and 15 cells, mirrored about the equator.
		standardQuadrants = new Quadrant[]{
				new Quadrant(0, 8, 90, 67.5),
				new Quadrant(8, 16, 90, 67.5),
				new Quadrant(16, 24, 90, 67.5),
				new Quadrant(0, 3, 67.5, 45),
				new Quadrant(3, 6, 67.5, 45),
				new Quadrant(6, 9, 67.5, 45),
				new Quadrant(9, 12, 67.5, 45),
				new Quadrant(12, 15, 67.5, 45),
				new Quadrant(15, 18, 67.5, 45),
				new Quadrant(18, 21, 67.5, 45),
				new Quadrant(21, 24, 67.5, 45),
				new Quadrant(0, 2, 45, 22.5),
				new Quadrant(2, 4, 45, 22.5),
				new Quadrant(4, 6, 45, 22.5),
				new Quadrant(6, 8, 45, 22.5),
				new Quadrant(8, 10, 45, 22.5),
				new Quadrant(10, 12, 45, 22.5),
				new Quadrant(12, 14, 45, 22.5),
				new Quadrant(14, 16, 45, 22.5),
				new Quadrant(16, 18, 45, 22.5),
				new Quadrant(18, 20, 45, 22.5),
				new Quadrant(20, 22, 45, 22.5),
				new Quadrant(22, 24, 45, 22.5),
				new Quadrant(0, 1.6, 22.5, 0),
				new Quadrant(1.6, 3.2, 22.5, 0),
				new Quadrant(3.2, 4.8, 22.5, 0),
				new Quadrant(4.8, 6.4, 22.5, 0),
				new Quadrant(6.4, 8, 22.5, 0),
				new Quadrant(8, 9.6, 22.5, 0),
				new Quadrant(9.6, 11.2, 22.5, 0),
				new Quadrant(11.2, 12.8, 22.5, 0),
				new Quadrant(12.8, 14.4, 22.5, 0),
				new Quadrant(14.4, 16, 22.5, 0),
				new Quadrant(16, 17.6, 22.5, 0),
				new Quadrant(17.6, 19.2, 22.5, 0),
				new Quadrant(19.2, 20.8, 22.5, 0),
				new Quadrant(20.8, 22.4, 22.5, 0),
				new Quadrant(22.4, 24, 22.5, 0),
				new Quadrant(0, 1.6, 0, -22.5),
				new Quadrant(1.6, 3.2, 0, -22.5),
				new Quadrant(3.2, 4.8, 0, -22.5),
				new Quadrant(4.8, 6.4, 0, -22.5),
				new Quadrant(6.4, 8, 0, -22.5),
				new Quadrant(8, 9.6, 0, -22.5),
				new Quadrant(9.6, 11.2, 0, -22.5),
				new Quadrant(11.2, 12.8, 0, -22.5),
				new Quadrant(12.8, 14.4, 0, -22.5),
				new Quadrant(14.4, 16, 0, -22.5),
				new Quadrant(16, 17.6, 0, -22.5),
				new Quadrant(17.6, 19.2, 0, -22.5),
				new Quadrant(19.2, 20.8, 0, -22.5),
				new Quadrant(20.8, 22.4, 0, -22.5),
				new Quadrant(22.4, 24, 0, -22.5),
				new Quadrant(0, 2, -22.5, -45),
				new Quadrant(2, 4, -22.5, -45),
				new Quadrant(4, 6, -22.5, -45),
				new Quadrant(6, 8, -22.5, -45),
				new Quadrant(8, 10, -22.5, -45),
				new Quadrant(10, 12, -22.5, -45),
				new Quadrant(12, 14, -22.5, -45),
				new Quadrant(14, 16, -22.5, -45),
				new Quadrant(16, 18, -22.5, -45),
				new Quadrant(18, 20, -22.5, -45),
				new Quadrant(20, 22, -22.5, -45),
				new Quadrant(22, 24, -22.5, -45),
				new Quadrant(0, 3, -45, -67.5),
				new Quadrant(3, 6, -45, -67.5),
				new Quadrant(6, 9, -45, -67.5),
				new Quadrant(9, 12, -45, -67.5),
				new Quadrant(12, 15, -45, -67.5),
				new Quadrant(15, 18, -45, -67.5),
				new Quadrant(18, 21, -45, -67.5),
				new Quadrant(21, 24, -45, -67.5),
				new Quadrant(0, 8, -67.5, -90),
				new Quadrant(8, 16, -67.5, -90),
				new Quadrant(16, 24, -67.5, -90)
		};

			// Widths that do not come out even, such as 16d/6 ≈ 2.667 h (9 cells) and 24d/35 ≈
			// 0.686 h (35 cells), are computed in double before the constructor narrows them. Each
			// cell's end uses the same expression as the next cell's start, so shared edges are
			// bit-identical and the last end is exactly 24.
			detailedQuadrants = new Quadrant[]{
				// 90 : 82.5
				new Quadrant(0, 8, 90, 82.5),
				new Quadrant(8, 16, 90, 82.5),
				new Quadrant(16, 24, 90, 82.5),

				// 82.5 : 75
				new Quadrant(0, (16d/6), 82.5, 75),
				new Quadrant((16d/6), (32d/6), 82.5, 75),
				new Quadrant((32d/6), (48d/6), 82.5, 75),
				new Quadrant((48d/6), (64d/6), 82.5, 75),
				new Quadrant((64d/6), (80d/6), 82.5, 75),
				new Quadrant((80d/6), (96d/6), 82.5, 75),
				new Quadrant((96d/6), (112d/6), 82.5, 75),
				new Quadrant((112d/6), (128d/6), 82.5, 75),
				new Quadrant((128d/6), (144d/6), 82.5, 75),

				// 75 : 67.5
				new Quadrant(0, 1.6, 75, 67.5),
				new Quadrant(1.6, 3.2, 75, 67.5),
				new Quadrant(3.2, 4.8, 75, 67.5),
				new Quadrant(4.8, 6.4, 75, 67.5),
				new Quadrant(6.4, 8, 75, 67.5),
				new Quadrant(8, 9.6, 75, 67.5),
				new Quadrant(9.6, 11.2, 75, 67.5),
				new Quadrant(11.2, 12.8, 75, 67.5),
				new Quadrant(12.8, 14.4, 75, 67.5),
				new Quadrant(14.4, 16, 75, 67.5),
				new Quadrant(16, 17.6, 75, 67.5),
				new Quadrant(17.6, 19.2, 75, 67.5),
				new Quadrant(19.2, 20.8, 75, 67.5),
				new Quadrant(20.8, 22.4, 75, 67.5),
				new Quadrant(22.4, 24, 75, 67.5),
				
				// 67.5 : 60
				new Quadrant(0, 1.2, 67.5, 60),
				new Quadrant(1.2, 2.4, 67.5, 60),
				new Quadrant(2.4, 3.6, 67.5, 60),
				new Quadrant(3.6, 4.8, 67.5, 60),
				new Quadrant(4.8, 6, 67.5, 60),
				new Quadrant(6, 7.2, 67.5, 60),
				new Quadrant(7.2, 8.4, 67.5, 60),
				new Quadrant(8.4, 9.6, 67.5, 60),
				new Quadrant(9.6, 10.8, 67.5, 60),
				new Quadrant(10.8, 12, 67.5, 60),
				new Quadrant(12, 13.2, 67.5, 60),
				new Quadrant(13.2, 14.4, 67.5, 60),
				new Quadrant(14.4, 15.6, 67.5, 60),
				new Quadrant(15.6, 16.8, 67.5, 60),
				new Quadrant(16.8, 18, 67.5, 60),
				new Quadrant(18, 19.2, 67.5, 60),
				new Quadrant(19.2, 20.4, 67.5, 60),
				new Quadrant(20.4, 21.6, 67.5, 60),
				new Quadrant(21.6, 22.8, 67.5, 60),
				new Quadrant(22.8, 24, 67.5, 60),
				
				// 60 : 52.5
				new Quadrant(0, .96, 60, 52.5),
				new Quadrant(.96, 1.92, 60, 52.5),
				new Quadrant(1.92, 2.88, 60, 52.5),
				new Quadrant(2.88, 3.84, 60, 52.5),
				new Quadrant(3.84, 4.8, 60, 52.5),
				new Quadrant(4.8, 5.76, 60, 52.5),
				new Quadrant(5.76, 6.72, 60, 52.5),
				new Quadrant(6.72, 7.68, 60, 52.5),
				new Quadrant(7.68, 8.64, 60, 52.5),
				new Quadrant(8.64, 9.6, 60, 52.5),
				new Quadrant(9.6, 10.56, 60, 52.5),
				new Quadrant(10.56, 11.52, 60, 52.5),
				new Quadrant(11.52, 12.48, 60, 52.5),
				new Quadrant(12.48, 13.44, 60, 52.5),
				new Quadrant(13.44, 14.4, 60, 52.5),
				new Quadrant(14.4, 15.36, 60, 52.5),
				new Quadrant(15.36, 16.32, 60, 52.5),
				new Quadrant(16.32, 17.28, 60, 52.5),
				new Quadrant(17.28, 18.24, 60, 52.5),
				new Quadrant(18.24, 19.2, 60, 52.5),
				new Quadrant(19.2, 20.16, 60, 52.5),
				new Quadrant(20.16, 21.12, 60, 52.5),
				new Quadrant(21.12, 22.08, 60, 52.5),
				new Quadrant(22.08, 23.04, 60, 52.5),
				new Quadrant(23.04, 24, 60, 52.5),

				// 52.5 : 45
				new Quadrant(0, .8, 52.5, 45),
				new Quadrant(.8, 1.6, 52.5, 45),
				new Quadrant(1.6, 2.4, 52.5, 45),
				new Quadrant(2.4, 3.2, 52.5, 45),
				new Quadrant(3.2, 4, 52.5, 45),
				new Quadrant(4, 4.8, 52.5, 45),
				new Quadrant(4.8, 5.6, 52.5, 45),
				new Quadrant(5.6, 6.4, 52.5, 45),
				new Quadrant(6.4, 7.2, 52.5, 45),
				new Quadrant(7.2, 8, 52.5, 45),
				new Quadrant(8, 8.8, 52.5, 45),
				new Quadrant(8.8, 9.6, 52.5, 45),
				new Quadrant(9.6, 10.4, 52.5, 45),
				new Quadrant(10.4, 11.2, 52.5, 45),
				new Quadrant(11.2, 12, 52.5, 45),
				new Quadrant(12, 12.8, 52.5, 45),
				new Quadrant(12.8, 13.6, 52.5, 45),
				new Quadrant(13.6, 14.4, 52.5, 45),
				new Quadrant(14.4, 15.2, 52.5, 45),
				new Quadrant(15.2, 16, 52.5, 45),
				new Quadrant(16, 16.8, 52.5, 45),
				new Quadrant(16.8, 17.6, 52.5, 45),
				new Quadrant(17.6, 18.4, 52.5, 45),
				new Quadrant(18.4, 19.2, 52.5, 45),
				new Quadrant(19.2, 20, 52.5, 45),
				new Quadrant(20, 20.8, 52.5, 45),
				new Quadrant(20.8, 21.6, 52.5, 45),
				new Quadrant(21.6, 22.4, 52.5, 45),
				new Quadrant(22.4, 23.2, 52.5, 45),
				new Quadrant(23.2, 24, 52.5, 45),
					
				// 45 : 37.5
				new Quadrant(0, (24d/35), 45, 37.5),
				new Quadrant((24d/35), (48d/35), 45, 37.5),
				new Quadrant((48d/35), (72d/35), 45, 37.5),
				new Quadrant((72d/35), (96d/35), 45, 37.5),
				new Quadrant((96d/35), (120d/35), 45, 37.5),
				new Quadrant((120d/35), (144d/35), 45, 37.5),
				new Quadrant((144d/35), (168d/35), 45, 37.5),
				new Quadrant((168d/35), (192d/35), 45, 37.5),
				new Quadrant((192d/35), (216d/35), 45, 37.5),
				new Quadrant((216d/35), (240d/35), 45, 37.5),
				new Quadrant((240d/35), (264d/35), 45, 37.5),
				new Quadrant((264d/35), (288d/35), 45, 37.5),
				new Quadrant((288d/35), (312d/35), 45, 37.5),
				new Quadrant((312d/35), (336d/35), 45, 37.5),
				new Quadrant((336d/35), (360d/35), 45, 37.5),
				new Quadrant((360d/35), (384d/35), 45, 37.5),
				new Quadrant((384d/35), (408d/35), 45, 37.5),
				new Quadrant((408d/35), (432d/35), 45, 37.5),
				new Quadrant((432d/35), (456d/35), 45, 37.5),
				new Quadrant((456d/35), (480d/35), 45, 37.5),
				new Quadrant((480d/35), (504d/35), 45, 37.5),
				new Quadrant((504d/35), (528d/35), 45, 37.5),
				new Quadrant((528d/35), (552d/35), 45, 37.5),
				new Quadrant((552d/35), (576d/35), 45, 37.5),
				new Quadrant((576d/35), (600d/35), 45, 37.5),
				new Quadrant((600d/35), (624d/35), 45, 37.5),
				new Quadrant((624d/35), (648d/35), 45, 37.5),
				new Quadrant((648d/35), (672d/35), 45, 37.5),
				new Quadrant((672d/35), (696d/35), 45, 37.5),
				new Quadrant((696d/35), (720d/35), 45, 37.5),
				new Quadrant((720d/35), (744d/35), 45, 37.5),
				new Quadrant((744d/35), (768d/35), 45, 37.5),
				new Quadrant((768d/35), (792d/35), 45, 37.5),
				new Quadrant((792d/35), (816d/35), 45, 37.5),
				new Quadrant((816d/35), (840d/35), 45, 37.5),
							
				// 37.5 : 30
				new Quadrant(0, .6, 37.5, 30),
				new Quadrant(.6, 1.2, 37.5, 30),
				new Quadrant(1.2, 1.8, 37.5, 30),
				new Quadrant(1.8, 2.4, 37.5, 30),
				new Quadrant(2.4, 3, 37.5, 30),
				new Quadrant(3, 3.6, 37.5, 30),
				new Quadrant(3.6, 4.2, 37.5, 30),
				new Quadrant(4.2, 4.8, 37.5, 30),
				new Quadrant(4.8, 5.4, 37.5, 30),
				new Quadrant(5.4, 6, 37.5, 30),
				new Quadrant(6, 6.6, 37.5, 30),
				new Quadrant(6.6, 7.2, 37.5, 30),
				new Quadrant(7.2, 7.8, 37.5, 30),
				new Quadrant(7.8, 8.4, 37.5, 30),
				new Quadrant(8.4, 9, 37.5, 30),
				new Quadrant(9, 9.6, 37.5, 30),
				new Quadrant(9.6, 10.2, 37.5, 30),
				new Quadrant(10.2, 10.8, 37.5, 30),
				new Quadrant(10.8, 11.4, 37.5, 30),
				new Quadrant(11.4, 12, 37.5, 30),
				new Quadrant(12, 12.6, 37.5, 30),
				new Quadrant(12.6, 13.2, 37.5, 30),
				new Quadrant(13.2, 13.8, 37.5, 30),
				new Quadrant(13.8, 14.4, 37.5, 30),
				new Quadrant(14.4, 15, 37.5, 30),
				new Quadrant(15, 15.6, 37.5, 30),
				new Quadrant(15.6, 16.2, 37.5, 30),
				new Quadrant(16.2, 16.8, 37.5, 30),
				new Quadrant(16.8, 17.4, 37.5, 30),
				new Quadrant(17.4, 18, 37.5, 30),
				new Quadrant(18, 18.6, 37.5, 30),
				new Quadrant(18.6, 19.2, 37.5, 30),
				new Quadrant(19.2, 19.8, 37.5, 30),
				new Quadrant(19.8, 20.4, 37.5, 30),
				new Quadrant(20.4, 21, 37.5, 30),
				new Quadrant(21, 21.6, 37.5, 30),
				new Quadrant(21.6, 22.2, 37.5, 30),
				new Quadrant(22.2, 22.8, 37.5, 30),
				new Quadrant(22.8, 23.4, 37.5, 30),
				new Quadrant(23.4, 24, 37.5, 30),
					
				// 30 : 22.5
				new Quadrant(0, .6, 30, 22.5),
				new Quadrant(.6, 1.2, 30, 22.5),
				new Quadrant(1.2, 1.8, 30, 22.5),
				new Quadrant(1.8, 2.4, 30, 22.5),
				new Quadrant(2.4, 3, 30, 22.5),
				new Quadrant(3, 3.6, 30, 22.5),
				new Quadrant(3.6, 4.2, 30, 22.5),
				new Quadrant(4.2, 4.8, 30, 22.5),
				new Quadrant(4.8, 5.4, 30, 22.5),
				new Quadrant(5.4, 6, 30, 22.5),
				new Quadrant(6, 6.6, 30, 22.5),
				new Quadrant(6.6, 7.2, 30, 22.5),
				new Quadrant(7.2, 7.8, 30, 22.5),
				new Quadrant(7.8, 8.4, 30, 22.5),
				new Quadrant(8.4, 9, 30, 22.5),
				new Quadrant(9, 9.6, 30, 22.5),
				new Quadrant(9.6, 10.2, 30, 22.5),
				new Quadrant(10.2, 10.8, 30, 22.5),
				new Quadrant(10.8, 11.4, 30, 22.5),
				new Quadrant(11.4, 12, 30, 22.5),
				new Quadrant(12, 12.6, 30, 22.5),
				new Quadrant(12.6, 13.2, 30, 22.5),
				new Quadrant(13.2, 13.8, 30, 22.5),
				new Quadrant(13.8, 14.4, 30, 22.5),
				new Quadrant(14.4, 15, 30, 22.5),
				new Quadrant(15, 15.6, 30, 22.5),
				new Quadrant(15.6, 16.2, 30, 22.5),
				new Quadrant(16.2, 16.8, 30, 22.5),
				new Quadrant(16.8, 17.4, 30, 22.5),
				new Quadrant(17.4, 18, 30, 22.5),
				new Quadrant(18, 18.6, 30, 22.5),
				new Quadrant(18.6, 19.2, 30, 22.5),
				new Quadrant(19.2, 19.8, 30, 22.5),
				new Quadrant(19.8, 20.4, 30, 22.5),
				new Quadrant(20.4, 21, 30, 22.5),
				new Quadrant(21, 21.6, 30, 22.5),
				new Quadrant(21.6, 22.2, 30, 22.5),
				new Quadrant(22.2, 22.8, 30, 22.5),
				new Quadrant(22.8, 23.4, 30, 22.5),
				new Quadrant(23.4, 24, 30, 22.5),
				
				// 22.5 : 15
				new Quadrant(0, .6, 22.5, 15),
				new Quadrant(.6, 1.2, 22.5, 15),
				new Quadrant(1.2, 1.8, 22.5, 15),
				new Quadrant(1.8, 2.4, 22.5, 15),
				new Quadrant(2.4, 3, 22.5, 15),
				new Quadrant(3, 3.6, 22.5, 15),
				new Quadrant(3.6, 4.2, 22.5, 15),
				new Quadrant(4.2, 4.8, 22.5, 15),
				new Quadrant(4.8, 5.4, 22.5, 15),
				new Quadrant(5.4, 6, 22.5, 15),
				new Quadrant(6, 6.6, 22.5, 15),
				new Quadrant(6.6, 7.2, 22.5, 15),
				new Quadrant(7.2, 7.8, 22.5, 15),
				new Quadrant(7.8, 8.4, 22.5, 15),
				new Quadrant(8.4, 9, 22.5, 15),
				new Quadrant(9, 9.6, 22.5, 15),
				new Quadrant(9.6, 10.2, 22.5, 15),
				new Quadrant(10.2, 10.8, 22.5, 15),
				new Quadrant(10.8, 11.4, 22.5, 15),
				new Quadrant(11.4, 12, 22.5, 15),
				new Quadrant(12, 12.6, 22.5, 15),
				new Quadrant(12.6, 13.2, 22.5, 15),
				new Quadrant(13.2, 13.8, 22.5, 15),
				new Quadrant(13.8, 14.4, 22.5, 15),
				new Quadrant(14.4, 15, 22.5, 15),
				new Quadrant(15, 15.6, 22.5, 15),
				new Quadrant(15.6, 16.2, 22.5, 15),
				new Quadrant(16.2, 16.8, 22.5, 15),
				new Quadrant(16.8, 17.4, 22.5, 15),
				new Quadrant(17.4, 18, 22.5, 15),
				new Quadrant(18, 18.6, 22.5, 15),
				new Quadrant(18.6, 19.2, 22.5, 15),
				new Quadrant(19.2, 19.8, 22.5, 15),
				new Quadrant(19.8, 20.4, 22.5, 15),
				new Quadrant(20.4, 21, 22.5, 15),
				new Quadrant(21, 21.6, 22.5, 15),
				new Quadrant(21.6, 22.2, 22.5, 15),
				new Quadrant(22.2, 22.8, 22.5, 15),
				new Quadrant(22.8, 23.4, 22.5, 15),
				new Quadrant(23.4, 24, 22.5, 15),
				
				// 15 : 7.5
				new Quadrant(0, .6, 15, 7.5),
				new Quadrant(.6, 1.2, 15, 7.5),
				new Quadrant(1.2, 1.8, 15, 7.5),
				new Quadrant(1.8, 2.4, 15, 7.5),
				new Quadrant(2.4, 3, 15, 7.5),
				new Quadrant(3, 3.6, 15, 7.5),
				new Quadrant(3.6, 4.2, 15, 7.5),
				new Quadrant(4.2, 4.8, 15, 7.5),
				new Quadrant(4.8, 5.4, 15, 7.5),
				new Quadrant(5.4, 6, 15, 7.5),
				new Quadrant(6, 6.6, 15, 7.5),
				new Quadrant(6.6, 7.2, 15, 7.5),
				new Quadrant(7.2, 7.8, 15, 7.5),
				new Quadrant(7.8, 8.4, 15, 7.5),
				new Quadrant(8.4, 9, 15, 7.5),
				new Quadrant(9, 9.6, 15, 7.5),
				new Quadrant(9.6, 10.2, 15, 7.5),
				new Quadrant(10.2, 10.8, 15, 7.5),
				new Quadrant(10.8, 11.4, 15, 7.5),
				new Quadrant(11.4, 12, 15, 7.5),
				new Quadrant(12, 12.6, 15, 7.5),
				new Quadrant(12.6, 13.2, 15, 7.5),
				new Quadrant(13.2, 13.8, 15, 7.5),
				new Quadrant(13.8, 14.4, 15, 7.5),
				new Quadrant(14.4, 15, 15, 7.5),
				new Quadrant(15, 15.6, 15, 7.5),
				new Quadrant(15.6, 16.2, 15, 7.5),
				new Quadrant(16.2, 16.8, 15, 7.5),
				new Quadrant(16.8, 17.4, 15, 7.5),
				new Quadrant(17.4, 18, 15, 7.5),
				new Quadrant(18, 18.6, 15, 7.5),
				new Quadrant(18.6, 19.2, 15, 7.5),
				new Quadrant(19.2, 19.8, 15, 7.5),
				new Quadrant(19.8, 20.4, 15, 7.5),
				new Quadrant(20.4, 21, 15, 7.5),
				new Quadrant(21, 21.6, 15, 7.5),
				new Quadrant(21.6, 22.2, 15, 7.5),
				new Quadrant(22.2, 22.8, 15, 7.5),
				new Quadrant(22.8, 23.4, 15, 7.5),
				new Quadrant(23.4, 24, 15, 7.5),
				
				// 7.5 : 0
				new Quadrant(0, .6, 7.5, 0),
				new Quadrant(.6, 1.2, 7.5, 0),
				new Quadrant(1.2, 1.8, 7.5, 0),
				new Quadrant(1.8, 2.4, 7.5, 0),
				new Quadrant(2.4, 3, 7.5, 0),
				new Quadrant(3, 3.6, 7.5, 0),
				new Quadrant(3.6, 4.2, 7.5, 0),
				new Quadrant(4.2, 4.8, 7.5, 0),
				new Quadrant(4.8, 5.4, 7.5, 0),
				new Quadrant(5.4, 6, 7.5, 0),
				new Quadrant(6, 6.6, 7.5, 0),
				new Quadrant(6.6, 7.2, 7.5, 0),
				new Quadrant(7.2, 7.8, 7.5, 0),
				new Quadrant(7.8, 8.4, 7.5, 0),
				new Quadrant(8.4, 9, 7.5, 0),
				new Quadrant(9, 9.6, 7.5, 0),
				new Quadrant(9.6, 10.2, 7.5, 0),
				new Quadrant(10.2, 10.8, 7.5, 0),
				new Quadrant(10.8, 11.4, 7.5, 0),
				new Quadrant(11.4, 12, 7.5, 0),
				new Quadrant(12, 12.6, 7.5, 0),
				new Quadrant(12.6, 13.2, 7.5, 0),
				new Quadrant(13.2, 13.8, 7.5, 0),
				new Quadrant(13.8, 14.4, 7.5, 0),
				new Quadrant(14.4, 15, 7.5, 0),
				new Quadrant(15, 15.6, 7.5, 0),
				new Quadrant(15.6, 16.2, 7.5, 0),
				new Quadrant(16.2, 16.8, 7.5, 0),
				new Quadrant(16.8, 17.4, 7.5, 0),
				new Quadrant(17.4, 18, 7.5, 0),
				new Quadrant(18, 18.6, 7.5, 0),
				new Quadrant(18.6, 19.2, 7.5, 0),
				new Quadrant(19.2, 19.8, 7.5, 0),
				new Quadrant(19.8, 20.4, 7.5, 0),
				new Quadrant(20.4, 21, 7.5, 0),
				new Quadrant(21, 21.6, 7.5, 0),
				new Quadrant(21.6, 22.2, 7.5, 0),
				new Quadrant(22.2, 22.8, 7.5, 0),
				new Quadrant(22.8, 23.4, 7.5, 0),
				new Quadrant(23.4, 24, 7.5, 0),
				
				// 0 : -7.5
				new Quadrant(0, .6, 0, -7.5),
				new Quadrant(.6, 1.2, 0, -7.5),
				new Quadrant(1.2, 1.8, 0, -7.5),
				new Quadrant(1.8, 2.4, 0, -7.5),
				new Quadrant(2.4, 3, 0, -7.5),
				new Quadrant(3, 3.6, 0, -7.5),
				new Quadrant(3.6, 4.2, 0, -7.5),
				new Quadrant(4.2, 4.8, 0, -7.5),
				new Quadrant(4.8, 5.4, 0, -7.5),
				new Quadrant(5.4, 6, 0, -7.5),
				new Quadrant(6, 6.6, 0, -7.5),
				new Quadrant(6.6, 7.2, 0, -7.5),
				new Quadrant(7.2, 7.8, 0, -7.5),
				new Quadrant(7.8, 8.4, 0, -7.5),
				new Quadrant(8.4, 9, 0, -7.5),
				new Quadrant(9, 9.6, 0, -7.5),
				new Quadrant(9.6, 10.2, 0, -7.5),
				new Quadrant(10.2, 10.8, 0, -7.5),
				new Quadrant(10.8, 11.4, 0, -7.5),
				new Quadrant(11.4, 12, 0, -7.5),
				new Quadrant(12, 12.6, 0, -7.5),
				new Quadrant(12.6, 13.2, 0, -7.5),
				new Quadrant(13.2, 13.8, 0, -7.5),
				new Quadrant(13.8, 14.4, 0, -7.5),
				new Quadrant(14.4, 15, 0, -7.5),
				new Quadrant(15, 15.6, 0, -7.5),
				new Quadrant(15.6, 16.2, 0, -7.5),
				new Quadrant(16.2, 16.8, 0, -7.5),
				new Quadrant(16.8, 17.4, 0, -7.5),
				new Quadrant(17.4, 18, 0, -7.5),
				new Quadrant(18, 18.6, 0, -7.5),
				new Quadrant(18.6, 19.2, 0, -7.5),
				new Quadrant(19.2, 19.8, 0, -7.5),
				new Quadrant(19.8, 20.4, 0, -7.5),
				new Quadrant(20.4, 21, 0, -7.5),
				new Quadrant(21, 21.6, 0, -7.5),
				new Quadrant(21.6, 22.2, 0, -7.5),
				new Quadrant(22.2, 22.8, 0, -7.5),
				new Quadrant(22.8, 23.4, 0, -7.5),
				new Quadrant(23.4, 24, 0, -7.5),
				
				// -7.5 : -15
				new Quadrant(0, .6, -7.5, -15),
				new Quadrant(.6, 1.2, -7.5, -15),
				new Quadrant(1.2, 1.8, -7.5, -15),
				new Quadrant(1.8, 2.4, -7.5, -15),
				new Quadrant(2.4, 3, -7.5, -15),
				new Quadrant(3, 3.6, -7.5, -15),
				new Quadrant(3.6, 4.2, -7.5, -15),
				new Quadrant(4.2, 4.8, -7.5, -15),
				new Quadrant(4.8, 5.4, -7.5, -15),
				new Quadrant(5.4, 6, -7.5, -15),
				new Quadrant(6, 6.6, -7.5, -15),
				new Quadrant(6.6, 7.2, -7.5, -15),
				new Quadrant(7.2, 7.8, -7.5, -15),
				new Quadrant(7.8, 8.4, -7.5, -15),
				new Quadrant(8.4, 9, -7.5, -15),
				new Quadrant(9, 9.6, -7.5, -15),
				new Quadrant(9.6, 10.2, -7.5, -15),
				new Quadrant(10.2, 10.8, -7.5, -15),
				new Quadrant(10.8, 11.4, -7.5, -15),
				new Quadrant(11.4, 12, -7.5, -15),
				new Quadrant(12, 12.6, -7.5, -15),
				new Quadrant(12.6, 13.2, -7.5, -15),
				new Quadrant(13.2, 13.8, -7.5, -15),
				new Quadrant(13.8, 14.4, -7.5, -15),
				new Quadrant(14.4, 15, -7.5, -15),
				new Quadrant(15, 15.6, -7.5, -15),
				new Quadrant(15.6, 16.2, -7.5, -15),
				new Quadrant(16.2, 16.8, -7.5, -15),
				new Quadrant(16.8, 17.4, -7.5, -15),
				new Quadrant(17.4, 18, -7.5, -15),
				new Quadrant(18, 18.6, -7.5, -15),
				new Quadrant(18.6, 19.2, -7.5, -15),
				new Quadrant(19.2, 19.8, -7.5, -15),
				new Quadrant(19.8, 20.4, -7.5, -15),
				new Quadrant(20.4, 21, -7.5, -15),
				new Quadrant(21, 21.6, -7.5, -15),
				new Quadrant(21.6, 22.2, -7.5, -15),
				new Quadrant(22.2, 22.8, -7.5, -15),
				new Quadrant(22.8, 23.4, -7.5, -15),
				new Quadrant(23.4, 24, -7.5, -15),
				
				// -15 : -22.5
				new Quadrant(0, .6, -15, -22.5),
				new Quadrant(.6, 1.2, -15, -22.5),
				new Quadrant(1.2, 1.8, -15, -22.5),
				new Quadrant(1.8, 2.4, -15, -22.5),
				new Quadrant(2.4, 3, -15, -22.5),
				new Quadrant(3, 3.6, -15, -22.5),
				new Quadrant(3.6, 4.2, -15, -22.5),
				new Quadrant(4.2, 4.8, -15, -22.5),
				new Quadrant(4.8, 5.4, -15, -22.5),
				new Quadrant(5.4, 6, -15, -22.5),
				new Quadrant(6, 6.6, -15, -22.5),
				new Quadrant(6.6, 7.2, -15, -22.5),
				new Quadrant(7.2, 7.8, -15, -22.5),
				new Quadrant(7.8, 8.4, -15, -22.5),
				new Quadrant(8.4, 9, -15, -22.5),
				new Quadrant(9, 9.6, -15, -22.5),
				new Quadrant(9.6, 10.2, -15, -22.5),
				new Quadrant(10.2, 10.8, -15, -22.5),
				new Quadrant(10.8, 11.4, -15, -22.5),
				new Quadrant(11.4, 12, -15, -22.5),
				new Quadrant(12, 12.6, -15, -22.5),
				new Quadrant(12.6, 13.2, -15, -22.5),
				new Quadrant(13.2, 13.8, -15, -22.5),
				new Quadrant(13.8, 14.4, -15, -22.5),
				new Quadrant(14.4, 15, -15, -22.5),
				new Quadrant(15, 15.6, -15, -22.5),
				new Quadrant(15.6, 16.2, -15, -22.5),
				new Quadrant(16.2, 16.8, -15, -22.5),
				new Quadrant(16.8, 17.4, -15, -22.5),
				new Quadrant(17.4, 18, -15, -22.5),
				new Quadrant(18, 18.6, -15, -22.5),
				new Quadrant(18.6, 19.2, -15, -22.5),
				new Quadrant(19.2, 19.8, -15, -22.5),
				new Quadrant(19.8, 20.4, -15, -22.5),
				new Quadrant(20.4, 21, -15, -22.5),
				new Quadrant(21, 21.6, -15, -22.5),
				new Quadrant(21.6, 22.2, -15, -22.5),
				new Quadrant(22.2, 22.8, -15, -22.5),
				new Quadrant(22.8, 23.4, -15, -22.5),
				new Quadrant(23.4, 24, -15, -22.5),
				
				// -22.5 : -30
				new Quadrant(0, .6, -22.5, -30),
				new Quadrant(.6, 1.2, -22.5, -30),
				new Quadrant(1.2, 1.8, -22.5, -30),
				new Quadrant(1.8, 2.4, -22.5, -30),
				new Quadrant(2.4, 3, -22.5, -30),
				new Quadrant(3, 3.6, -22.5, -30),
				new Quadrant(3.6, 4.2, -22.5, -30),
				new Quadrant(4.2, 4.8, -22.5, -30),
				new Quadrant(4.8, 5.4, -22.5, -30),
				new Quadrant(5.4, 6, -22.5, -30),
				new Quadrant(6, 6.6, -22.5, -30),
				new Quadrant(6.6, 7.2, -22.5, -30),
				new Quadrant(7.2, 7.8, -22.5, -30),
				new Quadrant(7.8, 8.4, -22.5, -30),
				new Quadrant(8.4, 9, -22.5, -30),
				new Quadrant(9, 9.6, -22.5, -30),
				new Quadrant(9.6, 10.2, -22.5, -30),
				new Quadrant(10.2, 10.8, -22.5, -30),
				new Quadrant(10.8, 11.4, -22.5, -30),
				new Quadrant(11.4, 12, -22.5, -30),
				new Quadrant(12, 12.6, -22.5, -30),
				new Quadrant(12.6, 13.2, -22.5, -30),
				new Quadrant(13.2, 13.8, -22.5, -30),
				new Quadrant(13.8, 14.4, -22.5, -30),
				new Quadrant(14.4, 15, -22.5, -30),
				new Quadrant(15, 15.6, -22.5, -30),
				new Quadrant(15.6, 16.2, -22.5, -30),
				new Quadrant(16.2, 16.8, -22.5, -30),
				new Quadrant(16.8, 17.4, -22.5, -30),
				new Quadrant(17.4, 18, -22.5, -30),
				new Quadrant(18, 18.6, -22.5, -30),
				new Quadrant(18.6, 19.2, -22.5, -30),
				new Quadrant(19.2, 19.8, -22.5, -30),
				new Quadrant(19.8, 20.4, -22.5, -30),
				new Quadrant(20.4, 21, -22.5, -30),
				new Quadrant(21, 21.6, -22.5, -30),
				new Quadrant(21.6, 22.2, -22.5, -30),
				new Quadrant(22.2, 22.8, -22.5, -30),
				new Quadrant(22.8, 23.4, -22.5, -30),
				new Quadrant(23.4, 24, -22.5, -30),
				
				// -30 : -37.5
				new Quadrant(0, .6, -30, -37.5),
				new Quadrant(.6, 1.2, -30, -37.5),
				new Quadrant(1.2, 1.8, -30, -37.5),
				new Quadrant(1.8, 2.4, -30, -37.5),
				new Quadrant(2.4, 3, -30, -37.5),
				new Quadrant(3, 3.6, -30, -37.5),
				new Quadrant(3.6, 4.2, -30, -37.5),
				new Quadrant(4.2, 4.8, -30, -37.5),
				new Quadrant(4.8, 5.4, -30, -37.5),
				new Quadrant(5.4, 6, -30, -37.5),
				new Quadrant(6, 6.6, -30, -37.5),
				new Quadrant(6.6, 7.2, -30, -37.5),
				new Quadrant(7.2, 7.8, -30, -37.5),
				new Quadrant(7.8, 8.4, -30, -37.5),
				new Quadrant(8.4, 9, -30, -37.5),
				new Quadrant(9, 9.6, -30, -37.5),
				new Quadrant(9.6, 10.2, -30, -37.5),
				new Quadrant(10.2, 10.8, -30, -37.5),
				new Quadrant(10.8, 11.4, -30, -37.5),
				new Quadrant(11.4, 12, -30, -37.5),
				new Quadrant(12, 12.6, -30, -37.5),
				new Quadrant(12.6, 13.2, -30, -37.5),
				new Quadrant(13.2, 13.8, -30, -37.5),
				new Quadrant(13.8, 14.4, -30, -37.5),
				new Quadrant(14.4, 15, -30, -37.5),
				new Quadrant(15, 15.6, -30, -37.5),
				new Quadrant(15.6, 16.2, -30, -37.5),
				new Quadrant(16.2, 16.8, -30, -37.5),
				new Quadrant(16.8, 17.4, -30, -37.5),
				new Quadrant(17.4, 18, -30, -37.5),
				new Quadrant(18, 18.6, -30, -37.5),
				new Quadrant(18.6, 19.2, -30, -37.5),
				new Quadrant(19.2, 19.8, -30, -37.5),
				new Quadrant(19.8, 20.4, -30, -37.5),
				new Quadrant(20.4, 21, -30, -37.5),
				new Quadrant(21, 21.6, -30, -37.5),
				new Quadrant(21.6, 22.2, -30, -37.5),
				new Quadrant(22.2, 22.8, -30, -37.5),
				new Quadrant(22.8, 23.4, -30, -37.5),
				new Quadrant(23.4, 24, -30, -37.5),
				
				// -37.5 : -45
				new Quadrant(0, (24d/35), -37.5, -45),
				new Quadrant((24d/35), (48d/35), -37.5, -45),
				new Quadrant((48d/35), (72d/35), -37.5, -45),
				new Quadrant((72d/35), (96d/35), -37.5, -45),
				new Quadrant((96d/35), (120d/35), -37.5, -45),
				new Quadrant((120d/35), (144d/35), -37.5, -45),
				new Quadrant((144d/35), (168d/35), -37.5, -45),
				new Quadrant((168d/35), (192d/35), -37.5, -45),
				new Quadrant((192d/35), (216d/35), -37.5, -45),
				new Quadrant((216d/35), (240d/35), -37.5, -45),
				new Quadrant((240d/35), (264d/35), -37.5, -45),
				new Quadrant((264d/35), (288d/35), -37.5, -45),
				new Quadrant((288d/35), (312d/35), -37.5, -45),
				new Quadrant((312d/35), (336d/35), -37.5, -45),
				new Quadrant((336d/35), (360d/35), -37.5, -45),
				new Quadrant((360d/35), (384d/35), -37.5, -45),
				new Quadrant((384d/35), (408d/35), -37.5, -45),
				new Quadrant((408d/35), (432d/35), -37.5, -45),
				new Quadrant((432d/35), (456d/35), -37.5, -45),
				new Quadrant((456d/35), (480d/35), -37.5, -45),
				new Quadrant((480d/35), (504d/35), -37.5, -45),
				new Quadrant((504d/35), (528d/35), -37.5, -45),
				new Quadrant((528d/35), (552d/35), -37.5, -45),
				new Quadrant((552d/35), (576d/35), -37.5, -45),
				new Quadrant((576d/35), (600d/35), -37.5, -45),
				new Quadrant((600d/35), (624d/35), -37.5, -45),
				new Quadrant((624d/35), (648d/35), -37.5, -45),
				new Quadrant((648d/35), (672d/35), -37.5, -45),
				new Quadrant((672d/35), (696d/35), -37.5, -45),
				new Quadrant((696d/35), (720d/35), -37.5, -45),
				new Quadrant((720d/35), (744d/35), -37.5, -45),
				new Quadrant((744d/35), (768d/35), -37.5, -45),
				new Quadrant((768d/35), (792d/35), -37.5, -45),
				new Quadrant((792d/35), (816d/35), -37.5, -45),
				new Quadrant((816d/35), (840d/35), -37.5, -45),
				
				// -45 : -52.5
				new Quadrant(0, .8, -45, -52.5),
				new Quadrant(.8, 1.6, -45, -52.5),
				new Quadrant(1.6, 2.4, -45, -52.5),
				new Quadrant(2.4, 3.2, -45, -52.5),
				new Quadrant(3.2, 4, -45, -52.5),
				new Quadrant(4, 4.8, -45, -52.5),
				new Quadrant(4.8, 5.6, -45, -52.5),
				new Quadrant(5.6, 6.4, -45, -52.5),
				new Quadrant(6.4, 7.2, -45, -52.5),
				new Quadrant(7.2, 8, -45, -52.5),
				new Quadrant(8, 8.8, -45, -52.5),
				new Quadrant(8.8, 9.6, -45, -52.5),
				new Quadrant(9.6, 10.4, -45, -52.5),
				new Quadrant(10.4, 11.2, -45, -52.5),
				new Quadrant(11.2, 12, -45, -52.5),
				new Quadrant(12, 12.8, -45, -52.5),
				new Quadrant(12.8, 13.6, -45, -52.5),
				new Quadrant(13.6, 14.4, -45, -52.5),
				new Quadrant(14.4, 15.2, -45, -52.5),
				new Quadrant(15.2, 16, -45, -52.5),
				new Quadrant(16, 16.8, -45, -52.5),
				new Quadrant(16.8, 17.6, -45, -52.5),
				new Quadrant(17.6, 18.4, -45, -52.5),
				new Quadrant(18.4, 19.2, -45, -52.5),
				new Quadrant(19.2, 20, -45, -52.5),
				new Quadrant(20, 20.8, -45, -52.5),
				new Quadrant(20.8, 21.6, -45, -52.5),
				new Quadrant(21.6, 22.4, -45, -52.5),
				new Quadrant(22.4, 23.2, -45, -52.5),
				new Quadrant(23.2, 24, -45, -52.5),
				
				// -52.5 : -60
				new Quadrant(0, .96, -52.5, -60),
				new Quadrant(.96, 1.92, -52.5, -60),
				new Quadrant(1.92, 2.88, -52.5, -60),
				new Quadrant(2.88, 3.84, -52.5, -60),
				new Quadrant(3.84, 4.8, -52.5, -60),
				new Quadrant(4.8, 5.76, -52.5, -60),
				new Quadrant(5.76, 6.72, -52.5, -60),
				new Quadrant(6.72, 7.68, -52.5, -60),
				new Quadrant(7.68, 8.64, -52.5, -60),
				new Quadrant(8.64, 9.6, -52.5, -60),
				new Quadrant(9.6, 10.56, -52.5, -60),
				new Quadrant(10.56, 11.52, -52.5, -60),
				new Quadrant(11.52, 12.48, -52.5, -60),
				new Quadrant(12.48, 13.44, -52.5, -60),
				new Quadrant(13.44, 14.4, -52.5, -60),
				new Quadrant(14.4, 15.36, -52.5, -60),
				new Quadrant(15.36, 16.32, -52.5, -60),
				new Quadrant(16.32, 17.28, -52.5, -60),
				new Quadrant(17.28, 18.24, -52.5, -60),
				new Quadrant(18.24, 19.2, -52.5, -60),
				new Quadrant(19.2, 20.16, -52.5, -60),
				new Quadrant(20.16, 21.12, -52.5, -60),
				new Quadrant(21.12, 22.08, -52.5, -60),
				new Quadrant(22.08, 23.04, -52.5, -60),
				new Quadrant(23.04, 24, -52.5, -60),
				
				// -60 : -67.5
				new Quadrant(0, 1.2, -60, -67.5),
				new Quadrant(1.2, 2.4, -60, -67.5),
				new Quadrant(2.4, 3.6, -60, -67.5),
				new Quadrant(3.6, 4.8, -60, -67.5),
				new Quadrant(4.8, 6, -60, -67.5),
				new Quadrant(6, 7.2, -60, -67.5),
				new Quadrant(7.2, 8.4, -60, -67.5),
				new Quadrant(8.4, 9.6, -60, -67.5),
				new Quadrant(9.6, 10.8, -60, -67.5),
				new Quadrant(10.8, 12, -60, -67.5),
				new Quadrant(12, 13.2, -60, -67.5),
				new Quadrant(13.2, 14.4, -60, -67.5),
				new Quadrant(14.4, 15.6, -60, -67.5),
				new Quadrant(15.6, 16.8, -60, -67.5),
				new Quadrant(16.8, 18, -60, -67.5),
				new Quadrant(18, 19.2, -60, -67.5),
				new Quadrant(19.2, 20.4, -60, -67.5),
				new Quadrant(20.4, 21.6, -60, -67.5),
				new Quadrant(21.6, 22.8, -60, -67.5),
				new Quadrant(22.8, 24, -60, -67.5),
				
				// -67.5 : -75		
				new Quadrant(0, 1.6, -67.5, -75),
				new Quadrant(1.6, 3.2, -67.5, -75),
				new Quadrant(3.2, 4.8, -67.5, -75),
				new Quadrant(4.8, 6.4, -67.5, -75),
				new Quadrant(6.4, 8, -67.5, -75),
				new Quadrant(8, 9.6, -67.5, -75),
				new Quadrant(9.6, 11.2, -67.5, -75),
				new Quadrant(11.2, 12.8, -67.5, -75),
				new Quadrant(12.8, 14.4, -67.5, -75),
				new Quadrant(14.4, 16, -67.5, -75),
				new Quadrant(16, 17.6, -67.5, -75),
				new Quadrant(17.6, 19.2, -67.5, -75),
				new Quadrant(19.2, 20.8, -67.5, -75),
				new Quadrant(20.8, 22.4, -67.5, -75),
				new Quadrant(22.4, 24, -67.5, -75),
				
				// -75 : -82.5
				new Quadrant(0, (16d/6), -75, -82.5),
				new Quadrant((16d/6), (32d/6), -75, -82.5),
				new Quadrant((32d/6), (48d/6), -75, -82.5),
				new Quadrant((48d/6), (64d/6), -75, -82.5),
				new Quadrant((64d/6), (80d/6), -75, -82.5),
				new Quadrant((80d/6), (96d/6), -75, -82.5),
				new Quadrant((96d/6), (112d/6), -75, -82.5),
				new Quadrant((112d/6), (128d/6), -75, -82.5),
				new Quadrant((128d/6), (144d/6), -75, -82.5),
				
				// -82.5 : -90
				new Quadrant(0, 8, -82.5, -90),
				new Quadrant(8, 16, -82.5, -90),
				new Quadrant(16, 24, -82.5, -90)
		};
	}

	/**
	 * Prints the stored min/max values under the labels ra1/ra2/dec1/dec2, so ra1 ≤ ra2 and dec1 ≤
	 * dec2 no matter what order the constructor received them in.
	 */
	public String toString() {
		return "Quadrant [ra1=" + this.raMin +
			", ra2=" + this.raMax +
			", dec1=" + this.decMin +
			", dec2=" + this.decMax + "]";
	}
		

	// Splits each hemisphere into the given number of declination stripes, each divided
	// into RA cells of roughly equal area. Every northern cell is followed by its southern mirror.
	public static List buildQuadrants( int boldness ) {
		// Raw list filled stripe by stripe from the equator toward the poles; the static
		// initializer copies it into the arrays in this order.
		List list = new ArrayList();
		// Cell count for the equatorial stripe, which starts at 4 × boldness. The same variable
		// carries over from stripe to stripe and only ever decreases, so cell counts never grow
		// toward the poles.
		int nquad = 4 * boldness;
		// Per-cell share: the sum of the cosines at the equatorial stripe's two edges, divided by
		// its starting cell count, which roughly tracks how the stripe's area shrinks with
		// latitude. For boldness 20 the step is 4.5°, giving (1 + 0.99692) / 80 ≈ 0.024962.
		double cosTheta = (Math.cos(0) + Math.cos(Math.PI/2 / boldness + 0)) / nquad;
		// Lower edge of the current northern stripe, in radians; the matching southern stripe uses
		// its negation.
		double decMin = 0;
		// One pass per stripe, each π/(2·boldness) tall, so boldness passes cover 0 to 90 degrees
		// of latitude in each hemisphere.
		for( int quad = 0; quad < boldness; quad++ ) {
			// Removes cells until each one's share of this stripe's cosine sum is at least
			// cosTheta. The first pass repeats cosTheta's own expression, so it never drops below
			// it and keeps all 4 × boldness cells. For boldness 20 at 4.5°: (0.99692 + 0.98769) /
			// 80 ≈ 0.024808 is too small, and 79 gives ≈ 0.025122, so that stripe gets 79 cells.
			// The 85.5°–90° stripe ends up with 3.
			while( (Math.cos(decMin) + Math.cos(Math.PI/2 / boldness + decMin)) / nquad < cosTheta ) {
				nquad--;
			}
			
			// Splits the stripe into nquad equal RA cells, adding each northern cell together with
			// its southern mirror.
			for( int i = 0; i < nquad; i++ ) {
				// Both edges are computed from the index rather than by adding widths, so cell i's
				// raMax equals cell i+1's raMin exactly and the last raMax is exactly 24. With 79
				// cells each is about 0.30380 h wide.
				double raMin = i * 24d / nquad;
				double raMax = (i + 1) * 24d / nquad;
				// Converts the stripe edges from radians to degrees. The upper edge uses the same
				// double sum that becomes the next pass's decMin, so the next stripe's lower edge
				// matches it after narrowing.
				list.add(new Quadrant(raMin, raMax, 180 * decMin / Math.PI, (Math.PI/2 / boldness + decMin) * 180 / Math.PI));
				// The negated edges are passed high first and then low; the constructor reorders
				// them, so decMin is the more southerly edge. In the equatorial stripe the upper
				// bound is −0.0, which compares equal to 0, so a point at dec 0 fails the dec <
				// decMax test here and falls only in the northern cell.
				list.add(new Quadrant(raMin, raMax, -decMin * 180 / Math.PI, -(Math.PI/2 / boldness + decMin) * 180 / Math.PI));
			}
			// Moves to the next stripe; this value also fixes the next pass's cell count through
			// the while test.
			decMin += Math.PI/2 / boldness;
		}
		// Holds two cells for every cell counted in each stripe, one northern and one southern.
		return list;
	}
		
	// Cosine of the angular distance between the centre of this cell and the given position.
	public double angularCosine( double raHours, double decDegrees ) {
		// The cell's centre is taken as the midpoint of its declination bounds and, below, the
		// midpoint of its RA bounds in hours.
		double meanDec = (decMin + decMax)/2;
		// Spherical law of cosines: sin δc·sin δ + cos δc·cos δ·cos Δα, where the RA difference in
		// hours is turned into radians by multiplying by π/12. It gives 1 at the centre and grows
		// as the position gets closer, so callers can rank cells with it. Cosine's period takes
		// care of the 24 h wrap: a centre at 23.7 h against 0.1 h gives Δ = 23.6 h, which has the
		// same cosine as 0.4 h.
		return CelestialPoint.activeTrig.sin(meanDec * Math.PI/180) * CelestialPoint.activeTrig.sin(decDegrees * Math.PI/180) +
			CelestialPoint.activeTrig.cos(meanDec * Math.PI/180) * CelestialPoint.activeTrig.cos(decDegrees * Math.PI/180) * CelestialPoint.activeTrig.cos(((raMin+raMax)/2 - raHours) * Math.PI/12);
	}
		
	/**
	 * Bounds can be given in either order, with RA in hours and declination in degrees; they are
	 * stored narrowed to float.
	 */
	public Quadrant( double ra1, double ra2, double dec1, double dec2 ) {
		// The test is strict, so equal values take the else branch and produce the same zero-width
		// range.
		if( ra2 > ra1 ) {
			this.raMin = (float)ra1;
			this.raMax = (float)ra2;
		}
		else {
			this.raMin = (float)ra2;
			this.raMax = (float)ra1;
		}
		// Sorts the declination bounds the same way, which lets the tables above list each band as
		// upper bound then lower bound.
		if( dec2 > dec1 ) {
			this.decMin = (float)dec1;
			this.decMax = (float)dec2;
		}
		else {
			this.decMin = (float)dec2;
			this.decMax = (float)dec1;
		}
	}
	
	/**
	 * RA is in hours and declination in degrees; declinations beyond the poles are folded back
	 * before the bound tests.
	 */
	public boolean contains( double ra, double dec ) {
		// A point past the north pole is the same direction as a point on the far side of the
		// pole. For example dec 95 at 3 h becomes dec 85 at 15 h.
		if (dec > 90){
			dec = 180 - dec;
			ra += 12;
		}

		// Same fold for the south pole: dec −100 at 20 h becomes dec −80 at 32 h, which then goes
		// through the normalisation below.
		if (dec < -90){
			dec = -180 - dec;
			ra += 12;
		}

		// The +12 shift can push RA past 24, as in the 32 h example, and every cell's bounds lie
		// within 0–24 h, so the comparisons below use the value returned by
		// StringDecoder.normalizeHours rather than the shifted one.
		ra = StringDecoder.normalizeHours(ra);

		// Bounds are half-open, so a point exactly on a shared edge belongs to the cell whose
		// lower bound it equals and never to both; only dec +90 also matches an upper bound of 90.
		// Every cell lies within 0–24 h, so this test only matches once ra is in [0, 24).
		return (ra >= this.raMin) && (ra < this.raMax) &&
			(dec >= this.decMin) && (dec < this.decMax || (dec == 90 && this.decMax == 90));
	}
	
}
