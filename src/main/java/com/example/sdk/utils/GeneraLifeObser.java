/*
 * Keeps a concurrent set of tags whose pages are gone, and d answers per tag. Nothing here removes
 * a tag, so a tag reported gone stays gone.
 */
package com.example.sdk.utils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells whether the page that owns a request tag is still alive, so results for a gone page are
 * dropped.
 */
public class GeneraLifeObser {

    private static final Set<String> goneTags = ConcurrentHashMap.newKeySet();

    /**
     * True until the page that owns tag reports that it is gone.
     */
    public static boolean d(String tag) {
        // A null tag is never treated as gone.
        return tag == null || !goneTags.contains(tag);
    }

    /**
     * Called by a page when it is gone.
     */
    public static void onGone(String tag) {
        goneTags.add(tag);
    }
}
