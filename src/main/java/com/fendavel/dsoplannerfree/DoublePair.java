/*
 * Mutable holder with public fields, used to pass target coordinates to slew workers and to return
 * epoch-converted coordinates.
 */
package com.fendavel.dsoplannerfree;

/**
 * Right ascension and declination pair.
 *
 */
public class DoublePair
{
  public double ra;
  public double dec;
  
  public DoublePair(double ra, double dec)
  {
    this.ra = ra;
    this.dec = dec;
  }

  @Override
  public String toString()
  {
    return "RaDecRec [ra=" + ra + ", dec=" + dec + "]";
  }
}
