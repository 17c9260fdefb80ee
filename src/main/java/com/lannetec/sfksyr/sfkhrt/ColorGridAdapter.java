/*
 * Binds a list of CalendarItem entries to fixed-size rounded cells in a RecyclerView, sizing each
 * cell from the screen width and tinting it from the item's hex color string. onCreateViewHolder
 * inflates the row and wires a debounced click that reports the holder's position to the
 * OnColorClickListener. onBindViewHolder hands off to bindCell, which sets the label, size,
 * background tint, text color and alignment. Dark mode, screen width and margin are read in the
 * constructor and reused for every bind.
 */
package com.lannetec.sfksyr.sfkhrt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import model.CalendarItem;

import java.util.List;

public class ColorGridAdapter extends RecyclerView.Adapter<ColorGridAdapter.ColorViewHolder> {

    private final OnColorClickListener listener;
    Context context;
    /**
     * Fully transparent ARGB value; bindCell treats it, null and "#FFFFFF" alike as an uncolored
     * cell.
     */
    String emptyColor;
    boolean darkMode;
    int screenWidth;
    int margin;
    /**
     * Raw list whose elements bindCell casts to CalendarItem; any other element type throws
     * ClassCastException on bind.
     */
    private List items;

    public interface OnColorClickListener {
        void onItemClick(View view, int position);
    }

    public ColorGridAdapter(Context context, List items, OnColorClickListener onColorClickListener) {
        this.context = context;
        this.items = items;
        this.listener = onColorClickListener;

        darkMode = AppHelper.isDarkMode(context);

        screenWidth = UiHelper.screenWidth(context);
        margin = UiHelper.dpToPx(context, 3);

        emptyColor = "#00000000";

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        bindCell(holder, position);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_row_item, parent, false);
        return new ColorViewHolder(view);
    }

    public void setItems(List items) {
        // Keeps the passed reference rather than a copy, so later changes to that list show on the
        // next rebind.
        this.items = items;
        notifyDataSetChanged();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        View container;
        LinearLayout cellLayout;
        TextView cellText;

        ColorViewHolder(View view) {
            super(view);
            container = itemView;

            cellLayout = view.findViewById(R.id.colorCellLayout);
            cellText = view.findViewById(R.id.colorCellText);
            // Set once per holder; getAdapterPosition is read at click time, so a recycled holder
            // reports the row it currently shows.
            container.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    public void bindCell(ColorViewHolder holder, int position) {

        CalendarItem m = (CalendarItem) items.get(position);

        String colorText = m.getColor();

        // Rows 0 to 80 show "code • name" and are left-aligned further down; later rows show the
        // name only and are centered.
        if (position < 81) {
            holder.cellText.setText(m.getCode() + " \u2022 " + m.getName());
        } else {
            holder.cellText.setText(m.getName());
        }

        int c = 0;

        // Width is the screen width divided by 4.5 and height an eighth of it; on a 1080 px wide
        // screen that is 240 by 135 px, with a bottom margin three times the 3 dp side margins.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (screenWidth / 4.5F), screenWidth / 8);
        p.gravity = Gravity.CENTER;
        p.setMargins(margin, margin, margin, margin * 3);
        holder.cellLayout.setLayoutParams(p);

        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(-1, -1);
        pp.setMargins(margin, margin, margin, margin * 3);
        holder.cellText.setLayoutParams(pp);

        Drawable d = context.getResources().getDrawable(R.drawable.rounded_view);

        int selectedColorHex;
        // In the else branch an unparseable string makes Color.parseColor throw
        // IllegalArgumentException, which is not caught here.
        if (colorText == null || colorText.equals(emptyColor) || colorText.equals("#FFFFFF")) {
            selectedColorHex = ContextCompat.getColor(context, darkMode ? R.color.theme_dark : R.color.theme_light);
        } else {
            selectedColorHex = Color.parseColor(colorText);
        }
        // SRC_ATOP keeps the drawable's rounded shape and paints its pixels in the chosen color.
        d.setColorFilter(selectedColorHex, PorterDuff.Mode.SRC_ATOP);

        holder.cellText.setBackground(d);
        // Uncolored cells use a text color by position range; light backgrounds get dark text
        if (colorText == null || colorText.equals(emptyColor) || colorText.equals("#FFFFFF")) {
            // Ranges are 0-80, 81-182, 183-273 and 274 onward; for example an uncolored item at
            // position 150 gets the dark or light moon highlight, and one at 200 gets the fixed
            // #F57F17.
            if (position <= 80) {
                c = darkMode ? context.getResources().getColor(R.color.colorSunHightlightDark) : context.getResources().getColor(R.color.colorSunHightlightLight);
            } else if (position > 80 && position <= 182) {
                c = darkMode ? context.getResources().getColor(R.color.colorMoonHightlightDark) : context.getResources().getColor(R.color.colorMoonHightlightLight);
            } else if (position > 182 && position <= 273) {
                c = Color.parseColor("#F57F17");
            } else {
                c = darkMode ? context.getResources().getColor(R.color.colorPlanetHightlightDark) : context.getResources().getColor(R.color.colorPlanetHightlightLight);
            }
        } else if (colorText.equals("#cddc39") || colorText.equals("#ffeb3b") || colorText.equals("#DAF7A6") || colorText.equals("#FFD700") || colorText.equals("#ADFF2F") || colorText.equals("#7FFF00") || colorText.equals("#00FA9A")) {
            // Matching is exact and case-sensitive, so only these spellings get black text;
            // "#CDDC39" would fall through to white.
            c = Color.BLACK;
        } else {
            c = Color.WHITE;
        }
        holder.cellText.setTextColor(c);

        if (position <= 80) {
            holder.cellText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            holder.cellText.setGravity(Gravity.CENTER);
        }

    }
}
