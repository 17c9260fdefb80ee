/*
 * Binds a mixed list of FeedItem rows and null entries into a RecyclerView, drawing a progress row
 * for each null entry, and drives paged loading from scrolling. The constructor adds a scroll
 * listener that calls the LoadMoreListener once the last item comes into view, then sets a loading
 * flag. The caller must call resetLoading after handling that page, or no further page is
 * requested. Each row is bound text first, then padding, image, visibility and icon tint. Taps on
 * a row, its name, avatar or icon go to ItemClickListener with the adapter position.
 */
package app.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.ui.AppHelper;
import app.ui.ImageViewHolder;
import app.ui.DebouncedClickListener;
import app.ui.RoundedCornerTransform;
import app.ui.UiHelper;

import com.squareup.picasso.Callback;

import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter {
    final Context context;
    List items;
    ItemClickListener clickListener;
    /**
     * View type codes: 0 for a FeedItem row, 1 for the progress row shown where the list entry is
     * null.
     */
    int itemViewType = 0;
    int progressViewType = 1;
    ImageViewHolder progressHolder;
    /**
     * Pixel sizes are computed once in the constructor; nightMode is also read once, so the icon
     * tint only follows the mode the adapter was created in.
     */
    int bottomPadding; int horizontalPadding; int imageSize; boolean nightMode;
    /**
     * loading blocks repeat load requests until resetLoading is called; threshold is how many
     * positions before the end a load may start.
     */
    boolean loading; LoadMoreListener loadMoreListener; int threshold = 1;
    /**
     * Despite its name, firstVisible holds the total item count taken from the layout manager.
     */
    int firstVisible; int lastVisible;
    public FeedAdapter(Context context, List data, RecyclerView recyclerView, ItemClickListener clickListener) {
        this.context = context; this.items = data; this.clickListener = clickListener;
        // The last row uses three times this height as its bottom padding.
        this.bottomPadding = UiHelper.statusBarHeight(context);
        // Side padding is 5dp in pixels and images are rounded at five times that, e.g. 10px and
        // 50px on a screen with a density of 2.
        this.horizontalPadding = UiHelper.dpToPx(context, 5); this.imageSize = this.horizontalPadding * 5;
        this.nightMode = AppHelper.isDarkMode(context);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Without a LinearLayoutManager no scroll listener is attached and load-more never fires,
        // so the layout manager must be set on the RecyclerView before this adapter is built.
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        LinearLayoutManager finalLayoutManager = (LinearLayoutManager) layoutManager;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 items and threshold 1, lastVisible 18 gives 20 > 19 and returns, while
                // lastVisible 19 gives 20 > 20, which is false, so a load starts.
                firstVisible = finalLayoutManager.getItemCount(); lastVisible = finalLayoutManager.findLastVisibleItemPosition();
                // Ask for the next page once the end of the list comes into reach
                if (loading || (firstVisible > (lastVisible + threshold))) return;
                // loading is set even when no listener is registered, so a listener added later
                // still waits for resetLoading.
                if (loadMoreListener != null) loadMoreListener.onLoadMore(); loading = true;
            }
        });
    }
    /**
     * Keeps the given list reference rather than copying it and redraws every row; loading is not
     * reset here.
     */
    public void replaceItems(List data) { this.items = data; notifyDataSetChanged(); }
    public int itemCount() { return items == null ? 0 : items.size(); }
    /**
     * Must be called after a requested page has been handled, otherwise the scroll listener stays
     * silent.
     */
    public void resetLoading() { this.loading = false; }
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) { this.loadMoreListener = loadMoreListener; }
    @Override
    public int getItemCount() { return itemCount(); }
    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the progress row.
        if (items.get(position) instanceof FeedItem) { return itemViewType; }
        else if (items.get(position) == null) { return progressViewType; }
        return -1;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemholder = (ItemViewHolder) holder;
            // All values come from the FeedItem at this position and any may be null; each text
            // view is cleared when its value is null or empty, so a recycled holder shows nothing
            // left over from an earlier row.
            String name = ((FeedItem) items.get(position)).getName(); String avatarText = ((FeedItem) items.get(position)).getAvatarText();
            String subtitle = ((FeedItem) items.get(position)).getSubtitle(); String detail = ((FeedItem) items.get(position)).getDetail();
            String footer = ((FeedItem) items.get(position)).getFooter(); String imageUrl = ((FeedItem) items.get(position)).getImageUrl();
            boolean visible = ((FeedItem) items.get(position)).isVisible();
            int color = ((FeedItem) items.get(position)).getColor();
            // The circle drawable is tinted with the item's colour and set as the avatar
            // background; an item whose colour was never set passes 0.
            Drawable circle = context.getResources().getDrawable(R.drawable.circle); circle.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            itemholder.avatarText.setBackgroundDrawable(circle);
            if (name != null && !name.isEmpty()) { itemholder.nameText.setText(Html.fromHtml(name)); } else { itemholder.nameText.setText(""); }
            // Without avatar text the avatar shows the name's first character upper-cased, e.g.
            // "apple" gives "A".
            if (avatarText != null && !avatarText.isEmpty()) { itemholder.avatarText.setText(Html.fromHtml(avatarText)); }
            else if (name != null && !name.isEmpty()) { String initial = (name.substring(0, 1)).toUpperCase(); itemholder.avatarText.setText(Html.fromHtml(initial)); }
            else { itemholder.avatarText.setText(""); }
            if (subtitle != null && !subtitle.isEmpty()) { itemholder.subtitleText.setText(Html.fromHtml(subtitle)); } else { itemholder.subtitleText.setText(""); }
            // detail is written to footerText and footer to detailText; the holder maps footerText
            // to R.id.detailText and detailText to R.id.footerText, so each value lands in the
            // view whose id matches its name.
            if (detail != null && !detail.isEmpty()) { itemholder.footerText.setText(Html.fromHtml(detail)); } else { itemholder.footerText.setText(""); }
            if (footer != null && !footer.isEmpty()) { itemholder.detailText.setText(Html.fromHtml(footer)); } else { itemholder.detailText.setText(""); }
            // Only the final position gets the tall bottom padding; every other row is set back to
            // the side padding, so a recycled former last row shrinks again.
            if (items != null && !items.isEmpty() && position == (items.size() - 1)) {
                itemholder.itemView.setPadding(horizontalPadding, itemholder.itemView.getPaddingTop(), horizontalPadding, (bottomPadding * 3));
            } else { itemholder.itemView.setPadding(horizontalPadding, itemholder.itemView.getPaddingTop(), horizontalPadding, horizontalPadding); }
            if (imageUrl != null && !imageUrl.isEmpty()) {
                itemholder.imageView.setVisibility(View.VISIBLE);
                // Picasso fits and centres the image, rounds it using imageSize, decodes it as
                // RGB_565 at two bytes per pixel and shows a placeholder while loading; on error
                // the view is hidden.
                Picasso.get().load(imageUrl).transform(new RoundedCornerTransform(this.imageSize, 0)).fit().centerInside().config(Bitmap.Config.RGB_565).placeholder(R.drawable.ic_nonetwork).into(itemholder.imageView, new Callback() {
                    @Override
                    public void onError(Exception e) { itemholder.imageView.setVisibility(View.GONE); }
                    @Override
                    public void onSuccess() { }
                });
            } else { itemholder.imageView.setVisibility(View.GONE); }
            View t = itemholder.container;
            // INVISIBLE keeps the container's space in the layout, unlike GONE.
            if (visible) { t.setVisibility(View.VISIBLE); } else { t.setVisibility(View.INVISIBLE); }
            if (itemholder.iconView != null && itemholder.iconView.getDrawable() != null) {
                itemholder.iconView.getDrawable().setColorFilter(ContextCompat.getColor(context, this.nightMode ? R.color.grayNightMode : R.color.grayDayMode),PorterDuff.Mode.SRC_ATOP);
            }
        } else if (holder instanceof ImageViewHolder) {
            // The progress holder is kept in a field; it gets the tall bottom padding only when it
            // is the last entry.
            progressHolder = (ImageViewHolder) holder; progressHolder.progressBar.setIndeterminate(true);
            if (position == (items.size() - 1)) {
                progressHolder.container.setPadding(horizontalPadding, horizontalPadding, horizontalPadding, (bottomPadding * 3));
            }
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout chosen here follows the codes returned by getItemViewType.
        if (viewType == itemViewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.question, parent, false);
            return new ItemViewHolder(v);
        } else if (viewType == progressViewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.image, parent, false);
            return new ImageViewHolder(v);
        } else { return null; }
    }
    /**
     * Looks up the row's views once and attaches debounced tap handlers that report the holder's
     * current adapter position, which RecyclerView gives as NO_POSITION if the row is no longer
     * bound.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View root; TextView nameText; TextView subtitleText; TextView footerText; TextView detailText; TextView avatarText; ImageView iconView; ImageView imageView; LinearLayout container;
        private ItemViewHolder(View v) {
            super(v);
            root = v; nameText = v.findViewById(R.id.nameText); subtitleText = v.findViewById(R.id.subtitleText);
            footerText = v.findViewById(R.id.detailText); detailText = v.findViewById(R.id.footerText);
            avatarText = v.findViewById(R.id.avatarText); iconView = v.findViewById(R.id.iconView);
            imageView = v.findViewById(R.id.image); container = v.findViewById(R.id.container);
            iconView.setOnClickListener(new DebouncedClickListener() {
                @Override public void onDebouncedClick(View v) {
                    if (clickListener != null) { clickListener.onIconClick(v, ItemViewHolder.this.getAdapterPosition()); }
                }
            });
            root.setOnClickListener(new DebouncedClickListener() {
                @Override public void onDebouncedClick(View v) {
                    if (clickListener != null) { clickListener.onItemClick(v, ItemViewHolder.this.getAdapterPosition()); }
                }
            });
            // Name and avatar both report onTextClick, so a listener tells them apart only by the
            // view it receives.
            nameText.setOnClickListener(new DebouncedClickListener() {
                @Override public void onDebouncedClick(View v) {
                    if (clickListener != null) { clickListener.onTextClick(v, ItemViewHolder.this.getAdapterPosition()); }
                }
            });
            avatarText.setOnClickListener(new DebouncedClickListener() {
                @Override public void onDebouncedClick(View v) {
                    if (clickListener != null) { clickListener.onTextClick(v, ItemViewHolder.this.getAdapterPosition()); }
                }
            });
        }
    }
    /**
     * Callbacks for taps on a row; each receives the tapped view and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position);
        void onTextClick(View v, int position);
        void onIconClick(View v, int position);
    }
    /**
     * Called from the scroll listener when the end of the list is reached, once per load cycle.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
