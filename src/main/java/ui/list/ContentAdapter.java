/*
 * Adapts a list of ContentItem objects to fixed-size cards in a RecyclerView. The constructor
 * caches the theme and the card dimensions from the screen size once. onCreateViewHolder inflates
 * a card and looks up its views, and onBindViewHolder hands each position to bindItem. bindItem
 * sets the card colours, HTML text, a tinted Picasso image, a progress bar and the card and item
 * layout sizes.
 */
package ui.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import com.squareup.picasso.Callback;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter {

    Context context;
    List items;
    /**
     * Read once in the constructor, so a theme change shows only in a new adapter.
     */
    boolean darkTheme;
    int cardWidth, cardHeight, cardMargin;

    public ContentAdapter(Context context, List items, ItemListener listener) {
        this.context = context;
        this.items = items;
        darkTheme = AppHelper.isDarkMode(context);
        // A screen 1080 px wide and 2160 px tall gives cards of 308 by 360 px, so 3.5 cards fit
        // across.
        cardWidth = (int) (UiHelper.screenWidth(context) / 3.5);
        cardHeight = (int) (UiHelper.screenHeight(context) / 6);
        cardMargin = UiHelper.dpToPx(context, 10);
    }

    @Override
    public ContentAdapter.ContentViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_content, parent, false);

        return new ContentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return (items != null ? items.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates ContentViewHolder.
        ContentViewHolder holder = (ContentViewHolder) viewHolder;
        bindItem(holder, position);
    }

    /**
     * Each branch sets every view because holders are recycled. A null item returns early and
     * leaves the previous item's content on the holder, and an element that is not a ContentItem
     * throws ClassCastException.
     */
    public void bindItem(final ContentViewHolder holder, final int position) {
        ContentItem item = (ContentItem) items.get(position);
        if (item != null) {
            String  title = item.getTitle(),
                    description = item.getDescription(),
                    subtitle = item.getSubtitle(),
                    imageUrl = item.getImageUrl(),
                    color = item.getColor();
            double progress = item.getProgress();

            // An unparsable colour string prints a stack trace and falls back to a transparent
            // background for that bind.
            if(color != null && !color.isEmpty()) {
                try { holder.secondaryCardView.setCardBackgroundColor(Color.parseColor(color)); }
                catch (IllegalArgumentException e) { e.printStackTrace(); holder.secondaryCardView.setCardBackgroundColor(Color.TRANSPARENT); }
            }
            else holder.secondaryCardView.setCardBackgroundColor(Color.TRANSPARENT);

            holder.cardView.setCardBackgroundColor(
                    darkTheme ? context.getResources().getColor(R.color.secondaryDark) : context.getResources().getColor(R.color.transpBgLight));
            // Text fields are parsed as HTML; null or empty clears the view.
            if (title != null && !title.isEmpty()) holder.titleView.setText(Html.fromHtml(title)); else holder.titleView.setText("");
            if (description != null && !description.isEmpty()) holder.descriptionView.setText(Html.fromHtml(description)); else holder.descriptionView.setText("");
            if (subtitle != null && !subtitle.isEmpty()) holder.subtitleView.setText(Html.fromHtml(subtitle)); else holder.subtitleView.setText("");
            // Without a URL the image is made INVISIBLE, which unlike GONE keeps its layout space.
            if(imageUrl != null && !imageUrl.isEmpty()) {
                // A recycled holder may have been hidden for an item without an image.
                holder.imageView.setVisibility(View.VISIBLE);
                // The image is scaled to fit inside 128 by 128 px in RGB_565, which has no alpha,
                // and no_image is shown while it loads.
                Picasso.get().load(imageUrl)
                    .centerInside()
                    .resize(128, 128)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.no_image)
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            try {
                                Drawable drawable = holder.imageView.getDrawable();
                                // The tint colour follows the theme, and SRC_ATOP replaces the
                                // image's colour while keeping its alpha; any failure is only
                                // printed.
                                drawable.setColorFilter(ContextCompat.getColor(context, darkTheme ? R.color.colorPrimary : R.color.primaryLight), PorterDuff.Mode.SRC_ATOP);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Load failures are ignored and no error drawable is set.
                        @Override
                        public void onError(Exception e) {

                        }
                    });
            }
            else holder.imageView.setVisibility(View.INVISIBLE);

            holder.progressBar.setMax(100);
            // Progress is out of 100 and truncated, so 42.9 shows 42; zero or negative shows 0.
            if(progress > 0) holder.progressBar.setProgress((int)progress);
            else holder.progressBar.setProgress(0);

            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
            cardParams.gravity = Gravity.CENTER;
            cardParams.leftMargin = cardMargin;
            cardParams.rightMargin = cardMargin;
            holder.cardView.setLayoutParams(cardParams);

            // The item is the card plus both margins wide and the card plus 3.3 margins tall: a
            // 308 by 360 card with 30 px margins gives about 368 by 459.
            RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams((cardWidth + cardMargin * 2), (int) (cardHeight + cardMargin * 3.3f));
            holder.itemView.setLayoutParams(itemParams);
        }
    }

    public interface ItemListener {
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        CardView cardView, secondaryCardView;
        ImageView imageView;
        TextView titleView, descriptionView, subtitleView;
        ProgressBar progressBar;

        /**
         * Views are looked up once here, so each bind only sets them.
         */
        private ContentViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cardview);
            secondaryCardView = v.findViewById(R.id.secondaryCardview);
            imageView = v.findViewById(R.id.image_content);
            titleView = v.findViewById(R.id.title_content);
            descriptionView = v.findViewById(R.id.description_content);
            subtitleView = v.findViewById(R.id.subtitle_content);
            progressBar = v.findViewById(R.id.progress);
            cardView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Card clicks are not handled.
                }
            });
        }
    }
}
