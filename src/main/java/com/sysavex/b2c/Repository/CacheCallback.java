/*
 * Marker interface with no methods; CategoryCacheTask casts it before use.
 */
package com.sysavex.b2c.Repository;

public interface CacheCallback{
}
