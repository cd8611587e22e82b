package app.core;

/**
 * The graph's cache-storage binding (AppModule.cacheStorage). Nothing calls a member on it yet.
 */
public class CacheStorage {
}
