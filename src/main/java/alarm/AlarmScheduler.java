package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lannetec.sfksyr.reminder.OnAlarmRec;

import java.util.Calendar;

/**
 * Sets and cancels the alarms that wake OnAlarmRec. The id travels as the long extra "row_id" and
 * is the request code, so scheduling the same id again replaces the earlier alarm.
 */
public class AlarmScheduler {

    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Exact when the system allows it (from API 31 that needs SCHEDULE_EXACT_ALARM), else inexact.
     */
    public void scheduleAlarm(Long id, Calendar calendar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent(id));
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent(id));
        }
    }

    public void cancelAlarm(Long id) {
        alarmManager.cancel(alarmIntent(id));
    }

    private PendingIntent alarmIntent(Long id) {
        Intent intent = new Intent(context, OnAlarmRec.class);
        intent.putExtra("row_id", id.longValue());
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(context, id.intValue(), intent, flag);
    }
}
