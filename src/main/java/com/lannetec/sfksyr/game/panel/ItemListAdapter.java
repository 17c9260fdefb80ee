/*
 * Fills a RecyclerView with rows built from ListItem entries, inflating one item_crtli layout per
 * holder. onCreateViewHolder builds an ItemViewHolder that caches the row's child views and the
 * layout params the row started with. onBindViewHolder hands each row to bindItem, which fills
 * HTML texts, loads the image with Glide, tints two backgrounds from color strings and sets the
 * bottom margin. The list is kept by reference, so the row count follows its current size, and a
 * null list counts as empty.
 */
package com.lannetec.sfksyr.game.panel;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lannetec.app.R;

import model.ListItem;

import app.ui.UiHelper;

import java.util.List;

public class ItemListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose entries bindItem casts to ListItem; a null entry is allowed and collapses its
     * row.
     */
    private List items;
    boolean compact;
    Context context;
    int screenWidth, screenHeight;
    int itemSpacing;

    public interface ItemListener{

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView titleView, subtitleView, descView;
        ImageView imageView;
        TextView badgeView;
        /**
         * Captured once at construction so bindItem can put back the row's own params after a null
         * entry swapped them for zero-size ones.
         */
        final ViewGroup.MarginLayoutParams baseParams;
        final int baseBottomMargin;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.lyt);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            descView = itemView.findViewById(R.id.desc);
            imageView = itemView.findViewById(R.id.img);
            badgeView = itemView.findViewById(R.id.badge);

            baseParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            baseBottomMargin = baseParams.bottomMargin;
        }

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's LayoutParams type without being
        // added, which the MarginLayoutParams cast in the holder relies on.
        View contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crtli, parent, false);
        return new ItemViewHolder(contactView);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder vh = (ItemViewHolder) holder;
        bindItem(vh, position);
    }

    public ItemListAdapter(Context _cont, List _items, boolean _compact, ItemListener _itemListener){
        context = _cont;
        items = _items;
        compact = _compact;

        screenWidth = UiHelper.screenWidth(context);
        screenHeight = UiHelper.screenHeight(context);
        // Ten dp in pixels; bindItem multiplies it by 15 for the last row's bottom margin.
        itemSpacing = UiHelper.dpToPx(context, 10);

    }

    public void bindItem(ItemViewHolder holder, int position){
        ListItem item = (ListItem)items.get(position);
        // A null entry gets 0 by 0 layout params so it takes no space; the next non-null bind
        // restores baseParams.
        if(item != null){

            String desc = item.getDesc();
            String title = item.getTitle();
            String subtitle = item.getSubtitle();
            String img = item.getImg();
            String bg = item.getBg();
            String badge = item.getBadge();
            boolean badgevisible = item.isBadgeVisible();

            // Each text view is hidden with GONE when its string is null or empty, so it leaves no
            // gap; otherwise the string is parsed as HTML.
            if(desc!=null && !desc.isEmpty()){
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(Html.fromHtml(desc));
            }else{
                holder.descView.setVisibility(View.GONE);
            }

            if(title!=null && !title.isEmpty()){
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(Html.fromHtml(title));
            }else{
                holder.titleView.setVisibility(View.GONE);
            }
            if(subtitle!=null && !subtitle.isEmpty()){
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(Html.fromHtml(subtitle));
            }else{
                holder.subtitleView.setVisibility(View.GONE);
            }

            if(img!=null && !img.isEmpty()){
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(img)
                        .centerInside()
                        .into(holder.imageView);
            }else{
                holder.imageView.setVisibility(View.GONE);
            }

            // The cover drawable is tinted with the bg color; a string Color.parseColor rejects,
            // or any other exception here, falls back to the default image background.
            if(bg!=null && !bg.isEmpty())
                try{
                    Drawable d = context.getResources().getDrawable(R.drawable.item_cover_bg);
                    d.setColorFilter(Color.parseColor(bg), PorterDuff.Mode.SRC_ATOP);
                    holder.imageView.setBackground(d);
                }catch(Exception e){
                    holder.imageView.setBackgroundResource(R.drawable.item_img_default);
                }
            else
                holder.imageView.setBackgroundResource(R.drawable.item_img_default);

            // INVISIBLE rather than GONE keeps the badge's space, so rows line up whether or not
            // it shows.
            holder.badgeView.setVisibility((badgevisible) ? View.VISIBLE : View.INVISIBLE);


            Drawable d2 = context.getResources().getDrawable(R.drawable.badge);
            int color;
            // An empty, null or unparsable badge color falls back to the fixed light color, which
            // then tints the whole row background.
            if(badge!=null && !badge.isEmpty())
                try{
                    color = Color.parseColor(badge);
                }catch(IllegalArgumentException e){
                    color = Color.parseColor("#EBE7EF");
                }
            else
                color = Color.parseColor("#EBE7EF");

            d2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.layout.setBackground(d2);

            // check if last item..
            // then addd bottom margin..
            if (holder.itemView.getLayoutParams() != holder.baseParams) holder.itemView.setLayoutParams(holder.baseParams);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Only the last position gets itemSpacing times 15 as bottom margin; every other row
            // gets its original margin back, so a row that was last before more items arrived
            // loses the extra space.
            if (position == getItemCount() - 1)
            // last child
                params.setMargins(params.getMarginStart(), params.topMargin, params.getMarginEnd(), itemSpacing*15);
            else
                params.setMargins(params.getMarginStart(), params.topMargin, params.getMarginEnd(), holder.baseBottomMargin);

        }else
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));

    }
}
