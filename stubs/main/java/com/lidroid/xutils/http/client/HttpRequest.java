/*
 * Small working replacement for xUtils' HTTP client: the request methods (see HttpUtils).
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { POST }
}
