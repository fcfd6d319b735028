// The page's side of the bridge to ZoneWebView. A page calls
// WebViewJavascriptBridge.callHandler(name, data, callback): the call waits in a queue and a
// yy:// URL tells the app; the app asks with _fetchQueue, which hands the queue back through a
// yy://return/ URL; the app's answer to a call arrives in _handleMessageFromNative.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var queue = [];
    var callbacks = {};
    var nextId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function callHandler(handlerName, data, callback) {
        var message = {handlerName: handlerName, data: data};
        if (callback) {
            message.callbackId = 'cb_' + (nextId++) + '_' + new Date().getTime();
            callbacks[message.callbackId] = callback;
        }
        queue.push(message);
        frame.src = 'yy://queue/' + nextId;
    }

    function _fetchQueue() {
        var json = JSON.stringify(queue);
        queue = [];
        frame.src = 'yy://return/' + encodeURIComponent(json);
    }

    function _handleMessageFromNative(message) {
        var callback = callbacks[message.responseId];
        if (callback) {
            delete callbacks[message.responseId];
            callback(message.responseData);
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(ready);
})();
