/*
 * Stand-in for the channel's game SDK: told when the user confirms the exit (see BDGameSDK).
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
