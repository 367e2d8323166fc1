/*
 * Eleven bodies; the declaration order sets each constant's ordinal, with Sun at 0.
 */
package com.fendavel.dsoplannerfree;

public enum Planet {
	Sun, Moon, MoonNoParallax, Mercury, Venus, Earth, Mars, Jupiter, Saturn, Uranus, Neptune
}

// end enum Planet
