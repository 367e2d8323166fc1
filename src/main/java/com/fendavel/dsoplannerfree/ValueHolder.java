/*
 * Keeps the latest point request for a sky view; get and set share the holder's lock, so a reader
 * sees the last value set.
 */
package com.fendavel.dsoplannerfree;

/**
 * Thread-safe value holder.
 */
class ValueHolder {
	final SkyView owner;
	private PointRequest value;

	ValueHolder(SkyView own) {
		owner = own;
		value = null;
	}

	public synchronized PointRequest getValue() {
		return value;
	}

	public synchronized void setValue(PointRequest v) {
		value = v;
	}
}
