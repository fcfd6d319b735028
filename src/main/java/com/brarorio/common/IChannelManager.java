/*
 * Interface the game uses to reach its channel. AppActivity hands in itself from onCreate and
 * forwards each lifecycle step; the game drives login, logout, pay, player updates and custom
 * events through the same object.
 */
package com.brarorio.common;

import android.app.Activity;
import android.content.Context;

/**
 * What the game calls on its channel: init, login, logout, pay, reports and the activity's
 * lifecycle.
 */
public interface IChannelManager {
	void initChannelManager(Activity act, Context context);

	String getChannelId();

	void initSDK();

	void login();

	void logout();

	void setFloatMenuVisible(boolean isVisible);

	void pay(String uid, String playerId, String playerName, String serverId, String args);

	void updatePlayerInfo(String uid, String playerId, String level, String nickName, String serverId);

	void receiveCustomEvent(String event, String param);

	void onDestroy();

	void onPause();

	void onRestart();

	void onResume();

	void onStop();
}
