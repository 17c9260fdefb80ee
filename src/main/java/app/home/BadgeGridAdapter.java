/*
 * Binds PostData entries to chip views in a RecyclerView. Each bind sets every styled property
 * (background tint, text colour and icon) either to the entry's value or back to a default, so a
 * recycled chip never keeps the previous entry's look. The holder wires both gestures once at
 * creation and looks up the entry by adapter position at tap time, so taps follow the list as it
 * stands then.
 */
package app.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;

import java.util.List;

/**
 * Chip row built from PostData entries: the title on a tinted background, with an optional icon
 * and text colour. A tap reports the chip, a long press asks to remove it; a null listener makes
 * the chips passive.
 */
public class BadgeGridAdapter extends RecyclerView.Adapter<BadgeGridAdapter.BadgeViewHolder> {

    final Context context;
    /**
     * Read by position both when binding and in the gesture handlers; a null list shows no chips.
     */
    final List<PostData> items;
    final SuggestionClickListener listener;

    public interface SuggestionClickListener {
        void onSuggestionClick(View view, int position, String suggestion);

        void onSuggestionRemove(View view, int position, String suggestion);
    }

    public BadgeGridAdapter(Context context, List<PostData> items, SuggestionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BadgeViewHolder(LayoutInflater.from(context).inflate(R.layout.badge_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        PostData item = items.get(position);
        holder.textView.setText(item.getTitle() != null ? Html.fromHtml(item.getTitle()) : "");
        if (item.getBackgroundColor() != null && !item.getBackgroundColor().isEmpty()) {
            // mutate() gives this chip its own copy of the background drawable, so the tint does
            // not spread to other chips sharing its state. SRC_ATOP paints the colour only where
            // the shape is drawn.
            holder.itemView.getBackground().mutate().setColorFilter(Color.parseColor(item.getBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
        } else {
            // Clearing is needed because a recycled holder may still carry the tint of an earlier
            // entry.
            holder.itemView.getBackground().mutate().clearColorFilter();
        }
        if (item.getTextColor() != null && !item.getTextColor().isEmpty()) {
            // A non-empty string must be a form Color.parseColor accepts, such as "#FF0000".
            holder.textView.setTextColor(Color.parseColor(item.getTextColor()));
        } else {
            // Restores the colour set captured from the layout when the holder was created.
            holder.textView.setTextColor(holder.defaultTextColors);
        }
        // 0 means no icon; the view is hidden rather than left blank.
        if (item.getIconRes() != 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(item.getIconRes());
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class BadgeViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView iconView;
        ColorStateList defaultTextColors;

        BadgeViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.badge_text);
            // Saved before any bind changes it, so it is the layout's own colour set.
            defaultTextColors = textView.getTextColors();
            iconView = view.findViewById(R.id.badge_icon);
            view.setOnClickListener(v -> {
                // NO_POSITION occurs while a row is being removed or before layout; such taps are
                // ignored.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION)
                    listener.onSuggestionClick(v, position, items.get(position).getTitle());
            });
            view.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                // Returning false lets the long press go on to other handling when nothing was
                // reported; true consumes it.
                if (listener == null || position == RecyclerView.NO_POSITION) return false;
                listener.onSuggestionRemove(v, position, items.get(position).getTitle());
                return true;
            });
        }
    }
}
