/*
 * Builds a clickable frame around an ImageButton, and clicks on either one call the listener's
 * onClose when a listener is set. The constructor picks the icon through applyCloseIcon and sizes
 * and pads the button from CloseButtonParams. When the setting read with Nd.b1 is positive, it
 * fades the button in from transparent over that many milliseconds. setCloseButtonHidden switches
 * the button's visibility and, under the same setting, stops that fade.
 */
package ads.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.ads.AdServices;
import app.ads.ClientHolder;

import com.google.android.gms.internal.ads.Cp;
import com.google.android.gms.internal.ads.Fd;
import com.google.android.gms.internal.ads.Jp;
import com.google.android.gms.internal.ads.Nd;

import flags.AdFlags;
import icons.ColorRes;
import runtime.AppContext;

public final class InterstitialCloseButton extends FrameLayout implements View.OnClickListener {
    private final OverlayListener listener;
    private final ImageButton closeButton;

    public InterstitialCloseButton(Context context, CloseButtonParams params, OverlayListener listener) {
        super(context);
        this.listener = listener;
        // The frame and the inner button share this listener, so a tap anywhere in the frame
        // closes, not only a tap on the button.
        setOnClickListener(this);
        closeButton = new ImageButton(context);
        applyCloseIcon();
        // Colour 0 is fully transparent, so only the icon is drawn.
        closeButton.setBackgroundColor(0);
        closeButton.setOnClickListener(this);
        ClientHolder.instance();
        int leftPadding = Cp.B(context, params.left);
        ClientHolder.instance();
        // Top padding is always 0; only left, right and bottom come from params.
        int topPadding = Cp.B(context, 0);
        ClientHolder.instance();
        int rightPadding = Cp.B(context, params.right);
        ClientHolder.instance();
        int bottomPadding = Cp.B(context, params.bottom);
        closeButton.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        closeButton.setContentDescription("Interstitial close button");
        // Each size adds the padding to the icon size: left 6, right 6, size 32 and bottom 6 give
        // 44 by 38 before Cp.B. The height leaves out the top because its padding is 0.
        int totalWidth = params.left + params.right + params.size;
        int totalHeight = params.size + params.bottom;
        ClientHolder.instance();
        int btnWidth = Cp.B(context, totalWidth);
        ClientHolder.instance();
        int btnHeight = Cp.B(context, totalHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(btnWidth, btnHeight, Gravity.CENTER);
        addView(closeButton, layoutParams);
        Fd delayKey = Nd.b1;
        long closeDelayMs = (Long) AdServices.getSettingsService().getValue(delayKey);
        // With no positive delay the button stays fully opaque and the animate setting is never
        // read.
        if (closeDelayMs <= 0) {
            return;
        }
        Fd animateKey = Nd.c1;
        boolean animate = (Boolean) AdServices.getSettingsService().getValue(animateKey);
        // A FadeListener is attached only when the Nd.c1 setting is true.
        FadeListener animListener = animate ? new FadeListener(this) : null;
        // Starting at alpha 0 keeps the button in place but invisible; with a delay of 3000 it
        // reaches full opacity after 3 seconds.
        closeButton.setAlpha(0.0f);
        closeButton.animate().alpha(1.0f).setDuration(closeDelayMs).setListener(animListener);
    }

    static ImageButton getCloseButton(InterstitialCloseButton button) {
        return button.closeButton;
    }

    /**
     * A custom icon needs AdFlags enabled and a setting that is neither empty nor "default".
     * "white" and "black" pick ColorRes drawables; any other value, a missing drawable or null
     * Resources ends on the platform btn_dialog icon.
     */
    private final void applyCloseIcon() {
        Fd iconKey = Nd.a1;
        String iconType = (String) AdServices.getSettingsService().getValue(iconKey);

        if (AdFlags.isEnabled()
                && !TextUtils.isEmpty(iconType)
                && !"default".equals(iconType)) {

            Resources resources = AppContext.get().getResources();
            if (resources != null) {
                Drawable drawable = null;
                try {
                    if ("white".equals(iconType)) {
                        drawable = resources.getDrawable(ColorRes.white);
                    } else if ("black".equals(iconType)) {
                        drawable = resources.getDrawable(ColorRes.black);
                    }
                } catch (Resources.NotFoundException e) {
                    Jp.b("Close button resource not found, falling back to default.");
                }

                if (drawable != null) {
                    closeButton.setImageDrawable(drawable);
                    closeButton.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    closeButton.setImageResource(android.R.drawable.btn_dialog);
                }
                // Returning here keeps the fallback below from replacing the icon just set.
                return;
            }
        }

        closeButton.setImageResource(android.R.drawable.btn_dialog);
    }

    /**
     * Hiding uses GONE, so the button takes no space. Showing again does not restart the fade, so
     * a button hidden mid-fade keeps the alpha it had reached.
     */
    public final void setCloseButtonHidden(boolean hidden) {
        if (hidden) {
            closeButton.setVisibility(View.GONE);
            Fd delayKey = Nd.b1;
            long delay = (Long) AdServices.getSettingsService().getValue(delayKey);
            if (delay > 0) {
                closeButton.animate().cancel();
                closeButton.clearAnimation();
            }
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onClose();
        }
    }
}
