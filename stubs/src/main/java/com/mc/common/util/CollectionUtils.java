// Stand-in for CollectionUtils of the common library, which is not in this repo: copies and removals made while holding the collection's lock.
package com.mc.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
	public static <K, V> Collection<V> copyValuesSyncronous(Map<K, V> map) {
		synchronized(map) {
			return new ArrayList<V>(map.values());
		}
	}

	public static <K, V> Collection<K> copyKeysSyncronous(Map<K, V> map) {
		synchronized(map) {
			return new ArrayList<K>(map.keySet());
		}
	}

	public static <K, V> V removeSyncronous(Map<K, V> map, Object key) {
		synchronized(map) {
			return map.remove(key);
		}
	}

	public static <T> Collection<T> copySyncronous(Collection<T> collection) {
		synchronized(collection) {
			return new ArrayList<T>(collection);
		}
	}
}
