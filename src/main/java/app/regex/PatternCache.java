package app.regex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.util.Helpers;

/** An implementation of an LRU cache for {@link Pattern}s. */
public class PatternCache {

	public LruMap<String, Pattern> cache;

	public PatternCache(int size) {
		cache = new LruMap<>(size);
	}

	/**
	 * The lock is taken twice so compiling runs outside it. Two threads may compile the same
	 * string, and the later put replaces the earlier entry.
	 */
	public Pattern getPattern(String patternString) {
		Pattern pattern;
		synchronized (cache) {
			// get() must be locked too, because an access-ordered map reorders entries on every
			// read.
			pattern = cache.map.get(patternString);
		}
		if (pattern == null) {
			// the worst case scenario. a race for the compilation of pattern.
			pattern = Pattern.compile(patternString);
			synchronized (cache) {
				cache.map.put(patternString, pattern);
			}
		}
		return pattern;
	}

	public static class LruMap<K, V> {

		public LinkedHashMap<K, V> map;
		public int maxSize;

		public LruMap(int maxSize) {
			// The access-ordered map (third argument true) evicts the least recently used entry
			// once size exceeds maxSize. maxSize is read only on insert, so it can be set after
			// the map is built.
			map = new LinkedHashMap<K, V>((int) (Helpers.scaledCapacity(maxSize, 4, 3, 1)), .75f, true) {

				@Override
				public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
					return size() > LruMap.this.maxSize;
				}
			};
			this.maxSize = maxSize;
		}
	}
}
