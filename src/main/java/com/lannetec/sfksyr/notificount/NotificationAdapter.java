/*
 * Binds NotificationItem entries to RecyclerView rows and reports taps back by adapter position
 * through ItemClickListener. The title, description, date and letter are rendered as HTML. The
 * first three are hidden when empty, and the letter badge gets a background tinted with the item's
 * color string. The adapter holds the list by reference, so setItems swaps it and redraws every
 * row.
 */
package com.lannetec.sfksyr.notificount;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;

import common.NotificationItem;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    Context context;
    public ItemClickListener itemClickListener;
    /**
     * A raw list. bindItem casts each element to NotificationItem, so elements must be of that
     * type.
     */
    List items;
    boolean isDarkTheme;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public NotificationAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        isDarkTheme = AppHelper.isDarkMode(context);
    }

    /**
     * notifyDataSetChanged rebinds every row. A null list shows zero rows, because getItemCount
     * guards against it.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custom_notification_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ViewHolder holder, int pos) {

        NotificationItem item = (NotificationItem) items.get(pos);

        if (item != null) {
            String c_title = item.getTitle();
            String c_desc = item.getDesc();
            String c_date = item.getDate();
            String c_color = item.getColor();
            String c_letter = item.getLetter();

            // Empty or null text collapses the view with GONE so the row shrinks. Visibility is
            // set in both branches because holders are recycled and may carry the last item's
            // state.
            if (c_title != null && !c_title.isEmpty()) {
                holder.titleView.setText(Html.fromHtml(c_title));
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            if (c_desc != null && !c_desc.isEmpty()) {
                holder.descView.setText(Html.fromHtml(c_desc));
                holder.descView.setVisibility(View.VISIBLE);
            } else {
                holder.descView.setVisibility(View.GONE);
            }

            if (c_date != null && !c_date.isEmpty()) {
                holder.dateView.setText(Html.fromHtml(c_date));
                holder.dateView.setVisibility(View.VISIBLE);
            } else {
                holder.dateView.setVisibility(View.GONE);
            }

            // The letter is always overwritten, so a recycled row never shows the previous item's
            // letter.
            if (c_letter != null && !c_letter.isEmpty()) {
                holder.letterView.setText(Html.fromHtml(c_letter));
            } else {
                holder.letterView.setText("");
            }

            // The badge uses INVISIBLE rather than GONE, so the row keeps its space. A string
            // Color.parseColor cannot read, such as "red1", makes it throw, and the badge is
            // hidden the same way.
            if (c_color == null || c_color.isEmpty()) {
                holder.letterView.setVisibility(View.INVISIBLE);
            } else {
                try {
                    holder.letterView.setVisibility(View.VISIBLE);
                    Drawable myDrawable = context.getResources().getDrawable(R.drawable.custom_pplleters);
                    myDrawable.setColorFilter(Color.parseColor(c_color), PorterDuff.Mode.SRC_ATOP);
                    holder.letterView.setBackground(myDrawable);
                } catch (Exception e) {
                    holder.letterView.setVisibility(View.INVISIBLE);
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        TextView titleView;
        TextView descView;
        TextView dateView;
        TextView letterView;

        private ViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.cntni_main_block);
            titleView = itemView.findViewById(R.id.cntni_title);
            dateView = itemView.findViewById(R.id.cntni_date_text);
            descView = itemView.findViewById(R.id.cntni_tag);
            letterView = itemView.findViewById(R.id.cntni_letter);

            // The listener is set once per holder and reads getAdapterPosition at click time, so
            // it reports the row's current position. That position can be NO_POSITION (-1) while
            // the layout is changing.
            container.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });

        }

    }
}
