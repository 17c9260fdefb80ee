/*
 * Closes the terms dialog on accept and runs the activity's terms request; when that request
 * reports success, the accepted flag is written to the activity's shared preferences.
 */
package com.lannetec.sfksyr.back.szact;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.lannetec.sfksyr.kutup.ClickHandler;

class AcceptClickListener extends ClickHandler {
    final SzActivity activity;
    final Dialog dialog;

    AcceptClickListener(SzActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Both arguments are ignored. The callback only reaches this method after a non-zero status
     * reply.
     */
    private void saveTermsAccepted(boolean success, final int choice) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        // onCreate reads this key, so on later starts the terms dialog is not loaded again.
        editor.putBoolean("hizmetsartlari", true);
        editor.apply();
    }

    @Override
    public void onClicked(View v) {
        dialog.dismiss();
        activity.checkServiceTerms((success, count) -> saveTermsAccepted(success, count));
    }
}
