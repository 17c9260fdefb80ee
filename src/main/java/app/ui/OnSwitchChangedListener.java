/*
 * Callback receiving a SwitchCust and its new on or off state.
 */
package app.ui;

import com.lannetec.sfksyr.settings.SwitchCust;

public interface OnSwitchChangedListener {
    void onSwitchChanged(SwitchCust s, boolean isSwitchOn);
}
