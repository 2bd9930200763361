/*
 * Runs the home playback screen of a live TV app. It builds the shared PlayerController over the
 * play container, implements the controller's state, channel and offline callbacks, and keeps the
 * overlay views (play bill, loading tips, banners, VIP background, clock, stream-invalid view) in
 * step with playback. Input arrives from remote keys, touch gestures, a non-exported broadcast
 * receiver and a local ACTION_PLAYER receiver. Most input ends in a ChannelRepository lookup
 * followed by playChannel or switchChannel. initViews must run before anything else, because it
 * assigns the static controller and the views that nearly every method uses without a null check.
 */
package com.quatetec.starryskylive.ui.act;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;

import lib.app.home.speed.SpeedTipHelper;
import lib.app.home.touch.TouchUtil;
import lib.app.home.view.dialog.AgreementDialog;
import lib.app.home.view.dialog.ExitDialog;
import lib.app.home.view.panel.AppointmentDialog;
import lib.app.home.view.panel.ClearSelfBuildDialog;
import lib.app.home.view.panel.DefaultPanel;
import lib.app.home.view.panel.SettingsMenu;
import lib.app.home.view.panel.playlist.PlaylistDialog;
import lib.app.other.ui.main.menu.OtherMenuDialog;
import lib.app.other.ui.main.panel.OtherPanel;
import lib.app.tv.ui.main.menu.TvMenuDialog;
import lib.app.tv.ui.main.panel.TvPanel;
import lib.core.main.ContentPanel;
import lib.core.main.account.AccountManager;
import lib.core.main.account.LoginInfo;
import lib.core.main.ad.AdEventListener;
import app.channel.ChannelGroupWrapper;
import app.channel.ChannelRepository;
import app.channel.ChannelUtils;
import lib.core.main.dialog.DialogHelper;
import lib.core.main.heartbeat.HeartbeatManager;
import app.advert.InfoOverlayManager;
import lib.core.main.player.PlayerController;
import lib.core.main.prefs.PreferenceStore;
import app.data.ChannelDatabase;
import lib.core.main.stats.StatsLogger;
import lib.core.main.util.ConfigStore;
import lib.core.main.util.DeviceType;
import lib.core.main.util.DeviceUtil;
import lib.core.main.util.DisplayHelper;
import lib.core.main.util.KeyCodeStore;
import lib.core.main.util.KeyHandler;
import lib.core.main.util.LoginState;
import lib.core.main.util.PanelLoader;
import lib.core.main.util.ScreenWakeLock;
import lib.core.main.util.Toaster;

import com.joy.happy.R;
import com.norrovex.base.SSBaseActivity;
import com.norrovex.base.data.DataUploader;
import com.norrovex.base.widget.PopAdView;
import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.maincontent.data.DataUtil;
import com.quatetec.starryskylive.ui.widget.PlayBillView;
import com.quatetec.starryskylive.ui.widget.PlayLoadingView;
import com.quatetec.starryskylive.ui.widget.PluginView;
import com.quatetec.starryskylive.ui.widget.ShopBannerView;
import com.quatetec.starryskylive.ui.widget.StreamInvalidView;
import com.quatetec.starryskylive.ui.widget.TvLiveClock;
import com.quatetec.starryskylive.ui.widget.VipBackgroundView;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements all three PlayerController listener interfaces plus AdEventListener, so the
 * controller created in initViews calls back into this activity for state, channel, offline and ad
 * events.
 */
public class SSHomeActivity extends SSBaseActivity implements PlayerController.PlayerStateListener, PlayerController.PlayerChannelListener, PlayerController.PlayerOfflineListener, AdEventListener {
    /**
     * Static so that getPlayer works from inner classes and other code without an instance; it
     * stays null until initViews runs, and each new instance of this activity replaces it.
     */
    public static PlayerController playController = null;
    /**
     * Set by the first single tap so that the touch-mode check in GestureListener runs at most
     * once per activity instance.
     */
    public boolean tapHandled = false;
    /**
     * Kept in a field so that unregisterReceivers can remove it from LocalBroadcastManager.
     */
    public PlayerActionReceiver localReceiver;
    /**
     * Created lazily by showCategoryPage, with the panel type chosen by device type; until then it
     * is null, so callers check it first.
     */
    public ContentPanel overlayFragment;
    /**
     * Replaced on every showChannelDialog call; any previous instance is dismissed there first.
     */
    public PlaylistDialog channelDialog;
    public PlayBillView playBill;
    public PluginView pluginView;
    public PlayLoadingView loadingView;
    public StreamInvalidView streamInvalidView;
    public TextView contentNumView;
    public PopAdView popAdView;
    public ShopBannerView bannerView;
    public VipBackgroundView vipBackground;
    public TvLiveClock screenClock;
    public SpeedTipHelper speedTipper;
    public GestureDetector gestureDetector;
    public RelativeLayout playContainer;
    /**
     * Posted to playContainer by the ACTION_REFRESHVIPBG handler, so refreshVipState runs on a
     * later pass of the UI message queue, after the VIP background has refreshed.
     */
    public final Runnable refreshRunnable = () -> refreshVipState();

    /**
     * Returns the static controller, which is null before initViews has run.
     */
    public static PlayerController getPlayer() {
        return playController;
    }

    /**
     * Reads a flag held by DeviceUtil rather than by this class; it is set true in onStart and
     * false in onStop, onDestroy and finish.
     */
    public static boolean isPlaybackActive() {
        return DeviceUtil.isActive();
    }

    public static void setPlaybackActive(boolean active) {
        DeviceUtil.setActive(active);
    }

    /**
     * Reached only through refreshRunnable. It parses the stored channel list again and applies
     * it, so a change in VIP rights can change which channels are available.
     */
    private void refreshVipState() {
        Channel.Plist plist = loadPlist();
        // The toast text depends on VIP state only when the stored channel list could not be
        // applied. On success, the current channel is looked up in the new list; if it is gone,
        // or nothing plays, playback restarts with a null intent.
        if (!ChannelRepository.getInstance().applyPlist(plist)) {
            if (AccountManager.getInstance().isVip()) {
                Toaster.showMessage(this, "请重启应用后刷新您的会员权益");
            } else {
                Toaster.showMessage(this, "操作成功");
            }
        } else {
            if (AccountManager.getInstance().isVip()) {
                ChannelRepository.getInstance().reload();
            }
            // The info overlay is refreshed after every successful apply, whether the account is
            // VIP or not.
            InfoOverlayManager.getInstance(this).refresh();
            if (playController.getCurrentChannel() == null || ChannelRepository.getInstance().findById(playController.getCurrentChannel().getPid()) == null) {
                playController.playFromIntent(null);
            }
        }
    }

    /**
     * Looks up the TextView on each call; the SpeedTipHelper callback created in showLoadSpeed is
     * its only caller.
     */
    private void setLoadSpeedText(String text) {
        ((TextView) this.findViewById(R.id.tv_video_tips_load_speed)).setText(text);
    }

    /**
     * The three tune methods share one pattern: look up a channel, return silently when it is
     * missing, record the change source with StatsLogger, then play the channel together with its
     * group from the repository.
     */
    public final void tuneToId(String channelId, String source) {
        Channel.PinDao pinDao = ChannelRepository.getInstance().findById(channelId);
        if (pinDao == null) {
            return;
        }
        // The source is recorded before playChannel, so it is already set when the controller
        // starts the change.
        StatsLogger.setChangeSource(source);
        Channel.PGroup pGroup = ChannelRepository.getInstance().getGroup(pinDao);
        playController.playChannel(pinDao, pGroup);
    }

    /**
     * The voice name command resolves its text here; an unknown name does nothing.
     */
    public final void tuneToName(String name, String source) {
        Channel.PinDao pinDao = ChannelRepository.getInstance().findByName(name);
        if (pinDao == null) {
            return;
        }
        StatsLogger.setChangeSource(source);
        Channel.PGroup pGroup = ChannelRepository.getInstance().getGroup(pinDao);
        playController.playChannel(pinDao, pGroup);
    }

    /**
     * Used by voice number commands after parseInt; a number that matches no channel leaves
     * playback unchanged.
     */
    public final void tuneToNumber(int number, String source) {
        Channel.PinDao pinDao = ChannelRepository.getInstance().findByNumber(number);
        if (pinDao == null) {
            return;
        }
        StatsLogger.setChangeSource(source);
        Channel.PGroup pGroup = ChannelRepository.getInstance().getGroup(pinDao);
        playController.playChannel(pinDao, pGroup);
    }

    public void showChannelBar() {
        playController.showChannelBar(true);
    }

    /**
     * Reads the Base64 channel list that ConfigStore holds and parses it as a protobuf;
     * refreshVipState hands the result, which may be null, straight to applyPlist.
     */
    public final Channel.Plist loadPlist() {
        try {
            // Any failure, including missing data, bad Base64 or a bad protobuf, yields null
            // instead of an exception.
            return Channel.Plist.parseFrom(Base64.decode(ConfigStore.getInstance(this).getChannelListData(), Base64.DEFAULT));
        } catch (Throwable unused) {
            return null;
        }
    }

    public final void refreshChannelInfo() {
        InfoOverlayManager.getInstance(this).update();
    }

    public final void clearBanner() {
        bannerView.clear();
    }

    /**
     * Stops the speed tips before hiding the loading view. Exceptions from either call are
     * swallowed, so the playback callbacks that call this never fail here.
     */
    public void hideLoading() {
        try {
            speedTipper.stop();
            loadingView.hide();
        } catch (Exception unused) {
        }
    }

    public final void dismissOverlay() {
        if (overlayFragment == null) {
            return;
        }
        overlayFragment.hide();
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity state has been saved, for
     * example from a broadcast.
     */
    public final void dismissChannelDialog() {
        if (channelDialog != null) {
            channelDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Marks the stream-invalid view as playing once the player reports that playback has started.
     */
    @Override
    public void onPlaybackStarted() {
        updateLastChannel(true);
    }

    public final boolean isOverlayShowing() {
        return overlayFragment != null && overlayFragment.isShowing();
    }

    /**
     * Remote keys forwarded by the player take the same onKeyDown path as real key presses,
     * including the BACK chain and digit entry.
     */
    @Override
    public void onRemoteKey(int keyCode, KeyEvent keyEvent) {
        onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean isStreamInvalid() {
        return streamInvalidView != null && streamInvalidView.isShowing();
    }

    /**
     * An exception thrown while dispatching a touch is reported as consumed instead of crashing
     * the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Runs after a channel change. It updates the last-channel state and the play bill, then
     * decides the clock: with the clock preference on, showTime receives the time-shift flag and
     * offset; with it off, a time-shifted channel still shows the time-shift label, otherwise the
     * clock is hidden.
     */
    @Override
    public void onChannelChanged() {
        updateLastChannel(false);
        playBill.update();
        long shiftTime = playController.getShiftTime();
        // KEY_Time_Screen defaults to true, so the clock shows unless the user turned it off; with
        // the preference off and shiftTime 0 the clock ends up GONE.
        if (PreferenceStore.getInstance().getBoolean("KEY_Time_Screen", true)) {
            screenClock.showTime(shiftTime > 0, shiftTime);
        } else if (shiftTime > 0) {
            screenClock.setText("回看中");
            screenClock.setVisibility(View.VISIBLE);
        } else {
            screenClock.setVisibility(View.GONE);
        }
        // The current channel is read after the clock update; loading is hidden before the banner
        // and the info overlay are shown for that channel.
        Channel.PinDao pinDao = playController.getCurrentChannel();
        hideLoading();
        updateBanner(pinDao);
        InfoOverlayManager.getInstance(this).show(this.getSupportFragmentManager(), pinDao, this);
    }

    @Override
    public void onPlayFinished() {
        hideLoading();
    }

    /**
     * Clears the playback flag and wake lock and unregisters the local receiver before the
     * activity finishes.
     */
    @Override
    public void finish() {
        setPlaybackActive(false);
        ScreenWakeLock.setEnabled(false);
        unregisterReceivers();
        super.finish();
    }

    /**
     * Buffering and stream errors both start the speed tips, show the loading view, and mark the
     * stream-invalid view as not playing.
     */
    @Override
    public void onBuffering() {
        showLoadSpeed();
        updateLastChannel(false);
    }

    @Override
    public void onStreamError() {
        showLoadSpeed();
        updateLastChannel(false);
    }

    /**
     * Registers two receivers: an app-level one for the UI and control actions listed below, and a
     * LocalBroadcastManager one for ACTION_PLAYER commands. initViews calls this once.
     */
    public final void registerReceivers() {
        ActionReceiver actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playChannel");
        intentFilter.addAction("showScreenTime");
        intentFilter.addAction("ACTION_Appointment_SHOW");
        intentFilter.addAction("ACTION_Appointment_PLAY");
        intentFilter.addAction("showDelSelfBuild");
        intentFilter.addAction("refreshSelfBuild");
        intentFilter.addAction("ACTION_TriggerRePlay");
        intentFilter.addAction("ACTION_Success");
        intentFilter.addAction("ACTION_SHOWMAIN");
        intentFilter.addAction("ACTION_login_Success");
        intentFilter.addAction("ACTION_logout_Success");
        intentFilter.addAction("com.ss.ACTION_KeyCode");
        intentFilter.addAction("ACTION_REFRESHVIPBG");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions to this receiver.
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        localReceiver = new PlayerActionReceiver();
        // The local manager delivers ACTION_PLAYER only to broadcasts sent within this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, new IntentFilter("ACTION_PLAYER"));
    }

    @Override
    public void onChannelLoaded(Channel.PinDao pinDao, boolean changed) {
        updateLastChannel(false);
        setBillChannel(pinDao);
        // When the channel changed, every overlay tied to the previous channel is cleared: banner,
        // pop-up ad, info pop-up and banner, and VIP background.
        if (changed) {
            clearBanner();
            popAdView.resetAd();
            InfoOverlayManager.getInstance(this).hidePopup();
            InfoOverlayManager.getInstance(this).hideBanner();
            vipBackground.hide();
        }
    }

    /**
     * Gates showMenuDialog and showChannelDialog: neither opens while the VIP background covers
     * the player.
     */
    public final boolean isVipBackgroundShowing() {
        return vipBackground.isShowing();
    }

    /**
     * Unlike onChannelLoaded, this leaves the channel banner and VIP background alone. It resets
     * only the pop-up ad and the info pop-up and banner, then shows the info overlay again for the
     * current channel.
     */
    @Override
    public void onPlayerRefresh() {
        popAdView.resetAd();
        InfoOverlayManager.getInstance(this).hidePopup();
        InfoOverlayManager.getInstance(this).hideBanner();
        InfoOverlayManager.getInstance(this).show(this.getSupportFragmentManager(), playController.getCurrentChannel(), this);
    }

    @Override
    public void onOverlayOpened() {
        updateLastChannel(true);
    }

    public final void updateBanner(Channel.PinDao pinDao) {
        bannerView.update(pinDao);
    }

    @Override
    public void onOverlayClosed() {
        updateLastChannel(true);
    }

    /**
     * Creates the speed helper on first use, with a callback that writes each text into the
     * load-speed TextView. Every later call restarts it with start(false) and shows the loading
     * view for the current channel.
     */
    public void showLoadSpeed() {
        if (speedTipper == null) {
            speedTipper = new SpeedTipHelper(text -> setLoadSpeedText(text));
        }
        speedTipper.start(false);
        loadingView.show(playController.getCurrentChannel());
    }

    @Override
    public void onChannelSelected(Channel.PinDao pinDao) {
        updateLastChannel(false);
    }

    /**
     * Opens the channel category panel. It first hides the play bill and channel dialog, records
     * the entry source (an empty source becomes "channel"), and clears KeyHandler's pending input.
     */
    public final void showCategoryPage(String groupId, String source) {
        if (playBill != null) {
            playBill.hide();
        }
        dismissChannelDialog();
        ContentPanel.setEntrySource(TextUtils.isEmpty(source) ? "channel" : source);
        KeyHandler.getInstance().clear();
        // The panel is built once, as TvPanel, OtherPanel or DefaultPanel by device type, and is
        // reused afterwards. The player is set on each call so the panel always holds the current
        // static controller.
        if (overlayFragment == null) {
            if (DeviceType.isTv()) {
                overlayFragment = new TvPanel();
            } else if (DeviceType.isOtherType()) {
                overlayFragment = new OtherPanel();
            } else {
                overlayFragment = new DefaultPanel(this);
            }
        }
        overlayFragment.setPlayer(playController);
        // With a group id, the first wrapper whose group GId matches wins, and null wrappers or
        // groups are skipped. If no group matches, for example an id not among DataUtil.getTypes,
        // the panel opens on the player's current group instead.
        if (!TextUtils.isEmpty(groupId)) {
            Channel.PGroup pGroup = null;
            List<ChannelGroupWrapper> channelGroupWrappers = DataUtil.getTypes();
            if (channelGroupWrappers != null && !channelGroupWrappers.isEmpty()) {
                for (ChannelGroupWrapper channelGroupWrapper : channelGroupWrappers) {
                    if (channelGroupWrapper != null && channelGroupWrapper.getGroup() != null && TextUtils.equals(channelGroupWrapper.getGroup().getGId(), groupId)) {
                        pGroup = channelGroupWrapper.getGroup();
                        break;
                    }
                }
            }
            overlayFragment.showGroup(pGroup == null ? playController.getCurrentGroup() : pGroup, playController.getSelectedChannel());
        } else {
            overlayFragment.showGroup(playController.getCurrentGroup(), playController.getSelectedChannel());
        }
        // The panel is placed into main_content_container; the group and selection were set before
        // this so the panel has them when it is shown.
        PanelLoader.show(this, overlayFragment, R.id.main_content_container);
    }

    @Override
    public void onDismissRequested() {
        dismissChannelDialog();
    }

    /**
     * Does nothing while the category panel or the VIP background is showing; otherwise it picks
     * the menu dialog by device type, in the same three-way split as the category panel.
     */
    public final void showMenuDialog() {
        if (overlayFragment != null && overlayFragment.isShowing()) {
            return;
        }
        if (isVipBackgroundShowing()) {
            return;
        }

        if (DeviceType.isTv()) {
            DialogHelper.show(new TvMenuDialog(playController), this.getSupportFragmentManager(), TvMenuDialog.TAG);
        } else if (DeviceType.isOtherType()) {
            DialogHelper.show(new OtherMenuDialog(playController), this.getSupportFragmentManager(), OtherMenuDialog.TAG);
        } else {
            DialogHelper.show(new SettingsMenu(playController), this.getSupportFragmentManager(), SettingsMenu.TAG);
        }
    }

    @Override
    public boolean isLiveMode() {
        return playController.isLive();
    }

    /**
     * Ignores a null channel, so a load without a channel leaves the play bill on its previous
     * channel.
     */
    public final void setBillChannel(Channel.PinDao pinDao) {
        if (pinDao == null) {
            return;
        }
        playBill.setChannel(pinDao);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Clears the playback flag and wake lock after the superclass has torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setPlaybackActive(false);
        ScreenWakeLock.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only ACTION_DOWN is routed. While no overlay is showing, KeyHandler sees the key
        // first so digit input can build a channel number. Every down key is then also passed to
        // the plugin view.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isOverlayShowing()) {
                if (KeyHandler.getInstance().handleKey(keyCode)) {
                    return true;
                }
            }

            if (this.pluginView != null) {
                this.pluginView.onKey(keyCode);
            }

            // BACK is always consumed and unwinds one layer per press, in this order: overlay
            // panel, open dialog, play bill, player. Only when none of them takes it is the exit
            // dialog shown, so adding a layer means placing it in this chain.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (overlayFragment != null && overlayFragment.hide()) {
                    return true;
                }
                if (DialogHelper.handleBack()) {
                    return true;
                }
                if (playBill.getVisibility() == View.VISIBLE) {
                    playBill.hide();
                    return true;
                }
                if (playController.handleBack()) {
                    return true;
                }
                DialogHelper.show(new ExitDialog(), this.getSupportFragmentManager(), ExitDialog.TAG);
                return true;
            } else if (keyCode != KeyEvent.KEYCODE_ENTER) {
                if (keyCode != KeyEvent.KEYCODE_MENU) {
                    if (keyCode != KeyEvent.KEYCODE_CHANNEL_UP) {
                        if (keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN) {
                            // Any key other than the D-pad keys goes to the superclass.
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // Up and down are swallowed without switching channels while
                                    // the category panel is showing.
                                    if (isOverlayShowing()) {
                                        return true;
                                    }
                                    // DPAD_DOWN passes true, the same direction flag used by
                                    // CHANNEL_DOWN, ACTION_NEXT_CHANNEL and an upward fling. The
                                    // change source is recorded only when the callback reports
                                    // that the switch happened.
                                    playController.switchChannel(keyCode == KeyEvent.KEYCODE_DPAD_DOWN, switched -> {
                                        if (switched) {
                                            StatsLogger.setChangeSource("上下键");
                                        }
                                    });
                                    return true;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    showChannelDialog();
                                    return true;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // RIGHT first offers the key to the pop-up ad; only when the
                                    // ad does not take it does the channel dialog open.
                                    if (popAdView.jumpAdIfNeeded()) {
                                        return true;
                                    }
                                    showChannelDialog();
                                    return true;
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                    showCategoryPage(null, null);
                                    return true;
                            }
                            return super.onKeyDown(keyCode, keyEvent);
                        }
                    }
                    if (isOverlayShowing()) {
                        return true;
                    }

                    playController.switchChannel(keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN, switched -> {
                        if (switched) {
                            StatsLogger.setChangeSource("上下键");
                        }
                    });
                    return true;
                }
                showMenuDialog();
                return true;
            } else {
                showCategoryPage(null, null);
                return true;
            }
        }
        // Key-up and other non-down actions go straight to the superclass.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The heartbeat starts on each resume and stops in onStop.
        HeartbeatManager.getInstance().start(this, null);
    }

    @Override
    public void onStart() {
        // The flag and wake lock are set before super.onStart, so they are already on when the
        // superclass start logic runs.
        setPlaybackActive(true);
        ScreenWakeLock.setEnabled(true);
        super.onStart();
    }

    @Override
    public void onStop() {
        setPlaybackActive(false);
        ScreenWakeLock.setEnabled(false);
        super.onStop();
        // Stats are flushed and the heartbeat stopped before the process exit below, since nothing
        // runs after it.
        StatsLogger.flush();
        HeartbeatManager.getInstance().stop();
        // the whole process ends as soon as the home screen is no longer visible
        System.exit(0);
    }

    /**
     * Always reports the touch as consumed unless the detector returns false; before initViews the
     * detector is null, and every touch is then simply swallowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * The channel argument is not used; only the offline view's visibility follows the flag.
     */
    @Override
    public void setOfflineVisible(Channel.PinDao pinDao, boolean offline) {
        findViewById(R.id.main_offline).setVisibility(offline ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the controller's last channel, then the playing state. Playback start and overlay
     * open or close pass true; buffering, errors, change, load and selection pass false.
     */
    public final void updateLastChannel(boolean playing) {
        streamInvalidView.setLastChannel(playController.getLastChannel());
        streamInvalidView.updateState(playing);
    }

    /**
     * A null ad is ignored; otherwise the pop-up view shows it with no extra arguments.
     */
    @Override
    public void showAd(Advertisement.Ad ad) {
        if (ad == null) {
            return;
        }
        popAdView.showAd(ad, null, null);
    }

    /**
     * Opens the program-list dialog for the current channel. It is blocked by the VIP background,
     * closes the category panel, and discards any earlier dialog so that a fresh one is built.
     */
    public final void showChannelDialog() {
        if (isVipBackgroundShowing()){
            return;
        }
        dismissOverlay();
        Channel.PinDao pinDao = playController.getCurrentChannel();
        if (channelDialog != null) {
            if (channelDialog.isAdded()) {
                channelDialog.dismissAllowingStateLoss();
            }
            channelDialog = null;
        }
        if (pinDao != null) {
            // A channel that PluginManager does not report TS support for gets a toast and no
            // dialog.
            if (!PluginManager.isSupportTs(pinDao.getPid())) {
                Toaster.showMessage(this, "当前频道暂无可播放节目单");
                return;
            }
            // Loop-type channels build the dialog with 2 as the second argument; every other type
            // uses 1.
            if (pinDao.getPType() == Channel.PType.PTypeLoop) {
                channelDialog = new PlaylistDialog(playController, 2);
            } else {
                channelDialog = new PlaylistDialog(playController, 1);
            }
        }
        DialogHelper.show(channelDialog, getSupportFragmentManager(), PlaylistDialog.TAG);
    }

    /**
     * Removes only the local receiver; the null check covers a finish before registerReceivers has
     * run.
     */
    public final void unregisterReceivers() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
    }

    /**
     * After a player refresh, the VIP background checks the current channel and time-shift offset
     * to decide whether to cover the player.
     */
    @Override
    public void onPlayRefresh() {
        playBill.update();
        hideLoading();
        vipBackground.check(playController.getCurrentChannel(), playController.getShiftTime());
    }

    /**
     * Order matters here. The views are found before the controller exists because its callbacks
     * use them. The listeners are set before playFromIntent, so the first callbacks reach this
     * activity. The receivers are registered once getPlayer is non-null.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void initViews() {
        super.initViews();
        playBill = this.findViewById(R.id.main_playbill);
        loadingView = this.findViewById(R.id.frame_video_tips_load_progress);
        streamInvalidView = this.findViewById(R.id.main_stream_invalid);
        contentNumView = this.findViewById(R.id.main_content_num);
        popAdView = this.findViewById(R.id.main_popad);
        bannerView = this.findViewById(R.id.main_channelbanner);
        vipBackground = this.findViewById(R.id.main_vipchannelbg);
        pluginView = this.findViewById(R.id.main_plugininfo);
        screenClock = this.findViewById(R.id.main_screentime);
        gestureDetector = new GestureDetector(this, new GestureListener());
        playContainer = this.findViewById(R.id.main_playcontainer);
        playController = new PlayerController(this, this.playContainer);
        playController.setStateListener(this);
        playController.setChannelListener(this);
        playController.setOfflineListener(this);
        playController.playFromIntent(getIntent());
        registerReceivers();
        // Digit entry: onInputChanged mirrors the typed digits in contentNumView, and
        // onNumberEntered hides it and tunes. Typing 1 then 2 shows "1" then "12"; KeyHandler then
        // reports 12, and a number with no channel shows a hint toast instead.
        KeyHandler.getInstance().setListener(new KeyHandler.KeyListener() {
            @Override
            public void onNumberEntered(int number) {
                SSHomeActivity.this.contentNumView.setVisibility(View.GONE);
                Channel.PinDao pinDao = ChannelRepository.getInstance().findByNumber(number);
                if (pinDao == null) {
                    Toaster.showHint(SSHomeActivity.this, "没有找到频道~");
                    return;
                }
                StatsLogger.setChangeSource("数字键");
                Channel.PGroup pGroup = ChannelRepository.getInstance().getGroup(pinDao);
                SSHomeActivity.this.getPlayer().playChannel(pinDao, pGroup);
            }

            @Override
            public void onInputChanged(String input) {
                if (TextUtils.isEmpty(input)) {
                    SSHomeActivity.this.contentNumView.setVisibility(View.GONE);
                    return;
                }
                SSHomeActivity.this.contentNumView.setVisibility(View.VISIBLE);
                SSHomeActivity.this.contentNumView.setText(input);
            }
        });
        // A logged-in user lands on the category panel as soon as the home screen is built.
        if (LoginState.getInstance(this).isLoggedIn()) {
            showCategoryPage(null, null);
        }
    }

    /**
     * The timer tick and playback-stopped callbacks need no UI work on this screen.
     */
    @Override
    public void onTimerTick(int seconds) {
    }

    @Override
    public void onPlaybackStopped() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home;
    }

    /**
     * Time of the last accepted ACTION_PLAYER command. It is shared across receiver calls and
     * starts at 0, so the first command passes the 300 ms gate.
     */
    public long lastActionTime = 0;

    /**
     * Handles player commands sent over the local broadcast. The ACTION_NAME extra picks the
     * command, and each branch tags its change source for stats.
     */
    public class PlayerActionReceiver extends BroadcastReceiver {
        public PlayerActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"ACTION_PLAYER".equals(intent.getAction())) {
                return;
            }
            // drop commands that arrive less than 300 ms after the previous one
            if (PreferenceStore.getInstance().getCurrentTime() - lastActionTime < 300) {
                return;
            }
            // The stamp moves only on accepted commands. Commands at 0, 200 and 400 ms give: 200
            // is dropped (200 < 300), and 400 is accepted because 400 − 0 ≥ 300.
            lastActionTime = PreferenceStore.getInstance().getCurrentTime();
            // Any open panel is closed before the command runs, even when its extras turn out to
            // be missing.
            dismissOverlay();
            String actionName = intent.getStringExtra("ACTION_NAME");
            if ("ACTION_CHANGE_CHANNEL".equals(actionName)) {
                String channelNum = intent.getStringExtra("CHANGE_CHANNEL_NUM");
                if (TextUtils.isEmpty(channelNum)) {
                    return;
                }
                // Text that is not a number, such as "12a", makes parseInt throw, and the command
                // is ignored.
                try {
                    SSHomeActivity.this.tuneToNumber(Integer.parseInt(channelNum), "语音数字");
                } catch (Exception e) {
                }
            } else if ("ACTION_NEXT_CHANNEL".equals(actionName)) {
                // NEXT passes true and PRE passes false, the same direction mapping as the down
                // and up keys.
                getPlayer().switchChannel(true, switched -> {
                    if (switched) {
                        StatsLogger.setChangeSource("语音上下键");
                    }
                });
            } else if ("ACTION_PRE_CHANNEL".equals(actionName)) {
                getPlayer().switchChannel(false, switched -> {
                    if (switched) {
                        StatsLogger.setChangeSource("语音上下键");
                    }
                });
            } else if ("ACTION_PLAY_CHANNEL_ID".equals(actionName)) {
                String channelId = intent.getStringExtra("PLAYER_ACTIVITY_CHANNEL_ID_INTENT_KEY");
                if (TextUtils.isEmpty(channelId)) {
                    return;
                }
                tuneToId(channelId, "语音id");
            } else if ("ACTION_PLAY_CHANNEL_NAME".equals(actionName)) {
                String name = intent.getStringExtra("CHANGE_CHANNEL_NAME");
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                tuneToName(name, "语音名称");
            }
        }
    }

    /**
     * Turns touch gestures into channel switches, menu and panel opening. The distances are scaled
     * to screen width through ScaleSizeUtil from design values of 10, 120 and 200.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {
        public final double touchSlop = ScaleSizeUtil.getInstance().scaleWidth(10);
        public final int swipeDistance = ScaleSizeUtil.getInstance().scaleWidth(120);
        public final int flingSpeed = ScaleSizeUtil.getInstance().scaleWidth(200);
        public final int scrollThreshold = 15;
        public float lastDownX = 0.0f;

        public GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Records the x position of each down event and does not consume it.
            lastDownX = motionEvent.getX();
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (SSHomeActivity.this.isOverlayShowing()) {
                return false;
            }
            // A fling must cover more than swipeDistance vertically and exceed flingSpeed in y
            // velocity. A finger moving from y 800 to y 600 covers 200, which is more than 120
            // unscaled, so it counts as an upward swipe and calls switchChannel(true); a downward
            // swipe passes false, and horizontal flings return false.
            if (e1.getY() - e2.getY() > this.swipeDistance && Math.abs(velocityY) > this.flingSpeed) {
                SSHomeActivity.this.getPlayer().switchChannel(true, switched -> {
                    if (switched) {
                        StatsLogger.setChangeSource("手势上下键");
                    }
                });
                return true;
            } else if (e2.getY() - e1.getY() > this.swipeDistance && Math.abs(velocityY) > this.flingSpeed) {
                SSHomeActivity.this.getPlayer().switchChannel(false, switched -> {
                    if (switched) {
                        StatsLogger.setChangeSource("手势上下键");
                    }
                });
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        /**
         * While the panel is showing, scrolls are left unhandled. Otherwise a mostly vertical
         * scroll returns false and any other scroll returns true.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (SSHomeActivity.this.isOverlayShowing()) {
                return false;
            }
            if (e1 != null && e2 != null) {
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (!tapHandled) {
                // a real touch screen reports size or pressure; switch the display to touch mode once
                if (motionEvent.getSize() > 0.0f || motionEvent.getPressure() > 0.0f) {
                    DisplayHelper.getInstance(SSHomeActivity.this.getApplicationContext()).setTouchMode(true);
                    DisplayHelper.getInstance(SSHomeActivity.this.getApplicationContext()).apply(SSHomeActivity.this.getApplicationContext());
                }
                tapHandled = true;
            }

            // A tap in the menu area closes the panel and opens the menu; any other tap opens the
            // category page. Both return false.
            if (TouchUtil.isMenuArea(SSHomeActivity.this, motionEvent.getX())) {
                dismissOverlay();
                showMenuDialog();
                return false;
            }
            showCategoryPage(null, null);
            return false;
        }
    }

    /**
     * Dispatches app broadcasts by action string. Several cases return early when their extras are
     * missing or invalid, leaving the activity unchanged.
     */
    public class ActionReceiver extends BroadcastReceiver {
        public ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "refreshSelfBuild":
                    if (overlayFragment != null) {
                        overlayFragment.reloadSelfBuild();
                    }
                    break;
                case "showDelSelfBuild":
                    try {
                        ClearSelfBuildDialog.show(SSHomeActivity.this.getSupportFragmentManager(), "清空自建频道", "清空自建频道将会删除当前所有的自建频道，\n请问确定要清空吗?", "清空", "取消");
                    } catch (Exception unused) {
                    }
                    break;
                case "ACTION_Appointment_PLAY":
                    // Parses the program bytes and finds the channel by its channel id and B id.
                    // It returns when the channel is not found; otherwise it plays the channel
                    // with a null group.
                    if (intent.hasExtra("program")) {
                        Channel.PinDao pinDao;
                        ProgramOuterClass.ProgramChannel programChannel = null;
                        try {
                            programChannel = ProgramOuterClass.ProgramChannel.parseFrom(intent.getByteArrayExtra("program"));
                            if (programChannel.getProgram() == null) {
                                return;
                            }
                            String channelPId = programChannel.getChannelID();
                            String channelBId = programChannel.getChannelBId();
                            pinDao = ChannelRepository.getInstance().find(channelPId, channelBId);
                            if (pinDao == null) {
                                return;
                            }
                        } catch (Exception unused) {
                            pinDao = null;
                        }
                        SSHomeActivity.this.getPlayer().playChannel(pinDao, null);
                    }
                    break;
                case "ACTION_Appointment_SHOW":
                    // A parse failure leaves programChannel null, and nothing is shown; otherwise
                    // the appointment dialog opens for the program.
                    if (intent.hasExtra("program")) {
                        ProgramOuterClass.ProgramChannel programChannel = null;
                        try {
                            programChannel = ProgramOuterClass.ProgramChannel.parseFrom(intent.getByteArrayExtra("program"));
                        } catch (Exception unused) {
                        }
                        if (programChannel == null) {
                            return;
                        }
                        AppointmentDialog.show(programChannel, SSHomeActivity.this.getSupportFragmentManager());
                    }
                    break;
                // The clock preference sets visibility and starts or stops the clock. A time-shift
                // overrides it: with the preference off and a shiftTime of 5000, the clock is
                // stopped but still shown with the time-shift label.
                case "showScreenTime":
                    boolean showTime = PreferenceStore.getInstance().getBoolean("KEY_Time_Screen", true);
                    SSHomeActivity.this.screenClock.setVisibility(showTime ? View.VISIBLE : View.GONE);
                    if (showTime) {
                        SSHomeActivity.this.screenClock.start();
                    } else {
                        SSHomeActivity.this.screenClock.stop();
                    }
                    if (SSHomeActivity.this.getPlayer().getShiftTime() > 0) {
                        SSHomeActivity.this.screenClock.setVisibility(View.VISIBLE);
                        SSHomeActivity.this.screenClock.setText("回看中");
                    }
                    break;
                // If the VIP background is up, a VIP account hides it and replays the channel and
                // offset that the background holds, while a non-VIP account only refreshes the
                // background. Otherwise the player retries. An existing panel is then reselected
                // and refreshed.
                case "ACTION_TriggerRePlay":
                    if (SSHomeActivity.this.vipBackground.isShowing()) {
                        if (AccountManager.getInstance().isVip()) {
                            SSHomeActivity.this.vipBackground.hide();
                            SSHomeActivity.this.getPlayer().replay(SSHomeActivity.this.vipBackground.getChannel(), SSHomeActivity.this.vipBackground.getShiftTime());
                        } else {
                            SSHomeActivity.this.vipBackground.refresh();
                        }
                    } else {
                        SSHomeActivity.this.getPlayer().retry();
                    }
                    if (SSHomeActivity.this.overlayFragment != null) {
                        SSHomeActivity.this.overlayFragment.showGroup(SSHomeActivity.this.getPlayer().getCurrentGroup(), SSHomeActivity.this.getPlayer().getSelectedChannel());
                        SSHomeActivity.this.overlayFragment.refreshContent();
                    }
                    break;
                // Refreshes the info overlay, closes the panel, and dismisses any agreement dialog
                // by tag before showing a new one, so only one is open. Its callbacks let the
                // dialog open the menu or categories or toggle the channel bar.
                case "ACTION_Success":
                    SSHomeActivity.this.refreshChannelInfo();
                    SSHomeActivity.this.dismissOverlay();
                    DialogHelper.dismiss(AgreementDialog.TAG);
                    AgreementDialog agreementDialog = new AgreementDialog(new AgreementDialog.AgreementDialogCallback() {
                        @Override
                        public void onShowMenu() {
                            SSHomeActivity.this.showMenuDialog();
                        }

                        @Override
                        public void onShowCategory() {
                            SSHomeActivity.this.showCategoryPage(null, null);
                        }

                        @Override
                        public void onHideChannelBar() {
                            getPlayer().showChannelBar(false);
                        }

                        @Override
                        public void onShowChannelBar() {
                            getPlayer().showChannelBar(true);
                        }
                    });
                    DialogHelper.show(agreementDialog, SSHomeActivity.this.getSupportFragmentManager(), AgreementDialog.TAG);
                    break;
                case "ACTION_SHOWMAIN":
                    // A missing extra becomes an empty string, which showCategoryPage treats as no
                    // group and the "channel" source.
                    String categoryId = intent.hasExtra("categoryId") ? intent.getStringExtra("categoryId") : "";
                    String member = intent.hasExtra("member") ? intent.getStringExtra("member") : "";
                    showCategoryPage(categoryId, member);
                    break;
                case "ACTION_login_Success":
                    // Uploads a login event with the login source, then shows a toast; any failure
                    // in either step is ignored.
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("loginSource", LoginInfo.getInstance().getSource());
                        DataUploader.uploadUm(SSHomeActivity.this, "login_success", map);
                        Toaster.showMessage(SSHomeActivity.this, "登录成功");
                    } catch (Exception unused) {

                    }
                    break;
                case "ACTION_logout_Success":
                    Toaster.showMessage(SSHomeActivity.this, "您已在其他设备登录，当前设备退出登录");
                    SSHomeActivity.this.dismissOverlay();
                    break;
                case "com.ss.ACTION_KeyCode":
                    // A missing KeyCode extra defaults to -1, and any negative value is ignored
                    // before KeyCodeStore is updated.
                    int keycode = intent.getIntExtra("KeyCode", -1);
                    if (keycode < 0) {
                        return;
                    }
                    KeyCodeStore.setKeyCode(keycode);
                    break;
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    // Lets the heartbeat react to connectivity changes.
                    HeartbeatManager.getInstance().onNetworkChanged();
                    break;
                case "playChannel":
                    // Requires a non-empty channelId. The optional categoryId picks the group
                    // through findGroup, and the optional channelNum is passed on to the
                    // repository lookup.
                    if (intent.hasExtra("channelId")) {
                        String channelPId = intent.getStringExtra("channelId");
                        if (TextUtils.isEmpty(channelPId)) {
                            return;
                        }
                        Channel.PGroup pGroup = null;
                        if (intent.hasExtra("categoryId")) {
                            String groupId = intent.getStringExtra("categoryId");
                            pGroup = ChannelRepository.getInstance().findGroup(groupId);
                        }
                        String channelNum = null;
                        if (intent.hasExtra("channelNum")) {
                            try {
                                channelNum = intent.getStringExtra("channelNum");
                            } catch (Exception unused) {
                            }
                        }
                        // self-built channels are looked up in the local database
                        Channel.PinDao pinDao = channelPId.startsWith(ChannelUtils.selfBuildPrefix) ? ChannelDatabase.getInstance(SSHomeActivity.this).findChannel(channelPId) : ChannelRepository.getInstance().find(channelPId, channelNum);
                        SSHomeActivity.this.getPlayer().playChannel(pinDao, pGroup);
                    }
                    break;
                case "ACTION_REFRESHVIPBG":
                    // The background is refreshed first, then refreshRunnable is queued so that
                    // refreshVipState runs after this handler returns.
                    if (SSHomeActivity.this.vipBackground != null) {
                        SSHomeActivity.this.vipBackground.refresh();
                    }
                    SSHomeActivity.this.playContainer.post(SSHomeActivity.this.refreshRunnable);
                    break;
            }
        }
    }
}
