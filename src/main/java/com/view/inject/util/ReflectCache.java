/*
 * Two-level map in which the first key picks an inner HashMap and the second key picks the value.
 * Both methods lock the cache, so several threads can share it.
 */
package com.view.inject.util;

import java.util.HashMap;

/**
 * Values kept under two keys.
 */
public class ReflectCache<K1, K2, V> {
    private final HashMap<K1, HashMap<K2, V>> map = new HashMap<K1, HashMap<K2, V>>();

    public synchronized V get(K1 key1, K2 key2) {
        HashMap<K2, V> inner = map.get(key1);
        return inner == null ? null : inner.get(key2);
    }

    public synchronized void put(K1 key1, K2 key2, V value) {
        HashMap<K2, V> inner = map.get(key1);
        if (inner == null) {
            // The inner map is created on the first put for that first key.
            inner = new HashMap<K2, V>();
            map.put(key1, inner);
        }
        inner.put(key2, value);
    }
}
