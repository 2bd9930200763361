/*
 * Places the date column and the program list side by side, loads the channel's programs on
 * HttpRequest.WORKER, then on the UI thread filters them by the selected day and moves focus into
 * the list. Focusing a date re-filters the list, and a step past the dates in direction 2 moves
 * focus to the list. Clicking a program that has started hands it to player.replay and closes the
 * dialog; one that has not started is ignored.
 */
package lib.app.home.view.panel.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import api.live.Channel;
import api.live.ProgramOuterClass.Program;

import com.quatetec.starryskylive.ui.maincontent.widget.ProgramDateView;
import com.quatetec.starryskylive.ui.maincontent.widget.ProgramView;

import common.core.app.time.TimeManager;
import common.core.app.util.ProgramUtil;

import core.common.app.net.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.core.main.player.PlayerController;

/**
 * The program guide of the playing channel: its days (mode 1) and the programs of the day chosen,
 * or all its programs (mode 2, a loop channel). A past program is replayed, the one on air plays
 * live.
 */
public class PlaylistDialog extends DialogFragment {

    public static final String TAG = "PlaylistDialog";

    private final PlayerController player;
    private final int mode;
    /**
     * Empty until the load finishes, so a date focused earlier shows an empty list.
     */
    private List<Program> programs = Collections.emptyList();
    private ProgramDateView dates;
    private ProgramView programView;

    public PlaylistDialog(PlayerController player, int mode) {
        this.player = player;
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Channel.PinDao channel = player.getCurrentChannel();
        LinearLayout content = new LinearLayout(inflater.getContext());
        dates = new ProgramDateView(inflater.getContext());
        dates.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // Both views start from the player's shift time, so the chosen day matches what is
        // playing.
        dates.selectDate(player.getShiftTime());
        dates.dateAdapter.setOnItemViewFocusedListener((v, holder, item, position, hasFocus) -> {
            if (hasFocus) {
                dates.selectPosition(position);
                showDay();
            }
        });
        dates.setOverStep((v, holder, dir) -> dir == 2 && programView.requestFocus());
        programView = new ProgramView(inflater.getContext());
        programView.bindChannel(channel, player.getShiftTime(), 1);
        programView.adapter.setOnItemViewClickedListener((v, position, holder, item) -> choose(channel, (Program) item));
        content.addView(dates, 360, ViewGroup.LayoutParams.MATCH_PARENT);
        content.addView(programView, 720, ViewGroup.LayoutParams.MATCH_PARENT);
        HttpRequest.WORKER.execute(() -> {
            List<Program> loaded = ProgramUtil.loadPrograms(channel.getPid());
            // Posting through the view brings the result back to the UI thread before fields and
            // views are touched.
            content.post(() -> {
                programs = loaded;
                showDay();
                programView.requestFocus();
            });
        });
        return content;
    }

    /**
     * Shows the programs of the selected day, each on every day it overlaps, the one at the
     * playing time selected.
     */
    private void showDay() {
        List<Program> shown = new ArrayList<>();
        // Dates are in milliseconds and program times in seconds, hence the division.
        long dayStart = dates.getTime() / 1000;
        for (Program program : programs) {
            // The overlap test shows a program that crosses midnight on both days: with dayStart
            // 86400 the day runs to 172800, and a program from 82800 to 90000 passes since 90000 >
            // 86400 and 82800 < 172800.
            if (mode != 1 || (program.getEnd() > dayStart && program.getStart() < dayStart + 24 * 3600)) {
                shown.add(program);
            }
        }
        programView.updatePrograms(shown, 0);
    }

    private void choose(Channel.PinDao channel, Program program) {
        // Server time, not device time, decides whether a program has begun.
        long now = TimeManager.getInstance().getServerTime() / 1000;
        if (program.getStart() > now) {
            return;
        }
        // Passes 0 for the program still on air and the start in milliseconds for a finished one,
        // e.g. a start of 1,700,000,000 s becomes 1,700,000,000,000.
        player.replay(channel, program.getEnd() > now ? 0 : program.getStart() * 1000);
        // Allowing state loss lets a click close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }
}
