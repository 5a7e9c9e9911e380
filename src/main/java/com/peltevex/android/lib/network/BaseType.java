package com.peltevex.android.lib.network;

/**
 * Marker interface.
 */
public interface BaseType {
	
}
