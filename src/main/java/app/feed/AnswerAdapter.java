/*
 * Renders a poll's answers as RecyclerView rows, each a CustomProgressBar filled to the answer's
 * percentage, with its label text and an optional check icon. onCreateViewHolder inflates
 * answer_item, and onBindViewHolder hands each AnswerHolder to bind, which reads the AnswerItem at
 * that position and passes bar styling to bindProgressBar. The string isAnswer drives three
 * choices: whether the bar is clickable, whether the percentage label shows, and which tint the
 * check icon gets. Clicks go to the OnAnswerClickListener stored by setListener, and darkMode,
 * read once in the constructor, picks the bar colors for every row.
 */
package app.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;
import com.lannetec.sfksyr.twq.CustomProgressBar;

import app.ui.AppHelper;
import app.ui.DebouncedClickListener;

import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements bind casts to AnswerItem; null is allowed and gives zero rows.
     */
    private List answers;
    public OnAnswerClickListener listener;
    /**
     * Captured at construction, so a theme change afterwards does not recolor rows until a new
     * adapter is built.
     */
    boolean darkMode;
    private final Context context;

    public AnswerAdapter(Context context, List my_data) {
        this.context = context;
        this.answers = my_data;
        this.darkMode = AppHelper.isDarkMode(this.context);
    }

    public static class AnswerHolder extends RecyclerView.ViewHolder {

        TextView percentText;
        CustomProgressBar progressBar;
        TextView answerText;
        View checkIcon;

        private AnswerHolder(View v) {
            super(v);
            percentText = v.findViewById(R.id.likeCount);
            progressBar = v.findViewById(R.id.pb_like);
            answerText = v.findViewById(R.id.likeStr);
            checkIcon = v.findViewById(R.id.check_icon);

        }
    }


    public interface OnAnswerClickListener {
        void onClick(View view, int position);
    }

    public void setListener(OnAnswerClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind((AnswerHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return answers != null ? answers.size() : 0;
    }

    @NonNull
    @Override
    public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_item, parent, false);
        return new AnswerHolder(v);
    }

    public void bind(final AnswerHolder h, final int position) {
        // Each element must be an AnswerItem or the cast throws; a null element skips every step
        // below and leaves the row's views untouched.
        final AnswerItem answerItem = (AnswerItem) answers.get(position);
        if (answerItem != null) {
            String answer = answerItem.getAnswer();
            boolean isTrue = answerItem.isCorrect();
            int percent = answerItem.getPercent();
            String color = answerItem.getColor();
            String isAnswer = answerItem.getIsAnswer();
            String selectedId = answerItem.getSelectedId();

            // Only the exact text "null" makes the bar clickable; a real null, "true", "false" or
            // any other value takes the else branch.
            if (isAnswer != null && isAnswer.equals("null")) {
                h.progressBar.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // position is the one captured when bind ran, not the holder's current
                        // adapter position.
                        if (listener != null)
                            listener.onClick(v, position);
                    }
                });
            } else {
                // Holders are recycled, so clearing the listener stops a row bound earlier in the
                // clickable state from still firing clicks after it is rebound to an answered
                // item.
                h.progressBar.setOnClickListener(null);
            }
            if (answer != null && !answer.isEmpty()) {
                h.itemView.setVisibility(View.VISIBLE);
                // color must be a string Color.parseColor accepts, such as "#4CAF50", or this call
                // throws IllegalArgumentException.
                bindProgressBar(h.progressBar, h.percentText, h.answerText, isTrue, isAnswer, answer, percent, Color.parseColor(color));
            } else {
                // Null or empty answer text hides the whole row with GONE so it takes no space;
                // the check-icon logic below still runs on the hidden row.
                h.itemView.setVisibility(View.GONE);
            }

            // Mark the answer the user picked, tinted by whether it was right
            if (selectedId != null &&
                    !selectedId.equals("0") &&
                    selectedId.equals(String.valueOf(((AnswerItem) answers.get(position)).getId()))
            ) {
                // Example: selectedId "42" and an item id of 42 give "42".equals("42"), so the
                // icon shows; the value "0" never shows an icon.
                h.checkIcon.setVisibility(View.VISIBLE);
                Drawable background = context.getResources().getDrawable(R.drawable.circle_shape);
                // If isAnswer is neither "true" nor "false", the icon stays visible with whatever
                // background it already had.
                if (isAnswer != null && isAnswer.equals("true")) {
                    background.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.answer_correct), PorterDuff.Mode.SRC_ATOP);
                    h.checkIcon.setBackground(background);
                } else if (isAnswer != null && isAnswer.equals("false")) {
                    background.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.answer_wrong), PorterDuff.Mode.SRC_ATOP);
                    h.checkIcon.setBackground(background);
                }

            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the row lays out the same
                // whether or not an answer is marked.
                h.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called only from bind, after the answer text was found non-empty; percent is a whole
     * percentage and color an ARGB int.
     */
    private void bindProgressBar(CustomProgressBar customProgressBar, TextView percentText, TextView answerText, boolean isTrue, String isAnswer, String answer, int percent, @ColorInt int color) {

        // Example: percent 75 becomes 75f / 100 = 0.75; the float cast comes before the division,
        // which as integer division would give 0.
        customProgressBar.setMaximumPercentage(((float) percent / 100));
        customProgressBar.setTypeface(ResourcesCompat.getFont(context, R.font.font_pg_medium));

        customProgressBar.setProgressColor(color);

        // Dark mode swaps in the *_dark track and text colors; the item's fill color is used in
        // both modes.
        if (darkMode) {
            customProgressBar.setProgressBackgroundColor(context.getResources().getColor(R.color.light_gray_dark));
            customProgressBar.setTextColor(context.getResources().getColor(R.color.text_color_on_progressbar_dark));
        } else {
            customProgressBar.setProgressBackgroundColor(context.getResources().getColor(R.color.light_gray));
            customProgressBar.setTextColor(context.getResources().getColor(R.color.text_color_on_progressbar));
        }

        customProgressBar.setRadius((float) 50);

        customProgressBar.setGravity(Gravity.LEFT|19);
        customProgressBar.setPadding(50, 0, 0, 0);
        customProgressBar.setSpeed(10);

        // The label appears only when isAnswer is neither null nor "null"; for percent 75 it reads
        // "75 %".
        if (isAnswer != null && !isAnswer.equals("null")) {
            percentText.setVisibility(View.VISIBLE);
            percentText.setText(percent + " %");
        } else {
            percentText.setVisibility(View.GONE);
        }

        // The answer is parsed as HTML, so markup in the data is rendered; "-" is the fallback for
        // empty text.
        answerText.setText(!answer.isEmpty() ? Html.fromHtml(answer) : "-");
    }
}
