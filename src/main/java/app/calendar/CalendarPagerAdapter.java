/*
 * Supplies pages from a list of DayGroup entries. Each page inflates calendar_month_page and shows
 * the group title, or a dash when the title is missing, along with the start and end labels and a
 * theme-based card color. The page also hosts a RecyclerView whose new CalendarAdapter lays out
 * that group's days in a seven-column CustGridLayoutManager. Page views serve as their own key
 * objects, so isViewFromObject compares by identity and destroyItem removes the view.
 */
package app.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lannetec.sfksyr.R;
import com.lannetec.sfksyr.twq.calenderitem.CustGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CalendarPagerAdapter extends PagerAdapter {
    Context context;
    List items;
    boolean darkMode;
    String endLabel;
    String startLabel;

    public CalendarPagerAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        this.darkMode = app.ui.AppHelper.isDarkMode(context);
        // These are the same two dates CalendarAdapter uses for its min and max highlights. Here
        // they are formatted once for all pages as day, short month name and year in the default
        // locale.
        this.startLabel = app.ui.AppHelper.formatSulusDate(context, new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
        this.endLabel = app.ui.AppHelper.formatTerhisDate(context, new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.calendar_month_page, container, false);
        CardView card = view.findViewById(R.id.calendar_month_card);
        TextView startText = view.findViewById(R.id.calendar_month_start);
        TextView endText = view.findViewById(R.id.calendar_month_end);
        TextView titleText = view.findViewById(R.id.calendar_month_title);
        RecyclerView calendarView = view.findViewById(R.id.calendar_month_days);
        DayGroup group = (DayGroup)this.items.get(position);
        // With a null group, the inflated view is returned without being filled or added to the
        // container.
        if (group != null) {
            String title = group.getDate();
            List days = group.getItems();
            startText.setText(this.startLabel);
            endText.setText(this.endLabel);
            if (title != null && !title.isEmpty()) {
                titleText.setText(title);
            } else {
                titleText.setText("-");
            }

            if (this.darkMode) {
                card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.card_background_dark));
            } else {
                card.setCardBackgroundColor(ContextCompat.getColor(this.context, R.color.card_background_light));
            }

            // Every instantiation builds a fresh adapter, and that adapter queries NoteDatabase
            // for the selected dates itself.
            CalendarAdapter adapter = new CalendarAdapter(this.context, days);
            calendarView.setLayoutManager(new CustGridLayoutManager(this.context, 7));
            // Tells the grid its own size does not depend on the adapter's contents.
            calendarView.setHasFixedSize(true);
            calendarView.setAdapter(adapter);
            container.addView(view);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
