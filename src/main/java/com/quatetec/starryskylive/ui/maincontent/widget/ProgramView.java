/*
 * List of programs for one channel. bindChannel converts the reference time to seconds and
 * publishes it, along with the channel, time-shift support and a show-current flag, into static
 * fields of ProgramAdapter. It may also select the program airing at that time. updatePrograms
 * replaces the items only when the list differs or a refresh is flagged, then picks a selection
 * from the scroll direction or from startTime.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.util.AttributeSet;

import api.live.Channel;
import api.live.ProgramOuterClass;

import app.channel.ChannelUtils;
import common.core.app.time.TimeManager;
import common.core.app.channel.ChannelState;
import common.core.app.util.DeviceUtil;
import common.core.app.util.ProgramUtil;
import common.tv.live.ui.presenter.adapter.ProgramAdapter;

import com.norrovex.uicompat.scale.ScaleSizeUtil;
import com.quatetec.starryskylive.ui.widget.CarveLineVerticalGirdView;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.List;

public class ProgramView extends CarveLineVerticalGirdView {

    public ProgramView(Context context) {
        this(context, null);
    }

    public ProgramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScaleSizeUtil.getInstance().scaleView(this);
    }

    @Override
    public void setupView() {
        if (DeviceUtil.isPhone()){
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(10), 0, ScaleSizeUtil.getInstance().scaleWidth(10), 0);
        } else if (DeviceUtil.isTablet()){
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(0), ScaleSizeUtil.getInstance().scaleWidth(40), 0, ScaleSizeUtil.getInstance().scaleWidth(40));
        }else {
            setPadding(ScaleSizeUtil.getInstance().scaleWidth(15), 0, 0, 0);
        }
        // The adapter is stored in the inherited adapter field, which the other methods read.
        adapter = new ProgramAdapter();
        setAdapter(adapter);
    }

    public void updateSelectedItem() {
        if (!(adapter instanceof ProgramAdapter)) {
            return;
        }
        ((ProgramAdapter) adapter).setCurrentPosition(getSelectedPosition());
    }

    /** 当前时间，换算后以秒为单位 */
    public long startTime;

    /**
     * showTime is in milliseconds, with 0 meaning now. changedChannel equal to 0 allows
     * reselecting within the existing list.
     */
    public void bindChannel(Channel.PinDao channel, long showTime,int changedChannel) {
        this.startTime = showTime;
        // Uses the original showTime, not the replaced value. It is true only when an explicit
        // time was given and the channel equals the current channel.
        ProgramAdapter.showCurrent = showTime > 0 && ChannelUtils.isSameChannel(channel, ChannelState.current);
        if (this.startTime == 0) {
            this.startTime = TimeManager.getInstance().getServerTime();
        }
        // Converts to seconds in both the field and the static adapter time; for example, 90,500
        // ms becomes 90.
        ProgramAdapter.currentTime = this.startTime /= 1000;
        ProgramAdapter.channel = channel;
        // Time-shift is treated as supported when there is no channel.
        ProgramAdapter.tsSupported = channel == null || PluginManager.isSupportTs(channel.getPid());
        // Reselects only for the same channel, a non-empty list and an explicit time.
        if (changedChannel == 0 && adapter != null && adapter.getItemCount() > 0 && showTime> 0) {
            int count = adapter.getCount();
            int position = 0;
            for (int i = 0; i < count; i++) {
                Object object = adapter.getItem(i);
                // A non-Program item ends the method without changing the selection.
                if (!(object instanceof ProgramOuterClass.Program)) {
                    return;
                }
                ProgramOuterClass.Program program = (ProgramOuterClass.Program) object;
                // A program covers start inclusive to end exclusive, compared against startTime in
                // seconds.
                if (startTime >= program.getStart() && startTime < program.getEnd()) {
                    position = i;
                    break;
                }
            }
            if (position >= 0 && position < count) {
                setSelectedPosition(position);
            }
        }
    }

    public ProgramOuterClass.Program getProgram() {
        if (adapter == null) {
            return null;
        }
        int position = getSelectedPosition();
        if (position >= 0 && position < adapter.getItemCount()) {
            // The item at a valid position is cast to Program.
            return (ProgramOuterClass.Program) adapter.getItem(position);
        }
        return null;
    }

    public void updatePrograms(List<ProgramOuterClass.Program> programs, int dir) {
        boolean same;
        // Lists count as the same only if they have equal size and every pair satisfies
        // isSameProgram; a null or empty list always counts as different.
        if (programs == null || programs.isEmpty()) {
            same = false;
        } else if (programs.size() != adapter.getItemCount()) {
            same = false;
        } else {
            int i = 0;
            while (true) {
                if (i >= programs.size()) {
                    same = true;
                    break;
                }
                ProgramOuterClass.Program p1 = programs.get(i);
                Object p2 = adapter.getItem(i);
                if (p2 instanceof ProgramOuterClass.Program) {
                    same = ProgramUtil.isSameProgram(p1, (ProgramOuterClass.Program) p2);
                } else {
                    same = false;
                }
                if (!same) {
                    break;
                }
                i++;
            }
        }
        // needRefresh forces a reload even for an identical list and is not cleared here.
        if (!same || this.needRefresh) {
            adapter.setItems(programs);
        }
        // A null or empty list is still set on the adapter, but no selection is made.
        if (programs == null || programs.isEmpty()) {
            return;
        }
        // A negative direction selects the last program, a positive one the first, and zero
        // selects by time. For example, with programs [100,200) and [200,300) and startTime 250,
        // index 1 is selected; with no match, index 0 is.
        if (dir < 0) {
            setSelectedPosition(programs.size() - 1);
        } else if (dir > 0) {
            setSelectedPosition(0);
        } else {
            int position = 0;
            // Falls back to the server time in seconds when no start time has been bound.
            long startTime = this.startTime <= 0 ? TimeManager.getInstance().getServerTime() / 1000 : this.startTime;
            for (int i = 0; i < programs.size(); i++) {
                ProgramOuterClass.Program program = programs.get(i);
                if (program == null) {
                    continue;
                }
                if (startTime >= program.getStart() && startTime < program.getEnd()) {
                    position = i;
                    break;
                }
            }
            setSelectedPosition(position);
        }
    }

    /**
     * When true, updatePrograms resets the adapter even if the program list is unchanged.
     */
    public boolean needRefresh = false;

    public void setRefresh(boolean refresh) {
        needRefresh = refresh;
    }
}
