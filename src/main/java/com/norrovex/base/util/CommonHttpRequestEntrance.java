/*
 * Wraps HttpRequest.get as a static GET helper that returns the body as bytes. The short overload
 * fixes both the connect and read timeouts at 5000, and hasClass always returns true.
 */
package com.norrovex.base.util;

import core.common.app.net.HttpRequest;

public class CommonHttpRequestEntrance {
    public static boolean hasClass() {
        return true;
    }

    public static byte[] commonRequestGet(String urlStr, String hostName) {
        return CommonHttpRequestEntrance.commonRequestGet(urlStr, 5000, 5000, hostName);
    }

    public static byte[] commonRequestGet(String urlStr, long connectTimeOut, long readTimeOut, String hostName) {
        return HttpRequest.get(urlStr, connectTimeOut, readTimeOut, hostName);
    }
}
