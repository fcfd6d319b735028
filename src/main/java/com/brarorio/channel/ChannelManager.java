/*
 * Adapts the IChannelManager interface onto an Sdk object. initChannelManager stores the activity
 * and context, creates the Sdk and immediately calls initSDK, so it must run before login, logout,
 * pay, transform, receiveCustomEvent or doSdkQuit, because those call the Sdk without a null
 * check. The lifecycle forwards and the menu and account calls do check for null and do nothing
 * before init. A shared instance is created eagerly, though the public constructor also allows
 * separate ones.
 */
package com.brarorio.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brarorio.common.IChannelManager;
import com.brarorio.sdk.Sdk;

public class ChannelManager implements IChannelManager {
	public static String xgToken = null;
	private final String TAG = "ChannelManager";
	private Activity activity;
	private Context context;
	private Sdk channelSdk;
	/**
	 * Built when the class loads; getInstance returns this same object every time.
	 */
	private static final ChannelManager instance = new ChannelManager();
	
	/**
	 * Stays -1 until setPlayerId is called; unrelated to the String player ids passed to pay and
	 * updatePlayerInfo.
	 */
	private int playerId = -1;
	public int channelId = 0;

	public ChannelManager() {

	}

	public static ChannelManager getInstance() {
		return instance;
	}
	
	public void doSdkQuit() {
		channelSdk.quit();
	}

	@Override
	public void initChannelManager(Activity act, Context context) {

		this.activity = act;
		this.context = context;

		channelSdk = new Sdk();
		Log.i(TAG, "first init");
		initSDK();

	}

	@Override
	public String getChannelId() {
		// Returns a fixed identifier; the channelId field is not consulted.
		return "and_baidu";
	}

	@Override
	public void initSDK() {
		Log.i(TAG, "second init");
		// Relies on the activity and context stored by initChannelManager, so it must come after
		// that call has created channelSdk.
		channelSdk.initSDK(activity, context);

	}

	@Override
	public void login() {
		
		Log.e(TAG, "@@@ user login ");
		channelSdk.userLogin();
	}

	@Override
	public void logout() {
		Log.e(TAG, "@@@ user logout ");
		channelSdk.userLogout();
	}
	
	@Override
	public void setFloatMenuVisible(boolean isVisible) {
		// The null check turns this into a no-op when called before initChannelManager.
		if(channelSdk != null) {
			
			channelSdk.setFloatMenuVisible(isVisible);
		}
	}
	
	public void showAccountCenter() {
		if(channelSdk != null) {
			channelSdk.showAccountCenter();
		}
	}
	
	public void enterGame(String level) {
		if(channelSdk != null) {
			channelSdk.enterGame(level);
		}
	}
	
	@Override
	public void pay(String uid, String playerId, String playerName,
			String serverId, String args) {
		channelSdk.pay(uid, playerId, playerName, serverId, args);
	}
	
	public void showFloatIcon() {
		
	}
	
	public void onResumeMakeup() {
		if(channelSdk != null) {
			channelSdk.onResumeMakeup();
		}
	}

	public static void setLaunchImageVisible(boolean isVisible) {

	}
	
	public static void setCanShowLaunchImage(boolean isCan) {
		
	}

	@Override
	public void updatePlayerInfo(String uid, String playerId,
			String level, String nickName, String serverId) {
		// Only logs the five values; nothing is passed on to the Sdk.
		Log.e(TAG, uid + " " + playerId + " " + level + " " + nickName + " " + serverId);
	}
	
	/**
	 * key must be non-null because equals is called on it. Each key matches at most one of the two
	 * names, and an unmatched key is only logged.
	 */
	public void transform(String key,String value) {
		Log.i(TAG, "key = " + key);
		Log.i(TAG, "value = " + value);
		
		if(key.equals("updatelv")) {
			Log.i(TAG, "玩家升级");	
			Log.i(TAG, "enter updatePlayerLevel");
			channelSdk.updatePlayerLevel(value);
		}
		if(key.equals("showIxdevelCommunity")) {
			Log.i(TAG, "进入Northwind社区");
			Log.i(TAG, "enter northwindCommunity");
			channelSdk.showIxdevelCommunity(value);
		}
	}
	
	public void setPlayerId(int playerId)
	{
		this.playerId = playerId;
	}
	
	public int getPlayerId()
	{
		return playerId;
	}
	
	/**
	 * These are implemented in a native library, which must be loaded before the first call or
	 * Java throws UnsatisfiedLinkError.
	 */
	public native static void nativeMessageBegin();
	public native static void nativeMessageEnd();
	public native static void nativeAddInt(String key, int value);
	public native static void nativeAddString(String key, String value);
	public native static void nativeAddBoolean(String key, boolean value);
	public native static void nativeAddFloat(String key, float value);
	
	@Override
	public void onDestroy() {
		if(channelSdk != null) {
			channelSdk.onDestroy();
		}
	}
	
	@Override
	public void onPause() {
		if(channelSdk != null) {
			channelSdk.onPause();
		}
	}
	
	@Override
	public void onRestart() {
		if(channelSdk != null) {
			channelSdk.onRestart();
		}
	}
	
	@Override
	public void onResume() {
		if(channelSdk != null) {
			channelSdk.onResume();
		}
	}
	
	@Override
	public void onStop() {
		if(channelSdk != null) {
			channelSdk.onStop();
		}
	}
	
	@Override
	public void receiveCustomEvent(String event, String param) {
		Log.i(TAG, "接收到java的事件 " + event);
		Log.i(TAG, "接收到java参数 " + param);
		if(event.equals("real_login_success")) {
			channelSdk.collectInfo(1, param, "login");
		}
		if(event.equals("register_success")) {
			channelSdk.collectInfo(2, param, "register");
		}
		if(event.equals("level_up")) {
			channelSdk.collectInfo(3, param, "");
		}
	}
	
}
