/*
 * Feeds a grid with one colored tile per list entry, each labeled with the entry's name. getView
 * reuses rows through ViewHolder, paints the tile from the entry's hex color, picks a label color
 * that contrasts with it, and passes taps to the OnItemClickListener with the row position. Screen
 * size, a 40dp unit, the theme flag and the name to highlight are read once in the constructor and
 * shared by every bind. A null entry keeps its grid slot but is drawn invisible.
 */
package com.lannetec.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import com.lannetec.sfksyr.palette.R;

import grid.ColorCell;

import tooltip.Tooltip;

import java.util.List;

public class ColorAdapter extends BaseAdapter {

    /**
     * Receives the tapped tile view and its index into the items list, which the owner uses to
     * find and change the same ColorCell.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    Context context;
    LayoutInflater inflater;
    /**
     * Entries are cast to ColorCell in getItem and getView; null entries are allowed and render as
     * invisible gaps.
     */
    List            items;
    int             mode;
    /**
     * Cleared once the highlighted entry has been bound; after that, every bind dismisses any
     * tooltip still held.
     */
    boolean         firstBind = true;
    OnItemClickListener     listener;
    /**
     * unitSize is 40dp converted to pixels; tile width and bottom margin derive from it, and tile
     * height derives from screenHeight.
     */
    int unitSize=0,screenWidth,screenHeight;
    Tooltip tooltip;
    String layoutType;
    /**
     * Name of the entry to mark with a tooltip; null or empty means no tooltip is built.
     */
    String currentColorName;
    boolean darkTheme;

    /**
     * layoutType must be non-null, because getView calls equals on it for every row.
     */
    public ColorAdapter(Context context, List items, int mode, String layoutType , OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.layoutType = layoutType;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        screenHeight = UiHelper.screenHeight(context);
        screenWidth = UiHelper.screenWidth(context);
        unitSize=UiHelper.dpToPx(context,40);
        currentColorName = AppHelper.getSafak(context);
        darkTheme = AppHelper.isDarkMode(context);
    }


    @Override
    public int getCount() {
        // A null list gives an empty grid instead of throwing.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public ColorCell getItem(int position) {
        return (ColorCell) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflate and look up the child views only for a fresh row; a reused row takes the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.dot_image, parent, false);
            holder.layoutYapi = convertView.findViewById(R.id.layoutYapi_io);
            holder.dotAdi = convertView.findViewById(R.id.dot_adi);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ColorCell kart = (ColorCell) items.get(position);
        // gelen row boş değilse işlemleri uygular
        if (kart != null) {

            // --------------------------------------------------
            // Bind data
            // --------------------------------------------------
            String dataColor = kart.getColor();
            holder.dotAdi.setText(kart.getName());
            // A missing or fully transparent color goes to the outer else and gets the faint grey
            // fill with a label matching the theme; white gets the same grey fill so the tile
            // stays visible.
            if (dataColor != null && !dataColor.equals("#00000000")) {
                if(dataColor.equals("#FFFFFF") || dataColor.equals("#00000000")){
                    holder.layoutYapi.setBackgroundColor(Color.parseColor("#0F000000"));
                    holder.dotAdi.setTextColor(androidx.core.content.ContextCompat.getColor(context, darkTheme ? R.color.white : R.color.black));
                }
                else{
                    // Color.parseColor throws IllegalArgumentException for a malformed string, and
                    // nothing here catches it, so stored colors must be valid hex.
                    holder.layoutYapi.setBackgroundColor(Color.parseColor(dataColor));
                    // Only these listed pale hues get black text; every other color gets white.
                    // Matching is exact and case-sensitive, so the same hue written in other
                    // letter case gets white text.
                    if(dataColor.equals("#cddc39") || dataColor.equals("#ffeb3b") || dataColor.equals("#DAF7A6")  || dataColor.equals("#FFD700")  ||
                            dataColor.equals("#ADFF2F")  || dataColor.equals("#7FFF00")  || dataColor.equals("#00FA9A")){

                        holder.dotAdi.setTextColor(Color.BLACK);
                    }
                    else
                        holder.dotAdi.setTextColor(Color.WHITE);
                }
            } else {
                holder.layoutYapi.setBackgroundColor(Color.parseColor("#0F000000"));
                holder.dotAdi.setTextColor(androidx.core.content.ContextCompat.getColor(context, darkTheme ? R.color.white : R.color.black));
            }
            holder.dotAdi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            // A new listener is set on each bind so that a reused view reports its current
            // position, not the one it was first bound with.
            holder.layoutYapi.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            // The tooltip is built for the first bound entry whose name equals currentColorName;
            // after that, the next bind of any row dismisses it and clears the field.
            if (firstBind) {
                if(currentColorName != null && !currentColorName.isEmpty() && currentColorName.equals(kart.getName())){
                    try{
                        tooltip = new Tooltip.Builder(convertView, R.style.TooltipStyle)
                                .setFocusable(true)
                                .setOutsideTouchable(false)
                                .setTextSize(10.0f)
                                .setGravity(Gravity.BOTTOM)
                                .setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.bold))
                                .setText(context.getResources().getString(R.string.currentColorDescription)+" : "+currentColorName)
                                .build();
                    }
                    catch(NullPointerException  e){
                        e.printStackTrace();
                    }
                    firstBind=false;
                }
            }
            else{
                if (tooltip != null) {
                    tooltip.dismiss();
                    tooltip = null;
                }
            }

            holder.layoutYapi.setVisibility(View.VISIBLE);
            convertView.setVisibility(View.VISIBLE);

        }else{
            // INVISIBLE rather than GONE keeps the cell's space, so the columns stay aligned
            // around gaps.
            holder.layoutYapi.setVisibility(View.INVISIBLE);
            holder.dotAdi.setText(" ");
            convertView.setVisibility(View.INVISIBLE);
        }



        // With unitSize 80 px and screenHeight 1080 px, type k gives a 72 x 60 px tile with an 8
        // px bottom margin; any other type gives 72 x 54 px with a 10 px margin.
        LinearLayout.LayoutParams paramsDot = null;
        if(layoutType.equals("k")){
            paramsDot = new LinearLayout.LayoutParams(((int)((unitSize*0.9f))), (int) ((screenHeight)/18.0f));
            paramsDot.bottomMargin = unitSize/10;
        }
        else{
            paramsDot = new LinearLayout.LayoutParams(((int)(unitSize*0.9f)),( (int) (screenHeight/20.0f)));
            paramsDot.bottomMargin = unitSize/8;
        }
        paramsDot.gravity = Gravity.CENTER;
        holder.layoutYapi.setLayoutParams(paramsDot);


        return convertView;

    }



    /**
     * Holds the label and tile views found once at inflation, so a rebind skips findViewById.
     */
    public static class ViewHolder {
        TextView dotAdi ;
        FrameLayout layoutYapi;
    }
}
