package common.tv.live.ui.presenter.adapter;

import api.live.Channel;
import api.live.ProgramOuterClass.Program;

import common.core.app.time.TimeManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A channel's programs, each with its start time and name. With showCurrent, the program at
 * currentTime (seconds) is marked as playing; past programs are marked for replay where the
 * channel supports time-shift.
 */
public class ProgramAdapter extends BaseObjectAdapter {

    public static boolean showCurrent;
    public static long currentTime;
    public static Channel.PinDao channel;
    public static boolean tsSupported;

    private int currentPosition = -1;

    public ProgramAdapter() {
        super(new TextPresenter() {
            @Override
            protected CharSequence text(Object item) {
                Program program = (Program) item;
                String text = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(program.getStart() * 1000)) + " " + program.getName();
                if (showCurrent && currentTime >= program.getStart() && currentTime < program.getEnd()) {
                    return text + " 播放中";
                }
                return tsSupported && program.getEnd() * 1000 <= TimeManager.getInstance().getServerTime() ? text + " 回看" : text;
            }
        });
    }

    public void setCurrentPosition(int position) {
        int old = currentPosition;
        currentPosition = position;
        refresh(old);
        refresh(position);
    }

    @Override
    protected void applyState(Holder holder, int position) {
        holder.itemView.setSelected(position == currentPosition);
    }
}
