/*
 * Shows a bottom sheet by attaching its own view tree to the activity window instead of to a
 * fragment container. A sheet is normally started with Builder.show, which instantiates a new
 * fragment with arguments, sets its listener and calls presentSheet; that posts a transaction
 * adding the fragment to the back stack. onCreateView then builds the dim layer and the bottom
 * container, inserts the caller's content and animates it in. dismiss posts a back-stack pop and
 * removal, and onDestroyView animates out, removes the tree and reports dismissResult. isDismissed
 * blocks double presentation and dismissal, and currentSheet, contentHeight and dismissResult are
 * static, so every instance shares them.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lombok.AccessLevel;
import lombok.Setter;

/**
 * Draws the sheet straight into the activity's decor view: a full-screen dim layer with a
 * bottom-aligned container on top. The fragment's own view is only what super.onCreateView
 * returns.
 */
public class ActionSheetFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so shared by every sheet and passed to onDismissed. It is set to false after an
     * action or Builder.dismiss, and set back to true once onDestroyView has reported it.
     */
    @Setter(AccessLevel.PACKAGE)
    private static boolean dismissResult = true;

    /**
     * Callbacks to the presenter. onDismissed receives the static dismissResult, and onAction is
     * called from onClick with a null option.
     */
    public interface ActionSheetListener {
        void onDismissed(boolean cancelled);

        void onAction(SheetOption action);
    }

    /**
     * Fades the dim layer in from fully transparent to opaque over 400 ms.
     */
    private Animation fadeInAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(400);
        return fadeIn;
    }

    /**
     * setFillAfter keeps the dim layer invisible after the fade ends. The tree stays attached
     * until removeRootView runs, and onDestroyView uses this 400 ms duration as that delay.
     */
    private Animation fadeOutAnimation() {
        AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
        fadeIn.setDuration(400);
        fadeIn.setFillAfter(true);
        return fadeIn;
    }

    /**
     * Wraps contentView in a weighted vertical layout inside sheetContainer, so it must run after
     * createRootLayout. The height is contentHeight plus the navigation bar height, and the bar
     * height is applied again as bottom padding so the content clears the bar. For example,
     * contentHeight 600 and a 126 px bar give a 726 px view with 126 px of bottom padding. Without
     * a content view, the method dismisses the sheet and shows an error message instead.
     */
    private void addContent() {

        int navigationBarHeight = UiHelper.navigationBarHeight(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.TRANSPARENT);

        if (contentView != null) {

            contentView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, contentHeight + navigationBarHeight));

            contentView.setPadding(0, 0, 0, navigationBarHeight);

            layout.addView(contentView);
            sheetContainer.addView(layout);

        } else {
            dismiss();

            AppHelper.showHtmlMessage(getContext(), getContext().getResources().getString(R.string.oops_something_went_wrong));
        }

    }

    /**
     * Slides the container up from one full own-height below its place to rest in 300 ms.
     */
    private Animation slideInAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * setFillAfter keeps the container off screen at the end of the slide, until the root view is
     * removed.
     */
    private Animation slideOutAnimation() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    private View contentView;
    ActionSheetStyle style;
    private ActionSheetListener listener;
    private View rootLayout;
    private View dimView;

    /**
     * Shared by all sheets and set through Builder.setHeight. It keeps its value for later sheets
     * until it is set again, and at 0 only the navigation-bar height remains.
     */
    @Setter(AccessLevel.PACKAGE)
    private static int contentHeight;
    /**
     * Starts true so the first presentSheet passes its guard. presentSheet sets it to false, and
     * dismiss sets it back to true.
     */
    private boolean isDismissed = true;
    private LinearLayout sheetContainer;
    private ViewGroup decorView;

    /**
     * Builds a full-screen frame. The dim view is added first, so the bottom-gravity, wrap-content
     * sheetContainer is drawn above it. The dim view is black at alpha 0x88, and its id 10 is what
     * onClick uses to recognise a tap outside the sheet.
     */
    private View createRootLayout() {
        FrameLayout layout = new FrameLayout(requireActivity());
        FrameLayout.LayoutParams rootLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(rootLp);

        dimView = new View(getActivity());
        FrameLayout.LayoutParams dimViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        dimView.setLayoutParams(dimViewLp);
        dimView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        dimView.setId(10);
        dimView.setOnClickListener(this);

        sheetContainer = new LinearLayout(getActivity());
        FrameLayout.LayoutParams contentViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentViewLp.gravity = Gravity.BOTTOM;
        sheetContainer.setLayoutParams(contentViewLp);
        sheetContainer.setOrientation(LinearLayout.VERTICAL);

        layout.addView(dimView);
        layout.addView(sheetContainer);

        return layout;
    }

    /**
     * Reads the flag that Builder.toBundle stored. Bundle.getBoolean yields false when the key is
     * absent.
     */
    private boolean isCancelableOnTouchOutside() {
        return getArguments().getBoolean("cancelable_ontouchoutside");
    }

    /**
     * The order matters here. The style, the root layout and decorView must exist before
     * addContent fills sheetContainer and before the tree is added to the window.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and some view holds focus.
        if (imm.isActive()) {
            View view = requireActivity().getCurrentFocus();
            if (view != null) {
                //hide keyboard if its already opened (can happened for example if you open keyboard onResume)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        style = loadStyle();
        rootLayout = createRootLayout();
        // the sheet is attached to the activity's decor view
        decorView = (ViewGroup) requireActivity().getWindow().getDecorView();

        addContent();

        // fire up the UI in a fancy way and life goes
        decorView.addView(rootLayout);
        // The animations start only after the tree is attached, so they run on visible views.
        dimView.startAnimation(fadeInAnimation());
        sheetContainer.startAnimation(slideInAnimation());


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Pops the back-stack entry added by showFragment and also removes the fragment explicitly,
     * allowing state loss. If either step throws NullPointerException or IllegalStateException, it
     * falls back to the activity's back press.
     */
    private void dismissFragment() {
        try {
            if (getFragmentManager() != null)
                getFragmentManager().popBackStack();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (NullPointerException | IllegalStateException e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    private void removeRootView() {
        decorView.removeView(rootLayout);
    }

    /**
     * Runs when the fragment's view goes away after dismissal. It starts both exit animations and
     * schedules removal of the tree. It reports dismissResult to the listener, then resets it to
     * true, so a later sheet reports true unless something sets it to false again.
     */
    @Override
    public void onDestroyView() {

        sheetContainer.startAnimation(slideOutAnimation());
        dimView.startAnimation(fadeOutAnimation());
        // The 400 ms fade outlasts the 300 ms slide, so both animations finish before the tree is
        // removed.
        rootLayout.postDelayed(this::removeRootView, this.fadeOutAnimation().getDuration());

        if (listener != null) {
            listener.onDismissed(dismissResult);
        }
        dismissResult = true;

        super.onDestroyView();
    }

    /**
     * Starts from the ActionSheetStyle defaults and overrides them with the theme's ActionSheet
     * attributes, resolved through the spotSheetStyle attribute. The numeric indexes are positions
     * in R.styleable.ActionSheet. Drawables are replaced only when the theme supplies one, while
     * colors and dimensions fall back to the current default values.
     */
    private ActionSheetStyle loadStyle() {

        ActionSheetStyle style = new ActionSheetStyle(getActivity());
        TypedArray typedArray = requireActivity().getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.spotSheetStyle, 0);

        Drawable backgroundDrawable = typedArray.getDrawable(0);
        if (backgroundDrawable != null) {
            style.backgroundDrawable = backgroundDrawable;
        }

        Drawable cancelButtonDrawable = typedArray.getDrawable(3);
        if (cancelButtonDrawable != null) {
            style.cancelButtonDrawable = cancelButtonDrawable;
        }

        Drawable buttonDrawable = typedArray.getDrawable(11);
        if (buttonDrawable != null) {
            style.buttonDrawable = buttonDrawable;
        }

        Drawable brawabledrawableButtonPressed = typedArray.getDrawable(7);
        if (brawabledrawableButtonPressed != null) {
            style.buttonPressedDrawable = brawabledrawableButtonPressed;
        }

        Drawable drawableHighlight = typedArray.getDrawable(6);
        if (drawableHighlight != null) {
            style.highlightDrawable = drawableHighlight;
        }

        Drawable drawableHighlightPressed = typedArray.getDrawable(8);
        if (drawableHighlightPressed != null) {
            style.pressedHighlightDrawable = drawableHighlightPressed;
        }

        style.buttonTextColor = typedArray.getColor(5, style.buttonTextColor);
        style.cancelTextColor = typedArray.getColor(10, style.cancelTextColor);
        // getDimension returns a float, which the cast truncates, so 20.7 px becomes 20.
        style.cornerRadius = (int) typedArray.getDimension(1, style.cornerRadius);
        style.separatorHeight = (int) typedArray.getDimension(9, style.separatorHeight);

        style.paddingSize = (int) typedArray.getDimension(4, style.paddingSize);
        // getDimensionPixelSize rounds the themed value, and the default passed in is the
        // truncated current textSize.
        style.textSize = typedArray.getDimensionPixelSize(2, (int) style.textSize);

        // The TypedArray must be recycled once read and must not be used afterwards.
        typedArray.recycle();

        return style;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated sheet keeps its dismissed state; onCreate reads it back.
        outState.putBoolean("extra_dismissed", isDismissed);
    }

    /**
     * Instance method, so any existing sheet can hand out a Builder. The Builder's show creates
     * and presents a separate fragment.
     */
    public Builder newBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    /**
     * contentView is stored even when the call returns early. Nothing is shown while a sheet is
     * already up or while fragmentManager.isDestroyed() is true.
     */
    public void presentSheet(FragmentManager fragmentManager, String tag, View view) {
        contentView = view;

        if (!isDismissed || fragmentManager.isDestroyed())
            return;

        // The flag is set before posting, so a second call made before the transaction runs
        // returns early. new Handler() binds to the calling thread's Looper, so this must be
        // called on a thread that has one.
        isDismissed = false;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showFragment(fragmentManager, tag);
            }
        });
    }

    /**
     * The fragment is added without a container, so it has no parent view of its own. The
     * back-stack entry lets a back press or dismissFragment's pop remove it, and
     * commitAllowingStateLoss avoids throwing after state has been saved.
     */
    private void showFragment(FragmentManager fragmentManager, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * A tap on the dim view (id 10) is ignored unless the sheet is cancelable on touch outside.
     * Ids 10 and 100 only dismiss, leaving dismissResult true. Any other id dismisses, calls
     * onAction(null) and sets dismissResult to false. dismiss only posts the removal, so that flag
     * is set before onDestroyView reads it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == 10 && !isCancelableOnTouchOutside()) {
            return;
        }
        dismiss();
        if (v.getId() == 100 || v.getId() == 10) {
            return;
        }

        if (listener != null) {
            listener.onAction(null);
        }

        ActionSheetFragment.setDismissResult(false);
    }

    /**
     * Holds the sheet's look. The constructor's defaults stay in place for any attribute the theme
     * does not define.
     */
    private static class ActionSheetStyle {
        Context context;
        int cornerRadius, separatorHeight;
        Drawable backgroundDrawable, cancelButtonDrawable, buttonDrawable, buttonPressedDrawable;
        Drawable highlightDrawable, pressedHighlightDrawable;
        int buttonTextColor, cancelTextColor;
        int paddingSize;
        float textSize;

        public ActionSheetStyle(Context context) {
            this.context = context;
            backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
            cancelButtonDrawable = new ColorDrawable(Color.BLACK);
            // One gray drawable instance is shared by all four button and highlight fields.
            ColorDrawable grayDrawable = new ColorDrawable(Color.GRAY);
            buttonDrawable = grayDrawable;
            buttonPressedDrawable = grayDrawable;
            highlightDrawable = grayDrawable;
            pressedHighlightDrawable = grayDrawable;

            buttonTextColor = Color.WHITE;
            cancelTextColor = Color.BLACK;
            // Dimensions are stored in pixels. For example, 20 dp at density 2.0 gives 40 px.
            cornerRadius = dpToPx(20f);
            separatorHeight = dpToPx(2f);
            paddingSize = dpToPx(10f);
            textSize = dpToPx(16f);
        }

        /**
         * TypedValue.applyDimension scales by display density, and the cast truncates the
         * fraction.
         */
        private int dpToPx(float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state, isDismissed keeps its initial true.
        if (savedInstanceState != null) {
            isDismissed = savedInstanceState.getBoolean("extra_dismissed");
        }
    }


    /**
     * Repeated calls do nothing once isDismissed is true. The removal is posted, so it runs after
     * the current call stack, such as a click handler, has finished.
     */
    public void dismiss() {
        if (isDismissed)
            return;

        isDismissed = true;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dismissFragment();
            }
        });
    }


    /**
     * Inner class, so an instance needs an existing ActionSheetFragment. show() presents the
     * fragment instantiate returns, not this outer instance.
     */
    public class Builder {
        Context context;
        FragmentManager manager;
        /**
         * The tag used for the fragment transaction unless changed.
         */
        private String tag = "actionSheet";
        private boolean cancelable;
        private String cancelTitle;
        private String[] otherTitles;
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            manager = fragmentManager;
        }

        /**
         * Packs the builder's settings into the arguments that show passes to
         * Fragment.instantiate. isCancelableOnTouchOutside reads cancelable_ontouchoutside back.
         */
        public Bundle toBundle() {
            Bundle args = new Bundle();

            args.putString("cancel_button_title", cancelTitle);
            args.putStringArray("other_button_titles", otherTitles);
            args.putBoolean("cancelable_ontouchoutside", cancelable);

            return args;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        /**
         * Acts on the last sheet any Builder showed, not one tied to this builder. It marks the
         * result as false after requesting dismissal.
         */
        public void dismiss() {
            ActionSheetFragment current = ActionSheetFragment.currentSheet;
            if (current != null) {
                current.dismiss();
                ActionSheetFragment.setDismissResult(false);
            }
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Writes the static height, so it affects every sheet built afterwards.
         */
        public Builder setHeight(int height) {
            ActionSheetFragment.setContentHeight(height);
            return this;
        }

        /**
         * The listener is set before presentSheet, so it is in place by the time onDestroyView
         * runs. currentSheet is updated even when presentSheet returned early.
         */
        public ActionSheetFragment show(View view) {
            assignContentView(view);
            ActionSheetFragment fragment = (ActionSheetFragment) Fragment.instantiate(context, ActionSheetFragment.class.getName(), this.toBundle());
            fragment.setListener(listener);
            fragment.presentSheet(manager, tag, view);

            ActionSheetFragment.currentSheet = fragment;

            return fragment;
        }
    }

    /**
     * Sets the field on the instance it is called on. Builder.show calls it on the outer instance,
     * not on the new fragment.
     */
    void assignContentView(View view) {
        contentView = view;
    }

    /**
     * Assigned only in Builder.show, and read by Builder.dismiss.
     */
    static ActionSheetFragment currentSheet;

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }


}
