/*
 * Robolectric tests of the player controller. Before each test, a local back end serves a 1 KB
 * stream for c1, and c1's URL in the shared two-group channel list is pointed at it. One Screen
 * object takes the state, channel and offline callbacks and logs them to events. The tests cover
 * choosing a channel from a launch intent or from none, and switching round a group while the
 * previous channel is remembered. They also cover a replay that back returns to live, and a
 * channel without a URL that shows offline and cannot switch.
 */
package lib.core.main.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import api.live.Channel;

import app.channel.ChannelRepository;
import app.channel.ChannelTest;

import common.core.app.channel.ChannelState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTestCase;

public class PlayerControllerTest extends AppTestCase {

    /**
     * Log shared by Screen's callbacks; the tests assert on the order of its entries.
     */
    final List<String> events = new ArrayList<>();
    FrameLayout container;
    PlayerController player;

    /** Records what the player tells its listeners. */
    class Screen implements PlayerController.PlayerStateListener, PlayerController.PlayerChannelListener, PlayerController.PlayerOfflineListener {
        public void onPlaybackStarted() {
            events.add("started");
        }

        public void onPlaybackStopped() {
        }

        public void onBuffering() {
            events.add("buffering");
        }

        public void onStreamError() {
            events.add("error");
        }

        public void onPlayFinished() {
        }

        public void onPlayRefresh() {
        }

        public void onTimerTick(int seconds) {
        }

        public boolean isStreamInvalid() {
            return true;
        }

        public void onChannelChanged() {
            // Reads the enclosing test's player, so it logs whichever channel is current when the
            // callback runs.
            events.add("changed " + player.getCurrentChannel().getPid());
        }

        public void onChannelLoaded(Channel.PinDao channel, boolean changed) {
            events.add("loaded " + channel.getPid());
        }

        public void onChannelSelected(Channel.PinDao channel) {
        }

        public void onPlayerRefresh() {
        }

        public void onDismissRequested() {
        }

        public void setOfflineVisible(Channel.PinDao channel, boolean offline) {
            events.add("offline " + offline);
        }
    }

    @Before
    public void newPlayer() throws Exception {
        startBackend();
        // Only c1 gets a stream file. Its URL in the loaded list is rewritten below to point at
        // that file, and the other channels keep the URLs ChannelTest.twoGroups gives them.
        serve("live/c1", new byte[1024]);
        Channel.Plist.Builder list = ChannelTest.twoGroups().toBuilder();
        list.getGroupsBuilder(0).getChannelsBuilder(0).setUrl(backend.url() + "live/c1");
        ChannelRepository.getInstance().applyPlist(list.build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(activity);
        // The tests read the container's child count to tell whether a playback view was added.
        player = new PlayerController(activity, container);
        Screen screen = new Screen();
        player.setStateListener(screen);
        player.setChannelListener(screen);
        player.setOfflineListener(screen);
    }

    @Test
    public void intentChannelThenSwitchingRoundTheGroup() throws Exception {
        // EXTRA_CHANNEL_ID picks c2, which is found in group lb-cctv and starts live.
        player.playFromIntent(new Intent().putExtra(PlayerController.EXTRA_CHANNEL_ID, "c2"));
        assertEquals("c2", player.getCurrentChannel().getPid());
        assertEquals("lb-cctv", player.getCurrentGroup().getGId());
        assertTrue(player.isLive());

        List<Boolean> switched = new ArrayList<>();
        // The callback gets each switch's success. In this two-channel group every switch lands on
        // the other channel, whatever the direction. The old channel goes to getLastChannel and
        // the new one to ChannelState.current.
        player.switchChannel(true, switched::add);
        assertEquals("c1", player.getCurrentChannel().getPid());
        assertEquals("c2", player.getLastChannel().getPid());
        assertEquals("c1", ChannelState.current.getPid());
        player.switchChannel(false, switched::add);
        assertEquals("c2", player.getCurrentChannel().getPid());
        player.switchChannel(false, switched::add);
        assertEquals("c1", player.getCurrentChannel().getPid());
        assertEquals(List.of(true, true, true), switched);

        // Playback starts asynchronously from the local stream, and the change event for c1 must
        // come before the first "started".
        await(() -> events.contains("started"));
        assertTrue(events.indexOf("changed c1") < events.indexOf("started"));
        // After three switches, the container still holds a single child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void withoutAnIntentTheFirstChannelPlays() {
        // With a null intent, the list's first channel, c1, plays. The listeners see loaded,
        // offline false and buffering, in that order and nothing else yet.
        player.playFromIntent(null);
        assertEquals("c1", player.getCurrentChannel().getPid());
        assertEquals(List.of("loaded c1", "offline false", "buffering"), events);

        // A replay sets the shift time. The first back press returns to live and is consumed; a
        // second one, while live, is not.
        player.replay(player.getCurrentChannel(), 1_700_000_000_000L);
        assertEquals(1_700_000_000_000L, player.getShiftTime());
        assertTrue(player.handleBack());
        assertTrue(player.isLive());
        assertEquals(false, player.handleBack());
    }

    @Test
    public void channelWithoutUrlShowsTheOfflineView() {
        Channel.PinDao noStream = Channel.PinDao.newBuilder().setPid("x1").setPName("无信号").build();
        // A channel with no URL and in no group gives loaded then offline true, adds no view, and
        // leaves getCurrentGroup null.
        player.playChannel(noStream, null);
        assertEquals(List.of("loaded x1", "offline true"), events);
        assertEquals(0, container.getChildCount());
        assertNull(player.getCurrentGroup());

        List<Boolean> switched = new ArrayList<>();
        // With no current group, the switch reports false.
        player.switchChannel(true, switched::add);
        assertEquals(List.of(false), switched);
    }
}
