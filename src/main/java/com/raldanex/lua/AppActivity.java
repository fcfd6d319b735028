/*
 * Game activity holding no channel logic of its own. onCreate hands the ChannelManager singleton
 * this activity as both Activity and Context. Each later lifecycle callback forwards to the
 * manager after the platform's own handling in super has run.
 */
package com.raldanex.lua;

import android.app.Activity;
import android.os.Bundle;

import com.brarorio.channel.ChannelManager;

/*
* 游戏主activity
* 创建渠道并把生命周期交给ChannelManager; 游戏画面由引擎提供
* */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelManager.getInstance().initChannelManager(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChannelManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChannelManager.getInstance().onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ChannelManager.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ChannelManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChannelManager.getInstance().onDestroy();
    }
}
