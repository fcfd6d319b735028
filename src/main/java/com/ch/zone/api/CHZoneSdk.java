package com.ch.zone.api;

import android.app.Activity;
import android.content.Context;

import com.ch.zone.http.HttpUtil;
import com.ch.zone.http.RequestParams;
import com.ch.zone.loading.LoadingDialog;
import com.ch.zone.moduel.web.ProxyWebActivity;

public class CHZoneSdk {
    private static Context sContext;
    private static String sUid;

    public static void showZone(Activity activity, String userToken, String account, String cpuId, String cpuName) {
        showZone(activity, userToken, account, cpuId, cpuName, null);
    }

    public static void showZone(Activity activity, String userToken, String account, String cpuId, String cpuName, final LoadingInterface loadingInterface) {
        setContext(activity.getApplicationContext());
        CHZoneSdk.showProgress(activity, loadingInterface);
        RequestParams params = new RequestParams();
        params.setApiPath("zone/login");
        params.putAppInfo(activity);
        params.putParam("", userToken);
        params.putParam("cpuid", cpuId);
        params.putParam("cpun", cpuName);
        params.putParam("", account);
        HttpUtil.send(params, new CHZoneSdk$1(loadingInterface, activity));

    }

    private static void showProgress(Activity activity, LoadingInterface loadingInterface) {
        if (loadingInterface != null) {
            loadingInterface.showLoadingProgress();
        } else {
            LoadingDialog.showLoading(activity);
        }
    }

    static void dismissProgress(LoadingInterface loadingInterface) {
        if (loadingInterface != null) {
            loadingInterface.dismissLoadingProgress();
        } else {
            LoadingDialog.dismissLoading();
        }
    }

    static void handleLoginResult(Activity activity, String uid, String html) {
        sUid = uid;
        ProxyWebActivity.start(activity, html);
    }

    private static void setContext(Context context) {
        if (sContext == null) {
            sContext = context;
        }
    }

    public static String getUserId() {
        return sUid;
    }

    public static Context getContext() {
        return sContext;
    }
}
