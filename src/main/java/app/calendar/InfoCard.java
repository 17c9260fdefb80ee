/*
 * Builds a card view from one Poll item. It fills the month, year and info text as HTML, colors
 * the card, and draws a week row through CardFactory.populateWeek. While attached to a window, it
 * listens for local ACTION_DATA_UPDATED broadcasts and redraws the week when one carries isChange
 * true. The receiver is created in the constructor, registered in onAttachedToWindow and
 * unregistered in onDetachedFromWindow.
 */
package app.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannetec.app.R;

import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.UiHelper;

import app.feed.CardFactory;
import app.feed.Poll;

public class InfoCard extends LinearLayout {

    BroadcastReceiver dataReceiver;
    /**
     * One eighth of the screen width, so a width of 1080 gives 135. It is passed to populateWeek
     * on each draw.
     */
    int itemSize;

    public InfoCard(Context context, Poll item, boolean darkMode) {
        super(context);
        itemSize = UiHelper.screenWidth(context) / 8;


        LayoutInflater.from(context).inflate(R.layout.item_holiday_card, this);

        CardView card = findViewById(R.id.card);
        LinearLayout daysContainer = findViewById(R.id.days_container);
        TextView month = findViewById(R.id.month);
        TextView year = findViewById(R.id.year);
        TextView infoText = findViewById(R.id.infoText);

        // Poll fields take other roles here: name is the month text, imageUrl the year, date the
        // info text, category the click target and content the card color.
        String monthText = item.getName();
        String yearText = item.getImageUrl();
        String infoTextText = item.getDate();
        String background = item.getCategory();
        String category = item.getContent();

        // content must be a string Color.parseColor accepts, such as #RRGGBB. Without one, only
        // dark mode sets a card color, and light mode keeps the layout's own color.
        if (category != null && !category.isEmpty()) {
            int color = Color.parseColor(category);
            card.setCardBackgroundColor(color);
        } else {
            if (darkMode) {

                card.setCardBackgroundColor(context.getResources().getColor(R.color.cardDark));
            }

        }
        if (monthText != null && !monthText.isEmpty()) {
            month.setText(Html.fromHtml(monthText));

        }
        if (yearText != null && !yearText.isEmpty()) {
            year.setText(Html.fromHtml(yearText));

        }

        if (infoTextText != null && !infoTextText.isEmpty()) {
            infoText.setText(Html.fromHtml(infoTextText));
        }

        // If drawing the week throws, the row is hidden instead of the exception leaving the
        // constructor.
        try {
            CardFactory.populateWeek(context, daysContainer, itemSize, darkMode);
        } catch (Exception e) {

            daysContainer.setVisibility(View.GONE);
        }

        // Without a category, the three views get no click listener. With one, each view opens the
        // same target through CardFactory.openTarget with an empty third argument.
        if (background != null && !background.isEmpty()) {
            daysContainer.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    CardFactory.openTarget(context, background, "");
                }
            });
            infoText.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    CardFactory.openTarget(context, background, "");
                }
            });
            month.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    CardFactory.openTarget(context, background, "");
                }
            });
        }

        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver's context parameter shadows the constructor's, so the redraw uses
                // the context passed to onReceive. A broadcast whose isChange is missing or false
                // does nothing.
                if ("ACTION_DATA_UPDATED".equals(intent.getAction())) {
                    boolean isChange = intent.getBooleanExtra("isChange", false);
                    if (isChange) {
                        try {
                            CardFactory.populateWeek(context, daysContainer, itemSize, darkMode);
                            AppLog.logDebug("De\u011fisiklik yap\u0131ld\u0131");
                        } catch (Exception e) {

                            daysContainer.setVisibility(View.GONE);
                            AppLog.logDebug("De\u011fisiklik yap\u0131ld\u0131" + e.getMessage());
                        }
                    }
                }
            }
        };
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                dataReceiver,
                new IntentFilter("ACTION_DATA_UPDATED")
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dataReceiver);
    }


}
