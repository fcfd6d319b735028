/*
 * Stand-in for the game engine's native side of ChannelManager's native methods, which the game's
 * native library provides: a Robolectric shadow, registered in robolectric.properties. It collects
 * each message from nativeMessageBegin to nativeMessageEnd, keys and values in order, and logs it,
 * so that runs and tests read what the game was sent.
 */
package com.brarorio.channel;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(ChannelManager.class)
public class ShadowChannelManager {
    private static final List<Map<String, Object>> messages = new ArrayList<>();
    private static Map<String, Object> message;

    /** What the game received, oldest first. */
    public static List<Map<String, Object>> getMessages() {
        return messages;
    }

    @Implementation
    protected static void nativeMessageBegin() {
        message = new LinkedHashMap<>();
    }

    @Implementation
    protected static void nativeAddInt(String key, int value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddString(String key, String value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddBoolean(String key, boolean value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeAddFloat(String key, float value) {
        message.put(key, value);
    }

    @Implementation
    protected static void nativeMessageEnd() {
        messages.add(message);
        Log.i("GameNative", "game received " + message);
        message = null;
    }

}
