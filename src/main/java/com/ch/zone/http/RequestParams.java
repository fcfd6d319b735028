/*
 * Collects the URL, an 8000 ms timeout and string form fields for one request. The constructor
 * fills defaults at once: the app ID and key from the manifest metadata CH_AppID and CH_AppKey,
 * plus a timestamp. It reads these through the context stored by CHZoneSdk, so that context must
 * be set before any instance is made.
 */
package com.ch.zone.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ch.zone.api.CHZoneSdk;
import com.ch.zone.util.DeviceUtil;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private String url;
    private int timeout = 8000;
    private Map<String, String> params = new HashMap<String, String>();

    public RequestParams() {
        initDefaults();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setApiPath(String apiPath) {
        // The system property ch.zone.api points a run at another zone server.
        url = System.getProperty("ch.zone.api", "https://passport.zone-sdk.example/") + apiPath;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void putParam(String key, String value) {
        // Null or empty values are stored as empty strings, so the map never holds null values.
        params.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    public void putIntParam(String key, int value) {
        putParam(key, String.valueOf(value));
    }

    private void initDefaults() {
        Context context = CHZoneSdk.getContext();
        loadAppMetaData(context);
        putParam("","");
        putParam("", DeviceUtil.getTimestamp());
        putIntParam("", 1);
    }

    public void putAppInfo(Context context) {
        putParam("", DeviceUtil.getDeviceId(context));
    }

    private void loadAppMetaData(Context context) {
        String packageName = context.getPackageName();
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A metadata value that is not a number makes Integer.valueOf throw
            // NumberFormatException.
            int appId = Integer.valueOf(String.valueOf(applicationInfo.metaData.get("CH_AppID")));
            String appKey = String.valueOf(applicationInfo.metaData.get("CH_AppKey"));
            if (appId != 0 && !TextUtils.isEmpty(appKey)) {
                putIntParam("", appId);
                putParam("key", appKey);
                return;
            }
            // An app ID of 0 or an empty key aborts construction with this exception.
            throw new InvalidParameterException("Should configure AndroidManifest meteData <CH_ALTMAN_AppID> and <CH_ALTMAN_AppKey>");

        } catch (PackageManager.NameNotFoundException e) {
        }

    }
}
