/*
 * Binds leaderboard rows from a list of GameItem objects into views inflated from item_game_rank.
 * onCreateViewHolder inflates a row, and GameViewHolder looks up its child views and keeps the
 * row's original layout params. onBindViewHolder casts the holder and delegates to bindItem, which
 * fills the texts, loads the icon, and tints the icon and point backgrounds from server colors
 * with theme fallbacks. A null entry in the list collapses its row to zero size, and rows flagged
 * as the current user get a highlighted background.
 */
package com.lannetec.sfksyr.game.leader;

import model.GameItem;

import android.content.Context;
import android.graphics.Color;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannetec.app.R;

import app.ui.AppHelper;
import app.ui.UiHelper;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Stored as the constructor receives it, so the adapter reads whatever that list holds at bind
     * time.
     */
    private List items;
    /**
     * Read once in the constructor, so a theme change after creation does not alter the fallback
     * colors.
     */
    boolean darkMode;

    int smallSpacing;
    int largeSpacing;
    int lastIndex = -1;
    int selectedIndex = -1;

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but with attachToRoot false gives the row layout params from
        // the parent, which GameViewHolder keeps as defaultParams.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_rank, parent, false);
        return new GameViewHolder(view);
    }

    public void bindItem(GameViewHolder holder, int position) {
        GameItem item = (GameItem) items.get(position);
        if (item != null) {
            // A recycled view may have been collapsed by the null branch below, so the stored
            // params are put back whenever they differ by reference.
            if (holder.itemView.getLayoutParams() != holder.defaultParams) holder.itemView.setLayoutParams(holder.defaultParams);
            // Each text falls back to "-" when its field is null or empty; otherwise the field is
            // rendered as HTML.
            if (item.getName() != null && !item.getName().isEmpty()) {
                holder.nameText.setText(Html.fromHtml(item.getName()));
            } else {
                holder.nameText.setText("-");
            }
            if (item.getStringUp() != null && !item.getStringUp().isEmpty()) {
                holder.pointText.setText(Html.fromHtml(item.getStringUp()));
            } else {
                holder.pointText.setText("-");
            }
            if (item.getContent() != null && !item.getContent().isEmpty()) {
                holder.contentText.setText(Html.fromHtml(item.getContent()));
            } else {
                holder.contentText.setText("-");
            }

            if (item.getIcon() != null && !item.getIcon().isEmpty()) {
                Glide.with(context).load(item.getIcon())
                        .centerInside()
                        .placeholder(R.drawable.top_circle_bg)
                        .error(R.drawable.top_circle_bg)
                        .into(holder.iconImage);

            } else {
                holder.iconImage.setImageResource(R.drawable.top_circle_bg);
            }

            // The background drawable is loaded from resources on every bind and then tinted
            // before it is set.
            Drawable res_icon = context.getResources().getDrawable(R.drawable.game_info_icon_bg);
            // The icon background uses the server color when given and parseable by
            // Color.parseColor. Otherwise it uses the theme's icon color.
            if (item.getColor() != null && !item.getColor().isEmpty()) {
                try {
                    res_icon.setColorFilter(Color.parseColor(item.getColor()), PorterDuff.Mode.SRC_ATOP);
                } catch (IllegalArgumentException e) {
                    res_icon.setColorFilter(ContextCompat.getColor(context, darkMode ? R.color.icon_hex_dark : R.color.icon_hex_light), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                res_icon.setColorFilter(ContextCompat.getColor(context, darkMode ? R.color.icon_hex_dark : R.color.icon_hex_light), PorterDuff.Mode.SRC_ATOP);
            }

            holder.iconImage.setBackground(res_icon);

            // The point badge uses the same rule with the theme colors swapped: dark mode falls
            // back to icon_hex_light and light mode to icon_hex_dark. For example, "notacolor"
            // makes parseColor throw IllegalArgumentException, which selects that fallback.
            Drawable res_point = context.getResources().getDrawable(R.drawable.download_count);
            if (item.getColorUp() != null && !item.getColorUp().isEmpty()) {
                try {
                    res_point.setColorFilter(Color.parseColor(item.getColorUp()), PorterDuff.Mode.SRC_ATOP);
                } catch (IllegalArgumentException e) {
                    res_point.setColorFilter(ContextCompat.getColor(context, darkMode ? R.color.icon_hex_light : R.color.icon_hex_dark), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                res_point.setColorFilter(ContextCompat.getColor(context, darkMode ? R.color.icon_hex_light : R.color.icon_hex_dark), PorterDuff.Mode.SRC_ATOP);
            }
            holder.pointText.setBackground(res_point);

            // On the user's own row the badge is retinted with the theme color even when color_up
            // was valid, and the point text becomes white in dark mode or black in light mode.
            if (item.isMe()) {
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, darkMode ? R.color.shop_dark_button : R.color.toast_yellow));

                res_point.setColorFilter(ContextCompat.getColor(context, darkMode ? R.color.icon_hex_light : R.color.icon_hex_dark), PorterDuff.Mode.SRC_ATOP);
                holder.pointText.setBackground(res_point);

                holder.pointText.setTextColor(darkMode ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
            } else {
                // Other rows reset the background to 0, which is fully transparent, and the point
                // text to -1, which as an ARGB int is opaque white; holders are reused, so without
                // this a recycled row could keep an earlier highlight.
                holder.rowLayout.setBackgroundColor(0);
                holder.pointText.setTextColor(-1);
            }
        } else {
            // Zero width and height make the row take no space, so a null entry leaves no gap in
            // the list.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GameViewHolder) holder, position);
    }

    public GameListAdapter(Context context, List items, OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.darkMode = AppHelper.isDarkMode(context);
        smallSpacing = UiHelper.dpToPx(context, 2);
        largeSpacing = UiHelper.dpToPx(context, 25);
    }

    public interface OnItemClickListener {
    }

    public static class GameViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, pointText, contentText;
        public ImageView iconImage;
        public LinearLayout rowLayout;
        public View divider;
        /**
         * Captured in the constructor before any bind, so it holds the params the view got at
         * inflation; bindItem compares against it to undo a collapse.
         */
        final ViewGroup.LayoutParams defaultParams;

        public GameViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.rowLayout);
            nameText = itemView.findViewById(R.id.nameText);
            contentText = itemView.findViewById(R.id.contentText);
            pointText = itemView.findViewById(R.id.pointText);
            iconImage = itemView.findViewById(R.id.iconImage);
            divider = itemView.findViewById(R.id.divider);
            defaultParams = itemView.getLayoutParams();
        }
    }
}
