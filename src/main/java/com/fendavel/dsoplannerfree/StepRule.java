/*
 * forward delegates to FilterPanel.getValueFor with index 5. inverse maps a value to 3, 4 or 6;
 * for example, 15 gives 4.0 and 10.1 gives 3.0.
 */
package com.fendavel.dsoplannerfree;

public class StepRule implements UnitProjection {
  @Override
  public double forward(double opacity) {
    return FilterPanel.getValueFor(5, opacity);
  }

  @Override
  public double inverse(double pivot) {
    if (pivot > 20.1) return 6.0;
    if (pivot > 10.1) return 4.0;
    return 3.0;
  }
}
