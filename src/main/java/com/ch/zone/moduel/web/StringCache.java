/*
 * Holds a static string map; clear empties it when present and resets it to null.
 */
package com.ch.zone.moduel.web;

import java.util.HashMap;

public class StringCache {
    private static HashMap<String, String> cache;

    public static void clear() {
        if (cache != null) {
            cache.clear();
            cache = null;
        }
    }
}
