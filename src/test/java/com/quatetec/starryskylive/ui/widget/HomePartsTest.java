/*
 * Robolectric tests of smaller home-screen parts, each using an activity built anew for every
 * test. Number-key input is expected to echo the digit string at once and to report the whole
 * number after a two-second pause, or right away once three digits are typed. A premium-channel
 * cover should show for a non-member and hide once the account is VIP. An overlay manager is fed
 * an ad list from the local back end and should hand the ad only to a channel of the matching
 * type. The clock should advance a replay time along with the looper.
 */
package com.quatetec.starryskylive.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import api.live.Advertisement;
import api.live.Channel;

import app.advert.InfoOverlayManager;
import app.channel.ChannelRepository;
import app.channel.ChannelTest;

import core.common.app.AppContextHolder;
import core.common.app.ad.AdManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.core.main.account.AccountManager;
import lib.core.main.ad.AdEventListener;
import lib.core.main.util.KeyHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTestCase;

public class HomePartsTest extends AppTestCase {

    /**
     * A field initialiser, so JUnit 4, which makes a new test instance for each test method,
     * builds a fresh activity for every test.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void digitsMakeAChannelNumberAfterAPause() {
        // Adds a third group holding channel number 120 to the shared two-group list, so the
        // repository also has a three-digit channel number.
        ChannelRepository.getInstance().applyPlist(ChannelTest.twoGroups().toBuilder()
                .addGroups(Channel.PGroup.newBuilder().addChannels(Channel.PinDao.newBuilder().setPid("n120").setPNumber(120))).build());
        List<String> seen = new ArrayList<>();
        // KeyHandler is a singleton, so this listener replaces any set on it before.
        KeyHandler keys = KeyHandler.getInstance();
        keys.setListener(new KeyHandler.KeyListener() {
            @Override
            public void onNumberEntered(int number) {
                seen.add("entered " + number);
            }

            @Override
            public void onInputChanged(String input) {
                seen.add(input);
            }
        });
        // Both the main-row digit and the numpad digit are taken and build up "12". A D-pad key is
        // not handled and leaves the input as it was.
        assertTrue(keys.handleKey(KeyEvent.KEYCODE_1));
        assertTrue(keys.handleKey(KeyEvent.KEYCODE_NUMPAD_2));
        assertEquals(false, keys.handleKey(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(List.of("1", "12"), seen);
        // After the two-second pause the input is cleared, reported as an empty string, and then
        // 12 is reported as entered, in that order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("1", "12", "", "entered 12"), seen);

        // A third digit ends the input without waiting: no looper time passes, yet "entered 456"
        // is already the last event.
        keys.handleKey(KeyEvent.KEYCODE_4);
        keys.handleKey(KeyEvent.KEYCODE_5);
        keys.handleKey(KeyEvent.KEYCODE_6);
        assertEquals("entered 456", seen.get(seen.size() - 1));
    }

    @Test
    public void premiumChannelIsCoveredForNonVipUsersOnly() {
        VipBackgroundView cover = new VipBackgroundView(activity, null);
        // pLevel 1 marks the channel as premium. With the default non-VIP account the cover shows
        // and keeps the shift time passed to check.
        Channel.PinDao premium = Channel.PinDao.newBuilder().setPid("p1").setPName("电影VIP").setPLevel(1).build();
        cover.check(premium, 5000);
        assertTrue(cover.isShowing());
        assertEquals(5000, cover.getShiftTime());

        // refresh re-reads the account. Once the account is VIP the cover turns GONE but still
        // holds the channel it checked.
        AccountManager.getInstance().setVip(true);
        cover.refresh();
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(premium, cover.getChannel());
    }

    @Test
    public void overlayHandsOnAnAdForTheChannelsType() throws Exception {
        // The ad's position lists PTypeAD in its ptype, tying it to channels of that type. It is
        // served as the file "ads" in the back end's data folder.
        startBackend();
        Advertisement.Ad shopAd = Advertisement.Ad.newBuilder().setType(Advertisement.AdType.Img)
                .setPos(Advertisement.Pos.newBuilder().setPos(Advertisement.PosType.Center).addPtype(Channel.PType.PTypeAD_VALUE)).build();
        serve("ads", Advertisement.AdList.newBuilder().addAds(shopAd).build().toByteArray());
        AdManager ads = AdManager.getInstance(AppContextHolder.context);
        // The interval is set to 0 before the refresh. await then runs the main looper until
        // getAds equals the one served ad, and fails after five seconds.
        ads.setInterval(0);
        InfoOverlayManager overlays = InfoOverlayManager.getInstance(activity);
        overlays.refresh();
        await(() -> ads.getAds().equals(List.of(shopAd)));

        List<Object> shown = new ArrayList<>();
        // Logs each callback in order, so the checks see both which ad arrived and when the
        // overlay opened and closed.
        AdEventListener screen = new AdEventListener() {
            public void showAd(Advertisement.Ad ad) {
                shown.add(ad);
            }

            public void onOverlayOpened() {
                shown.add("opened");
            }

            public void onOverlayClosed() {
                shown.add("closed");
            }

            public boolean isLiveMode() {
                return true;
            }
        };
        // Channel c1 has no type set and gets nothing. Channel s1, of type PTypeAD, gets the ad
        // and then onOverlayOpened.
        overlays.show(null, Channel.PinDao.newBuilder().setPid("c1").build(), screen);
        assertEquals(List.of(), shown);
        overlays.show(null, Channel.PinDao.newBuilder().setPid("s1").setPType(Channel.PType.PTypeAD).build(), screen);
        assertEquals(List.of(shopAd, "opened"), shown);
        // Hiding both banner and pop-up is expected to give a single close event.
        overlays.hideBanner();
        overlays.hidePopup();
        assertEquals(List.of(shopAd, "opened", "closed"), shown);
    }

    @Test
    public void clockShowsTheReplayedTime() {
        TvLiveClock clock = new TvLiveClock(activity, null);
        activity.setContentView(clock);
        // Replay time in epoch milliseconds. The label is "回看 " followed by HH:mm:ss in the
        // default locale.
        long shift = 1_700_000_000_000L;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        clock.showTime(true, shift);
        assertEquals("回看 " + format.format(new Date(shift)), clock.getText().toString());
        // Two seconds of looper time are expected to move the shown time exactly 2000 ms past the
        // replay start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("回看 " + format.format(new Date(shift + 2000)), clock.getText().toString());
        clock.stop();
    }
}
