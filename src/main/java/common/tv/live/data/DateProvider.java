package common.tv.live.data;

import android.text.TextUtils;

import common.core.app.util.TimeFormatter;
import common.tv.live.ui.presenter.adapter.ProgramDateAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateProvider {

    /**
     * Seven days, from three days ago to three days ahead, so that today is the fourth. The label
     * takes the given date pattern, else TimeFormatter's; today is "今天".
     */
    public static List<ProgramDateAdapter.DateItem> getDates(String pattern) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -3);
        List<ProgramDateAdapter.DateItem> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ProgramDateAdapter.DateItem item = new ProgramDateAdapter.DateItem();
            item.startTime = day.getTimeInMillis();
            item.label = i == 3 ? "今天" : TextUtils.isEmpty(pattern) ? TimeFormatter.format(item.startTime)
                    : new SimpleDateFormat(pattern, Locale.getDefault()).format(day.getTime());
            dates.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
