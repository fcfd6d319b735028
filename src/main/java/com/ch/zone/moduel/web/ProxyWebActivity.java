/*
 * Hosts a web page whose address arrives in the "url" intent extra, with back, forward, refresh
 * and close controls. onCreate reads the url and binds the controls from the layout, then builds a
 * ZoneWebView with a ZoneJsObject bridge, puts it in the container and loads the page. Progress
 * and history changes flow from the web view through a WebStateListener into the progress views
 * and buttons. Activity results go to both the web view's file chooser and the bridge, and
 * onDestroy tears the web view down and clears StringCache.
 */
package com.ch.zone.moduel.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ch.zone.util.ResourceUtil;

public class ProxyWebActivity extends Activity {
    /**
     * Created in createWebView rather than from the layout, so it is null until loadPage runs and
     * again after onDestroy.
     */
    ZoneWebView webView;
    private String url;

    private ZoneJsObject jsBridge;
    ProgressBar progressBar;
    ProgressBar progressImg;
    View forwardButton;
    View backButton;
    private View closeButton;
    private View refreshButton;
    private RelativeLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"ch_zone_activity_proxy_web"));
        // readUrl and bindViews must run before loadPage, because loading needs url and the
        // container, and the web view listeners write to the bound buttons and progress bars.
        readUrl();
        bindViews();
        loadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the web view and the bridge with no requestCode check here, so
        // telling results apart is left to the receivers.
        webView.onFileChosen(requestCode, resultCode, data);
        if (jsBridge != null) {
            jsBridge.onActivityResult(requestCode, resultCode, data);
        } 
    }

    private void readUrl() {
        // Null if the extra is missing; start never launches this activity with an empty url.
        url = getIntent().getStringExtra("url");
    }

    private void bindViews() {
        forwardButton = findView("ch_web_go");
        backButton = findView("ch_web_back");
        closeButton = findView("ch_web_close");
        refreshButton = findView("ch_web_refresh");
        progressBar = findView("ch_web_progress");
        container = findView("ch_web_container");
        progressImg = findView("ch_web_progress_img");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        // Forward and back check the history first, so a click with nowhere to go does nothing.
        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
    }

    private WebView createWebView() {
        webView = new ZoneWebView(this);
        jsBridge = new ZoneJsObject(this, webView);
        // Page scripts reach the bridge under the global name ZoneJSObject.
        webView.addJavascriptInterface(jsBridge, "ZoneJSObject");
        webView.setTitleViewAction(new WebStateListener() {

            @Override
            public void onTitleChanged(String title) {
            }

            @Override
            public void onProgressChanged(int newProgress) {
                // Shows both indicators again when a new load reports progress after an earlier
                // load hid them at 100.
                if (progressBar.isShown() == false) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressImg.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                // At 100 the bar becomes INVISIBLE and keeps its space, while the image becomes
                // GONE.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                    progressImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCanGoBackChanged(boolean canGoBack) {
                backButton.setEnabled(canGoBack);
                // The forward state is read from the web view because the callback only carries
                // the back flag.
                forwardButton.setEnabled(webView.canGoForward());
            }
        });
        webView.setUrlCloseAction(new CloseGuard() {
            @Override
            public boolean interceptClose() {
                // A close request from the page ends the whole activity instead of just
                // navigating.
                finish();
                return true;
            }
        });
        return webView;
    }

    private void attachWebView() {
        // Index 0 puts the web view below the container's other children, so controls drawn later
        // stay on top of the page.
        container.addView(createWebView(), 0, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    private void loadPage() {
        attachWebView();
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops, hides and detaches the view before release, so it is no longer loading or shown
        // when its resources are freed.
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        container.removeView(webView);
        webView.release();
        webView = null;
        // StringCache is emptied when this page is destroyed.
        StringCache.clear();
    }


    /**
     * Looks up a view by its resource name at run time. The cast is unchecked, so a wrong T fails
     * with ClassCastException where the result is assigned. An unknown name resolves to id 0.
     */
    public <T extends View> T findView(String key) {
        return (T) findViewById(ResourceUtil.getId(this, key));
    }

    public static void start(Context context, String url) {
        // Null or empty urls are dropped silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(
                "url",
                url);
        intent.setClass(context, ProxyWebActivity.class);
        // Callers should pass an Activity context, because the intent carries no new-task flag.
        context.startActivity(intent);
    }
}
