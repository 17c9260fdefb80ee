/*
 * Binds one month of CalendarItem cells to a RecyclerView grid and lets a click mark or unmark a
 * day in NoteDatabase. The constructor loads the selected dates and the min, max and today strings
 * once, and bindItem styles each cell from them. A click runs showBookingDialog, which ends by
 * calling updateItems to reload the selected dates and redraw. Every comparison relies on dates
 * being yyyy-MM-dd text.
 */
package app.calendar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;
import app.notes.NoteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.lannetec.sfksyr.R;

public class CalendarAdapter extends RecyclerView.Adapter {
   Context context;
   boolean darkMode;
   SimpleDateFormat dateFormat;
   List items;
   /**
    * minDate and maxDate come from AppHelper.formatSulusDate and formatTerhisDate in yyyy-MM-dd
    * form, so bindItem can compare them to cell dates by plain string equality.
    */
   String maxDate;
   String minDate;
   /**
    * Dates read from NoteDatabase, in the order getCalendarDates returns them. The first and last
    * positions decide which cells get the range start and range end backgrounds.
    */
   List selectedDates;
   String today;
   /**
    * today parsed back into a Date, which falls at midnight of the current day. Any later day
    * therefore compares greater in bindItem's dimming check.
    */
   Date todayDate;

   public CalendarAdapter(Context context, List items) {
      this.items = items;
      this.context = context;
      this.darkMode = app.ui.AppHelper.isDarkMode(context);
      this.minDate = app.ui.AppHelper.formatSulusDate(context, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
      this.maxDate = app.ui.AppHelper.formatTerhisDate(context, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
      this.selectedDates = new NoteDatabase(context).getCalendarDates();
      this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      String todayText = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
      this.today = todayText;

      try {
         this.todayDate = this.dateFormat.parse(todayText);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   static void onItemClicked(CalendarAdapter adapter, int position) {
      adapter.showBookingDialog(position);
   }

   /**
    * True when the date sits at the final index of selectedDates. With only one selected date,
    * isFirstSelected also matches, and bindItem checks that first, so the day gets the start
    * background.
    */
   private boolean isLastSelected(CalendarItem calendarItem) {
      return this.selectedDates.indexOf(calendarItem.getDate()) == this.selectedDates.size() - 1;
   }

   private boolean isFirstSelected(CalendarItem calendarItem) {
      return this.selectedDates.indexOf(calendarItem.getDate()) == 0;
   }

   /**
    * Callback for deleteCalendarEntry. It marks the item unchecked only on success; a failure
    * leaves the item unchanged and shows nothing.
    */
   private void onUnselectResult(int position, boolean success) {
      if (success) {
         ((CalendarItem)this.items.get(position)).setChecked(false);
      }
   }

   private void onSelectResult(int position, boolean success) {
      if (success) {
         ((CalendarItem)this.items.get(position)).setChecked(true);
      } else {
         app.ui.AppHelper.showHtmlMessage(this.context, this.context.getResources().getString(R.string.error_occurred));
      }
   }

   /**
    * Toggles the clicked day. An already selected day is deleted. Otherwise the day is inserted
    * only if it is not after today: with today D, a click on D or D minus one inserts, while D
    * plus one shows the future date message.
    */
   private void showBookingDialog(int position) {
      try {
         NoteDatabase noteDatabase = new NoteDatabase(this.context);
         if (this.selectedDates.contains(((CalendarItem)this.items.get(position)).getDate())) {
            noteDatabase.deleteCalendarEntry(((CalendarItem)this.items.get(position)).getDate(), (callback) -> {
            this.onUnselectResult(position, callback);

         });
         } else if (this.dateFormat.parse(this.today).getTime() >= this.dateFormat.parse(((CalendarItem)this.items.get(position)).getDate()).getTime()) {
            noteDatabase.insertCalendarEntry(((CalendarItem)this.items.get(position)).getTitle(), ((CalendarItem)this.items.get(position)).getDescription(), ((CalendarItem)this.items.get(position)).getDate(), this.today, (callback) -> {
               this.onSelectResult(position, callback);

         });
         } else {
            AppHelper.showHtmlMessage(this.context, this.context.getResources().getString(R.string.calendar_future_date));
         }

         // Runs right after the database call in each branch that does not throw. It reloads
         // selectedDates and redraws the whole grid.
         this.updateItems(this.items);
      } catch (Exception e) {
         // A date that fails to parse, or any exception from the database calls, ends here and
         // shows the generic error message.
         e.printStackTrace();
         AppHelper.showHtmlMessage(this.context, this.context.getResources().getString(R.string.error_occurred));
      }

   }

   /**
    * Replaces the list, re-reads the selected dates through a new NoteDatabase and redraws every
    * cell. showBookingDialog passes in the current list just to refresh the grid.
    */
   public void updateItems(List items) {
      this.items = items;
      this.selectedDates = (new NoteDatabase(this.context)).getCalendarDates();
      this.notifyDataSetChanged();
   }

   /**
    * Styles one cell in two passes. The first pass sets the background, text color and icon by
    * selection state. The highlight block then may recolor min, max and today cells and dims
    * future ones.
    */
   public void bindItem(ItemViewHolder holder, int position) {
         CalendarItem item = (CalendarItem) this.items.get(position);
         if (item != null) {
            String title = item.getTitle();
            String date = item.getDate();
            if (this.selectedDates.contains(item.getDate())) {
               if (this.isFirstSelected(item)) {
                  holder.dayText.setBackgroundResource(R.drawable.range_start_background);
               } else if (this.isLastSelected(item)) {
                  holder.dayText.setBackgroundResource(R.drawable.range_end_background);
               } else {
                  holder.dayText.setBackgroundResource(R.drawable.range_middle_background);
               }

               // Color 0 is fully transparent, so a selected day's text is not visible over its
               // range background.
               holder.dayText.setTextColor(0);
               holder.statusIcon.setVisibility(View.VISIBLE);
               holder.statusIcon.setBackgroundResource(0);
            } else {
               holder.dayText.setBackgroundResource(R.drawable.day_background);
               holder.statusIcon.setVisibility(View.GONE);
               holder.dayText.setTextColor(this.darkMode ? this.context.getResources().getColor(R.color.text_color_dark) : this.context.getResources().getColor(R.color.text_color_light));
            }

            if (title != null && !title.isEmpty()) {
               holder.dayText.setText(title);
            } else {
               holder.dayText.setText("");
            }

            // For the min, max and today dates, an unselected cell only gets its text recolored
            // and then leaves the block. A selected one falls through and tints its range
            // background instead. Every other date leaves inside the else branch, so the tint code
            // below runs only for those three dates when they are selected.
            highlight: {
            int color;
            holder.dayText.setAlpha(1.0F);
            if (date.equals(this.minDate)) {
               color = this.darkMode ? this.context.getResources().getColor(R.color.accent_dark) : this.context.getResources().getColor(R.color.accent_light);
               if (!this.selectedDates.contains(item.getDate())) {
                  holder.dayText.setTextColor(color);
                  break highlight;
               }
            } else if (date.equals(this.maxDate)) {
               color = this.darkMode ? this.context.getResources().getColor(R.color.warning_dark) : this.context.getResources().getColor(R.color.warning_light);
               if (!this.selectedDates.contains(item.getDate())) {
                  holder.dayText.setTextColor(color);
                  break highlight;
               }
            } else if (date.equals(this.today)) {
               color = this.darkMode ? this.context.getResources().getColor(R.color.today_dark) : this.context.getResources().getColor(R.color.today_light);
               if (!this.selectedDates.contains(item.getDate())) {
                  holder.dayText.setTextColor(color);
                  break highlight;
               }
            } else {
               // Future days are dimmed
               try {
                  // Empty dates and dates up to today stay at full opacity, and later dates drop
                  // to half opacity. A parse failure also falls back to full opacity.
                  if (!date.isEmpty() && this.dateFormat.parse(date).getTime() > this.todayDate.getTime()) {
                     holder.dayText.setAlpha(0.5F);
                  } else {
                     holder.dayText.setAlpha(1.0F);
                  }
                  break highlight;
               } catch (Exception e) {
                  holder.dayText.setAlpha(1.0F);
                  break highlight;
               }
            }

            Drawable background = holder.dayText.getBackground();
            // SRC_ATOP paints the highlight color only over the background's existing pixels, so
            // the range shape is kept.
            background.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            holder.dayText.setBackground(background);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setBackgroundResource(0);
            }

            // The listener looks up the item at the bound position when it fires. A cell whose
            // date is null or empty ignores the click.
            holder.itemView.setOnClickListener(new DebouncedClickListener() {
               @Override
               public void onDebouncedClick(View view) {
                  if (((CalendarItem) CalendarAdapter.this.items.get(position)).getDate() != null && !((CalendarItem) CalendarAdapter.this.items.get(position)).getDate().isEmpty()) {
                     CalendarAdapter.onItemClicked(CalendarAdapter.this, position);
                  }
               }
            });
         }
   }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ItemViewHolder)holder, position);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;
        ImageView statusIcon;

        public ItemViewHolder(View view) {
            super(view);
            this.dayText = view.findViewById(R.id.calendar_day_text);
            this.statusIcon = view.findViewById(R.id.calendar_day_status);
        }
    }
}
