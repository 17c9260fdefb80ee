/*
 * Routes broadcasts that reach this receiver. A boot-completed intent re-arms the daily reminder
 * alarm and can start the notification service, an intent with extras passes its row id to one of
 * two reminder services chosen by SDK level, and any other intent shows a message. The boot path
 * reads three preference values and reschedules only when the reminder flag is on and a time is
 * stored.
 */
package com.lannetec.sfksyr.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.lannetec.app.R;
import com.lannetec.sfksyr.notificount.SafNotifiService;

import app.ui.AppLog;
import app.ui.AppHelper;

import alarm.AlarmScheduler;
import alarm.ServiceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Receives both the boot broadcast and the reminder alarms. A boot intent runs only the boot block.
 */
public class OnAlarmRec extends BroadcastReceiver
{
	private static final String componentName = ComponentInfo.class.getCanonicalName();

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Received wake up from alarm manager.");
		// The null check lets an intent with no action fall through to the extras branch.
		if (intent.getAction() != null && "android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			SharedPreferences prefs2 = AppHelper.getPreferences(context);
			// A stored "safakbildirim" value wins; the helper's result is used only when no entry
			// exists.
			boolean check_Safak_notifi = prefs2.getBoolean("safakbildirim", AppHelper.isSafakNotificationEnabled(context));
			boolean check_Notifi = prefs2.getBoolean("notifisafak", false);
			String time = prefs2.getString("notification_time", "");
			if (check_Safak_notifi && !time.isEmpty()) {
				try {
					// The stored time must match "HH:mm:ss", e.g. "21:55:00"; a parse failure goes
					// to the catch below and no alarm is set.
					Date notificationTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).parse(time);
					Calendar calendar = Calendar.getInstance();
					// Today's date is kept and only the clock fields are replaced, so "21:55:00"
					// targets 21:55:00 today; milliseconds keep the current value.
					calendar.setTimeInMillis(System.currentTimeMillis());
					calendar.set(Calendar.HOUR_OF_DAY, notificationTime.getHours());
					calendar.set(Calendar.MINUTE, notificationTime.getMinutes());
					calendar.set(Calendar.SECOND, notificationTime.getSeconds());
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
						AppLog.logDebugWithTag("ReminderService_O", "android 14 not running");
					} else {
						// Both reminder services cancel and re-arm this same id 222 for the next
						// day.
						new AlarmScheduler(context).cancelAlarm(222L);
						new AlarmScheduler(context).scheduleAlarm(222L, calendar);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (check_Notifi) {
				try {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// From O on, a background start needs startForegroundService, which
						// obliges the service to call startForeground soon after.
						ContextCompat.startForegroundService(context, new Intent(context, SafNotifiService.class));
					} else {
						context.startService(new Intent(context, SafNotifiService.class));
					}
				} catch (Exception e) {
					AppLog.logDebugWithTag("kaaaaaaaaaaaa", e.getMessage());
				}
			}
		} else if (intent.getExtras() != null) {
			try {
				// Bundle.getLong returns 0 when "row_id" is absent, so the services then receive
				// id 0.
				Long row_id = Long.valueOf(intent.getExtras().getLong("row_id"));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					Intent safIntent = new Intent(context, ReminderService_O.class);
					safIntent.putExtra("row_id", row_id);
					ReminderService_O.enqueueWork(context, safIntent);
				} else {
					ServiceHelper.prepare(context);
					Intent safIntent2 = new Intent(context, ReminderService.class);
					safIntent2.putExtra("row_id", row_id);
					context.startService(safIntent2);
				}
				AppLog.logDebugWithTag("kaaaaaaaaaaaa", String.valueOf(row_id));
			} catch (Exception e3) {
				AppLog.logDebugWithTag("kaaaaaaaaaaaa", "Hata1 : " + e3.getMessage());
			}
		} else {
			// Reached only for a non-boot intent that carries no extras.
			AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.devoor6));
		}
	}

}
