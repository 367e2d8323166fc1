/*
 * An enum with exactly two constants, MIN and MAX, used to choose between them.
 */
package com.fendavel.dsoplannerfree;

enum MinMax {
	MIN, MAX
}
