/*
 * Stand-in for the channel's game SDK (sign-in, billing, float window, exit dialog). It is not the
 * real SDK: it answers as the SDK and its user would, later on the main looper, so that the
 * channel code runs. Billing always answers unpaid.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";

    private static int logins;
    private static String loginUid;
    private static String accessToken;
    private static boolean floatViewShown;
    private static PayOrderInfo lastPayOrder;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    /**
     * This only logs, while the real SDK sets itself up here.
     */
    public static void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getPackageName());
    }

    /**
     * Unlike the real SDK, init ignores the activity and the setting and always answers code 0.
     */
    public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> response) {
        later(new Runnable() {
            public void run() {
                response.onResponse(0, "init success", null);
            }
        });
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "announcement fetched");
    }

    public static void login(Activity activity, final IResponse<Void> response) {
        later(new Runnable() {
            public void run() {
                newLogin();
                response.onResponse(0, "login success", null);
            }
        });
    }

    /**
     * The uids run 100001, 100002 and so on, each with a fresh random token, instead of the
     * account that the real SDK signs in.
     */
    private static void newLogin() {
        logins++;
        loginUid = String.valueOf(100000 + logins);
        accessToken = UUID.randomUUID().toString();
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    /**
     * Unlike the real SDK, no float window appears: only the flag that isFloatViewShown reads
     * changes.
     */
    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    public static boolean isFloatViewShown() {
        return floatViewShown;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    /**
     * The float window's user switches account: 0 when another account logged in, -21 when the
     * user only logged out.
     */
    public static void switchAccount(int resultCode) {
        if (resultCode == 0) {
            newLogin();
        } else {
            loginUid = accessToken = null;
        }
        changeAccountListener.onResponse(resultCode, "switch account", null);
    }

    public static void logout() {
        loginUid = accessToken = null;
        later(new Runnable() {
            public void run() {
                if (sessionInvalidListener != null) {
                    sessionInvalidListener.onResponse(0, "session invalid", null);
                }
            }
        });
    }

    /** The user leaves the pay screen without paying. */
    public static void pay(Activity activity, final PayOrderInfo order, String notifyUrl, final IResponse<PayOrderInfo> response) {
        lastPayOrder = order;
        later(new Runnable() {
            public void run() {
                response.onResponse(-30, "pay cancelled", order);
            }
        });
    }

    public static PayOrderInfo getLastPayOrder() {
        return lastPayOrder;
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    /** The user confirms the exit dialog. */
    public static void gameExit(Activity activity, final OnGameExitListener listener) {
        later(new Runnable() {
            public void run() {
                listener.onGameExit();
            }
        });
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
