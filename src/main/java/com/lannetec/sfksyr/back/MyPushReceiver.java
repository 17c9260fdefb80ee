/*
 * Broadcast receiver that sends incoming Backendless push messages to MyPushService, because
 * getServiceClass returns that class.
 */
package com.lannetec.sfksyr.back;

import com.backendless.push.BackendlessBroadcastReceiver;
import com.backendless.push.BackendlessPushService;

public class MyPushReceiver extends BackendlessBroadcastReceiver {

  @Override
  public Class<? extends BackendlessPushService> getServiceClass() {
    return MyPushService.class;
  }
}
