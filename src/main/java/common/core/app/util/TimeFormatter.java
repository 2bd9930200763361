package common.core.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    /**
     * The day of a time in milliseconds, as month-day.
     */
    public static String format(long time) {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
