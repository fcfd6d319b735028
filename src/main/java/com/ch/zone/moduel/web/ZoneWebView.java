/*
 * Hosts the page's end of the bridge and file upload for its file inputs. The clients made in the
 * constructor receive this view and work through its package-private fields and methods. Handlers
 * reply through responseTo, and a file choice goes from showFileChooser through the activity's
 * result to onFileChosen.
 */
package com.ch.zone.moduel.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The community page's WebView and the app's side of its bridge. The page queues its calls and
 * signals with a yy:// URL; asked, it returns the queue through a yy://return/ URL; each call goes
 * to the handler registered under its name, whose answer goes back to the page as the response to
 * the call's callback id.
 */
public class ZoneWebView extends WebView {
    /**
     * Request code onFileChosen checks, so a result for ImagePicker's REQUEST_PICK_IMAGE is
     * ignored here.
     */
    static final int REQUEST_FILE_CHOOSER = 0x2102;

    String lastErrorUrl;
    CloseGuard closeGuard;
    UrlInterceptor urlInterceptor;
    WebStateListener stateListener;
    boolean clearHistoryPending;
    /**
     * Two callbacks exist because a file input may expect a single Uri or an array; onFileChosen
     * answers whichever is set and then clears it.
     */
    ValueCallback<Uri> fileCallback;
    ValueCallback<Uri[]> filePathCallback;

    /**
     * Keyed by handler name: registering a name again replaces its handler, and a call whose name
     * has no entry is dropped without an answer.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    // Answers made before the page first finishes wait here; onPageFinished sends them.
    private List<Message> startupMessage = new ArrayList<Message>();

    public ZoneWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new CustomWebViewClient(this));
        setWebChromeClient(new ZoneChromeClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    void handleYyUrl() {
        evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", null);
    }

    void handleReturnUrl(String url) {
        for (Message message : Message.toArrayList(url.substring("yy://return/".length()))) {
            BridgeHandler handler = handlers.get(message.getHandlerName());
            if (handler != null) {
                handler.handler(message.getData(), responseTo(message.getCallbackId()));
            }
        }
    }

    /**
     * While startupMessage is non-null the responder appends to it, so queued answers keep their
     * order; once it is null, answers are dispatched at once.
     */
    private CallBackFunction responseTo(final String callbackId) {
        return new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // A call without a callback id waits for no answer.
                if (callbackId != null) {
                    Message response = new Message();
                    response.setResponseId(callbackId);
                    response.setResponseData(data);
                    if (startupMessage != null) {
                        startupMessage.add(response);
                    } else {
                        dispatchMessage(response);
                    }
                }
            }
        };
    }

    void dispatchMessage(Message message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message.toJson() + ");", null);
    }

    List<Message> getStartupMessage() {
        return startupMessage;
    }

    /**
     * Setting null makes every later answer go straight to dispatchMessage instead of waiting.
     */
    void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    String getLastErrorUrl() {
        return lastErrorUrl;
    }

    void setTitleViewAction(WebStateListener listener) {
        stateListener = listener;
    }

    void setUrlCloseAction(CloseGuard guard) {
        closeGuard = guard;
    }

    /**
     * Offers the url to another app; false when none takes it.
     */
    static boolean tryOpenExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The view's context must be an Activity, since the chooser is started for a result from it;
     * any MIME type is offered, but only openable content.
     */
    void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
    }

    /**
     * The chooser's result: the chosen file, or null when cancelled, goes to the page's file input.
     */
    void onFileChosen(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return;
        }
        // A cancelled chooser, or one that returns no intent, yields null; the array callback then
        // gets null rather than an empty array.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared after use so a later result cannot answer the same input a second time.
            filePathCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uri);
            fileCallback = null;
        }
    }

    void release() {
        handlers.clear();
        startupMessage = null;
        destroy();
    }
}
