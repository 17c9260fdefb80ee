package com.lannetec.trivia.game.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannetec.app.R;

import game.GameEntry;
import app.ui.AppHelper;
import app.ui.AppLog;
import app.ui.BooleanCallback;
import app.ui.DebouncedClickListener;

import java.util.List;

/**
 * Binds answer cards; the selection pair decides each card's colors and whether it accepts clicks.
 */
public class AnswerAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ItemClickListener listener;
    boolean darkTheme = false;

    /**
     * The Adapters list
     */
    private List items;
    // -1/-1: nothing chosen yet, -2/-2: locked without highlighting
    private int selectionStart = -1;
    /**
     * Any other pair locks all cards and highlights them: equal values mark one card, different
     * values mark two.
     */
    private int selectionEnd = -1;

    /**
     * Constructor
     */
    public AnswerAdapter(Context context,List items,ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The theme is read only here, so a theme change is not seen until a new adapter is built.
        darkTheme = AppHelper.isDarkMode(context);

    }

    /**
     * What to do with each item at each position at each bind
     */
    public void bindItem(final AnswerViewHolder holder, final int position){
        Object o = items.get(position);
        if(o != null) {
            GameEntry entry = (GameEntry) o;
            if(holder.itemView.getLayoutParams()!=holder.rowParams) holder.itemView.setLayoutParams(holder.rowParams);
            holder.answerText.setText(Html.fromHtml(entry.getTitle()));

            // Default colors are applied here only while nothing is chosen; the -2/-2 lock keeps
            // whatever colors the holder already has.
            if(selectionStart==-1 && selectionEnd==-1) {
                holder.cardView.setCardBackgroundColor(Color.parseColor(darkTheme?"#262E40":"#F5F3F7"));
                holder.answerText.setTextColor(ContextCompat.getColor(context,darkTheme?R.color.text_color_dark:R.color.text_color_light));
            }

            if(selectionStart==-1 && selectionEnd==-1){
                holder.cardView.setEnabled(true);
            }
            else if(selectionStart==-2 && selectionEnd==-2) {
                holder.cardView.setEnabled(false);
            }
            else{
                holder.cardView.setEnabled(false);
                // One chosen card: it gets the end background and white text, and every other card
                // gets the normal background and text color.
                if(selectionStart == selectionEnd) {
                    if(position==selectionEnd) {
                        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.answer_correct));
                        holder.answerText.setTextColor(Color.WHITE);
                    }
                    else{
                        holder.cardView.setCardBackgroundColor(Color.parseColor(darkTheme?"#262E40":"#F5F3F7"));
                        holder.answerText.setTextColor(darkTheme?ContextCompat.getColor(context,R.color.text_color_dark):ContextCompat.getColor(context,R.color.text_color_light));
                    }
                }
                else{
                    // The normal colors are set first so that only the end and start cards end
                    // up highlighted.
                    holder.cardView.setCardBackgroundColor(Color.parseColor(darkTheme?"#262E40":"#F5F3F7"));
                    holder.answerText.setTextColor(darkTheme?ContextCompat.getColor(context,R.color.text_color_dark):ContextCompat.getColor(context,R.color.text_color_light));
                    if(position==selectionEnd){
                        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.answer_correct));
                        holder.answerText.setTextColor(Color.WHITE);
                    }
                    if(position==selectionStart){
                        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.warning_light));
                        holder.answerText.setTextColor(Color.WHITE);
                    }
                }
            }
        }
        else{
            // A null entry still counts in getItemCount, so its row is shrunk to 0x0 rather than
            // removed.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
    }

    /**
     * Rebinds every row. Pass -1,-1 to unlock the cards, or -2,-2 to lock them without any
     * highlight.
     */
    public void setSelectedRange(int selectionStart, int selectionEnd){
        this.selectionStart=selectionStart;
        this.selectionEnd=selectionEnd;
        notifyDataSetChanged();
        AppLog.logDebugWithTag("Answer_Adapter","running");
    }

    public void updateAnswers(List items,int selectionStart,int selectionEnd,BooleanCallback callback){
        this.items = items;
        this.selectionStart=selectionStart;
        this.selectionEnd=selectionEnd;
        notifyDataSetChanged();
        // The callback gets true about 1000 ms later, on the looper of the calling thread.
        new Handler().postDelayed(() -> invokeCallback(callback),1000);
    }

    private static void invokeCallback(BooleanCallback callback) {
        // A null callback is ignored, and the result is always true.
        if(callback!=null) callback.onResult(true);
    }


    /**
     * Number of answers, 0 when there is no list
     */
    @Override
    public int getItemCount(){
        return items != null ? items.size() : 0;
    }

    /**
     * Inflates the row layout for a new holder
     */
    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trivia_answer_item, parent, false);
        return new AnswerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder.
        bindItem((AnswerViewHolder) holder,position);
    }

    /**
     * Class: Our own custom class that takes a View as a param
     */
    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView answerText;
        private final CardView cardView;
        private final ViewGroup.LayoutParams rowParams;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            rowParams = itemView.getLayoutParams();
            cardView = itemView.findViewById(R.id.cardViewAnswer);
            answerText = itemView.findViewById(R.id.answerText);
            // Clicks are debounced, and cards disabled in bindItem do not deliver them.
            cardView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (listener != null) {
                        // The listener gets the card and the text view so it can restyle the
                        // chosen answer directly.
                        listener.onItemClick(v, getAdapterPosition(), cardView,answerText);
                    }
                }
            });
        }

    }

    /**
     * Interface: ItemClickListener
     */
    public interface ItemClickListener{
        /**
         * When the user clicks an cardView item then this function is called
         * @param view, View
         * @param position, int
         */
        public void onItemClick(View view, int position,CardView cardView,TextView answerText);
    }





}
