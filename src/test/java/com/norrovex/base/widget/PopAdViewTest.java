/*
 * Drives PopAdView inside a bare activity against the test backend, checking where ads are placed,
 * when they hide, how QR codes are fetched for public, charge and H5 ads, how video ads end, and
 * the jump action. Each test builds ads with the ad helper, calls showAd, and then lets work
 * settle through idle, idleFor and await. The backend's request log, counted per path by requests,
 * shows which QR endpoints were called and how often. AdManager's shared instance keeps whether
 * another ad may show, so the interval checks depend on it across showAd calls.
 */
package com.norrovex.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import api.live.Advertisement.Ad;
import api.live.Advertisement.AdType;
import api.live.Advertisement.Jump;
import api.live.Advertisement.JumpType;
import api.live.Advertisement.Pos;
import api.live.Advertisement.PosType;
import api.live.Advertisement.Qr;

import core.common.app.AppContextHolder;
import core.common.app.ad.AdManager;
import core.common.app.net.HttpRequest;
import core.common.app.user.UserManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import testutil.AppTestCase;

public class PopAdViewTest extends AppTestCase {

    PopAdView view;

    @Before
    public void showView() throws Exception {
        startBackend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PopAdView(activity);
        activity.setContentView(view);
    }

    /**
     * Every ad is 800 by 450, points at ad.png on the backend and has a 30-second interval. Only
     * type, position and duration vary; duration and interval are seconds, as the idleFor checks
     * below show.
     */
    Ad ad(AdType type, PosType pos, int duration) {
        return Ad.newBuilder().setType(type).setPos(Pos.newBuilder().setPos(pos)).setWide(800).setHigh(450)
                .setUrl(backend.url() + "ad.png").setDuration(duration).setInterval(30).build();
    }

    int requests(String path) {
        // Counts logged requests holding ' path?', so requests("qr/pay") matches a line with
        // 'qr/pay?pcode=vip-month' but not one for a longer path that only shares the prefix.
        return (int) backend.requests.stream().filter(r -> r.contains(" " + path + "?")).count();
    }

    /** The QR image that showAdView added beside the ad image. */
    ImageView qrImage() {
        // The QR sits at index 1, and the message layout at index 2 once it is added; a plain
        // image ad leaves a single child here.
        return (ImageView) view.qrContainer.getChildAt(1);
    }

    static void idleFor(int seconds) {
        // Moves the main looper's clock forward by whole seconds and runs the callbacks due by
        // then, such as the timers that hide ads or refresh QR codes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void imageAdsArePlacedAndHiddenAfterTheirDuration() {
        // Center maps to CENTER_IN_PARENT, and an Img ad adds no QR, so the container keeps one
        // child.
        view.showAd(ad(AdType.Img, PosType.Center, 3), null, null);
        idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.adImage.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, view.qrContainer.getChildCount());
        // After exactly its 3 seconds the view is gone, and AdManager refuses another ad until the
        // 30-second interval has passed.
        idleFor(3);
        assertEquals(View.GONE, view.getVisibility());
        assertFalse(AdManager.getInstance(AppContextHolder.context).canShow());

        // showAd still shows this ad while canShow is false; UpRight maps to ALIGN_PARENT_TOP.
        view.showAd(ad(AdType.Img, PosType.UpRight, 5), null, null);
        idle();
        params = (RelativeLayout.LayoutParams) view.adImage.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        // With a 5-second duration, 4 seconds leave it visible and the fifth hides it; 30 more
        // seconds open canShow again.
        idleFor(4);
        assertEquals(View.VISIBLE, view.getVisibility());
        idleFor(1);
        assertEquals(View.GONE, view.getVisibility());
        idleFor(30);
        assertTrue(AdManager.getInstance(AppContextHolder.context).canShow());
    }

    @Test
    public void publicAdShowsTheLoginQrUntilTheUserSignsIn() throws Exception {
        view.showAd(ad(AdType.Public, PosType.Center, 60), null, null);
        // A public ad asks qr/login exactly once and is ready when the container holds three
        // children and the QR image has a bitmap.
        await(() -> view.qrContainer.getChildCount() == 3 && qrImage().getDrawable() instanceof BitmapDrawable);
        assertEquals(1, requests("qr/login"));

        // Signing in replaces the QR with a two-part message, hides the QR image and closes the ad
        // one second later.
        UserManager.getInstance().login("token-1", "qr");
        idle();
        LinearLayout message = (LinearLayout) view.qrContainer.getChildAt(2);
        assertEquals(2, message.getChildCount());
        assertEquals(View.GONE, qrImage().getVisibility());
        idleFor(1);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void chargeAdShowsThePaymentQrOnlyWithAPayCode() throws Exception {
        // With a pay code, the charge ad requests qr/pay carrying that pcode. The same ad without
        // one adds no QR, stays visible and makes no second pay request.
        Ad charge = ad(AdType.Charge, PosType.DownRight, 60).toBuilder().setQr(Qr.newBuilder().setPcode("vip-month")).build();
        view.showAd(charge, null, null);
        await(() -> view.qrContainer.getChildCount() == 3 && qrImage().getDrawable() instanceof BitmapDrawable);
        assertTrue(backend.requests.stream().anyMatch(r -> r.contains("qr/pay?pcode=vip-month")));

        view.showAd(ad(AdType.Charge, PosType.DownRight, 60), null, null);
        idle();
        assertEquals(1, view.qrContainer.getChildCount());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, requests("qr/pay"));
    }

    @Test
    public void onlyTheShownQrIsRefreshed() throws Exception {
        // The pay QR is shown first and then reset; after a login, an H5Url ad asks qr/ad once.
        // After 180 seconds only qr/ad is asked again while qr/pay stays at one, so only the QR on
        // screen is refreshed.
        view.showAd(ad(AdType.Charge, PosType.DownRight, 60).toBuilder().setQr(Qr.newBuilder().setPcode("vip12")).build(), null, null);
        await(() -> view.qrContainer.getChildCount() == 3 && qrImage().getDrawable() instanceof BitmapDrawable);
        view.resetAd();
        UserManager.getInstance().login("token-2", "qr");
        view.showAd(ad(AdType.H5Url, PosType.Center, 600), null, null);
        await(() -> view.qrContainer.getChildCount() == 3 && qrImage().getDrawable() instanceof BitmapDrawable);
        assertEquals(1, requests("qr/ad"));
        idleFor(180);
        await(() -> requests("qr/ad") == 2);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(3, view.qrContainer.getChildCount());
        assertEquals(1, requests("qr/pay"));
    }

    @Test
    public void aQrAnsweredAfterTheAdIsHiddenIsNotRefreshed() throws Exception {
        // Each round shows an H5Url ad, resets it at once, and waits for the shared client's
        // dispatcher to go idle before and after 180 seconds. The qr/ad count grows by exactly one
        // per round, so a reply that lands after the reset schedules no refresh.
        for (int sent = 1; sent <= 2; sent++) {
            view.showAd(ad(AdType.H5Url, PosType.Center, 600), null, null);
            idle();
            view.resetAd();
            await(() -> HttpRequest.CLIENT.dispatcher().runningCallsCount() == 0);
            idleFor(180);
            await(() -> HttpRequest.CLIENT.dispatcher().runningCallsCount() == 0);
            assertEquals(sent, requests("qr/ad"));
            // the signed-in user's QR takes the other route
            UserManager.getInstance().login("token-3", "qr");
        }
    }

    @Test
    public void failedQrRequestHidesTheAd() throws Exception {
        // Served as qr/ad, an empty JSON object counts as a failed QR answer and hides the ad.
        serve("qr/ad", "{}".getBytes(StandardCharsets.UTF_8));
        view.showAd(ad(AdType.H5Url, PosType.DownRight, 600), null, null);
        await(() -> requests("qr/ad") == 1 && view.getVisibility() == View.GONE);
    }

    @Test
    public void videoAdIsHiddenWhenPlaybackCompletesOrFails() throws Exception {
        // The served ad.mp4 is 4096 zero bytes; the view must add one player child to the video
        // container and hide itself once playback stops.
        serve("ad.mp4", new byte[4096]);
        Ad video = ad(AdType.Video, PosType.Center, 600).toBuilder().setUrl(backend.url() + "ad.mp4").build();
        view.showAd(video, null, null);
        idle();
        assertEquals(1, view.videoContainer.getChildCount());
        await(() -> view.getVisibility() == View.GONE);
        // ad.png answers 404
        view.showAd(ad(AdType.Video, PosType.Center, 600), null, null);
        await(() -> view.getVisibility() == View.GONE);
    }

    @Test
    public void onlyAVisibleJumpingAdTakesTheJump() {
        Ad jumping = ad(AdType.Img, PosType.Center, 60).toBuilder()
                .setJump(Jump.newBuilder().setType(JumpType.TypeChannel).setPid("c2")).build();
        // With no ad shown the jump is refused. Once the jumping ad is shown, the call broadcasts
        // playChannel with channelId c2, logs an ad_jump event under the DataUploader tag and
        // returns true.
        assertFalse(view.jumpAdIfNeeded());
        view.showAd(jumping, null, null);
        assertTrue(view.jumpAdIfNeeded());
        Intent sent = shadowOf((android.app.Application) AppContextHolder.context).getBroadcastIntents().get(0);
        assertEquals("playChannel", sent.getAction());
        assertEquals("c2", sent.getStringExtra("channelId"));
        assertNotNull(ShadowLog.getLogsForTag("DataUploader").stream().filter(l -> l.msg.startsWith("ad_jump")).findFirst().orElse(null));

        // An ad without a jump is not taken, even while it is visible.
        view.showAd(ad(AdType.Img, PosType.Center, 60), null, null);
        assertFalse(view.jumpAdIfNeeded());
    }
}
