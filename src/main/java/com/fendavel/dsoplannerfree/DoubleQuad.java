/*
 * Holder of four doubles; the constructor assigns its arguments in the order first, second, third,
 * fourth.
 */
package com.fendavel.dsoplannerfree;

class DoubleQuad {
	public double second;
	public double first;
	public double fourth;
	public double third;

	public DoubleQuad(double a, double b, double c, double d) {
		this.first = a;
		this.second = b;
		this.third = c;
		this.fourth = d;
	}
}
