/*
 * Checks that commonRequestGet returns the served body for a known path, sends its second argument
 * to the server as the host name, and returns null for a path that was never served.
 */
package com.norrovex.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import testutil.AppTestCase;

public class CommonHttpRequestEntranceTest extends AppTestCase {

    @Test
    public void getSendsTheHostName() throws Exception {
        startBackend();
        serve("config", "{\"on\":true}".getBytes(StandardCharsets.UTF_8));

        byte[] body = CommonHttpRequestEntrance.commonRequestGet(backend.url() + "config", "tv.example.com");

        assertArrayEquals("{\"on\":true}".getBytes(StandardCharsets.UTF_8), body);
        // The request log is expected to hold entries shaped as host, space, path and '?', so this
        // proves the host name reached the server.
        assertTrue(backend.requests.contains("tv.example.com config?"));
        assertNull(CommonHttpRequestEntrance.commonRequestGet(backend.url() + "missing", ""));
    }
}
