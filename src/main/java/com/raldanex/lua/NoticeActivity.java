/*
 * Shows a notice layout as a launch screen, then hands over to AppActivity. When the launch only
 * brought an existing task to the front, it finishes at once and shows nothing. Otherwise it
 * renders the layout in 32-bit colour with dithering and schedules the hand-over on a Handler
 * bound to the main thread.
 */
package com.raldanex.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ixdevel.atm.baidu.R;

public class NoticeActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The system sets this flag when the launch brought an existing task forward, so the
        // notice is skipped there.
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }else{

        	getWindow().setFormat(PixelFormat.RGBA_8888);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
            setContentView(R.layout.ad);

            // Shows the notice layout for 2500 ms, then starts AppActivity and finishes, so back
            // does not return here. If the screen is destroyed before then, onDestroy cancels the start.
            handler.postDelayed(new Runnable(){
                public void run() {

                    Intent mainIntent = new Intent(NoticeActivity.this, AppActivity.class);
                    NoticeActivity.this.startActivity(mainIntent);
                    NoticeActivity.this.finish();
                }

                }, 2500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are only logged; the method returns false without calling super.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            System.out.println("LoadActivity onKeyDown");
        }

        return false;
    }
}
