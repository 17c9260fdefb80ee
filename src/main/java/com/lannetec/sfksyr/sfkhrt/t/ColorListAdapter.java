/*
 * Renders a list of ColorCell entries as equal cells, each a twenty-fifth of the screen width and
 * a twenty-second of its height. getView reuses or creates a ColorListViewHolder and labels the
 * cell with its id. It settles the tooltip for the saved value before styling, then sets the
 * background and text colour from the cell's colour string and forwards debounced label taps to
 * ItemClickListener when one is set. Null entries become invisible placeholders. The saved value
 * comes from the "safak" preference and is read once in the constructor, together with the screen
 * size and dark mode.
 */
package com.lannetec.sfksyr.sfkhrt.t;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lannetec.sfksyr.palette.R;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;

import java.util.List;

import grid.ColorCell;

import tooltip.Tooltip;

public class ColorListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Holds ColorCell or null entries; getItem and getView cast each one.
     */
    private final List items;
    private final LayoutInflater inflater;

    private final String savedColor;
    private final ItemClickListener listener;
    private final int screenHeight;
    private final int screenWidth;
    private Tooltip tooltip;
    /**
     * True until the first bind of a cell whose id matches savedColor. Afterwards, every bind of a
     * non-null cell dismisses any open tooltip and clears the field.
     */
    private boolean tooltipPending = true;
    boolean isDarkMode;

    public ColorListAdapter(Context context, List items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        // Requires an Activity context; any other Context type fails this cast and the adapter is
        // never built.
        Activity activity = (Activity) context;
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // A missing preference reads as "", which the tooltip check below treats as having no
        // saved value.
        savedColor = AppHelper.getPreferences(context).getString("safak", "");
        isDarkMode = AppHelper.isDarkMode(context);
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, which keeps the unchecked items.get calls in getItem and
        // getView from running.
        return items != null ? items.size() : 0;
    }

    @Override
    public ColorCell getItem(int i) {
        return (ColorCell) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All positions share id 0.
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ColorListViewHolder holder;

        // A fresh view caches its label in a ColorListViewHolder tag; a recycled view reads that
        // tag back, so recycled views must have been made here.
        if (view == null) {
            holder = new ColorListViewHolder();
            view = inflater.inflate(R.layout.color_cell, viewGroup, false);
            holder.label = view.findViewById(R.id.label_cell);
            view.setTag(holder);
        } else {
            holder = (ColorListViewHolder) view.getTag();
        }
        ColorCell restoredDayItem = (ColorCell) items.get(index);
        if (restoredDayItem != null) {
            final String cellColor = restoredDayItem.getColor();
            holder.label.setText(restoredDayItem.getId());

            if (tooltipPending) {
                if (savedColor != null && !savedColor.isEmpty() && savedColor.equals(restoredDayItem.getId())) {
                    try {
                        tooltip = new Tooltip.Builder(view, R.style.Tooltip)
                                .setClickable(true)
                                .setAnimated(false)
                                .setCornerRadius(10f)
                                .setGravity(Gravity.BOTTOM)
                                .setTypeface(ResourcesCompat.getFont(context, R.font.tooltip_font))
                                .setText(context.getResources().getString(R.string.secili) + " : " + savedColor)
                                .build();
                    } catch (NullPointerException e) {
                        // A NullPointerException while building leaves tooltip unchanged, yet the
                        // flag below still flips to false, so the tooltip is not tried again.
                        e.printStackTrace();
                    }
                    this.tooltipPending = false;
                }
            } else {
                if (tooltip != null) {
                    tooltip.dismiss();
                    tooltip = null;
                }
            }
            // Null and "#00000000" go to the else branch, and "#FFFFFF" is styled the same way
            // just below. Matching is exact, so any other spelling of those colours is parsed as a
            // normal colour instead.
            if (cellColor != null && !cellColor.equals("#00000000")) {
                if (cellColor.equals("#FFFFFF") || cellColor.equals("#00000000")) {
                    view.setBackgroundColor(Color.parseColor("#0F000000"));
                    holder.label.setTextColor(ContextCompat.getColor(context,
                            isDarkMode ? R.color.white_svwwff : R.color.black_275335));
                } else {
                    // An unparsable string makes Color.parseColor throw IllegalArgumentException
                    // out of getView.
                    view.setBackgroundColor(Color.parseColor(cellColor));
                    // Only these seven strings get opaque black text (-0x1000000); every other
                    // parsed colour gets white (-1).
                    if (cellColor.equals("#cddc39")
                            || cellColor.equals("#ffeb3b")
                            || cellColor.equals("#DAF7A6")
                            || cellColor.equals("#FFD700")
                            || cellColor.equals("#ADFF2F")
                            || cellColor.equals("#7FFF00")
                            || cellColor.equals("#00FA9A")) {
                        holder.label.setTextColor(-0x1000000);
                    } else {
                        holder.label.setTextColor(-1);
                    }
                }
            } else {
                view.setBackgroundColor(Color.parseColor("#0F000000"));
                holder.label.setTextColor(ContextCompat.getColor(context,
                        isDarkMode ? R.color.white_svwwff : R.color.black_275335));
            }
            view.setVisibility(View.VISIBLE);
            // Rebound on every call so a recycled view reports its current index; with a null
            // listener, taps do nothing.
            holder.label.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) listener.onItemClick(v, index);
                }
            });
        } else {
            // Keeps the slot's space, blanks the text and replaces the old listener, so a reused
            // view shows and reports nothing.
            view.setVisibility(View.INVISIBLE);
            holder.label.setText(" ");
            holder.label.setOnClickListener(v -> noOp(v));
        }

        // Example: a 1000 × 660 px display gives cells of 40 × 30 px; the int casts drop any
        // fraction.
        float columnWidth = screenWidth / 25f;
        float rowHeight = screenHeight / 22f;
        view.setLayoutParams(new AbsListView.LayoutParams((int) columnWidth, (int) rowHeight));
        return view;
    }

    private static void noOp(View v) {
        // no-op
    }

    interface ItemClickListener {
        void onItemClick(View v, int index);
    }

    public static class ColorListViewHolder {
        TextView label;
    }
}
