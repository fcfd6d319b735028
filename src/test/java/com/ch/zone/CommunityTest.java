package com.ch.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brarorio.channel.ChannelManager;
import com.ch.zone.api.CHZoneSdk;
import com.ixdevel.atm.baidu.R;
import com.ch.zone.loading.LoadingDialog;
import com.ch.zone.moduel.web.ProxyWebActivity;
import com.ch.zone.moduel.web.ZoneJsObject;
import com.ch.zone.server.ZoneServer;
import com.ch.zone.util.DeviceUtil;
import com.raldanex.lua.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Loading this URL must close the screen rather than open a page.
     */
    private static final String CLOSE_URL = "https://passport-sdk.example/sdk/closeWindow";
    /**
     * Asset page the screen loads in place of a URL that failed.
     */
    private static final String ERROR_PAGE = "file:///android_asset/CHZoneSDK/Html/error.html";

    private String base;
    private AppActivity game;

    @Before
    public void startGameAndServer() throws Exception {
        // start returns a base URL that paths are appended to directly. Clearing loginData undoes
        // the override one test sets, so login gets the server's normal reply.
        base = ZoneServer.start();
        ZoneServer.loginData = null;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition can depend on the server's thread as well as on main-looper tasks, so this
        // polls every 10 ms and idles the looper each time. It fails after 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** The game opens the community as userId 42; the intent that opens its screen. */
    private Intent openCommunity() throws InterruptedException {
        // The loading dialog shows at once; the test waits for the started activity and checks the
        // dialog was dismissed by then.
        ChannelManager.getInstance().transform("showIxdevelCommunity", "{\"userId\":\"42\",\"userName\":\"Lee\"}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the intent seen on the passing check, because
        // getNextStartedActivity removes it from the queue.
        waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertFalse(loading.isShowing());
        return started[0];
    }

    private ProxyWebActivity openScreen() throws InterruptedException {
        return Robolectric.buildActivity(ProxyWebActivity.class, openCommunity()).setup().get();
    }

    private static WebView webView(Activity screen) {
        return (WebView) ((ViewGroup) screen.findViewById(R.id.ch_web_container)).getChildAt(0);
    }

    /** The page calls a bridge handler, as WebViewJavascriptBridge.js does through its yy:// URLs. */
    private static void pageCalls(WebView view, String handler, String data) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldOverrideUrlLoading(view, "yy://queue/2");
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadowOf(view).getLastEvaluatedJavascript());
        String queue = "[" + new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_1") + "]";
        client.shouldOverrideUrlLoading(view, "yy://return/" + URLEncoder.encode(queue, "UTF-8"));
    }

    /** The app's answer to the page's call cb_1, once it came. */
    private static String answer(WebView view) throws Exception {
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative(";
        String[] js = new String[1];
        waitFor(() -> (js[0] = shadowOf(view).getLastEvaluatedJavascript()).startsWith(prefix));
        // The evaluated script ends with ");", so dropping the prefix and the last two characters
        // leaves the message JSON.
        JSONObject message = new JSONObject(js[0].substring(prefix.length(), js[0].length() - 2));
        assertEquals("cb_1", message.getString("responseId"));
        return message.getString("responseData");
    }

    @Test
    public void communityLoginOpensThePageAsTheZoneUser() throws Exception {
        Intent screen = openCommunity();
        assertEquals(ProxyWebActivity.class.getName(), screen.getComponent().getClassName());
        // The login POST sent the game's userId and userName as cpuid and cpun, with the app key.
        // The uid the server returned, starting with zu, goes into the page URL.
        assertEquals("42", ZoneServer.received.get("zone/login").get("cpuid"));
        assertEquals("Lee", ZoneServer.received.get("zone/login").get("cpun"));
        assertEquals("ch-zone-app-key", ZoneServer.received.get("zone/login").get("key"));
        String uid = CHZoneSdk.getUserId();
        assertTrue(uid.startsWith("zu"));
        assertEquals(base + "zone/community?uid=" + uid, screen.getStringExtra("url"));
    }

    @Test
    public void communityLoginRefusedShowsTheServersMessage() throws Exception {
        // An empty userId makes the server refuse: its message is toasted, the loading dialog
        // closes and no screen opens.
        ChannelManager.getInstance().transform("showIxdevelCommunity", "{\"userId\":\"\",\"userName\":\"Lee\"}");
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "缺少应用密钥或用户id".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void loginAnswerWithoutAPageOpensNoScreen() throws Exception {
        // Two answers without a page URL: an object with only uid and html, and a bare array. Each
        // must end in a toast rather than a screen.
        for (Object data : new Object[] {new JSONObject().put("uid", "zu1").put("html", "<p>Zone</p>"), new JSONArray().put("zu1")}) {
            ZoneServer.loginData = data;
            ChannelManager.getInstance().transform("showIxdevelCommunity", "{\"userId\":\"42\",\"userName\":\"Lee\"}");
            Dialog loading = ShadowDialog.getLatestDialog();
            // Counted before waiting, so each pass needs a new toast rather than the one from the
            // pass before.
            int toasts = ShadowToast.shownToastCount();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertFalse(loading.isShowing());
            assertNull(shadowOf(game).getNextStartedActivity());
        }
    }

    @Test
    public void requestTimestampIsRightAtNoon() {
        TimeZone zone = TimeZone.getDefault();
        // Picks a zone whose local time is near noon. At 03:00 UTC the offset is 12 - 3 = +09,
        // giving GMT+09:00; at 23:00 UTC it is GMT-11:00. The timestamp must still equal epoch
        // seconds, within 2.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(DeviceUtil.getTimestamp()), 2);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void screenLoadsThePageAndItsToolbarFollowsHistory() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        ShadowWebView page = shadowOf(view);
        String url = page.getLastLoadedUrl();
        assertTrue(url.startsWith(base + "zone/community"));
        View back = screen.findViewById(R.id.ch_web_back);
        View forward = screen.findViewById(R.id.ch_web_go);

        // Two history entries allow back but not forward; onPageFinished updates the buttons and
        // injects the bridge script.
        page.pushEntryToHistory(url);
        page.pushEntryToHistory(base + "zone/next");
        page.getWebViewClient().onPageFinished(view, base + "zone/next");
        assertTrue(page.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        back.performClick();
        // After back, onPageFinished is called by hand and the buttons flip: back off, forward on.
        page.getWebViewClient().onPageFinished(view, url);
        assertEquals(url, view.getUrl());
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        assertEquals(base + "zone/next", view.getUrl());

        screen.findViewById(R.id.ch_web_refresh).performClick();
        assertEquals(1, page.getReloadInvocations());
        screen.findViewById(R.id.ch_web_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void progressShowsUntilThePageIsLoaded() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        ProgressBar progress = screen.findViewById(R.id.ch_web_progress);
        // At 40 the bar and its image show the progress; at 100 the bar becomes INVISIBLE but the
        // image GONE.
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ch_web_progress_img).getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ch_web_progress_img).getVisibility());
    }

    @Test
    public void loadErrorShowsTheErrorPageWhoseReloadReturnsToTheFailedUrl() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The error page's reload(true) must go back to the failed URL, not to the error page,
        // even after onPageStarted has run for the error page.
        client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", base + "zone/broken");
        assertEquals(ERROR_PAGE, shadowOf(view).getLastLoadedUrl());
        client.onPageStarted(view, ERROR_PAGE, null);

        ((ZoneJsObject) shadowOf(view).getJavascriptInterface("ZoneJSObject")).reload(true);
        idle();
        assertEquals(base + "zone/broken", shadowOf(view).getLastLoadedUrl());
        assertNotNull(screen.getAssets().open("CHZoneSDK/Html/error.html"));
    }

    @Test
    public void closeWindowUrlClosesAndOtherSchemesGoToOtherApps() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // A non-http scheme is handed to another app as an ACTION_VIEW intent, and
        // shouldOverrideUrlLoading returns true.
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://dl/chat"));
        Intent external = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("weixin://dl/chat", external.getDataString());
        // Links with percent escapes, and one ending in a lone %, must load exactly as given,
        // neither decoded nor re-encoded.
        for (String link : new String[] {base + "zone/search?q=a%26b%20c", base + "zone/search?q=100%"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, link));
            assertEquals(link, shadowOf(view).getLastLoadedUrl());
        }

        client.shouldOverrideUrlLoading(view, CLOSE_URL);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileInputGetsTheChosenFile() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> input = uris -> chosen[0] = uris;
        // The file chooser params are null here. The result is delivered to the screen, which must
        // pass it on to the page's input callback.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, input, null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri file = Uri.parse("content://files/7");
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
    }

    @Test
    public void pagePostReachesTheZoneServerAsTheUser() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        // Finishing the page first empties the startup queue, so the doPost answer is dispatched
        // as soon as it arrives.
        shadowOf(view).getWebViewClient().onPageFinished(view, base + "zone/community");
        pageCalls(view, "doPost", "{\"url\":\"zone/topic/list\",\"param\":\"page=1\"}");
        // The server echoes the path, the param string and ui, which equals the community user id;
        // ui was also sent in the form.
        JSONObject data = new JSONObject(answer(view));
        assertEquals("zone/topic/list", data.getString("path"));
        assertEquals("page=1", data.getString("param"));
        assertEquals(CHZoneSdk.getUserId(), data.getString("ui"));
        assertEquals(CHZoneSdk.getUserId(), ZoneServer.received.get("zone/topic/list").get("ui"));

        // The close handler needs no data and finishes the screen.
        pageCalls(view, "close", "");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pagePostWithoutNetworkGetsEmptyAnswerAfterThePageFinishes() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        // With no active network, doPost toasts and answers {}. The page has not finished yet, so
        // the answer waits in the startup queue until onPageFinished sends it.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pageCalls(view, "doPost", "{\"url\":\"zone/topic/list\",\"param\":\"page=1\"}");
        idle();
        assertEquals("请检查当前网络状况", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(view).getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._handle"));

        shadowOf(view).getWebViewClient().onPageFinished(view, base + "zone/community");
        assertEquals("{}", answer(view));
    }

    @Test
    public void selectPicSendsTheImageInBase64OrToastsACancel() throws Exception {
        ProxyWebActivity screen = openScreen();
        WebView view = webView(screen);
        shadowOf(view).getWebViewClient().onPageFinished(view, base + "zone/community");
        // Arbitrary bytes, including 0 and 0xff, are registered as the picked content so that the
        // Base64 text can be checked exactly.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));

        pageCalls(view, "selectPic", "");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The image arrives as the img field of the answer JSON, in NO_WRAP Base64.
        assertEquals(Base64.encodeToString(image, Base64.NO_WRAP), new JSONObject(answer(view)).getString("img"));

        pageCalls(view, "selectPic", "");
        // A cancelled pick with no data toasts the cancel text and still answers cb_1 with {}, so
        // the page's call completes.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("取消图片上传", ShadowToast.getTextOfLatestToast());
        assertEquals("{}", answer(view));
    }
}
