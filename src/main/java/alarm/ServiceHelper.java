package alarm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Before API 26 the reminder runs as a started service: a short wake lock keeps the device awake
 * from the alarm until the service has run. It releases itself after one minute.
 */
public class ServiceHelper {

    public static void prepare(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sfksyr:reminder").acquire(60 * 1000L);
    }
}
