/*
 * forward always returns 25.0 and inverse always returns 20.0, whatever value is passed.
 */
package com.fendavel.dsoplannerfree;

public class FixedValueProjection implements UnitProjection
{
	@Override public double forward( double unit ) { return 25.0; }

	@Override public double inverse( double unit ) { return 20.0; }
}
