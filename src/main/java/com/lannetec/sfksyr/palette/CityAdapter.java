/*
 * Shows a list of colour codes as tinted swatches in a RecyclerView and reports taps to a
 * listener. Each bind tints a drawable with the item's colour, puts a check icon on the item at
 * selectedIndex, and sizes the swatch from itemSpacing in one of two layouts chosen by
 * useRowLayout. setSelectedIndex moves the check and rebinds every row, so the caller owns the
 * selection and passes it back in after each tap.
 */
package com.lannetec.sfksyr.palette;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import com.lannetec.app.R;

import model.ColorModel;

import java.util.List;

/**
 * Items must be ColorModel instances, because onBindViewHolder casts each one and would throw on
 * any other type.
 */
public class CityAdapter extends RecyclerView.Adapter {
    private final Context context;
    boolean useRowLayout;
    private List items;
    /**
     * Base length in pixels for every swatch size and margin, set once to 20 dp in the
     * constructor.
     */
    int itemSpacing;
    /**
     * Position that shows the check icon; a value outside the list marks no item.
     */
    int selectedIndex;
    OnItemClickListener listener;
    /**
     * Delegates to getItemTotal, so a null list counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return getItemTotal();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String color);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null or empty colour falls back to white below, while a string that Color.parseColor
        // cannot read throws IllegalArgumentException.
        String color = ((ColorModel) items.get(position)).getColor();
        Drawable icon = context.getResources().getDrawable(R.drawable.city_ui);
        // SRC_ATOP paints the colour only over the drawable's opaque pixels, so the swatch keeps
        // the shape of the drawable.
        icon.setColorFilter(
                color != null && !color.isEmpty() ?
                        Color.parseColor(color) :
                        context.getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP
        );
        ViewHolder.getIconView(viewHolder).setBackground(icon);
        // The else branch clears the image with 0 because a recycled holder may still show the
        // check from an earlier position.
        if (selectedIndex == position) {
            ViewHolder.getIconView(viewHolder).setImageResource(R.drawable.ic_done_white_24_dp);
        } else {
            ViewHolder.getIconView(viewHolder).setImageResource(0);
        }
        LinearLayout.LayoutParams iconParams;
        LinearLayout.LayoutParams params;
        LinearLayout.LayoutParams iconParams2;
        // With itemSpacing of 40 px the row layout gives a 120×120 container and a 72×72 icon with
        // a 20 px left margin; gravity 17 is Gravity.CENTER.
        if (useRowLayout) {
            iconParams = new LinearLayout.LayoutParams(
                    (int) (itemSpacing * 1.8),
                    (int) (itemSpacing * 1.8)
            );
            iconParams.gravity = 17;
            params = new LinearLayout.LayoutParams(itemSpacing * 3, itemSpacing * 3);
            params.gravity = 17;
            ViewHolder.getRowLayout(viewHolder).setLayoutParams(params);
            iconParams.leftMargin = itemSpacing / 2;
            ViewHolder.getIconView(viewHolder).setLayoutParams(iconParams);
            // Rotation is set in both branches so a recycled holder never keeps the angle of the
            // other mode.
            ViewHolder.getIconView(viewHolder).setRotation(0.0f);
        } else {
            // With itemSpacing of 40 px the column layout gives a container 100 wide and 120 high
            // and a 68×68 icon with 20 px margins on the top, left and right.
            ViewHolder.getIconView(viewHolder).setRotation(-90.0f);
            params = new LinearLayout.LayoutParams(
                    (int) (itemSpacing * 2.5),
                    itemSpacing * 3);
            params.gravity = 17;
            ViewHolder.getRowLayout(viewHolder).setLayoutParams(params);
            iconParams2 = new LinearLayout.LayoutParams(
                    (int) (itemSpacing * 1.7),
                    (int) (itemSpacing * 1.7)
            );
            iconParams2.gravity = 17;
            iconParams2.topMargin = itemSpacing / 2;
            iconParams2.leftMargin = itemSpacing / 2;
            iconParams2.rightMargin = itemSpacing / 2;
            // Only the last item gets a bottom margin of half the spacing (20 px for 40), which
            // leaves a gap after the final swatch; every other item gets 0.
            iconParams2.bottomMargin = items.size() - 1 == position ?
                    (int) (((float) itemSpacing) / 2.0f) : 0;
            ViewHolder.getIconView(viewHolder).setLayoutParams(iconParams2);
        }
        // The tap reports the position and colour captured at this bind, and a rebind refreshes
        // both.
        viewHolder.itemView
                .setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // With a null listener a tap does nothing.
                        if (CityAdapter.this.listener != null) {
                            CityAdapter.this.listener
                                    .onItemClick(v, position, color);
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater
                .from(context)
                .inflate(R.layout.template_adapter_city, parent, false);
        return new ViewHolder(listItem);
    }

    /**
     * notifyDataSetChanged rebinds every row, so both the old and the new checked item are
     * redrawn.
     */
    public void setSelectedIndex(int selOption) {
        selectedIndex = selOption;
        notifyDataSetChanged();
    }

    public int getItemTotal() {
        return items == null ? 0 : items.size();
    }

    public CityAdapter(
            Context context,
            List items,
            int selectedIndex,
            boolean useRow,
            OnItemClickListener listener
    ) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        useRowLayout = useRow;
        this.listener = listener;
        itemSpacing = UiHelper.dpToPx(context, 20);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout rowLayout;
        private final ImageView iconView;

        private ViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.layoutItem);
            iconView = itemView.findViewById(R.id.item_icon);
        }

        static ImageView getIconView(ViewHolder holder) {
            return holder.iconView;
        }

        static LinearLayout getRowLayout(ViewHolder holder) {
            return holder.rowLayout;
        }
    }
}
