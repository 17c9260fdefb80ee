/*
 * Binds a list of Note objects to fixed-size cards in a RecyclerView. The constructor sizes the
 * cards from the screen once. Each bind fills a card with a title, the created date reformatted
 * with the full month name, and the updated date as a relative time plus a string-resource suffix.
 * Each holder forwards debounced card clicks to whatever listener is set when the click arrives,
 * and replaceNotes swaps the backing list and redraws every item.
 */
package app.notes;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;
import app.ui.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoteAdapter extends RecyclerView.Adapter {
    /**
     * Read by each view holder when a click arrives, so it can be set or replaced after holders
     * exist; while it is null, clicks do nothing.
     */
    public NoteAdapter.OnNoteClickListener listener;
    Context context;
    /**
     * Raw list whose elements bindNote casts to Note; a null list gives a count of zero.
     */
    List notes;
    int padding;
    int cardWidth,cardHeight;
    boolean darkTheme;
    SimpleDateFormat storageFormat;
    SimpleDateFormat displayFormat;


    public NoteAdapter(Context context, List<Note> notes) {

        this.context = context;
        this.notes = notes;
        darkTheme= AppHelper.isDarkMode(context);
        // Computed once from the screen size, e.g. a 1080 px wide screen gives 1080 / 2.4 = 450
        // px, and a 2150 px tall one gives 2150 / 4.3 = 500 px.
        cardWidth=(int) (UiHelper.screenWidth(context)/2.4);
        cardHeight=(int) (UiHelper.screenHeight(context)/4.3);
        // 75 dp in pixels. The first grid row gets all of it as top padding, and every other top
        // or bottom padding is a seventh of it, e.g. 210 px gives 30 px.
        padding=UiHelper.dpToPx(context,75);
        // The parse pattern must match how createdAt and updatedAt are stored; on a mismatch parse
        // throws and the date shows blank.
        storageFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        displayFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
    }

    @Override
    public NoteAdapter.NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NoteViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.list_note_item, viewGroup, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNote((NoteAdapter.NoteViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return notes != null ? notes.size() : 0;
    }

    public void bindNote(NoteViewHolder holder, int position) {
        Note note = (Note) notes.get(position);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
        params.gravity = Gravity.CENTER;
        holder.titleView.setText(note.getTitle() == null || note.getTitle().isEmpty() ? note.getContent() : note.getTitle());
        if (note.getCreatedAt() == null || note.getCreatedAt().isEmpty()) {
            holder.createdView.setText("");
        } else {
            // Any failure while parsing leaves the date blank instead of stopping the bind.
            try {
                Date date = storageFormat.parse(note.getCreatedAt());
                holder.createdView.setText(displayFormat.format(date));
            } catch (Exception e) {
                holder.createdView.setText("");
            }
        }

        if (note.getUpdatedAt() == null || note.getUpdatedAt().isEmpty()) {
            holder.updatedView.setText("");
        } else {
            Date date = null;
            try {
                date = storageFormat.parse(note.getUpdatedAt());
                // The third argument is the parsed date written back out in the storage pattern;
                // the result is joined to the modifiedAgo text with a single space.
                String formattedDateAgo=TimeFormatter.formatTimeAgo(date.getTime(), context, storageFormat.format(date));
                String modifiedAgo =context.getResources().getString(R.string.modifiedAgo);
                holder.updatedView.setText(formattedDateAgo+ " "+modifiedAgo);
            } catch (Exception e) {
                holder.updatedView.setText("");
            }
        }
        holder.container.setLayoutParams(params);
        // Positions 0 and 1 form the first row of the two-column grid. Both branches set the
        // padding because a recycled view may last have been bound to a first-row position.
        if (position ==0 || position ==1){
            holder.itemView.setPadding(0, padding, 0, padding/7);
        }else {
            holder.itemView.setPadding(0, padding / 7, 0, padding / 7);
        }
        // Reset on every bind so each item fills its column and wraps its height around the
        // fixed-size card.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void replaceNotes(List<Note> list) {
        this.notes = list;
        // Redraws every item, because no finer change information is passed in.
        notifyDataSetChanged();
    }

    public void setOnNoteClickListener(NoteAdapter.OnNoteClickListener onNoteClickListener) {
        this.listener = onNoteClickListener;
    }

    public interface OnNoteClickListener {
        void onItemClick(View view, int i);
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView titleView;
        TextView createdView;
        TextView updatedView;

        private NoteViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.note_container);
            updatedView= view.findViewById(R.id.modifiedDate);
            createdView = view.findViewById(R.id.insertedDate);
            titleView = view.findViewById(R.id.note_title);
            // The listener sits on the card container rather than the whole item view, so taps on
            // the padding around the card do nothing.
            container.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    NoteAdapter.OnNoteClickListener onNoteClickListener = getNoteAdapter().listener;
                    if (onNoteClickListener != null) {
                        onNoteClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        final NoteAdapter getNoteAdapter() {
            return NoteAdapter.this;
        }
    }
}
