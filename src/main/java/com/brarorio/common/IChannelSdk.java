/*
 * Calls a channel manager makes on one channel's SDK: setup with the activity, user and guest
 * login, and a logged-in flag it can read and set. It also covers payment, data collection under a
 * scene id, and lifecycle forwarding.
 */
package com.brarorio.common;

import android.app.Activity;
import android.content.Context;

/**
 * A channel's SDK as ChannelManager drives it.
 */
public interface IChannelSdk {
    void initSDK(Activity activity, Context context);

    void userLogin();

    void userLogout();

    void guestLogin();

    boolean isLogined();

    void setLogined(boolean isLogined);

    void pay(String userId, String playerId, String playerName, String serverId, String args);

    void collectInfo(int scene_id, String args, String event);

    Context getContext();

    Activity getActivity();

    void onDestroy();

    void onPause();

    void onRestart();

    void onResume();

    void onStop();
}
