/*
 * Shows reward rows in a RecyclerView, reading each one from reused Note fields and turning its
 * two flags into a status label and an opacity. updateItems swaps the list and redraws every row.
 * The click listener may be set at any time after construction, because the holder checks it at
 * each tap. Each bind sets colour, status and opacity anew, so recycled cards keep nothing from an
 * earlier row.
 */
package app.rewards;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;

import app.notes.Note;
import app.ui.AppHelper;
import app.ui.DebouncedClickListener;

import java.util.List;

/**
 * Reward rows as SocialDialogs maps them onto Note: content is the title, title the description,
 * reminder the image, archived whether the reward is earned, attachment the frame colour, color
 * the jeton amount and pinned whether the jetons were already added.
 */
public class GameItemAdapter extends RecyclerView.Adapter<GameItemAdapter.RewardViewHolder> {

    final Context context;
    /**
     * Not final: updateItems replaces it, and notifyDataSetChanged makes every row rebind from the
     * new list.
     */
    List<Note> items;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GameItemAdapter(Context context, List<Note> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void updateItems(List<Note> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        Note item = items.get(position);
        holder.titleView.setText(Html.fromHtml(item.getContent()));
        holder.descView.setText(Html.fromHtml(item.getTitle()));
        // The Note's color field holds the jeton amount, shown with a plus sign: 25 becomes "+25".
        holder.jetonView.setText("+" + item.getColor());
        // A missing or malformed frame colour falls back to the card colour read from the layout,
        // so a recycled card does not keep the previous reward's frame.
        try {
            holder.cardView.setCardBackgroundColor(Color.parseColor(item.getAttachment()));
        } catch (Exception e) {
            holder.cardView.setCardBackgroundColor(holder.defaultCardColor);
            e.printStackTrace();
        }
        AppHelper.loadImage(item.getReminder(), holder.imageView);
        // An earned reward waits to be collected; a collected one is dimmed.
        holder.statusView.setText(item.getPinned() ? R.string.reward_collected : item.getArchived() ? R.string.reward_collect : R.string.reward_locked);
        // Full opacity only for an earned reward not yet collected; locked rows (not archived) are
        // dimmed as well. Pinned wins over archived, so a pinned row reads collected whatever its
        // archived flag.
        holder.itemView.setAlpha(item.getPinned() || !item.getArchived() ? 0.5f : 1f);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ColorStateList defaultCardColor;
        ImageView imageView;
        TextView titleView, descView, jetonView, statusView;

        RewardViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.reward_card);
            // Captured before any bind, so the fallback is always the layout's colour.
            defaultCardColor = cardView.getCardBackgroundColor();
            imageView = view.findViewById(R.id.reward_image);
            titleView = view.findViewById(R.id.reward_title);
            descView = view.findViewById(R.id.reward_desc);
            jetonView = view.findViewById(R.id.reward_jeton);
            statusView = view.findViewById(R.id.reward_status);
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The listener is read at tap time, so one set after the rows were created
                    // still receives taps.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
