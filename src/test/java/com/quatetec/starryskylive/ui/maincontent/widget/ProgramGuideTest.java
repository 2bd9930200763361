/*
 * Robolectric tests of the program guide's two widgets, a date list and a program list, placed
 * side by side in a bare activity before each test. The date test checks that the list spans seven
 * days with today in the middle, and that selecting a time or a position moves the selection. The
 * program tests feed three back-to-back one-hour programs. They check which program is selected
 * from the bound time and the direction argument, when an equal list replaces the adapter items,
 * and what binding a playing channel writes to the adapter's static fields. A last test checks
 * which channel ids report time-shift support.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import api.live.Channel.PinDao;
import api.live.ProgramOuterClass.Program;

import app.channel.ChannelRepository;
import app.channel.ChannelTest;
import app.channel.ChannelUtils;
import app.data.ChannelDatabase;

import com.quatetec.tvsdk.plugin.PluginManager;

import core.common.app.AppContextHolder;
import common.core.app.channel.ChannelState;
import common.tv.live.ui.presenter.adapter.ProgramAdapter;
import common.tv.live.ui.presenter.adapter.ProgramDateAdapter;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testutil.AppTestCase;

public class ProgramGuideTest extends AppTestCase {

    ProgramDateView dates;
    ProgramView programs;
    /**
     * Seconds in an hour. Program start and end values are in seconds, so times passed to the
     * views are multiplied by 1000.
     */
    final long hour = 3600;
    /**
     * Start of the first program in epoch seconds: the programs run base to base+hour, base+hour
     * to base+2*hour, and base+2*hour to base+3*hour.
     */
    final long base = 1_700_000_000L;

    @Before
    public void showViews() {
        // setup() drives the activity through create, start and resume, so the views added below
        // end up attached to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        dates = new ProgramDateView(activity);
        programs = new ProgramView(activity);
        // Fixed sizes of 300x800 and 600x800 pixels give both lists room to lay out their items.
        content.addView(dates, 300, 800);
        content.addView(programs, 600, 800);
        activity.setContentView(content);
        // Runs queued main-looper work so that posted layout and adapter work is done before any
        // test asserts.
        idle();
    }

    /**
     * Builds new Program objects on each call, so two calls give lists that are equal by value but
     * hold distinct objects; the refresh check with assertSame and assertNotSame depends on this.
     */
    List<Program> threePrograms() {
        return List.of(Program.newBuilder().setStart(base).setEnd(base + hour).setName("新闻").build(),
                Program.newBuilder().setStart(base + hour).setEnd(base + 2 * hour).setName("电影").build(),
                Program.newBuilder().setStart(base + 2 * hour).setEnd(base + 3 * hour).setName("体育").build());
    }

    @Test
    public void dateListHoldsAWeekAroundToday() {
        // Seven dates with position 3 selected at start; the selectDate checks below show that
        // position 3 is today and position 2 is yesterday.
        assertEquals(7, dates.dateAdapter.getItemCount());
        assertEquals(3, dates.getSelectedPosition());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Yesterday at the current time of day maps to position 2. getTime then returns that
        // item's startTime, which must be at or before the given time and less than one day in
        // milliseconds earlier.
        dates.selectDate(yesterday.getTimeInMillis());
        assertEquals(2, dates.getSelectedPosition());
        assertEquals(((ProgramDateAdapter.DateItem) dates.dateAdapter.getItem(2)).startTime, dates.getTime());
        assertTrue(dates.getTime() <= yesterday.getTimeInMillis() && yesterday.getTimeInMillis() - dates.getTime() < 24 * hour * 1000);

        // Selecting time 0 is expected to put the selection back on position 3, as for today.
        dates.selectDate(0);
        assertEquals(3, dates.getSelectedPosition());
        dates.selectPosition(6);
        assertEquals(6, dates.getSelectedPosition());
    }

    @Test
    public void programSelectionFollowsTimeAndDirection() {
        List<Program> list = threePrograms();
        // The bound time is 60 s into the second program, given in milliseconds, with a null
        // channel; direction 0 selects the program containing that time, index 1.
        programs.bindChannel(null, (base + hour + 60) * 1000, 0);
        programs.updatePrograms(list, 0);
        assertEquals(1, programs.getSelectedPosition());
        assertSame(list.get(1), programs.getProgram());
        // With the same list and bound time, direction -1 is expected to select index 2, and then
        // direction 1 index 0.
        programs.updatePrograms(list, -1);
        assertEquals(2, programs.getSelectedPosition());
        programs.updatePrograms(list, 1);
        assertEquals(0, programs.getSelectedPosition());

        // an equal list keeps the items unless a refresh is asked for
        List<Program> again = List.copyOf(threePrograms());
        // Here again equals list by value, so without a refresh the adapter keeps the original
        // objects, which the assertSame on list.get(0) shows.
        programs.updatePrograms(again, 1);
        assertSame(list.get(0), programs.adapter.getItem(0));
        // With refresh set, the equal list does replace the adapter's items, so item 0 becomes the
        // new object.
        programs.setRefresh(true);
        programs.updatePrograms(again, 1);
        assertSame(again.get(0), programs.adapter.getItem(0));
        assertNotSame(list.get(0), programs.adapter.getItem(0));
    }

    @Test
    public void boundChannelSelectsItsProgram() {
        // Loads the shared two-group channel list so that c1 can be looked up;
        // ChannelState.current is set to the same channel before it is bound.
        ChannelRepository.getInstance().applyPlist(ChannelTest.twoGroups());
        PinDao playing = ChannelRepository.getInstance().findById("c1");
        ChannelState.current = playing;
        // Programs arrive before the bind, with direction 1. Binding afterwards, 5 s into the
        // second program, still selects index 1.
        programs.updatePrograms(threePrograms(), 1);

        programs.bindChannel(playing, (base + hour + 5) * 1000, 0);

        assertEquals(1, programs.getSelectedPosition());
        assertEquals("电影", programs.getProgram().getName());
        // Binding writes its state into static fields of ProgramAdapter, shared by every instance:
        // currentTime is kept in seconds, the bound millisecond value divided by 1000.
        assertTrue(ProgramAdapter.showCurrent);
        assertEquals(base + hour + 5, ProgramAdapter.currentTime);
        assertSame(playing, ProgramAdapter.channel);
        assertTrue(ProgramAdapter.tsSupported);
    }

    @Test
    public void timeShiftIsSupportedForListedChannelsOnly() {
        // Ids from the loaded list, such as w2, report time-shift support. A user channel added to
        // the database by name does not, and neither does an id found in neither place.
        ChannelRepository.getInstance().applyPlist(ChannelTest.twoGroups());
        ChannelDatabase.getInstance(AppContextHolder.context).addChannel("我的频道", "http://my/stream");
        assertTrue(PluginManager.isSupportTs("w2"));
        assertFalse(PluginManager.isSupportTs(ChannelUtils.createChannel("我的频道").getPid()));
        assertFalse(PluginManager.isSupportTs("unknown"));
    }
}
