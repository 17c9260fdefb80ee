/*
 * Turns a past timestamp into a short relative age made of a number and a localized unit suffix.
 * The timeZone argument is parsed with the pattern dd-MM-yyyy HH:mm:ss, so a value that does not
 * match throws ParseException before any formatting happens.
 */
package app.ui;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class TimeFormatter {

    private static final long MINUTE_MILLIS = 60000L;
    private static final long HOUR_MILLIS = 3600000L;
    private static final long DAY_MILLIS = 86400000L;

    public static String formatTimeAgo(long input, Context context, String timeZone) throws ParseException {

        // values below this are taken as seconds
        if (input < 1000000000000L) {
            // For example, 1700000000 seconds becomes 1700000000000 ms.
            input *= 1000;
        }

        Date curDate = new Date();

        String inputString1 = "dd-MM-yyyy HH:mm:ss";

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(inputString1, Locale.getDefault());

        Calendar cal = Calendar.getInstance();
        cal.setTime(simpleDateFormat2.parse(timeZone));
        String.valueOf(cal.get(Calendar.MINUTE)).length();
        String.valueOf(cal.get(Calendar.HOUR_OF_DAY)).length();

        String justNow = context.getResources().getString(R.string.time_just_now);

        final long diff = curDate.getTime() - input;
        // Future or non-positive times give "-". Otherwise, for example, a 75-minute difference
        // gives "1" hour, 5 h 30 m gives 5 hours by integer division, 30 hours gives "1" day, and
        // 100 hours gives 4 days.
        if (input > curDate.getTime() || input <= 0) {
            return "-";
        } else if (diff < MINUTE_MILLIS) {
            return justNow;
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "1" + context.getResources().getString(R.string.min);
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + context.getResources().getString(R.string.min);
        } else if (diff < 90 * MINUTE_MILLIS) {
            return "1" + context.getResources().getString(R.string.hour);
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + context.getResources().getString(R.string.hour);
        } else if (diff < 48 * HOUR_MILLIS) {
            return "1" + context.getResources().getString(R.string.day);
        } else {
            return diff / DAY_MILLIS + context.getResources().getString(R.string.day);
        }

    }

}
