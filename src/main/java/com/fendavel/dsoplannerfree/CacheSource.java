package com.fendavel.dsoplannerfree;

import java.util.Map;

/**
 * Source of attributes, a raw payload and a type code.
 */
interface CacheSource {
	
	Map attributes();

	byte[] payload();

	int getTypeCode();
}
