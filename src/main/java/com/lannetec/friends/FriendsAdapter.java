/*
 * Binds a list of Friend records to cards in a RecyclerView, each card showing the name, the time
 * left until the friend's end date, and an avatar. The constructor reads the theme, screen size,
 * dp sizes and three unit labels once, and bindFriend reuses them for every row. The avatar comes
 * from the record's base64 photo, then from a profile file named by the object id, then from a
 * theme-matched placeholder. Card margins depend on position and item count, so the first and last
 * rows of a two-column grid get extra space. Card clicks are debounced and passed with the adapter
 * position to an optional listener.
 */
package com.lannetec.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppDataPaths;
import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.RoundedCornerTransform;
import app.ui.UiHelper;

import com.lannetec.app.R;
import com.lannetec.sfksyr.kutup.ImageCropActivity;
import com.squareup.picasso.Picasso;

import model.Friend;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FriendsAdapter extends RecyclerView.Adapter {
    /**
     * The list being shown. setItems replaces this reference, and getItemCount treats null as zero
     * rows.
     */
    private List items;
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used to turn the remaining time into whole
     * days.
     */
    int msPerDay = 86400000;
    Context context;
    int screenHeight;
    int screenWidth;
    int imageSize;
    LayoutInflater inflater;
    String dayLabel;
    String minuteLabel;
    String hourLabel;
    /**
     * Each holder reads this at click time, so a listener set after the views exist still gets
     * clicks; while it is null, clicks do nothing.
     */
    public  OnItemClickListener itemClickListener;
    boolean darkTheme;
    /**
     * 21 dp in pixels. It sets the card margins and the avatar padding: a seventh of it (3 dp)
     * around a real photo, the full value around a placeholder.
     */
    int margin;
    /**
     * Copy of the list passed to the constructor; setItems does not change it.
     */
    final ArrayList allItems;

    // allows clicks events to be caught
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public FriendsAdapter(Context context, List names) {
        this.context = context;
        this.items = names;
        this.inflater = LayoutInflater.from(context);
        this.allItems = new ArrayList();
        allItems.addAll(names);
        darkTheme = AppHelper.isDarkMode(context);
        screenHeight = UiHelper.screenHeight(context);
        screenWidth = UiHelper.screenWidth(context);
        imageSize = UiHelper.dpToPx(context, 50);
        margin = UiHelper.dpToPx(context, 21);
        dayLabel = context.getResources().getString(R.string.gun);
        minuteLabel = context.getResources().getString(R.string.dakika);
        hourLabel = context.getResources().getString(R.string.saat);
    }

    /**
     * Swaps in a new list and rebinds every visible row, since no item-level change is reported.
     */
    public void setItems(List friends)
    {
        this.items = friends;
        notifyDataSetChanged();
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recordlistview, parent, false);
        return new FriendViewHolder(view);
    }

    // binds the friend at the given position to the holder's views
    public void bindFriend(FriendViewHolder holder, final int position) {
        // The record is read from items by position, so position must be below getItemCount.
        final String idfriend = ((Friend) items.get(position)).getObjectId();
        final String adsoyad = ((Friend) items.get(position)).getFullName();
        final long terhissure = ((Friend) items.get(position)).getEndDate();
        String base64 = ((Friend) items.get(position)).getPhotoBase64();
        Calendar calendar = Calendar.getInstance();
        // Hesapla
        long currentTimeMillis = calendar.getTimeInMillis();
        // Integer division truncates toward zero. With 1.5 days left this gives 1; half a day past
        // the end date gives 0, not -1, so that row falls into the else branch below.
        int days = (int) ((terhissure - currentTimeMillis) / msPerDay);

        // Only an end date at least a full day in the past gives a negative count. Such a row
        // shows the R.string.terhis text in red and hides the day counter.
        if (days < 0) {
            holder.timeText.setText(Html.fromHtml("<font color='#d21323'>" + context.getResources().getString(R.string.terhis) + "</font>"));
            holder.dayCountText.setVisibility(View.GONE);
        } else {
            holder.dayCountText.setVisibility(View.VISIBLE);
            // Shows days + 1, so 1.5 days left reads as 2; the current partial day is counted.
            holder.dayCountText.setText(context.getResources().getString(R.string.sresier) + (days + 1));

            long geriSaymaSuresi = terhissure - calendar.getTimeInMillis();
            holder.timeText.setText(context.getResources().getString(R.string.secimgun) + " " + (days + 1) );
            // Zero or below here covers the first part of a day after the end date, where days is
            // still 0.
            if (geriSaymaSuresi > 0) {

                // Splits the remaining time into days, leftover hours and leftover minutes, each
                // padded to two digits and followed by a red unit label. For 1.5 days (129,600,000
                // ms) the result is 01 days, 36 − 24 = 12 hours and 2160 − 36 × 60 = 00 minutes.
                holder.timeText.setText(Html.fromHtml(
                            String.format("%02d", TimeUnit.MILLISECONDS.toDays(geriSaymaSuresi))+"<font color='#d21323'> " +
                            dayLabel+" </font>" +
                            String.format("%02d", TimeUnit.MILLISECONDS.toHours(geriSaymaSuresi) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(geriSaymaSuresi)))+
                            "<font color='#d21323'> " + hourLabel+" </font>"+
                            String.format("%02d",TimeUnit.MILLISECONDS.toMinutes(geriSaymaSuresi) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(geriSaymaSuresi)))+
                            "<font color='#d21323'> "+minuteLabel+" </font> "
                        ));


            } else {

                holder.timeText.setText(Html.fromHtml("<font color='#d21323'>" + context.getResources().getString(R.string.terhis) + "</font>"));
            }
        }

        if (holder.nameText != null) {

            holder.nameText.setText(adsoyad);
        }

        // Colors follow the theme read in the constructor, not any later change of the system
        // setting.
        if (darkTheme) {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.surface_dark_alt));
            holder.avatarCard.setCardBackgroundColor(context.getResources().getColor(R.color.black));

        }
        else {
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhiteAccent));
            holder.avatarCard.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }
        if (base64 != null && !base64.isEmpty()) {
            // Cancels any Picasso load still pending for this recycled view; otherwise it could
            // finish later and replace the decoded photo.
            Picasso.get().cancelRequest(holder.avatar);
            Bitmap decodedByte = ImageCropActivity.decodeBase64Bitmap(base64);
            if (decodedByte!= null){
                holder.avatar.setPadding(margin/7,margin/7,margin/7,margin/7);
                holder.avatar.setImageBitmap(decodedByte);
            } else {
                holder.avatar.setPadding(margin,margin,margin,margin);
                Picasso.get().load(darkTheme ? R.drawable.emptyprofiledark : R.drawable.emptyprofile)
                        .transform(new RoundedCornerTransform(imageSize, 0))
                        .error(darkTheme ? R.drawable.emptyprofiledark : R.drawable.emptyprofile)
                        .resize(100, 100)
                        .into(holder.avatar);
            }

        }
        else {

            // With no base64 data, the next source is a profile image file named by the object id
            // under the app data path.
            File imageFileOld = new File(AppDataPaths.getAppDataPath() + "//Friends//Profile//" + idfriend);
            if (imageFileOld.exists()) {

                holder.avatar.setPadding(margin/7,margin/7,margin/7,margin/7);

                // Loaded at 256 × 256 with rounded corners and no placeholder; if the load fails,
                // the theme placeholder is shown.
                Picasso.get().load(imageFileOld)
                        .noPlaceholder()
                        .transform(new RoundedCornerTransform(imageSize, 0))
                        .error(darkTheme ? R.drawable.emptyprofiledark : R.drawable.emptyprofile)
                        .resize(256, 256)
                        .into(holder.avatar);
            } else {

                holder.avatar.setPadding(margin,margin,margin,margin);
                Picasso.get().load(darkTheme ? R.drawable.emptyprofiledark : R.drawable.emptyprofile)
                        .transform(new RoundedCornerTransform(imageSize, 0))
                        .error(darkTheme ? R.drawable.emptyprofiledark : R.drawable.emptyprofile)
                        .resize(100, 100)
                        .into(holder.avatar);

            }

        }

        // Each card takes the screen width divided by 2.3 (1080 px gives 469) and the height
        // divided by 3.8, so two cards fit side by side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth / 2.3), (int) (screenHeight / 3.8f));
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;


        // With more than four items, the last row gets a bottom margin of four margins. With an
        // even count the last row is the last two positions (6 items: 4 and 5); with an odd count
        // it is only the last one (5 items: 4). Positions 0 and 1 get three margins on top.
        if (getItemCount() > 4) {
            if (getItemCount() % 2 == 0) {
                if (position == getItemCount() - 1 || position == getItemCount() - 2) {
                    params.topMargin = margin ;
                    params.bottomMargin = margin * 4;
                } else {
                    if (position == 0 || position == 1) {
                        params.topMargin = margin * 3;
                    } else {
                        params.topMargin = margin;
                    }
                }
            } else {



                    if (position == getItemCount() - 1) {
                        params.topMargin = margin ;
                        params.bottomMargin = margin * 4;
                    } else {
                        if (position == 0 || position == 1) {
                            params.topMargin = margin * 3;
                        } else {
                            params.topMargin = margin;
                        }
                    }


            }
        } else {
            // Four or fewer items get no extra bottom margin, only the larger top margin on the
            // first row.
            if (position == 0 || position == 1) {
                params.topMargin = margin * 3;
            } else {
                params.topMargin = margin;
            }
        }
        holder.card.setLayoutParams(params);

        LinearLayout.LayoutParams paramsy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsy.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        holder.container.setLayoutParams(paramsy);


    }
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFriend((FriendViewHolder) holder, position);
    }
    // stores and recycles views as they are scrolled off screen
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        CardView avatarCard;
        TextView nameText;
        TextView timeText;
        LinearLayout container;
        TextView dayCountText;
        CardView card;

        /**
         * Looks up each view once in the inflated recordlistview layout, so binding needs no
         * further lookups.
         */
        private FriendViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.clickable);
            card = itemView.findViewById(R.id.card_view);
            nameText = itemView.findViewById(R.id.nameText);
            timeText = itemView.findViewById(R.id.timeText);
            dayCountText = itemView.findViewById(R.id.dayCountText);
            avatar = itemView.findViewById(R.id.avatar);
            avatarCard = itemView.findViewById(R.id.card_view_avatar);

            container.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens, so it reflects any moves
                        // since binding.
                        itemClickListener.onItemClick(view, FriendViewHolder.this.getAdapterPosition());
                    }

                }
            });



        }
    }
}
