/*
 * A HashMap base class for caches that adds no members of its own.
 */
package selratra.cache

abstract class Cache<K, V> : HashMap<K, V>()
