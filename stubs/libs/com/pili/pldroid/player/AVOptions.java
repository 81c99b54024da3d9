// Stand-in for PLDroid player (com.pili.pldroid.player.AVOptions), written from how this app calls it.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Player options by name. The platform player behind PLVideoView takes none of them, so they are
 * only kept.
 */
public class AVOptions {
    private final Map<String, Object> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public void setString(String key, String value) {
        options.put(key, value);
    }
}
