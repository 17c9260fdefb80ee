/*
 * Binds each Note to a rounded image view in a RecyclerView. Only the reminder field is read, and
 * it is passed to AppHelper.loadRoundedImage with a corner radius fixed at construction. Taps are
 * wired once per holder and reported by current adapter position, so the listener must index the
 * same list to find the picture.
 */
package app.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;

import app.notes.Note;
import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import java.util.List;

/**
 * Grid of game profile pictures. Each Note carries the picture's URL in its reminder field; a tap
 * reports the position.
 */
public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {

    final Context context;
    final List<Note> items;
    final OnItemClickListener listener;
    /**
     * Corner radius in pixels, converted from 30 dp once through UiHelper.dpToPx and shared by all
     * rows.
     */
    final int radius;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ProfileAdapter(Context context, List<Note> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.radius = UiHelper.dpToPx(context, 30);
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfileViewHolder(LayoutInflater.from(context).inflate(R.layout.item_profile_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {
        AppHelper.loadRoundedImage(items.get(position).getReminder(), holder.imageView, radius);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ProfileViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ProfileViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.profile_image);
            view.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Position is read at tap time; NO_POSITION means the row is leaving the list,
                    // and the tap is dropped.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
