package com.fendavel.dsoplannerfree;

/** Class 2D coords and doubly linked list to connect points to a polygon */
class PolygonVertex {
	
	public PolygonVertex(double x, double y) {
		this.x = x;
		this.y = y;
	}
	double x, y;
	/** next vertex in list of polygon coordinates */
	PolygonVertex next;
	/** previous vertex in polygon */
	PolygonVertex previous;
	
	/**
	 * Square from (0, 0) to the width and height of the view
	 */
	static PolygonVertex createSquare() {
		PolygonVertex p1 = new PolygonVertex(0, 0);
		PolygonVertex p2 = new PolygonVertex(CelestialPoint.getWidth(), 0);
		PolygonVertex p3 = new PolygonVertex(CelestialPoint.getWidth(), CelestialPoint.getHeight());
		PolygonVertex p4 = new PolygonVertex(0, CelestialPoint.getHeight());
		p1.next = p2;
		p1.previous = p4;
		p2.next = p3; 
		p2.previous = p1;
		p3.next = p4; 
		p3.previous = p2;
		p4.next = p1;
		p4.previous = p3;
		return p1;
	}
	
	@Override
	public String toString() {
		PolygonVertex next = this;
		int max = 0;
		String s = "";
		while(!next.equals(this) || max == 0) {
			if(max++ >= 20) {
				break;
			}
			s += " x=" + next.x + " y=" + next.y;
			next = next.next;
		}
		return s;
	}

	/**
	 * Inserts the specified vertex into the vertex chain between the first
	 * pair of neighbouring vertices whose bounding box contains it.
	 *  
	 * @param newPoint coordinates of new point
	 */
	PolygonVertex insertVertex(PolygonVertex newPoint) {
		PolygonVertex next = this;
		// max 20 vertices
		int max = 0;
		while(!next.equals(this) || max == 0) {
			if(max++ >= 20) {
				break;
			}
			PolygonVertex p1 = next.previous;
			PolygonVertex p2 = next;
			next = next.next;
			if(inBoundingBox(p1, p2, newPoint)) {
				p1.next = newPoint;
				newPoint.previous = p1;
				newPoint.next = p2;
				p2.previous = newPoint;
				break;
			}
		}
		return newPoint;
	}
	
	/** determine if point is in bounding box of line between p1 and p2 */
	static boolean inBoundingBox(PolygonVertex p1, PolygonVertex p2, PolygonVertex p3) {
		
		double minX = Math.min(p1.x, p2.x);		
		double maxX = Math.max(p1.x, p2.x);		
		double minY = Math.min(p1.y, p2.y);		
		double maxY = Math.max(p1.y, p2.y);
		return p3.x >= minX && p3.x <= maxX
				&& p3.y >= minY && p3.y <= maxY;
	}
	
}
