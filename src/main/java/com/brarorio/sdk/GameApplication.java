/*
 * Application subclass that passes itself to BDGameSDK.initApplication when the process creates
 * it, before any activity starts.
 */
package com.brarorio.sdk;

import android.app.Application;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;

/*
* 游戏入口application
* 执行顺序在activity之前
* */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BDGameSDK.initApplication(this);

        Log.i("GameAppliaction", "zero init");
    }
}
