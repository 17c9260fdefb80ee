/*
 * Feeds a list of answer items into list rows. Each row's child views are kept in a view holder
 * stored as the row's tag, so recycled rows are reused. getView fills the title, body and footer
 * from HTML, tints the title background with the item's color, and shows or hides the thumbnail
 * and footer depending on whether their values are present. Row clicks go through a debounced
 * listener to ItemClickListener with the row position, and setItems swaps the list and redraws.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.AnswerItem;

import com.lannetec.app.R;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<AnswerItem> items;
    /**
     * Holds 5 dp converted to pixels once, at construction; thumbnails are loaded at four times
     * this value.
     */
    int imageSize;
    ItemClickListener listener;


    public ItemAdapter(Context context, List<AnswerItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        imageSize = UiHelper.dpToPx(context, 5);
    }

    public void setItems(List<AnswerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list shows no rows instead of failing.
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public AnswerItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null view means no recycled row is available, so a row is inflated and its children
        // are cached in a new holder; otherwise the cached holder is read back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.custom_item_row, viewGroup, false);
            viewHolder.titleText = view.findViewById(R.id.titleText);
            viewHolder.bodyText = view.findViewById(R.id.bodyText);
            viewHolder.footerText = view.findViewById(R.id.footerText);
            viewHolder.thumbnail = view.findViewById(R.id.thumbnail);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AnswerItem item = getItem(position);
        int color = item.getColor();
        String title = item.getIconName();
        String imageURL = item.getProfileUrl();
        // The background drawable is loaded on every bind and tinted with SRC_ATOP, which paints
        // the item color over the drawable's opaque pixels.
        Drawable d = context.getResources().getDrawable(R.drawable.titlebackgroundstyle);
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        viewHolder.titleText.setBackgroundDrawable(d);
        if (title != null && !title.isEmpty()) {
            viewHolder.titleText.setText(Html.fromHtml(title));
        } else {
            viewHolder.titleText.setText("");
        }
        if (imageURL != null && !imageURL.isEmpty()) {
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            AppHelper.loadRoundedImage(imageURL, viewHolder.thumbnail, (imageSize * 4));

        } else {
            viewHolder.thumbnail.setVisibility(View.GONE);
        }

        if (item.getName() != null && !item.getName().isEmpty()) {
            viewHolder.bodyText.setText(Html.fromHtml(item.getName()));
        } else {
            viewHolder.bodyText.setText("");
        }
        if (item.getCreatedAt() != null && !item.getCreatedAt().isEmpty()) {
            viewHolder.footerText.setVisibility(View.VISIBLE);
            viewHolder.footerText.setText(Html.fromHtml(item.getCreatedAt()));
        } else {
            viewHolder.footerText.setVisibility(View.GONE);
        }
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position rather than the one it was first built for.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        return view;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches one row's child views so that findViewById runs only when a row is inflated.
     */
    public static class ViewHolder {
        TextView titleText;
        TextView bodyText;
        TextView footerText;
        ImageView thumbnail;
    }
}
