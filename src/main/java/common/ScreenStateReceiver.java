package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannetec.sfksyr.notificount.SafNotifiService;

/**
 * Registered by SafNotifiService for screen on and off. It passes the state back to the running
 * service as the boolean extra "screen_state": true when the screen went off, false when it came
 * on.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SafNotifiService.class);
        serviceIntent.putExtra("screen_state", Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
        context.startService(serviceIntent);
    }
}
