/*
 * Shows the premium-member info message, using the owning ProfileFragment's context, when the
 * premium badge image gets a debounced click.
 */
package app.home;

import android.view.View;

import com.lannetec.app.R;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;

class PremiumClickListener extends DebouncedClickListener {
    final ProfileFragment outer;

    PremiumClickListener(ProfileFragment o) {
        this.outer = o;
    }

    @Override
    public void onDebouncedClick(View v) {
        AppHelper.showInfoMessage(outer.context, outer.context.getResources().getString(R.string.you_are_premium_member));
    }
}
