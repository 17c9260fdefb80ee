/*
 * Binds a list of ColorCell entries to fixed-size cells inflated from R.layout.color_cell. For
 * each position getView reuses or creates a ColorViewHolder and labels the cell with its id. It
 * picks a background and a contrasting text colour from the cell's colour string, and sends
 * debounced label taps to the ColorClickListener with the position. Null entries become invisible,
 * inert placeholders so the positions still line up. The constructor casts its Context to Activity
 * and reads the screen size, the saved value and dark mode once, while the tooltip fields carry
 * state from one getView call to the next.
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

public class ColorGridAdapter extends BaseAdapter {
    private final Context context;
    private final List items;
    private final LayoutInflater inflater;

    /**
     * Read once here from AppHelper.getSafak; each bound cell's id is compared with it to choose
     * the single cell that gets the tooltip.
     */
    private final String savedColor;
    private final ColorClickListener listener;
    private final int screenHeight;
    private final int screenWidth;
    private Tooltip tooltip;
    /**
     * Stays true until the cell whose id equals savedColor is bound. From then on, each bind of a
     * non-null cell dismisses and clears the tooltip, so it shows only until the grid binds
     * another cell.
     */
    private boolean tooltipPending = true;
    boolean isDarkMode;

    public ColorGridAdapter(Context context, List items, ColorClickListener listener) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

        // Throws ClassCastException unless the adapter is built with an Activity context.
        Activity activity = (Activity) context;
        // Raw display size in pixels, taken once; getView divides these to size every cell, so
        // this instance keeps the size it saw at construction.
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        savedColor = AppHelper.getSafak(context);
        isDarkMode = AppHelper.isDarkMode(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so getView and getItem, which index the list without a
        // null check, are never reached.
        return items != null ? items.size() : 0;
    }

    @Override
    public ColorCell getItem(int i) {
        // Entries must be ColorCell or null; any other type fails this cast.
        return (ColorCell) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ColorViewHolder holder;

        // Holder pattern: a new view stores its label lookup in its tag, and a recycled view
        // reuses it, so recycled views must come from this adapter.
        if (view == null) {
            holder = new ColorViewHolder();
            view = inflater.inflate(R.layout.color_cell, viewGroup, false);
            holder.label = view.findViewById(R.id.label_cell);
            view.setTag(holder);
        } else {
            holder = (ColorViewHolder) view.getTag();
        }

        ColorCell restoredDayItem = (ColorCell) items.get(index);
        if (restoredDayItem != null) {
            final String cellColor = restoredDayItem.getColor();
            holder.label.setText(restoredDayItem.getId());
            view.setVisibility(View.VISIBLE);
            // Null or "#00000000" takes the uncoloured style in the else branch, and "#FFFFFF"
            // gets that same style just below. The matches are exact and case-sensitive, so
            // "#ffffff" would be parsed and drawn as a background of its own.
            if (cellColor != null && !cellColor.equals("#00000000")) {
                if (cellColor.equals("#FFFFFF") || cellColor.equals("#00000000")) {
                    view.setBackgroundColor(Color.parseColor("#0F000000"));
                    holder.label.setTextColor(ContextCompat.getColor(context,
                            isDarkMode ? R.color.white_svwwff : R.color.black_275335));

                } else {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, and nothing here catches it.
                    view.setBackgroundColor(Color.parseColor(cellColor));
                    // Exactly the seven listed strings get black text (-0x1000000 is opaque black
                    // as an ARGB int); every other parsed colour gets white (-1).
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
            // A new listener is attached on every bind so that a recycled view reports its current
            // position, not the one it was first bound to.
            holder.label.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onColorClick(v, index);
                }
            });
            if (tooltipPending) {
                // An empty or missing saved value matches no cell, so no tooltip is built.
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
                        // If building throws NullPointerException, tooltip keeps its old value and
                        // the flag below is still cleared, so no second attempt is made.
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
        } else {
            // INVISIBLE keeps the slot's space so later cells keep their columns; the blank label
            // and no-op listener wipe whatever a recycled view showed before.
            view.setVisibility(View.INVISIBLE);
            holder.label.setText(" ");
            holder.label.setOnClickListener(v -> noOp(v));
        }

        // Example: a 1240 × 680 px display gives 40 × 40 px cells; the int casts drop any
        // fraction.
        float columnWidth = screenWidth / 31f;
        float rowHeight = screenHeight / 17f;
        view.setLayoutParams(new AbsListView.LayoutParams((int) columnWidth, (int) rowHeight));
        return view;
    }

    private static void noOp(View v) {
        // no-op
    }

    interface ColorClickListener {
        void onColorClick(View v, int index);
    }

    public static class ColorViewHolder {
        TextView label;
    }
}
