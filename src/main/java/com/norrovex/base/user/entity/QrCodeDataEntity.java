/*
 * Read-only holder of the QR answer. The nested Data carries the url and the expiry in seconds; an
 * unset expire reads as 0, and an unset url or data reads as null.
 */
package com.norrovex.base.user.entity;

/**
 * The back end's QR answer {"data":{"url":...,"expire":seconds}}.
 */
public class QrCodeDataEntity {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String url;
        private long expire;

        public String getUrl() {
            return url;
        }

        public long getExpire() {
            return expire;
        }
    }
}
