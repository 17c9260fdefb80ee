/*
 * Shows a scrolling information screen built from fragment arguments: an HTML title and
 * description, an optional header image loaded with Picasso, and an optional background color. As
 * the user scrolls, the overlay fades out. Once the header scrolls out of view, a sticky copy of
 * its image is shown. Without a description, the screen backs out through onBackPressed and shows
 * an error message, and the back button also calls onBackPressed.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class InfoFragment extends Fragment {


    Bundle arguments;
    ScrollView scrollView;
    LinearLayout contentLayout;
    View overlayView;

    String backgroundColor, startColor;
    int[] gradientColors;
    TextView descriptionView, titleView;
    ImageView backButton, headerImage, stickyImage;
    String title, description, imageUrl;
    Context context;
    boolean isDarkMode;
    int maxScroll;

    /**
     * Kept in a field so the same listener instance can be removed when the scroll view detaches.
     */
    private final ViewTreeObserver.OnScrollChangedListener stickyScrollListener = this::updateStickyImage;

    /**
     * getLocalVisibleRect returns true when any part of the view is visible. The hit-rect buffer
     * it receives is overwritten with the visible part.
     */
    private boolean isViewVisibleInScroll(View view) {
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);
        return view.getLocalVisibleRect(scrollBounds);
    }

    /**
     * alpha = 1 - scrollY / maxScroll * 6, clamped at 0. With a 1800 px screen, scrollY 150 gives
     * 0.5, and the overlay is fully transparent from scrollY 300 on.
     */
    private void updateOverlayAlpha(View view, int l, int scrollY, int i2, int i3) {
        double alpha = 1.0 - (double) scrollY / maxScroll * 6;

        alpha = Math.max(alpha, 0.0);

        overlayView.setAlpha((float) alpha);
    }

    /**
     * If the header has no drawable yet, the sticky image's visibility is left unchanged.
     */
    private void updateStickyImage() {

        if (isViewVisibleInScroll(headerImage)) {
            stickyImage.setVisibility(View.INVISIBLE);
        } else {
            Drawable drawable = headerImage.getDrawable();
            if (drawable == null) {
                return;
            }

            stickyImage.setImageDrawable(drawable);
            stickyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_info, container, false);

        context = getActivity();
        isDarkMode = AppHelper.isDarkMode(context);

        // Requires an Activity context, because UiHelper.screenHeight casts to Activity.
        maxScroll = UiHelper.screenHeight(context);


        arguments = getArguments();

        // With no arguments the text fields stay null, and the null checks below cover that case.
        if (arguments != null) {
            description = arguments.getString("desc", "");
            title = arguments.getString("title", "");
            backgroundColor = arguments.getString("backgroundColor", "");
            startColor = arguments.getString("startColor", "");
            imageUrl = arguments.getString("image_url", "");
        }

        scrollView = layout.findViewById(R.id.scroll_view);
        contentLayout = layout.findViewById(R.id.content_layout);
        backButton = layout.findViewById(R.id.iv_back);
        overlayView = layout.findViewById(R.id.overlay_view);
        descriptionView = layout.findViewById(R.id.tv_description);
        titleView = layout.findViewById(R.id.tv_title);
        headerImage = layout.findViewById(R.id.header_image);
        stickyImage = layout.findViewById(R.id.sticky_image);

        // Both gradient stops are the same color, so the result is a solid fill, and one drawable
        // instance is shared by the overlay and the content. Color.parseColor throws
        // IllegalArgumentException on a malformed color string.
        if (backgroundColor != null && !backgroundColor.isEmpty()) {

            int topColor = Color.parseColor(backgroundColor);
            int centerColor = Color.parseColor(backgroundColor);
            gradientColors = new int[]{topColor, centerColor};

            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
            overlayView.setBackground(gradientDrawable);
            contentLayout.setBackground(gradientDrawable);
        }

        // The placeholder shows while the image loads, and a failed load hides the header. RGB_565
        // drops the alpha channel and uses 2 bytes per pixel.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            headerImage.setVisibility(View.VISIBLE);
            Picasso.get().load(imageUrl)
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.image_placeholder)
                    .into(headerImage, new Callback() {
                        @Override
                        public void onError(Exception e) {
                            headerImage.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
        } else {
            headerImage.setVisibility(View.INVISIBLE);
        }

        titleView.setText(title == null || title.isEmpty() ? "" :
                Html.fromHtml(title));

        // An empty or missing description makes the screen leave immediately.
        if (description != null && !description.isEmpty()) {
            descriptionView.setText(Html.fromHtml(description));
        } else {
            ((AppCompatActivity) context).onBackPressed();
            AppHelper.showHtmlMessage(context, context.getResources().getString(R.string.oops_something_went_wrong));
        }

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ((AppCompatActivity) context).onBackPressed();
            }
        });

        // View.setOnScrollChangeListener requires API level 23.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                updateOverlayAlpha(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });

        // ViewTreeObserver listeners belong to the window, so this one is added on attach and
        // removed on detach.
        scrollView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(stickyScrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(stickyScrollListener);
            }
        });

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the tint on each resume.
        if (backButton != null && backButton.getDrawable() != null) {
            // SRC_ATOP tints the drawable's visible pixels with the app fill color.
            backButton.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.appColorFill), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
