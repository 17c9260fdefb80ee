/*
 * Closes the terms dialog and then runs the activity's back-press handling, so the user leaves the
 * terms prompt without anything being saved.
 */
package com.lannetec.sfksyr.back.szact;

import android.app.Dialog;
import android.view.View;

import com.lannetec.sfksyr.kutup.ClickHandler;

class DismissClickListener extends ClickHandler {
    final SzActivity activity;
    final Dialog dialog;

    DismissClickListener(SzActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClicked(View v) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
