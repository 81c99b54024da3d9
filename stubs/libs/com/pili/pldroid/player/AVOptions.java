// Stand-in for PLDroid player (com.pili.pldroid.player.AVOptions), written from how this app calls it.
package com.pili.pldroid.player;

/**
 * Player options by name. The platform player behind PLVideoView takes none of them, so they are
 * not used.
 */
public class AVOptions {

    public void setInteger(String key, int value) {
    }

    public void setString(String key, String value) {
    }
}
