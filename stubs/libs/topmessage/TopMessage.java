/* Stand-in for the message-banner library that the app imports as topmessage.TopMessage, not the
 * library: no registry serves it under that name. A working banner: show() inflates the layout over
 * the Activity's content at the top (or bottom), lets the view binder fill it, slides it in, and
 * takes it away after the duration (auto hide) or on a tap (tap to dismiss). A new message
 * replaces the one on screen. */
package topmessage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class TopMessage {

    /** Fills the inflated layout before it is shown. */
    public interface ViewBinder {
        void bind(View view);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final String TAG = "topmessage.TopMessage";

    private final Activity activity;
    private int layoutId;
    private ViewBinder viewBinder;
    private boolean autoHide = true;
    private boolean tapToDismiss = true;
    private int inAnimTop, inAnimBottom, outAnimTop, outAnimBottom;
    private int gravity = Gravity.TOP;
    private long duration = 2000;

    private TopMessage(Activity activity) {
        this.activity = activity;
    }

    public static TopMessage with(Activity activity) {
        return new TopMessage(activity);
    }

    public TopMessage setLayout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public TopMessage setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        return this;
    }

    /** Hides after the duration (default 2000 ms). */
    public TopMessage setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public TopMessage setTapToDismiss(boolean tapToDismiss) {
        this.tapToDismiss = tapToDismiss;
        return this;
    }

    /** Slide-in animation for a message at the top and for one at the bottom. */
    public TopMessage setInAnimation(int topAnim, int bottomAnim) {
        inAnimTop = topAnim;
        inAnimBottom = bottomAnim;
        return this;
    }

    /** Slide-out animation for a message at the top and for one at the bottom. */
    public TopMessage setOutAnimation(int topAnim, int bottomAnim) {
        outAnimTop = topAnim;
        outAnimBottom = bottomAnim;
        return this;
    }

    /** Gravity.TOP (the default) or Gravity.BOTTOM. */
    public TopMessage setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public TopMessage setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View old = decor.findViewWithTag(TAG);
        if (old != null) decor.removeView(old);

        FrameLayout container = new FrameLayout(activity);
        container.setTag(TAG);
        View view = LayoutInflater.from(activity).inflate(layoutId, container, false);
        container.addView(view);
        if (viewBinder != null) viewBinder.bind(view);
        boolean top = gravity != Gravity.BOTTOM;
        decor.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, top ? Gravity.TOP : Gravity.BOTTOM));
        animate(container, top ? inAnimTop : inAnimBottom);

        Runnable hide = () -> {
            if (container.getParent() == null) return;
            long outDuration = animate(container, top ? outAnimTop : outAnimBottom);
            HANDLER.postDelayed(() -> decor.removeView(container), outDuration);
        };
        if (tapToDismiss) container.setOnClickListener(v -> hide.run());
        if (autoHide) HANDLER.postDelayed(hide, duration);
    }

    /** Starts the animation (none for 0) and returns its duration. */
    private long animate(View view, int animRes) {
        if (animRes == 0) return 0;
        Animation animation = AnimationUtils.loadAnimation(activity, animRes);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        return animation.getDuration();
    }
}
