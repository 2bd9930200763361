/*
 * Tests how KkAdController's splash ad reports through OnAdStatusListener, depending on the stored
 * switches. Each test drops the shared instance, records listener events in a list, and runs
 * pending work with idle before checking the events and the static initState.
 */
package app.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.kukan.advertsdk.core.external.listener.OnAdStatusListener;

import core.common.app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import testutil.AppTestCase;

public class KkAdControllerTest extends AppTestCase {

    final List<Object> events = new ArrayList<>();
    final OnAdStatusListener listener = new OnAdStatusListener() {
        @Override
        public void onAdShow() {
            events.add("shown");
        }

        @Override
        public void onFailed(Exception e) {
            events.add(e);
        }
    };

    @Before
    public void newController() {
        KkAdController.instance = null;
    }

    @Test
    public void switchedOffSplashFails() {
        KkAdController.getInstance(AppContextHolder.context).initSplashAd(AppContextHolder.context, listener, "pub");
        idle();
        assertEquals(1, events.size());
        // With the switches unset, the reported failure is expected to be a NullPointerException;
        // any other exception type makes the cast throw.
        assertNotNull((NullPointerException) events.get(0));
        assertEquals(0, KkAdController.initState);
    }

    @Test
    public void switchedOnSplashIsShown() {
        // Setting both flags in the kk preferences before the controller is built switches the
        // splash on.
        AppContextHolder.context.getSharedPreferences("kk", Context.MODE_PRIVATE).edit()
                .putBoolean("kkSwitch", true).putBoolean("kkStart", true).apply();
        KkAdController.getInstance(AppContextHolder.context).initSplashAd(AppContextHolder.context, listener, "pub");
        idle();
        assertEquals(List.of("shown"), events);
        assertEquals(1, KkAdController.initState);
    }
}
