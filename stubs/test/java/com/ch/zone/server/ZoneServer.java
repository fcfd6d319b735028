/*
 * Small working stand-in for the zone server behind https://passport.zone-sdk.example/, which
 * can't be had here: an HTTP server on 127.0.0.1 that runs and tests start. start() points the app
 * at it through the system property ch.zone.api.
 * zone/login answers the user's uid, made from the app key and cpuid, and the community page's URL;
 * any other path is a page's doPost and answers the param and ui that were posted.
 */
package com.ch.zone.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZoneServer {
    /** The last form posted to each path. */
    public static final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    /** When set, zone/login answers code 200 with this as its data. */
    public static volatile Object loginData;
    private static HttpServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ZoneServer::handle);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("ch.zone.api", base);
        return base;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = readForm(exchange.getRequestBody());
        received.put(path, form);
        JSONObject answer = new JSONObject();
        try {
            if (path.equals("zone/login")) {
                login(form, answer);
            } else {
                post(path, form, answer);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void login(Map<String, String> form, JSONObject answer) throws JSONException {
        String key = form.getOrDefault("key", "");
        String cpuid = form.getOrDefault("cpuid", "");
        if (key.isEmpty() || cpuid.isEmpty()) {
            answer.put("code", 400).put("msg", "缺少应用密钥或用户id");
            return;
        }
        if (loginData != null) {
            answer.put("code", 200).put("msg", "ok").put("data", loginData);
            return;
        }
        String uid = "zu" + Integer.toHexString((key + "/" + cpuid).hashCode());
        String page = System.getProperty("ch.zone.api") + "zone/community?uid=" + uid;
        JSONObject data = new JSONObject()
                .put("uid", uid)
                .put("html", new JSONObject().put("html", page).toString());
        answer.put("code", 200).put("msg", "ok").put("data", data);
    }

    private static void post(String path, Map<String, String> form, JSONObject answer) throws JSONException {
        String ui = form.getOrDefault("ui", "");
        if (ui.isEmpty()) {
            answer.put("code", 401).put("msg", "未登录");
            return;
        }
        JSONObject data = new JSONObject()
                .put("path", path)
                .put("ui", ui)
                .put("param", form.getOrDefault("param", ""));
        answer.put("code", 200).put("msg", "ok").put("data", data);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
