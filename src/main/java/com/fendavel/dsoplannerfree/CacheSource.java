package com.fendavel.dsoplannerfree;

import java.util.Map;

/**
 * Source of attributes, a raw payload and a version number.
 */
interface CacheSource {
	
	Map attributes();

	byte[] payload();

	int version();
}
