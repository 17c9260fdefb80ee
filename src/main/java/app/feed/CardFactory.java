/*
 * Builds the feed's views in code: a seven-day strip for the current week, and one card per Poll
 * item, with the card type taken from the string in getQuestion(). Each card inflates a layout,
 * maps the Poll getters onto its widgets and wires its clicks. A click either goes through
 * openTarget (a URL, a fixed key or a class name), sends a quiz reply through PollApi.sendAnswer,
 * or sends a vote through PollApi.sendLike. Images go through loadImage, which uses Glide for GIF
 * URLs and Picasso for everything else, and a correct quiz answer fires the confetti burst. All
 * members are static and keep no shared state, and the Handler-delayed work runs on the looper of
 * the thread that built the view.
 */
package app.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lannetec.app.ka;
import com.lannetec.app.R;
import com.lannetec.sfksyr.anonim.AnonimActivity;
import com.lannetec.colorpicker.KAct;

import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.DebouncedClickListener;
import app.ui.InfoFragment;
import app.ui.MainMenuFragment;

import app.notes.NoteDatabase;

import app.calendar.InfoCard;

import ui.list.ContentAdapter;
import ui.list.ContentItem;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.xml.KonfettiView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract and holding only static members, so it serves as a namespace and is never
 * instantiated.
 */
public abstract class CardFactory {

    /**
     * Package-visible entry to the private confetti burst, so the nested quiz callback can trigger
     * it.
     */
    static void celebrate(KonfettiView konfettiView) {
        fireConfetti(konfettiView);
    }

    // -----------------------------------------------------------------------
    // Week strip (Monday to Sunday of the current week)
    // -----------------------------------------------------------------------

    public static void populateWeek(Context context, LinearLayout linearLayout,
                                     int width, boolean isyeniatt) {
        // Seven records, Monday first; each carries the day of the month as its count, the short
        // weekday name, whether that date has a saved calendar entry, and its timestamp.
        ArrayList<StatRecord> weekdays = buildWeekDays(context);

        // The timestamp and the current time are both formatted as yyyy-MM-dd in the same zone
        // buildWeekDays uses, so the "is today" test is a plain string comparison that ignores the
        // time of day.
        TimeZone tz = TimeZone.getTimeZone("Europe/Istanbul");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(tz);

        // isyeniatt switches every colour choice in this file between two palettes; here it picks
        // grey_300 or grey_700 as the mark for today.
        int todayMarkColor = context.getResources().getColor(
            isyeniatt ? R.color.grey_300 : R.color.grey_700);

        // Clears the previous strip, so repeated calls replace the seven items rather than append
        // to them.
        linearLayout.removeAllViews();
        for (int i = 0; i < weekdays.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the container's layout params are set below to give
            // each day the caller's fixed width, centred.
            View weekdayView = inflater.inflate(R.layout.sfkweekdays_items, null);

            LinearLayout container = weekdayView.findViewById(R.id.week_days_item_container);
            TextView textView  = weekdayView.findViewById(R.id.week_days_item_textview);
            TextView countView = weekdayView.findViewById(R.id.week_days_item_count);
            ImageView flagView = weekdayView.findViewById(R.id.week_days_item_flag);

            LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            container.setLayoutParams(lp);

            textView.setText(weekdays.get(i).getText());
            countView.setText(String.valueOf(weekdays.get(i).getCount()));

            // Days with a saved entry get a circle background, with left and right variants at
            // index 0 (Monday) and the last index. Their number is hidden by a transparent text
            // colour, and the flag icon shows instead.
            if (weekdays.get(i).isFlagged()) {
                if (i == 0) {
                    countView.setBackgroundResource(R.drawable.week_day_circle_left);
                } else if (i == weekdays.size() - 1) {
                    countView.setBackgroundResource(R.drawable.week_day_circle_right);
                } else {
                    countView.setBackgroundResource(R.drawable.week_day_circle);
                }

                try {
                    // Any exception in this block only skips the today tint; the item is still
                    // added to the strip.
                    String todayStr = df.format(new Date(weekdays.get(i).getTimestamp()));
                    String nowStr   = df.format(new Date());
                    if (todayStr.equals(nowStr)) {
                        Drawable bg = countView.getBackground();
                        // SRC_ATOP recolours the circle drawable's own pixels with todayMarkColor
                        // and keeps its shape.
                        bg.setColorFilter(todayMarkColor, PorterDuff.Mode.SRC_ATOP);
                        countView.setBackground(bg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                flagView.setVisibility(View.VISIBLE);
                countView.setTextColor(Color.TRANSPARENT);
            } else {
                flagView.setVisibility(View.GONE);
                // Resource id 0 removes any background left over from the inflated layout.
                countView.setBackgroundResource(0);
                int normalColor = context.getResources().getColor(
                    isyeniatt ? R.color.grey_400 : R.color.grey_600);
                countView.setTextColor(normalColor);

                try {
                    String todayStr = df.format(new Date(weekdays.get(i).getTimestamp()));
                    String nowStr   = df.format(new Date());
                    // An unflagged day that is today shows its number in todayMarkColor, not a
                    // tinted circle.
                    if (todayStr.equals(nowStr)) {
                        countView.setTextColor(todayMarkColor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            linearLayout.addView(weekdayView);
        }
    }

    // -----------------------------------------------------------------------
    // Confetti
    // -----------------------------------------------------------------------

    private static void fireConfetti(KonfettiView konfettiView) {
        try {
            // Emits for 200 ms with at most 100 particles, all from the centre of the view
            // (relative 0.5, 0.5) and in every direction (spread 360). Particles move at speeds
            // between 0 and 30, each lives 5000 ms, and each is a square or a circle in one of
            // four fixed colours.
            EmitterConfig emitterConfig = new Emitter(200L, TimeUnit.MILLISECONDS).max(100);
            konfettiView.start(new PartyFactory(emitterConfig)
                .spread(360)
                .shapes(Arrays.asList(Shape.Square.INSTANCE, Shape.Circle.INSTANCE))
                .colors(Arrays.asList(
                    Integer.valueOf(16572810),
                    Integer.valueOf(16740973),
                    Integer.valueOf(16003181),
                    Integer.valueOf(11832815)))
                .setSpeedBetween(0.0f, 30.0f)
                .timeToLive(5000L)
                .position(new Position.Relative(0.5d, 0.5d))
                .build());
        } catch (Exception e) {
            // The exception is printed and logged, not rethrown, so a confetti failure does not
            // reach the answer callback.
            e.printStackTrace();
            AppLog.logDebugWithTag("GetViewww_Tag", "Error : " + e.getMessage());
        }
    }

    // -----------------------------------------------------------------------
    // Answer click handling
    // -----------------------------------------------------------------------

    static class OptionClickListener implements AnswerAdapter.OnAnswerClickListener {

        /**
         * Receives PollApi's reply for one tapped answer; index is the position of that answer in
         * outer.answers and decides whether the reply is treated as correct or wrong.
         */
        static class QuizResultCallback implements AnswerCallback {

            final OptionClickListener outer;
            final int                          index;

            QuizResultCallback(OptionClickListener outer, int index) {
                this.outer = outer;
                this.index = index;
            }

            @Override
            public void onResult(List<AnswerItem> items, boolean success) {
                // The spinner shown in onClick is hidden on every reply; on failure nothing else
                // changes and the old list stays.
                outer.progressBar.setVisibility(View.GONE);
                if (!success) return;
                // Correctness is read from the answer list captured when the card was bound, not
                // from the items returned by the reply.
                if (((AnswerItem) outer.answers.get(index)).isCorrect()) {
                    celebrate(outer.konfettiView);
                    // The returned items replace the list 200 ms after the confetti starts.
                    new Handler().postDelayed(
                        () -> refreshList(outer.context, items, outer.answersList),
                        200L);
                } else {
                    // On a wrong answer the card wobbles between +3 and -3 degrees. One cycle
                    // takes 200 ms and it repeats 4 times, so five cycles take about 1000 ms, and
                    // only at the end is the list replaced by the returned items.
                    final ObjectAnimator animator =
                        ObjectAnimator.ofFloat(outer.itemView, "rotation",
                            0.0f, 3.0f, 0.0f, -3.0f, 0.0f);
                    animator.setRepeatCount(4);
                    animator.setDuration(200L);
                    animator.start();
                    // The listener is added just after start() and still sees the end, because
                    // onAnimationEnd fires on a later frame.
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator anim) {
                            super.onAnimationEnd(anim);
                            outer.answersList.setAdapter(
                                new AnswerAdapter(outer.context, items));
                        }
                    });
                }
            }

            private static void refreshList(Context context, List<AnswerItem> items,
                                            RecyclerView recyclerView) {
                // Builds a fresh adapter rather than updating the old one, so every row is rebound
                // from items.
                recyclerView.setAdapter(new AnswerAdapter(context, items));
            }
        }

        /**
         * These six fields are captured once per question card and shared by every
         * QuizResultCallback made from this listener; itemView is the whole card that wobbles.
         */
        final ProgressBar progressBar;
        final Context context;
        /**
         * A raw List whose elements are AnswerItem objects; each use casts the element.
         */
        final List answers;
        final KonfettiView konfettiView;
        final RecyclerView answersList;
        final View itemView;

        OptionClickListener(ProgressBar progressBar, Context context, List answers,
                            KonfettiView konfettiView, RecyclerView answersList, View itemView) {
            this.progressBar = progressBar;
            this.context = context;
            this.answers = answers;
            this.konfettiView = konfettiView;
            this.answersList = answersList;
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v, int i) {
            try {
                // Shows the spinner, then sends the tapped answer's question id and answer id with
                // two empty string arguments; the callback carries i so the reply can be matched
                // back to this answer.
                this.progressBar.setVisibility(View.VISIBLE);
                PollApi.sendAnswer(
                    this.context,
                    ((AnswerItem) this.answers.get(i)).getQuestionId(),
                    ((AnswerItem) this.answers.get(i)).getId(),
                    "", "",
                    new QuizResultCallback(this, i));
            } catch (Exception e) {
                // Any exception thrown while starting the request shows the internet error message
                // instead.
                AppHelper.showHtmlMessage(this.context,
                    this.context.getResources().getString(R.string.internet_hata));
            }
        }
    }

    // -----------------------------------------------------------------------
    // Feed cards
    // -----------------------------------------------------------------------

    public static View createItemView(Context context, Poll item,
                                      KonfettiView konfettiView,
                                      boolean isyeniatt) {
        // A null item returns a null view, and so does a type string that matches no case below;
        // callers must handle both.
        if (item == null) {
            return null;
        }

        // In every case, getName() is the title, getDate() the subtitle text, getSubtitle() the
        // image URL, getContent() the card colour and getCategory() the click target, where the
        // case uses them. getImageUrl() carries text whose meaning differs from case to case.
        String type = item.getQuestion();
        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;

        switch (type) {

            case "title_item": {
                // Inflated with a null root, so the layout's root params are not applied here; the
                // view gets its params from whoever adds it.
                view = inflater.inflate(R.layout.sfkitem_newsv3, null);
                final CardView   baseCard = view.findViewById(R.id.news_item_base_cardview);
                final ImageView  image    = view.findViewById(R.id.news_item_item_imageview);
                final TextView   title    = view.findViewById(R.id.item_title_textview);
                final TextView   subtitle = view.findViewById(R.id.news_item_description_textview);
                final View       color    = view.findViewById(R.id.news_item_color);

                final String title_title = item.getName();
                final String title_desc  = item.getImageUrl();
                final String desc        = item.getDate();
                final String ImgUrl      = item.getSubtitle();
                final String coloraat    = item.getContent();
                final String startColor  = item.getColor();
                final String target      = item.getCategory();

                // The background is the getContent() colour string when present, otherwise a
                // blue-grey or pink palette colour chosen by isyeniatt.
                baseCard.setCardBackgroundColor(
                    (coloraat != null && !coloraat.isEmpty())
                        ? Color.parseColor(coloraat)
                        : (isyeniatt ? context.getResources().getColor(R.color.md_blue_grey_600)
                                    : context.getResources().getColor(R.color.md_pink_400)));

                // The accent strip appears only when getColor() is non-empty. If Color.parseColor
                // rejects the string, the exception is caught and printed, and the strip stays
                // visible with its layout background.
                if (startColor != null && !startColor.isEmpty()) {
                    try {
                        color.setVisibility(View.VISIBLE);
                        color.setBackgroundColor(Color.parseColor(startColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    color.setVisibility(View.GONE);
                }

                // Without a target the card gets no click listener at all.
                if (target != null && !target.isEmpty()) {
                    baseCard.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if (target.contains("Fragment")) {
                                // A target containing "Fragment" opens InfoFragment in
                                // R.id.container, with the card's title, getImageUrl() text,
                                // colours and image URL as arguments. The fragment goes on the
                                // back stack, so Back pops it. The cast below requires context to
                                // be an AppCompatActivity.
                                Bundle bundle = new Bundle();
                                bundle.putString("desc", title_desc);
                                bundle.putString("title", title_title);
                                bundle.putString("backgroundColor", coloraat);
                                bundle.putString("startColor", startColor);
                                bundle.putString("image_url", ImgUrl);
                                Fragment fragment = new InfoFragment();
                                fragment.setArguments(bundle);
                                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.fragment_slide_left_enter,
                                       R.anim.fragment_slide_left_exit,
                                       R.anim.fragment_slide_right_enter,
                                       R.anim.fragment_slide_right_exit)
                                    .replace(R.id.container, fragment, "TextFragment")
                                    .addToBackStack("TextFragment").commit();
                            } else {
                                // Any other target goes through openTarget with an empty desc, so
                                // no extra is attached.
                                openTarget(context, target, "");
                            }
                        }
                    });
                }

                if (title_title != null && !title_title.isEmpty()) {
                    // Html.fromHtml renders markup in the title; an empty title clears the text
                    // but keeps the view.
                    title.setText(Html.fromHtml(title_title));
                } else {
                    title.setText("");
                }

                if (desc != null && !desc.isEmpty()) {
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(Html.fromHtml(desc));
                } else {
                    subtitle.setVisibility(View.GONE);
                }

                if (ImgUrl != null && !ImgUrl.isEmpty()) {
                    image.setVisibility(View.VISIBLE);
                    loadImage(context, ImgUrl, image);
                } else {
                    // INVISIBLE rather than GONE keeps the image's space in this layout; every
                    // other card type hides its image with GONE.
                    image.setVisibility(View.INVISIBLE);
                }
                break;
            }

            case "info": {
                // Announcement card: each text part hides when empty, and a missing title also
                // hides the accent strip.
                view = inflater.inflate(R.layout.sfkitem_announcement_card, null);
                final CardView  alertCard = view.findViewById(R.id.ac_base_cardview);
                final TextView  title     = view.findViewById(R.id.item_title_textview);
                final TextView  subtitle  = view.findViewById(R.id.item_date_textview);
                final TextView  body      = view.findViewById(R.id.item_dialog_textview);
                final View      color     = view.findViewById(R.id.ac_color);
                final ImageView image     = view.findViewById(R.id.item_image);

                final String theAlertTitle  = item.getName();
                final String alertSubtitle  = item.getDate();
                final String alertBody      = item.getImageUrl();
                final String alertcolor     = item.getContent();
                final String target         = item.getCategory();
                final String alertImageUrl  = item.getSubtitle();

                if (theAlertTitle != null && !theAlertTitle.isEmpty()) {
                    title.setText(Html.fromHtml(theAlertTitle));
                    color.setVisibility(View.VISIBLE);
                } else {
                    color.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                }
                if (alertSubtitle != null && !alertSubtitle.isEmpty()) {
                    subtitle.setText(Html.fromHtml(alertSubtitle));
                } else {
                    subtitle.setText("");
                    subtitle.setVisibility(View.GONE);
                }
                if (alertBody != null && !alertBody.isEmpty()) {
                    body.setText(Html.fromHtml(alertBody));
                } else {
                    body.setText("");
                    body.setVisibility(View.GONE);
                }

                // When there is no getContent() colour and isyeniatt is false, the layout's own
                // card colour is kept.
                if (alertcolor != null && !alertcolor.isEmpty()) {
                    alertCard.setCardBackgroundColor(Color.parseColor(alertcolor));
                } else if (isyeniatt) {
                    alertCard.setCardBackgroundColor(
                        context.getResources().getColor(R.color.md_blue_grey_600));
                }

                if (alertImageUrl != null && !alertImageUrl.isEmpty()) {
                    image.setVisibility(View.VISIBLE);
                    loadImage(context, alertImageUrl, image);
                } else {
                    image.setVisibility(View.GONE);
                }

                if (target != null && !target.isEmpty()) {
                    alertCard.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            openTarget(context, target, "");
                        }
                    });
                }
                break;
            }

            case "question": {
                // Quiz card: the answers from getAnswers() fill a vertical list, and taps on it go
                // through OptionClickListener.
                view = inflater.inflate(R.layout.sfkitem_questionv2, null);
                final CardView      questionCard   = view.findViewById(R.id.remind_poll_base_cardview);
                final TextView      questionTitle  = view.findViewById(R.id.item_title_textview);
                final TextView      questionDate   = view.findViewById(R.id.item_date_textview);
                final TextView      poll_dialog    = view.findViewById(R.id.item_dialog_textview);
                final ImageView     questionImage  = view.findViewById(R.id.item_image);
                final RecyclerView  answerView     = view.findViewById(R.id.item_recyclerview);
                final ProgressBar   answerProgress = view.findViewById(R.id.remind_poll_progress_bar);

                final String title = item.getName();
                final String date = item.getDate();
                final String pupup = item.getImageUrl();
                final String coloraat = item.getContent();
                final String target = item.getCategory();
                final String quesImgUrl = item.getSubtitle();

                // items is used below without a null check, so getAnswers() must return a list,
                // which may be empty.
                final List<AnswerItem> items = item.getAnswers();

                if (coloraat != null && !coloraat.isEmpty()) {
                    int color = Color.parseColor(coloraat);
                    questionCard.setCardBackgroundColor(color);
                } else if (isyeniatt) {
                    int color = context.getResources().getColor(R.color.md_blue_grey_600);
                    questionCard.setCardBackgroundColor(color);
                }


                if (title != null && !title.isEmpty()) {
                    questionTitle.setText(Html.fromHtml(title));
                } else {
                    questionTitle.setVisibility(View.GONE);
                }
                if (date != null && !date.isEmpty()) {
                    questionDate.setText(Html.fromHtml(date));
                } else {
                    questionDate.setVisibility(View.GONE);
                }
                if (pupup != null && !pupup.isEmpty()) {
                    poll_dialog.setText(Html.fromHtml(pupup));
                } else {
                    poll_dialog.setText("");
                    poll_dialog.setVisibility(View.GONE);
                }

                if (target != null && !target.isEmpty()) {
                    questionCard.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            openTarget(context, target, "");
                        }
                    });
                }

                // if quiz has image show it,else hide
                if (quesImgUrl != null && !quesImgUrl.isEmpty()) {
                    questionImage.setVisibility(View.VISIBLE);
                    loadImage(context, quesImgUrl, questionImage);
                } else {
                    questionImage.setVisibility(View.GONE);
                }
                if (!items.isEmpty()) {
                    answerView.setVisibility(View.VISIBLE);
                    answerView.setLayoutManager(new LinearLayoutManager(context));
                    // With nested scrolling off, the answer list scrolls with the feed rather than
                    // inside the card.
                    answerView.setNestedScrollingEnabled(false);
                    AnswerAdapter answerAdapter = new AnswerAdapter(context, items);
                    answerView.setAdapter(answerAdapter);
                    // The listener gets the whole card view, so a wrong answer can wobble the
                    // card, and it shares items so the callback can read the tapped answer.
                    answerAdapter.setListener(
                        new OptionClickListener(answerProgress, context, items, konfettiView, answerView, view));
                } else {
                    answerView.setVisibility(View.GONE);
                }

                // The spinner starts hidden and is shown only while an answer is being sent.
                answerProgress.setVisibility(View.GONE);
                break;
            }

            case "words": {
                // Vote card: getShareUrl() and getColor() hold the like and unlike counts,
                // getLink() holds the stored vote, and getId() identifies the item to vote on.
                view = inflater.inflate(R.layout.sfkitem_wordsv3, null);
                final CardView    newsCard    = view.findViewById(R.id.t_poll_base_cardview);
                final TextView    newsTitle   = view.findViewById(R.id.item_title_textview);
                final TextView    newsSubtitle = view.findViewById(R.id.item_date_textview);
                final TextView    newsBody    = view.findViewById(R.id.item_dialog_textview);
                final View        color       = view.findViewById(R.id.t_poll_color);
                final View        color_True  = view.findViewById(R.id.t_poll_color_true);
                final View        color_False = view.findViewById(R.id.t_poll_color_false);
                final TextView    like        = view.findViewById(R.id.t_poll_like_count_textview);
                final ImageView   buttonLike  = view.findViewById(R.id.t_poll_like_button);
                final TextView    unlike      = view.findViewById(R.id.t_poll_unlike_count_textview);
                final ImageView   buttonUnLike = view.findViewById(R.id.t_poll_unlike_button);
                final ProgressBar progress_bar = view.findViewById(R.id.t_poll_progress_bar);
                final ImageView   newsImage   = view.findViewById(R.id.item_image);

                final String title    = item.getName();
                final String date     = item.getDate();
                final String body    = item.getImageUrl();
                final String coloraat = item.getContent();
                final String target    = item.getCategory();
                final String newsImgUrl  = item.getSubtitle();
                final String answer       = item.getLink();
                final String count_like    = item.getShareUrl();
                final String count_unlike    = item.getColor();
                final long id       = item.getId();

                if (coloraat != null && !coloraat.isEmpty()) {
                    newsCard.setCardBackgroundColor(Color.parseColor(coloraat));
                } else if (isyeniatt) {
                    newsCard.setCardBackgroundColor(context.getResources().getColor(R.color.md_blue_grey_600));
                }

                // Both vote markers are tinted first; at most one is then made visible, based on
                // the stored answer.
                color_True.getBackground().setColorFilter(
                    context.getResources().getColor(R.color.poll_true_color_2),
                    PorterDuff.Mode.SRC_ATOP);
                color_False.getBackground().setColorFilter(
                    context.getResources().getColor(R.color.poll_false_color_2),
                    PorterDuff.Mode.SRC_ATOP);

                if (title != null && !title.isEmpty()) {
                    newsTitle.setText(Html.fromHtml(title));
                } else {
                    newsTitle.setVisibility(View.GONE);
                }
                // Only the exact strings "true" and "false" mark a previous vote; anything else,
                // including null, leaves both markers at their layout visibility.
                if (answer != null && answer.equals("true")) {
                    color_True.setVisibility(View.VISIBLE);
                } else if (answer != null && answer.equals("false")) {
                    color_False.setVisibility(View.VISIBLE);
                }
                if (date != null && !date.isEmpty()) {
                    newsSubtitle.setText(Html.fromHtml(date));
                } else {
                    newsSubtitle.setVisibility(View.GONE);
                }
                if (body != null && !body.isEmpty()) {
                    newsBody.setText(Html.fromHtml(body));
                } else {
                    newsBody.setText("");
                    newsBody.setVisibility(View.GONE);
                }

                if (target != null && !target.isEmpty()) {
                    newsCard.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            openTarget(context, target, "");
                        }
                    });
                }

                if (newsImgUrl != null && !newsImgUrl.isEmpty()) {
                    newsImage.setVisibility(View.VISIBLE);
                    loadImage(context, newsImgUrl, newsImage);
                } else {
                    newsImage.setVisibility(View.GONE);
                }

                // The counts are shown as given; a null count makes TextView show empty text.
                like.setText(count_like);
                unlike.setText(count_unlike);

                // With id 0 both buttons get null listeners, so taps on them do nothing.
                if (id != 0) {
                    buttonLike.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            // When ensureNetwork returns false, the tap ends here, before any view
                            // changes.
                            if (!AppHelper.ensureNetwork(context)) {
                                return;
                            }
                            // Both buttons are disabled and the spinner replaces the accent strip
                            // while the request runs, so a second vote cannot be sent until the
                            // callback re-enables them.
                            buttonLike.setEnabled(false);
                            buttonUnLike.setEnabled(false);
                            color.setVisibility(View.GONE);
                            progress_bar.setVisibility(View.VISIBLE);

                            // The callback re-enables the buttons and restores the strip in both
                            // branches; the counts and the like marker change only when hasResults
                            // is true.
                            PollApi.sendLike(context, id, true, (likesTotal, unlikesTotal, likesFmt, unlikesFmt, hasResults) -> {
                                if (hasResults) {
                                    like.setText(Html.fromHtml(likesFmt));
                                    unlike.setText(Html.fromHtml(unlikesFmt));
                                    color_True.setVisibility(View.VISIBLE);
                                    color_False.setVisibility(View.INVISIBLE);
                                }
                                buttonLike.setEnabled(true);
                                buttonUnLike.setEnabled(true);
                                progress_bar.setVisibility(View.GONE);
                                color.setVisibility(View.VISIBLE);
                            });
                        }
                    });

                    buttonUnLike.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if (!AppHelper.ensureNetwork(context)) {
                                return;
                            }
                            // Same flow as the like button, with false as the vote, and the unlike
                            // marker shown on success.
                            buttonLike.setEnabled(false);
                            buttonUnLike.setEnabled(false);
                            progress_bar.setVisibility(View.VISIBLE);
                            color.setVisibility(View.GONE);

                            PollApi.sendLike(context, id, false,
                                    (likesTotal, unlikesTotal, likesFmt, unlikesFmt, hasResults) -> {
                                if (hasResults) {
                                    like.setText(Html.fromHtml(likesFmt));
                                    unlike.setText(Html.fromHtml(unlikesFmt));
                                    color_False.setVisibility(View.VISIBLE);
                                    color_True.setVisibility(View.INVISIBLE);
                                }
                                buttonLike.setEnabled(true);
                                buttonUnLike.setEnabled(true);
                                progress_bar.setVisibility(View.GONE);
                                color.setVisibility(View.VISIBLE);
                            });
                        }
                    });

                } else {
                    buttonLike.setOnClickListener(null);
                    buttonUnLike.setOnClickListener(null);
                }
                break;
            }

            case "posts": {
                // Grid card of BannerItem entries parsed from getOptions(); the whole card is
                // hidden when no entry parses.
                view = inflater.inflate(R.layout.sfkitem_ticketv3, null);
                final CardView cardView = view.findViewById(R.id.bv_base_cardview);
                final TextView title = view.findViewById(R.id.item_title_textview);
                final TextView date = view.findViewById(R.id.item_date_textview);
                // buttonCom is used as the card's image and buttonLike as its grid list.
                final ImageView buttonCom = view.findViewById(R.id.bv_comment_button);
                final RecyclerView buttonLike = view.findViewById(R.id.item_recyclerview);
                final TextView morebutton = view.findViewById(R.id.bv_more_button);
                final String pupup = item.getName();
                final String desc = item.getImageUrl();
                final String subtitleText = item.getDate();
                final String coloraat = item.getContent();
                final String quesImgUrl = item.getSubtitle();
                final JSONArray jsonArray = item.getOptions();
                final String target = item.getCategory();

                if (pupup != null && !pupup.isEmpty()) {
                    title.setText(Html.fromHtml(pupup));
                } else {
                    title.setVisibility(View.GONE);
                }

                if (subtitleText != null && !subtitleText.isEmpty()) {
                    date.setText(Html.fromHtml(subtitleText));
                } else {
                    date.setVisibility(View.GONE);
                }

                if (coloraat != null && !coloraat.isEmpty()) {
                    int color = Color.parseColor(coloraat);
                    cardView.setCardBackgroundColor(color);
                } else if (isyeniatt) {
                    int color = context.getResources().getColor(R.color.md_blue_grey_600);
                    cardView.setCardBackgroundColor(color);
                }

                // display image if exist otherwise hide
                if (quesImgUrl != null && !quesImgUrl.isEmpty()) {
                    buttonCom.setVisibility(View.VISIBLE);
                    loadImage(context, quesImgUrl, buttonCom);
                } else {
                    buttonCom.setVisibility(View.GONE);
                }
                List<BannerItem> tickyon = new ArrayList<>();

                //Parse jsonarray
                try {
                    // Each object must have id, name, title and dep. A missing key throws
                    // JSONException, which ends the loop but keeps the entries already added; for
                    // example, if the third object lacks dep, the first two are shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        String title_title = jsonObject.getString("title");
                        String desc_desc = jsonObject.getString("dep");

                        // name goes to the item's title, title to its text, and dep to its
                        // caption, which openQuest checks for "quest".
                        BannerItem tickyotem = new BannerItem();
                        tickyotem.setId(id);
                        tickyotem.setTitle(name);
                        tickyotem.setText(title_title);
                        tickyotem.setCaption(desc_desc);

                        tickyon.add(tickyotem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!tickyon.isEmpty()) {
                    cardView.setVisibility(View.VISIBLE);
                    // Two columns laid out vertically, with nested scrolling off so the grid
                    // scrolls with the feed.
                    buttonLike.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                    buttonLike.setNestedScrollingEnabled(false);
                    buttonLike.setHasFixedSize(true);
                    // A tap on a cell is forwarded with the same tickyon list, so openQuest looks
                    // up the entry by position.
                    BannerAdapter bannerAdapter = new BannerAdapter(context, tickyon, (view1, position) -> {
                        openQuest(tickyon, context, view1, position);
                    });
                    buttonLike.setAdapter(bannerAdapter);
                    morebutton.setVisibility(View.VISIBLE);
                    // A desc of "1" selects the arsivi_ac label and any other value selects
                    // goreviveri_ac; desc is also passed to openTarget, where it becomes the
                    // "desc" extra.
                    morebutton.setText(desc.equals("1")
                            ? context.getResources().getString(R.string.arsivi_ac)
                            : context.getResources().getString(R.string.goreviveri_ac));

                    morebutton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            openTarget(context, target, desc);
                            AppLog.logDebug(target);
                        }
                    });
                } else {
                    cardView.setVisibility(View.GONE);
                }
                break;
            }

            case "countlist": {
                // Horizontal list of progress entries parsed from getOptions(), with an optional
                // share button.
                view = inflater.inflate(R.layout.sfkitem_bar_chartv3, null);
                final TextView   title     = view.findViewById(R.id.item_title_textview);
                final ImageView  share     = view.findViewById(R.id.bc_share_button);
                final RecyclerView recyc   = view.findViewById(R.id.bc_recyclerview);

                final String infoTitle    = item.getName();
                final String shareUrl      = item.getImageUrl();
                final JSONArray jsonArray  = item.getOptions();

                List<ContentItem> options = new ArrayList<>();
                // With no options, the inflated view is returned hidden (GONE) rather than as
                // null.
                if (jsonArray == null || jsonArray.length() == 0) {
                    view.setVisibility(View.GONE);
                    break;
                }

                // Unlike in the posts card, a JSONException here hides the whole view, because the
                // catch wraps the parsing and all the setup after it.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String option_title  = jsonObject.getString("title");
                        String option_image  = jsonObject.getString("icon");
                        String option_desc   = jsonObject.getString("kalanstr");
                        String option_more   = jsonObject.getString("yuzdestr");
                        String option_color  = jsonObject.getString("color");
                        // gecen_yuzde is read as a double and stored as the progress; the scroll
                        // step below treats exactly 100.0 as complete.
                        double option_bar   = jsonObject.getDouble("gecen_yuzde");

                        ContentItem cardOption = new ContentItem();
                        cardOption.setTitle(option_title);
                        cardOption.setDescription(option_desc);
                        cardOption.setSubtitle(option_more);
                        cardOption.setImageUrl(option_image);
                        cardOption.setProgress(option_bar);
                        cardOption.setColor(option_color);
                        options.add(cardOption);
                    }

                    if (infoTitle != null && !infoTitle.isEmpty()) {
                        title.setText(Html.fromHtml(infoTitle));
                    }

                    // Share sends getImageUrl() as plain text, with the markup stripped by
                    // Html.fromHtml(...).toString(), through a chooser titled with paylas.
                    if (shareUrl != null && !shareUrl.isEmpty()) {
                        share.setOnClickListener(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareUrl).toString());
                                context.startActivity(Intent.createChooser(
                                    shareIntent, context.getResources().getString(R.string.paylas)));
                            }
                        });
                    }

                    // One-row horizontal grid that keeps up to 7 off-screen item views cached.
                    recyc.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
                    recyc.setHasFixedSize(true);
                    recyc.setItemViewCacheSize(7);
                    recyc.setDrawingCacheEnabled(true);
                    recyc.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    ContentAdapter adapter = new ContentAdapter(context, options, null);
                    recyc.setAdapter(adapter);

                    // scroll towards the last fully elapsed entry
                    int lastIndex = 0;
                    // lastIndex ends as the highest index whose progress is exactly 100.0. For
                    // progress values 100, 100, 100, 40, 0 it is 2, and 2000 ms later scrollToItem
                    // scrolls to min(3, 4) = 3, the first unfinished entry.
                    for (int o = 0; o < options.size(); o++) {
                        if (options.get(o).getProgress() == 100.0) {
                            lastIndex = o;
                        }
                    }
                    // A value of 0 covers both "no complete entry" and "only the first entry
                    // complete"; in either case the list stays at the start.
                    if (lastIndex != 0) {
                        final int target = lastIndex;
                        new Handler().postDelayed(() -> scrollToItem(recyc, target, options), 2000L);
                    }

                } catch (JSONException ignored) {
                    view.setVisibility(View.GONE);
                }

                break;
            }

            case "calender": {
                // InfoCard builds its own view from the item, so no layout is inflated here.
                view = new InfoCard(context, item, isyeniatt);
                break;
            }
        }

        return view;
    }

    /**
     * Runs as the seedDatabase callback; nothing starts unless confirmed is true, and if the call
     * through ka throws, the activity is started directly.
     */
    private static void launchKAct(Context context, boolean confirmed) {
        if (confirmed) {
            Intent intent = new Intent(context, KAct.class);
            try {
                ka.startWithAd(context, intent);
            } catch (Exception e) {
                context.startActivity(intent);
            }
        }
    }

    public static void openTarget(Context context, String target, String desc) {
        // A target containing "http" anywhere is opened as a URL with ACTION_VIEW; a failure, such
        // as no app to handle it, is printed and logged.
        if (target.contains("http")) {
            try {
                if (!target.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logDebugWithTag("TOKEN-GETVIEW", e.getMessage());
            }
        } else {
            try {
                // Three fixed keys are matched first, and every other string is treated as a fully
                // qualified class name. The two AnonimActivity keys end in .1 and .2, so they are
                // not class names, and map to item_position 1 and 2.
                switch (target) {
                    case "com.lannetec.sfksyr.sfkhrt.t.K180.KAct":
                        // This key starts nothing by itself: it calls
                        // MainMenuFragment.seedDatabase and launches only through launchKAct, when
                        // the callback reports confirmed.
                        MainMenuFragment.seedDatabase(context, confirmed -> launchKAct(context, confirmed));
                        break;
                    case "com.lannetec.sfksyr.anonim.AnonimActivity.1":
                        Intent intent3 = new Intent(context, AnonimActivity.class);
                        intent3.putExtra("item_position", 1);
                        // Like every launch in this file, the call through ka is tried first, and
                        // if it throws, startActivity is used with the same intent.
                        try { ka.startWithAd(context, intent3); } catch (Exception e) { context.startActivity(intent3); }
                        break;
                    case "com.lannetec.sfksyr.anonim.AnonimActivity.2":
                        Intent intent4 = new Intent(context, AnonimActivity.class);
                        intent4.putExtra("item_position", 2);
                        try { ka.startWithAd(context, intent4); } catch (Exception e) { context.startActivity(intent4); }
                        break;
                    default:
                        // Class.forName throws for an unknown name, and the outer catch turns that
                        // into the yakinda_geliyor message; any other exception in this branch
                        // shows the same message.
                        Class<?> cls = Class.forName(target);
                        Intent intent2 = new Intent(context, cls);
                        // desc is attached only when non-empty, so callers passing "" send no
                        // extra.
                        if (desc != null && !desc.isEmpty()) {
                            intent2.putExtra("desc", desc);
                        }
                        try { ka.startWithAd(context, intent2); } catch (Exception e) { context.startActivity(intent2); }
                        break;
                }
            } catch (Exception e) {
                AppLog.logDebugWithTag("TOKEN-GETVIEW", e.getMessage());
                AppHelper.showHtmlMessage(context,
                    context.getResources().getString(R.string.yakinda_geliyor));
            }
        }
    }

    // -----------------------------------------------------------------------
    // Private helpers
    // -----------------------------------------------------------------------

    private static ArrayList<StatRecord> buildWeekDays(Context context) {
        ArrayList<StatRecord> days = new ArrayList<>();
        TimeZone tz = TimeZone.getTimeZone("Europe/Istanbul");

        DateFormatSymbols symbols   = new DateFormatSymbols();
        // getShortWeekdays() is indexed by Calendar.DAY_OF_WEEK values 1 to 7 with index 0 unused,
        // so the name is looked up with the calendar's own field.
        String[] shortWeekdays = symbols.getShortWeekdays();

        DateFormat dayFmt  = new SimpleDateFormat("dd");
        DateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
        dayFmt.setTimeZone(tz);
        dateFmt.setTimeZone(tz);

        // cal starts at the current time in the device's default zone, while the formatters use
        // the Europe/Istanbul zone; the week is set to begin on Monday.
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        NoteDatabase db = new NoteDatabase(context);
        // Saved entries are matched by their yyyy-MM-dd string, so stored dates must use exactly
        // that format to flag a day.
        List<String> loggedDates = db.getCalendarDates();

        for (int i = 0; i < 7; i++) {
            // Sets DAY_OF_WEEK to 2 + i, starting from Calendar.MONDAY (2), and reads the
            // resulting date back from the same cal.
            cal.set(Calendar.DAY_OF_WEEK, 2 + i);
            StatRecord day = new StatRecord();
            day.setCount(cal.get(Calendar.DATE));
            day.setText(shortWeekdays[cal.get(Calendar.DAY_OF_WEEK)]);
            day.setFlagged(loggedDates.contains(dateFmt.format(cal.getTime())));
            day.setTimestamp(cal.getTimeInMillis());
            days.add(day);
        }
        return days;
    }

    private static void scrollToItem(RecyclerView recyclerView, int position, List<?> data) {
        // Targets the entry after position, clamped to the last index; for example, position 4 in
        // a 5-item list scrolls to 4, not 5.
        recyclerView.smoothScrollToPosition(Math.min(position + 1, data.size() - 1));
    }

    private static void openQuest(List<BannerItem> items, Context context,
                                  View view, int position) {
        // Only entries whose caption (the dep field) equals "quest" open anything, and other taps
        // are ignored; the entry's id is passed as item_id along with item_position 2.
        if (items.get(position).getCaption().equals("quest")) {
            Intent intent = new Intent(context, AnonimActivity.class);
            intent.putExtra("item_position", 2);
            intent.putExtra("item_id", items.get(position).getId());
            try { ka.startWithAd(context, intent); } catch (Exception e) { context.startActivity(intent); }
        }
    }

    private static void loadImage(Context context, String url, ImageView imageView) {
        // A URL containing ".gif" anywhere goes through Glide as an animated GIF, with the sfk
        // drawable as both placeholder and error image; every other URL goes through Picasso with
        // a transparent placeholder.
        if (url.contains(".gif")) {
            Glide.with(context).asGif()
                .error(R.drawable.sfk)
                .placeholder(R.drawable.sfk)
                .centerCrop()
                .load(url)
                .listener(new RequestListener<GifDrawable>() {
                    public boolean handleResource(GifDrawable resource, Object model,
                                                  Target<GifDrawable> target, DataSource dataSource,
                                                  boolean isFirstResource) {
                        // Returning false lets Glide go on to set the resource on the target
                        // itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                     DataSource source, boolean first) {
                        return handleResource(resource, model, target, source, first);
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                     Target<GifDrawable> target, boolean first) {
                        // A failed load hides the view, and returning false still lets Glide apply
                        // the error drawable.
                        imageView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
        } else {
            // fit() makes Picasso wait until the view is measured, then resize to its bounds
            // before centerCrop.
            Picasso.get().load(url)
                .fit().centerCrop()
                .placeholder(android.R.color.transparent)
                .error(android.R.color.transparent)
                .into(imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                        // As in the GIF path, a failed load hides the image view entirely.
                        imageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
        }
    }
}
