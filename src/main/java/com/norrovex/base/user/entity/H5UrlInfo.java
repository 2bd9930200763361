/*
 * Read-only holder of that answer: the nested Data carries the url, and any unset field reads as
 * null.
 */
package com.norrovex.base.user.entity;

/**
 * The back end's answer {"data":{"url":...}}.
 */
public class H5UrlInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
