/*
 * Implements IChannelSdk on top of BDGameSDK. It starts the SDK, runs login, logout, payment, exit
 * and lifecycle calls, and reports account events back through ChannelManager messages. Most entry
 * points repost their work onto the activity's UI thread with runOnUiThread. initSDK must run
 * first, because it stores the activity that most other methods post to. A userLogin that arrives
 * before init succeeds is parked in isLuaReqLogin and replayed from the init callback. Login
 * success and the account-change and session-invalid listeners each send a message framed by
 * nativeMessageBegin and nativeMessageEnd, with fields added in between.
 */
package com.brarorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.ch.zone.api.CHZoneSdk;
import com.brarorio.channel.ChannelManager;
import com.brarorio.common.IChannelSdk;

import org.json.JSONObject;

public class Sdk implements IChannelSdk  {

    /**
     * Set by initSDK and used as the target of the runOnUiThread posts and BDGameSDK calls, so it
     * is null until initSDK runs.
     */
    private Activity activity;
    private Context context;

    private final String app_key = "xxxxxx";
    /**
     * Serves as the log tag, is sent as channelFlag on login and in sendMsgToLua, and becomes the
     * community channel id, so changing it changes all of those values.
     */
    private static final String TAG = "and_baidu";

    /**
     * True from the moment init is started until a failed init callback resets it; it keeps a
     * second BDGameSDK.init from starting while one is pending or done.
     */
    private boolean isInited = false;
    /**
     * True only after the init callback reports code 0; userLogin checks this flag, not isInited,
     * before calling BDGameSDK.login.
     */
    private boolean isInitedSucces;

    /**
     * Records a login requested before init succeeded, so the init success branch can call
     * userLogin again; cleared on replay, on login success and at the start of initSDK.
     */
    private boolean isLuaReqLogin;
    private boolean loginCalled = false;


    @Override
    public void initSDK(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // Runs on the caller's thread, ahead of the posted init work, so a login request recorded
        // before this call is discarded.
        isLuaReqLogin = false;

        // The isInited check happens inside the posted runnable, so two initSDK calls queued back
        // to back still start BDGameSDK.init only once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInited) {
                    Log.i(TAG, "SDK无需重复初始化,跳过初始化");
                } else {
                    Log.i(TAG, "SDK初始化");
                    // Set before the asynchronous init returns so a repeat initSDK is skipped
                    // meanwhile; isInitedSucces stays false until the callback confirms.
                    isInited = true;
                    isInitedSucces = false;


                    BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
                    mBDGameSDKSetting.setAppID(0);// 设置百度游戏的appId
                    mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");// 设置appKey
                    mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);// 设置域模式为正式模式
                    mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);// 设置横竖屏
                    // 初始化工作
                    BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            // Only code 0 counts as success; any other code resets both flags so a
                            // later initSDK call can start init again.
                            switch (resultCode) {
                                case 0:
                                    Log.i(TAG, "初始化成功");
                                    /* 获取公告的信息，用于检测是否有新发布的公告信息 */
                                    BDGameSDK.getAnnouncementInfo(activity);
                                    isInited = true;
                                    isInitedSucces = true;
                                    Log.d(TAG, "init to login sdk");
                                    // Replays a login that userLogin deferred while init was
                                    // pending; the flag is cleared first so the replay happens
                                    // once.
                                    if (isLuaReqLogin) {
                                        isLuaReqLogin = false;
                                        userLogin();
                                    }
                                    break;
                                default:
                                    Log.i(TAG, "初始化失败");
                                    isInited = false;
                                    isInitedSucces = false;
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    //登录
    @Override
    public void userLogin() {
        // The choice between running login now and deferring it is made inside the posted
        // runnable, after any UI work queued ahead of it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginCalled = true;
                // Before init succeeds the request is only recorded; if init then fails, the flag
                // stays set until the next initSDK clears it.
                if (!isInitedSucces) {
                    isLuaReqLogin = true;
                } else {
                    Log.i(TAG, "开始执行登陆");

                    BDGameSDK.login(activity, new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            switch (resultCode) {
                                case 0:
                                    Log.i(TAG, "登录成功");
                                    Log.i(TAG, "uid = " + BDGameSDK.getLoginUid());
                                    
                                    // The login result goes out as one message: state 1, action
                                    // login, the SDK access token and uid, flag 1, and TAG as
                                    // channelFlag, all added between begin and end.
                                    ChannelManager.nativeMessageBegin();
                                    ChannelManager.nativeAddInt("state", 1);
                                    ChannelManager.nativeAddString("action", "login");
                                    ChannelManager.nativeAddString("accesstoken", BDGameSDK.getLoginAccessToken());
                                    ChannelManager.nativeAddString("flag", "1");
                                    ChannelManager.nativeAddString("uid", BDGameSDK.getLoginUid() );
                                    ChannelManager.nativeAddString("channelFlag", TAG);

                                    // The push token is added only when xgToken is non-null and
                                    // non-empty, whereas sendMsgToLua checks only for null.
                                    if (ChannelManager.xgToken != null && !ChannelManager.xgToken.isEmpty()) {
                                        ChannelManager.nativeAddString("pushToken", ChannelManager.xgToken);
                                    }

                                    ChannelManager.nativeMessageEnd();
                                    // The float view is shown only after a successful login; the
                                    // logout paths below close it again.
                                    BDGameSDK.showFloatView(activity);
                                    // Clears any leftover deferred request once login has
                                    // succeeded.
                                    isLuaReqLogin = false;
                                    break;
                                default:
                                    break;
                            }
                        }
                    });


                    // 切换帐号
                    BDGameSDK.setSuspendWindowChangeAccountListener(activity,
                            new IResponse<Void>() {
                                @Override
                                public void onResponse(int resultCode, String resultDesc, Void extraData) {
                                    // Codes -21 and 0 run the same steps: a logout message with
                                    // state 1 and ChannelManager's channel id instead of TAG, then
                                    // the float view is closed; other codes are ignored. Both
                                    // listeners here are registered each time this branch runs,
                                    // right after BDGameSDK.login is started rather than from its
                                    // callback.
                                    switch (resultCode) {
                                        case -21:
                                            ChannelManager.nativeMessageBegin();
                                            ChannelManager.nativeAddInt("state", 1);
                                            ChannelManager.nativeAddString("channelFlag", ChannelManager.getInstance().getChannelId());
                                            ChannelManager.nativeAddString("action", "logout");
                                            ChannelManager.nativeMessageEnd();

                                            BDGameSDK.closeFloatView(activity);
                                            break;
                                        case 0:
                                            ChannelManager.nativeMessageBegin();
                                            ChannelManager.nativeAddInt("state", 1);
                                            ChannelManager.nativeAddString("channelFlag", ChannelManager.getInstance().getChannelId());
                                            ChannelManager.nativeAddString("action", "logout");
                                            ChannelManager.nativeMessageEnd();
                                            BDGameSDK.closeFloatView(activity);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                    // A session-invalid callback with code 0 sends the same logout message as the
                    // account-change listener and closes the float view; nonzero codes do nothing.
                    BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            if (resultCode == 0) {
                                ChannelManager.nativeMessageBegin();
                                ChannelManager.nativeAddInt("state", 1);
                                ChannelManager.nativeAddString("channelFlag", ChannelManager.getInstance().getChannelId());
                                ChannelManager.nativeAddString("action", "logout");
                                ChannelManager.nativeMessageEnd();

                                BDGameSDK.closeFloatView(activity);
                            }
                        }
                    });
                }
            }
        });
    }

    // 登出
    @Override
    public void userLogout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "调用执行注销");
                // Only asks BDGameSDK to log out; no logout message is sent from here, unlike the
                // account-change and session-invalid listeners.
                BDGameSDK.logout();

            }
        });
    }

    //进入游戏
    public void enterGame(final String args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The raw args string is logged before parsing, so it appears even when the JSON
                // is malformed.
                Log.i(TAG, "进入游戏中了");
                Log.i(TAG, args);
                // A missing key, a non-numeric level or malformed JSON throws and is caught below,
                // which only prints the stack trace.
                try {
                    JSONObject jsonArgs = new JSONObject(args);
                    String playerId = jsonArgs.getString("playerId");
                    String playerName = jsonArgs.getString("playerName");
                    int    level = jsonArgs.getInt("level");
                    String serverId = jsonArgs.getString("serverId");
                    String serverName = jsonArgs.getString("serverName");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }
    //用户信息更新
    public void updatePlayerInfo() {
        // Only logs and does not touch the activity, so it can run before initSDK.
        Log.i(TAG, "玩家信息统计");
    }

    //进入草花社区
    public void showIxdevelCommunity(final String value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "进入草花社区");
                try {
                    JSONObject jsonArgs = new JSONObject(value);
                    String channel_id;
                    String channel_name;
                    String user_id;
                    String user_name;

                    // The channel id is the TAG constant, not a value from the JSON; splitting at
                    // the underscore and taking index 1 gives the name, e.g. and_baidu yields
                    // baidu.
                    channel_id = TAG;
                    channel_name = channel_id.split("_")[1];
                    // userId and userName are required keys; a missing one throws before
                    // CHZoneSdk.showZone is reached.
                    user_id = jsonArgs.getString("userId");
                    user_name = jsonArgs.getString("userName");

                    Log.i(TAG, "channel_id = " + channel_id);
                    Log.i(TAG, "channel_name = " + channel_name);
                    Log.i(TAG, "user_id = " + user_id);
                    Log.i(TAG, "user_name = " + user_name);

                    CHZoneSdk.showZone(activity,channel_id,channel_name,user_id,user_name);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //角色升级
    public void updatePlayerLevel(final String value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "玩家升级");
                try {
                    // Reads name and newLevel and only logs them; a missing key or non-numeric
                    // newLevel lands in the catch below.
                    JSONObject jsonArgs = new JSONObject(value);
                    String roleName = jsonArgs.getString("name");
                    int  roleLevel = jsonArgs.getInt("newLevel");

                    Log.i(TAG, "roleName = " + roleName);
                    Log.i(TAG, "roleLevel = " + roleLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //支付
    @Override
    public void pay(final String userId, final String playerId,final String playerName,final String serverId,final String args) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "调用支付");
                Log.i(TAG, "******args = " + args);
                try {
                    JSONObject jsonArgs = new JSONObject(args);
                    // Every key from playerLv through goodsName is required; a missing key or a
                    // non-numeric money or gold throws and aborts before BDGameSDK.pay is called.
                    String playerLv  = jsonArgs.getString("playerLv");
                    String orderId   = jsonArgs.getString("orderId");
                    String itemId    = jsonArgs.getString("itemId");
                    int    money     = jsonArgs.getInt("money");
                    int    gold      = jsonArgs.getInt("gold");
                    String vip       = jsonArgs.getString("vip");
                    String balance   = jsonArgs.getString("balance");
                    String goodsName = jsonArgs.getString("goodsName");

                    // Joins five ids with hyphens for the order's ext info, e.g. serverId s1,
                    // playerId p9, userId u3, orderId o7 and itemId i2 give s1-p9-u3-o7-i2.
                    String extraData = String.format("%s-%s-%s-%s-%s", serverId, playerId, userId, orderId, itemId);

                    // The product name is the gold count followed directly by the goods name, e.g.
                    // gold 60 and goodsName Gems give 60Gems.
                    String des = String.format("%d%s", gold, goodsName);

                    final PayOrderInfo payOrderInfo = new PayOrderInfo();
                    payOrderInfo.setCooperatorOrderSerial(orderId);// 订单号
                    payOrderInfo.setProductName(des);// 商品名称
                    // money arrives in whole units and is converted to cents, e.g. money 6 gives
                    // 600; the product is computed in int.
                    payOrderInfo.setTotalPriceCent(money*100);// 价格，以分为单位
                    payOrderInfo.setRatio(10);// 游戏内部兑换比例(代金币和RMB的比例)
                    payOrderInfo.setExtInfo(extraData);
                    payOrderInfo.setCpUid(userId);

                    // The callback only turns the result code into a log line; no payment result
                    // is sent back through ChannelManager.
                    BDGameSDK.pay(activity, payOrderInfo, null,
                            new IResponse<PayOrderInfo>() {
                                @Override
                                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                                    String resultStr = "";
                                    // Codes other than -32, -31, -30 and 0 leave resultStr empty,
                                    // so an empty line is logged.
                                    switch (resultCode) {
                                        case -31:// 支付失败
                                            resultStr = "支付失败:" + resultDesc;
                                            break;
                                        case -30:
                                            resultStr = "取消支付";
                                            break;
                                        case 0:// 支付成功
                                            resultStr = "支付成功:" + resultDesc;
                                            break;
                                        case -32:
                                            resultStr = "订单已经提交，支付结果未知";
                                            break;
                                        default:
                                            break;
                                    }
                                    Log.i(TAG, resultStr);
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes the account-center request to userLogout, so it only triggers BDGameSDK.logout.
     */
    public void showAccountCenter() {
        userLogout();
    }

    public void onResumeMakeup() {
    }

    @Override
    public void collectInfo(int scene_id, final String args, final String event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All nine keys must be present with numeric balance and vip; a missing key, or a
                // null event reaching the equals checks, throws and is caught below.
                Log.i(TAG, args);
                try {
                    JSONObject jsonArgs = new JSONObject(args);

                    String player_id   = jsonArgs.getString("playerId");
                    String roleName    = jsonArgs.getString("playerName");
                    String roleLevel   = jsonArgs.getString("level");
                    String serverId    = jsonArgs.getString("serverId");
                    String serverName  = jsonArgs.getString("serverName");
                    String createTime  = jsonArgs.getString("createTime");
                    int    balance     = jsonArgs.getInt("balance");
                    int    vip         = jsonArgs.getInt("vip");
                    String partyname   = jsonArgs.getString("partyName");

                    if (event.equals("login")) {
                    } else if(event.equals("register")) {
                    } else if(event.equals("level_up")) {
                        if (scene_id == 2) {
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs on the caller's thread, unlike most methods here. The message holds the action, then
     * the push token for login when xgToken is non-null, then the given state and TAG as
     * channelFlag.
     */
    public void sendMsgToLua(final String action, int status) {
        ChannelManager.nativeMessageBegin();
        ChannelManager.nativeAddString("action", action);

        if ("login".equals(action)) {
            if (ChannelManager.xgToken != null) {
                ChannelManager.nativeAddString("pushToken", ChannelManager.xgToken);
            }
        }

        ChannelManager.nativeAddInt("state", status);
        ChannelManager.nativeAddString("channelFlag", TAG);
        ChannelManager.nativeMessageEnd();
    }

    public void setFloatMenuVisible(boolean visible) {
    }

    @Override
    public void guestLogin() {
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void setLogined(boolean isLogined) {
    }

    /**
     * Null until initSDK has stored a context.
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onDestroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "应用销毁");
            }
        });
    }

    /**
     * Pause and resume are forwarded to BDGameSDK on the UI thread, while destroy, restart and
     * stop only log.
     */
    @Override
    public void onPause() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "应用Pause");
                BDGameSDK.onPause(activity);
            }
        });
    }

    @Override
    public void onRestart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "应用Restart操作");
            }
        });
    }

    @Override
    public void onResume() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "应用Resume");
                BDGameSDK.onResume(activity);
            }
        });
    }

    @Override
    public void onStop() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "应用Stop");
            }
        });
    }

    public void quit() {
        Log.i(TAG, "enter quit");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Hands exit to BDGameSDK.gameExit; the process ends with System.exit(0) only when
                // its onGameExit callback fires.
                BDGameSDK.gameExit(activity, new OnGameExitListener() {
                    @Override
                    public void onGameExit() {
                        System.exit(0);
                    }
                });
            }
        });
    }
}
