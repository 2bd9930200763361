/*
 * Exercises SSHomeActivity end to end: remote keys, broadcasts, gestures, dialogs, the pop ad and
 * the refresh of the channel list, all fed by sample data on the test backend. launch writes the
 * sample files and applies the sample channel list. It then empties the self-built database, loads
 * ads until the first one jumps to w1, clears leftover dialogs, starts the activity and waits for
 * the pop ad. The helpers press keys, send broadcasts, find dialogs by tag and click buttons by
 * text, each ending in idle so assertions see settled state. The playing channel is read from the
 * static player, not from views.
 */
package com.quatetec.starryskylive.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.advert.KkAdController;
import app.channel.ChannelRepository;
import app.channel.ChannelUtils;
import app.data.ChannelDatabase;

import com.quatetec.starryskylive.ui.maincontent.widget.ProductView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramView;

import core.common.app.AppContextHolder;
import core.common.app.ad.AdManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import lib.core.main.account.AccountManager;
import lib.core.main.dialog.DialogHelper;
import lib.core.main.prefs.PreferenceStore;
import lib.core.main.util.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testutil.AppTestCase;
import testutil.SampleData;

public class SSHomeActivityTest extends AppTestCase {

    SSHomeActivity home;

    @Before
    public void launch() throws Exception {
        startBackend();
        SampleData.write(data, backend.url());
        ChannelRepository.getInstance().applyPlist(SampleData.channels(backend.url()));
        ChannelDatabase.getInstance(AppContextHolder.context).clear();
        AdManager ads = AdManager.getInstance(AppContextHolder.context);
        // An interval of 0 lets the pop ad show at once. The await needs the first loaded ad to
        // jump to w1, which the Right-key test relies on.
        ads.setInterval(0);
        ads.load();
        await(() -> !ads.getAds().isEmpty() && ads.getAds().get(0).getJump().getPid().equals("w1"));
        while (DialogHelper.handleBack()) {
            // dialogs of earlier screens
        }
        start();
        // Every test begins with the pop ad visible, and some key handling consults it first.
        await(() -> home.popAdView.getVisibility() == View.VISIBLE);
    }

    void start() {
        Context context = AppContextHolder.context;
        // Drops the static KkAdController instance so the new activity does not reuse one from an
        // earlier launch.
        KkAdController.instance = null;
        // Uses the package's launch intent, as a launcher would.
        home = Robolectric.buildActivity(SSHomeActivity.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
    }

    String playing() {
        // Idles first so a pending channel switch has been applied before the pid is read from the
        // static player.
        idle();
        return SSHomeActivity.getPlayer().getCurrentChannel().getPid();
    }

    void press(int keyCode) {
        // Calls onKeyDown directly, so only the activity's own key handling runs and focused views
        // are bypassed; remote goes through dispatchKeyEvent instead.
        home.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    void send(Intent intent) {
        // setPackage keeps delivery inside this app's package.
        home.sendBroadcast(intent.setPackage(home.getPackageName()));
        idle();
    }

    DialogFragment dialog(String tag) {
        idle();
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null for an unknown tag or a fragment no longer added, so assertNull also passes
        // for a dismissed dialog.
        return dialog != null && dialog.isAdded() ? (DialogFragment) dialog : null;
    }

    static void click(DialogFragment dialog, String text) {
        // Only the direct Button children of the dialog's root view are searched; each one whose
        // text matches is clicked, then the result settles.
        ViewGroup content = (ViewGroup) dialog.getView();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button && text.equals(((Button) content.getChildAt(i)).getText().toString())) {
                content.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void digitsTuneAChannel() {
        // Digit 3 tunes channel number 3, which is w1 in the sample list. Digit 9 matches no
        // channel, so only the not-found toast appears and w1 keeps playing.
        assertEquals("c1", playing());
        press(KeyEvent.KEYCODE_3);
        assertEquals("w1", playing());
        press(KeyEvent.KEYCODE_9);
        assertEquals("没有找到频道~", ShadowToast.getTextOfLatestToast());
        assertEquals("w1", playing());
    }

    @Test
    public void startAsksForTheSplashAd() {
        // The first log under the KkAdController tag is the splash request's failure, so the
        // splash ad is asked for at start and that request fails here.
        assertEquals("splash failed", ShadowLog.getLogsForTag("KkAdController").get(0).msg);
    }

    @Test
    public void failingStreamIsToldFifteenSecondsAfterItsSelection() throws Exception {
        // With c2's stream file deleted, DPAD_DOWN selects a failing c2. 29 half-second steps
        // reach 14.5 seconds without the invalid-stream view, and one more second passes 15
        // seconds and shows it. The short sleeps give background threads real time between the
        // simulated steps.
        new File(data, "live/c2").delete();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 29; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertFalse(home.streamInvalidView.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.streamInvalidView.isShowing());
        // Going back to the working c1 dismisses the view.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertFalse(home.streamInvalidView.isShowing());
    }

    @Test
    public void upDownAndChannelKeysSwitchInTheGroup() {
        // c1 and c2 are neighbours in the group: Down and Channel Up move to the next channel, Up
        // and Channel Down to the previous one.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("c2", playing());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("c1", playing());
        press(KeyEvent.KEYCODE_CHANNEL_UP);
        assertEquals("c2", playing());
        press(KeyEvent.KEYCODE_CHANNEL_DOWN);
        assertEquals("c1", playing());
    }

    @Test
    public void leftOpensTheProgramGuideWhereAPastProgramReplays() throws Exception {
        // Left opens the channel dialog, whose second child is the ProgramView. Clicking the first
        // of its three programs sets the player's shift time to that program's start, multiplied
        // by 1000 from seconds to milliseconds, and closes the dialog.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(home.channelDialog.isAdded());
        ProgramView programs = (ProgramView) ((ViewGroup) home.channelDialog.getView()).getChildAt(1);
        await(() -> programs.adapter.getCount() == 3 && programs.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder past = programs.findViewHolderForAdapterPosition(0);
        past.itemView.performClick();
        idle();
        assertEquals(((ProgramOuterClass.Program) programs.adapter.getItem(0)).getStart() * 1000, SSHomeActivity.getPlayer().getShiftTime());
        assertFalse(home.channelDialog.isAdded());

        // The self-built channel's pid comes from ChannelUtils.createChannel with the same name;
        // that channel has no program list, so Left only shows a toast.
        ChannelDatabase.getInstance(home).addChannel("我的频道", backend.url() + "live/c1");
        send(new Intent("playChannel").putExtra("channelId", ChannelUtils.createChannel("我的频道").getPid()));
        assertEquals("我的频道", SSHomeActivity.getPlayer().getCurrentChannel().getPName());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("当前频道暂无可播放节目单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightLetsTheJumpingAdTakeTheKey() {
        // While the pop ad is visible, the first Right takes the ad's jump to w1 and hides the ad
        // instead of opening the playlist. The second Right, with no ad left, opens
        // PlaylistDialog.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("w1", playing());
        assertNull(dialog("PlaylistDialog"));
        assertEquals(View.GONE, home.popAdView.getVisibility());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotNull(dialog("PlaylistDialog"));
    }

    /**
     * Sends a full down and up pair through dispatchKeyEvent so that focused views handle the key,
     * then advances the clock half a second after each key.
     */
    void remote(int... keyCodes) {
        for (int keyCode : keyCodes) {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void remoteMovesThroughTheCategoryPage() throws Exception {
        // 央视 with CCTV-1 at the top; UP and RIGHT at the page's edges stay in the page
        remote(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The last Centre plays the focused w2 and closes the overlay; it does not open the
        // playlist.
        assertEquals("w2", playing());
        assertFalse(home.isOverlayShowing());
        assertNull(dialog("PlaylistDialog"));

        // 卫视, then the self-built and the member category
        remote(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        // The product list is the second child of the page's second child. The 60 ms step lets the
        // grid settle its selection after the three products load.
        ViewGroup page = (ViewGroup) home.overlayFragment.getView();
        ProductView products = (ProductView) ((ViewGroup) page.getChildAt(1)).getChildAt(1);
        await(() -> products.productAdapter.getCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // the second product is selected; LEFT at the first returns to the categories
        remote(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(page.getChildAt(0).hasFocus());
        // Moving back into the products and pressing Centre opens MemberPage for the product coded
        // vip2, which requests its pay QR; the QR image is the page's second child.
        remote(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> backend.requests.stream().anyMatch(r -> r.contains("qr/pay?pcode=vip2")));
        ImageView qr = (ImageView) ((ViewGroup) dialog("MemberPage").getView()).getChildAt(1);
        await(() -> qr.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void backUnwindsPanelDialogAndBillThenAsksToExit() {
        // Centre and Enter both open the overlay and Back closes it. After Down, Menu opens
        // OtherMenuDialog. Back then closes the dialog first, then the bill, and only the third
        // Back shows ExitDialog, whose exit button finishes the activity.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(home.isOverlayShowing());
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(home.isOverlayShowing());
        press(KeyEvent.KEYCODE_ENTER);
        assertTrue(home.isOverlayShowing());
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_MENU);
        assertNotNull(dialog("OtherMenuDialog"));
        press(KeyEvent.KEYCODE_BACK);
        assertNull(dialog("OtherMenuDialog"));
        assertEquals(View.VISIBLE, home.playBill.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, home.playBill.getVisibility());
        assertNull(dialog("ExitDialog"));
        press(KeyEvent.KEYCODE_BACK);
        click(dialog("ExitDialog"), "退出");
        assertTrue(home.isFinishing());
    }

    @Test
    public void playbackBroadcasts() throws Exception {
        // Playing w2 in category lb-ws as a non-member shows the member background. A replay
        // trigger keeps it until the account is a member, which hides it while w2 keeps playing;
        // ACTION_REFRESHVIPBG shows it again once membership ends.
        send(new Intent("playChannel").putExtra("channelId", "w2").putExtra("categoryId", "lb-ws"));
        assertEquals("w2", playing());
        assertTrue(home.vipBackground.isShowing());
        send(new Intent("ACTION_TriggerRePlay"));
        assertTrue(home.vipBackground.isShowing());
        AccountManager.getInstance().setVip(true);
        send(new Intent("ACTION_TriggerRePlay"));
        assertFalse(home.vipBackground.isShowing());
        assertEquals("w2", playing());
        AccountManager.getInstance().setVip(false);
        send(new Intent("ACTION_REFRESHVIPBG"));
        assertTrue(home.vipBackground.isShowing());

        assertEquals(View.VISIBLE, home.screenClock.getVisibility());
        // With the screen-time preference off, the showScreenTime broadcast hides the clock.
        PreferenceStore.getInstance().putBoolean("KEY_Time_Screen", false);
        send(new Intent("showScreenTime"));
        assertEquals(View.GONE, home.screenClock.getVisibility());

        // A connectivity broadcast must cause exactly one more heartbeat request than were logged
        // before it.
        long beats = backend.requests.stream().filter(r -> r.contains("heartbeat")).count();
        send(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        final long before = beats;
        await(() -> backend.requests.stream().filter(r -> r.contains("heartbeat")).count() == before + 1);
    }

    @Test
    public void dialogBroadcasts() {
        Channel.PinDao w1 = ChannelRepository.getInstance().findById("w1");
        ProgramOuterClass.ProgramChannel appointment = ProgramOuterClass.ProgramChannel.newBuilder()
                .setChannelID("w1").setChannelBId("w1").setProgram(ProgramOuterClass.Program.newBuilder().setName("电视剧")).build();
        // The appointment carries its program as protobuf bytes, and the dialog's watch button
        // tunes w1.
        send(new Intent("ACTION_Appointment_SHOW").putExtra("program", appointment.toByteArray()));
        click(dialog("AppointmentDialog"), "立即观看");
        assertEquals(w1.getPid(), playing());

        ChannelDatabase.getInstance(home).addChannel("我的频道", "http://my/stream");
        // The clear button of ClearSelfBuildDialog empties the self-built database.
        send(new Intent("showDelSelfBuild"));
        click(dialog("ClearSelfBuildDialog"), "清空");
        assertTrue(ChannelDatabase.getInstance(home).getChannels().isEmpty());

        // ACTION_Success shows AgreementDialog, whose channel-list button opens the overlay. After
        // Back, ACTION_SHOWMAIN with the self-built category opens it again.
        send(new Intent("ACTION_Success"));
        assertNotNull(dialog("AgreementDialog"));
        click(dialog("AgreementDialog"), "频道列表");
        assertTrue(home.isOverlayShowing());

        press(KeyEvent.KEYCODE_BACK);
        send(new Intent("ACTION_SHOWMAIN").putExtra("categoryId", "ID_GROUP_SELFBUILD"));
        assertTrue(home.isOverlayShowing());
    }

    @Test
    public void selfBuildEntryImportsTheUploadedChannels() throws Exception {
        // The served file holds two lines of name and URL. Clicking the page's single entry
        // imports them, so the list grows from 1 to 3 rows with numbered names such as "1  体育台".
        // Clicking row 2 plays 电影台 and closes the overlay.
        serve("selfbuild", "体育台,http://sport/live\n电影台,http://movie/live\n".getBytes(StandardCharsets.UTF_8));
        send(new Intent("ACTION_SHOWMAIN").putExtra("categoryId", "ID_GROUP_SELFBUILD"));
        ViewGroup page = (ViewGroup) home.overlayFragment.getView();
        ListView channels = (ListView) ((ViewGroup) page.getChildAt(1)).getChildAt(0);
        assertEquals(1, channels.getAdapter().getCount());
        channels.performItemClick(null, 0, 0);
        await(() -> channels.getAdapter().getCount() == 3);
        assertEquals("1  体育台", channels.getAdapter().getItem(1));
        channels.performItemClick(null, 2, 0);
        assertEquals("电影台", SSHomeActivity.getPlayer().getCurrentChannel().getPName());
        assertFalse(home.isOverlayShowing());
    }

    @Test
    public void accountAndKeyBroadcasts() {
        // The login and logout broadcasts each toast their message. A key broadcast without a
        // KeyCode extra opens nothing, while one carrying MENU opens OtherMenuDialog.
        send(new Intent("ACTION_login_Success"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        send(new Intent("ACTION_logout_Success"));
        assertEquals("您已在其他设备登录，当前设备退出登录", ShadowToast.getTextOfLatestToast());
        send(new Intent("com.ss.ACTION_KeyCode"));
        assertNull(dialog("OtherMenuDialog"));
        send(new Intent("com.ss.ACTION_KeyCode").putExtra("KeyCode", KeyEvent.KEYCODE_MENU));
        assertNotNull(dialog("OtherMenuDialog"));
    }

    void voice(String action, String extra, String value) {
        // Voice commands arrive as local ACTION_PLAYER broadcasts: ACTION_NAME picks the command
        // and a single extra carries its argument.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("ACTION_PLAYER").putExtra("ACTION_NAME", action).putExtra(extra, value));
        idle();
    }

    @Test
    public void voiceCommandsWithin300MsAreDropped() throws Exception {
        // Number 3 plays w1, and a next-channel command right after it is dropped. Each later
        // command waits 300 ms and is accepted: next gives w2, previous w1, the id c2, and the
        // name CCTV-1 gives c1.
        voice("ACTION_CHANGE_CHANNEL", "CHANGE_CHANNEL_NUM", "3");
        assertEquals("w1", playing());
        voice("ACTION_NEXT_CHANNEL", "", "");
        assertEquals("w1", playing());
        Thread.sleep(300);
        voice("ACTION_NEXT_CHANNEL", "", "");
        assertEquals("w2", playing());
        Thread.sleep(300);
        voice("ACTION_PRE_CHANNEL", "", "");
        assertEquals("w1", playing());
        Thread.sleep(300);
        voice("ACTION_PLAY_CHANNEL_ID", "PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY", "c2");
        assertEquals("c2", playing());
        Thread.sleep(300);
        voice("ACTION_PLAY_CHANNEL_NAME", "CHANGE_CHANNEL_NAME", "CCTV-1");
        assertEquals("c1", playing());
    }

    @Test
    public void flingSwitchesAndTapOpensMenuOrCategoryPage() {
        // A fling from y 400 to 100 with velocityY -2000 goes to the next channel, and the reverse
        // goes back. A tap at the right edge opens OtherMenuDialog, and one at the left edge opens
        // the category page.
        SSHomeActivity.GestureListener gestures = home.new GestureListener();
        MotionEvent low = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0);
        MotionEvent high = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0);
        assertTrue(gestures.onFling(low, high, 0, -2000));
        assertEquals("c2", playing());
        assertTrue(gestures.onFling(high, low, 0, 2000));
        assertEquals("c1", playing());

        int width = home.getResources().getDisplayMetrics().widthPixels;
        gestures.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width - 1, 100, 0));
        assertNotNull(dialog("OtherMenuDialog"));
        gestures.onSingleTapUp(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 100, 0));
        assertTrue(home.isOverlayShowing());
    }

    /** Stores the sample list without its first group, as the back end's next list. */
    void storeOnlyWs() {
        Channel.Plist onlyWs = SampleData.channels(backend.url()).toBuilder().removeGroups(0).build();
        // The trimmed list is saved as unwrapped Base64 of its protobuf bytes.
        ConfigStore.getInstance(home).setChannelListData(Base64.encodeToString(onlyWs.toByteArray(), Base64.NO_WRAP));
    }

    @Test
    public void refreshReappliesTheStoredChannelList() throws Exception {
        storeOnlyWs();
        // Reapplying the stored list removes c1 and leaves w1 playing.
        home.refreshRunnable.run();
        assertNull(ChannelRepository.getInstance().findById("c1"));
        assertEquals("w1", playing());

        // A stored value that is not a channel list still toasts success and leaves w1 playing.
        ConfigStore.getInstance(home).setChannelListData("not a channel list");
        home.refreshRunnable.run();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("w1", playing());

        // the heartbeat makes the user a member, whose list is fetched from the back end again
        serve("heartbeat", "{\"vip\":true}".getBytes(StandardCharsets.UTF_8));
        storeOnlyWs();
        send(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // c1 returns only if the member's list came from the backend, since the stored list lacks
        // it.
        await(() -> ChannelRepository.getInstance().findById("c1") != null);
    }

    @Test
    public void refreshWithNothingPlayingPlaysTheListsFirstChannel() {
        // a list without channels: the screen starts with nothing playing
        ChannelRepository.getInstance().applyPlist(Channel.Plist.newBuilder().addGroups(Channel.PGroup.getDefaultInstance()).build());
        start();
        // With nothing playing, refresh plays the first channel of the stored list, w1.
        assertNull(SSHomeActivity.getPlayer().getCurrentChannel());
        storeOnlyWs();
        home.refreshRunnable.run();
        assertEquals("w1", playing());
    }
}
