/*
 * Robolectric tests that start AppActivity, or the notice screen before it, and check what
 * ChannelManager does with BDGameSDK. Messages to the game are read from ShadowChannelManager's
 * list. SDK effects are read from log lines under the and_baidu and BDGameSDK tags and from
 * BDGameSDK's getters. Most results are posted to the main looper, so each test idles it before
 * asserting.
 */
package com.brarorio.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.brarorio.sdk.GameApplication;
import com.raldanex.lua.AppActivity;
import com.raldanex.lua.NoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private static final String PLAYER = "{\"playerId\":\"p2\",\"playerName\":\"Lee\",\"level\":\"5\",\"serverId\":\"s1\","
            + "\"serverName\":\"One\",\"createTime\":\"1700000000\",\"balance\":60,\"vip\":2,\"partyName\":\"Red\"}";

    private final ChannelManager channel = ChannelManager.getInstance();

    @Before
    public void clearMessages() {
        // Tests index messages from zero, so the shared list must start empty.
        ShadowChannelManager.getMessages().clear();
    }

    @After
    public void clearPushToken() {
        // xgToken is static; if left set, it would add pushToken to logins in later tests.
        ChannelManager.xgToken = null;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock forward, so
        // delayed posts such as the notice's 2500 ms stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> sent() {
        return ShadowChannelManager.getMessages();
    }

    private static ActivityController<AppActivity> startApp() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return app;
    }

    private static void assertLogout(Map<String, Object> message) {
        // Compared as a whole map string, so an extra or missing key fails; a logout also hides
        // the float view that login showed.
        assertEquals("{state=1, channelFlag=and_baidu, action=logout}", message.toString());
        assertFalse(BDGameSDK.isFloatViewShown());
    }

    @Test
    public void noticeShowsThenStartsTheGameAfter2500ms() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        long created = SystemClock.uptimeMillis();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(1, ((android.view.ViewGroup) notice.findViewById(android.R.id.content)).getChildCount());
        assertFalse(notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The next task is due exactly 2500 ms after creation; idleFor advances to it, which
        // starts AppActivity and finishes the notice.
        assertEquals(Duration.ofMillis(created + 2500), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        assertFalse(notice.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(notice.isFinishing());

        // Starting the game from the notice's own intent runs channel init; its success and the
        // SDK's announcement fetch show up as log lines.
        Robolectric.buildActivity(AppActivity.class, next).setup();
        idle();
        assertTrue(logs("and_baidu").contains("初始化成功"));
        assertTrue(logs("BDGameSDK").contains("announcement fetched"));
    }

    @Test
    public void noticeBroughtToFrontFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        // Brought to the front, the notice finishes during setup and never starts the game, even
        // after 3 seconds.
        assertTrue(notice.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(notice).getNextStartedActivity());
    }

    @Test
    public void loginSendsTheGameItsAccount() {
        startApp();
        channel.login();
        idle();
        assertEquals(1, sent().size());
        // The login message carries the SDK's own uid and access token with flag 1; with xgToken
        // set, the next login adds it as pushToken.
        assertEquals("{state=1, action=login, accesstoken=" + BDGameSDK.getLoginAccessToken() + ", flag=1, uid="
                + BDGameSDK.getLoginUid() + ", channelFlag=and_baidu}", sent().get(0).toString());
        assertTrue(BDGameSDK.isFloatViewShown());

        ChannelManager.xgToken = "xg-1";
        channel.login();
        idle();
        assertEquals("xg-1", sent().get(1).get("pushToken"));
    }

    @Test
    public void loginAskedBeforeInitAnswersRunsOnceInitSucceeds() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // No idle between setup and login, so init has not answered yet; the login waits, and its
        // message appears only once the looper runs.
        channel.login();
        assertTrue(sent().isEmpty());
        idle();
        assertEquals(1, sent().size());
        assertEquals("login", sent().get(0).get("action"));
    }

    @Test
    public void logoutSessionInvalidAndAccountSwitchReachTheGameAsLogout() {
        startApp();
        channel.login();
        idle();
        channel.logout();
        idle();
        assertNull(BDGameSDK.getLoginUid());
        assertLogout(sent().get(1));

        channel.login();
        idle();
        // Indexes step by two because each login adds a message first: 0 login, 1 logout, 2 login,
        // 3 switch with -21, 4 login, 5 switch with 0. The account center then adds 6 with no
        // login before it.
        BDGameSDK.switchAccount(-21);
        assertLogout(sent().get(3));

        channel.login();
        idle();
        BDGameSDK.switchAccount(0);
        assertLogout(sent().get(5));

        channel.showAccountCenter();
        idle();
        assertLogout(sent().get(6));
        assertEquals(7, sent().size());
    }

    @Test
    public void payBuildsTheOrderAndIsAnsweredUnpaid() {
        startApp();
        PayOrderInfo before = BDGameSDK.getLastPayOrder();
        channel.pay("u3", "p2", "Lee", "s1", "{\"playerLv\":\"5\",\"orderId\":\"o4\",\"itemId\":\"i5\",\"money\":6,\"gold\":60}");
        idle();
        // Without vip, balance and goodsName in args, no order reaches the SDK, so the last order
        // is still the earlier one.
        assertSame(before, BDGameSDK.getLastPayOrder());

        channel.pay("u3", "p2", "Lee", "s1", "{\"playerLv\":\"5\",\"orderId\":\"o4\",\"itemId\":\"i5\",\"money\":6,"
                + "\"gold\":60,\"vip\":\"2\",\"balance\":\"0\",\"goodsName\":\"Gems\"}");
        idle();
        PayOrderInfo order = BDGameSDK.getLastPayOrder();
        // With the second args, the product name is gold then goodsName (60 and Gems give 60Gems).
        // Cents are money times 100 (6 gives 600), and the ratio matches gold over money (60 / 6 =
        // 10). Ext info joins serverId, playerId, uid, orderId and itemId with dashes.
        assertEquals("o4", order.getCooperatorOrderSerial());
        assertEquals("60Gems", order.getProductName());
        assertEquals(600, order.getTotalPriceCent());
        assertEquals(10, order.getRatio());
        assertEquals("s1-p2-u3-o4-i5", order.getExtInfo());
        assertEquals("u3", order.getCpUid());
        // The SDK answers with a cancel, which is only logged; the game is sent nothing.
        assertTrue(logs("and_baidu").contains("取消支付"));
        assertTrue(sent().isEmpty());
    }

    @Test
    public void gameReportsReachTheSdk() {
        startApp();
        channel.receiveCustomEvent("real_login_success", PLAYER);
        channel.receiveCustomEvent("register_success", PLAYER);
        channel.receiveCustomEvent("level_up", PLAYER);
        channel.enterGame("{\"playerId\":\"p2\",\"playerName\":\"Lee\",\"level\":5,\"serverId\":\"s1\",\"serverName\":\"One\"}");
        channel.transform("updatelv", "{\"name\":\"Lee\",\"newLevel\":6}");
        idle();
        List<String> logs = logs("and_baidu");
        // Each of the three custom events logs the player JSON unchanged; updatelv is read from
        // name and newLevel.
        assertEquals(3, logs.stream().filter(PLAYER::equals).count());
        assertTrue(logs.contains("进入游戏中了"));
        assertTrue(logs.contains("roleName = Lee"));
        assertTrue(logs.contains("roleLevel = 6"));
        assertEquals("and_baidu", channel.getChannelId());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<AppActivity> app = startApp();
        app.pause().stop().restart().start().resume().pause().stop().destroy();
        idle();
        List<String> logs = logs("and_baidu");
        for (String step : new String[] {"应用Pause", "应用Stop", "应用Restart操作", "应用Resume", "应用销毁"}) {
            assertTrue(step, logs.contains(step));
        }
        assertTrue(logs("BDGameSDK").containsAll(List.of("onPause", "onResume")));
    }

    @Test
    public void quitExitsWithZeroOnTheSdkAnswer() {
        startApp();
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is emptied so that setting and later restoring the manager is allowed;
        // checkExit records the status and throws to stop the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            channel.doSdkQuit();
            // doSdkQuit itself exits nothing; the exit comes from the SDK's answer posted to the
            // looper, which idle runs.
            assertEquals(-1, status[0]);
            idle();
        } catch (SecurityException expected) {
            // System.exit stopped here, so that the test JVM lives on.
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(0, status[0]);
    }
}
