/*
 * A preference row that draws its own title, summary and icon into views found by ID in the bound
 * row layout. setContent() stores all three values and calls notifyChanged(), and
 * onBindViewHolder() then copies them into whichever of the three views the layout contains,
 * hiding the summary or icon when there is nothing to show.
 */
package com.lannetec.sfksyr.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.lannetec.app.R;

@SuppressLint("RestrictedApi")
public class CustPreference extends Preference {


    /**
     * Reassigned on every bind from the row view being bound, so they refer to the most recently
     * bound row.
     */
    TextView titleView,summaryView;
    ImageView iconView;
    String title,summary;
    int iconRes;

    public CustPreference(Context context) {
        super(context);
    }

    /**
     * All three values are stored before the single notifyChanged() call. An iconRes of 0 means no
     * icon.
     */
    public void setContent(String title, String summary, @DrawableRes int iconRes){
        this.title=title;
        this.summary=summary;
        this.iconRes=iconRes;

        notifyChanged();
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The base binding runs first; the lines below then write the stored values into the
        // custom views.
        super.onBindViewHolder(holder);

        iconView = holder.itemView.findViewById(R.id.Cust_preferences_icons);
        titleView = holder.itemView.findViewById(R.id.Cust_preferences_title);
        summaryView = holder.itemView.findViewById(R.id.Cust_preferences_summary);



        // A null or empty title sets empty text rather than leaving whatever text the view held
        // from an earlier bind.
        if(titleView!=null){
            if(title!=null && !title.isEmpty()){
                titleView.setText(title);}
            else
                titleView.setText("");
        }
        if(summaryView!=null){
            if(summary!=null && !summary.isEmpty()){
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(summary);}
            else
                summaryView.setVisibility(View.GONE);
        }
        // An iconRes of 0 sets GONE, so the icon takes no space in the row; any other value goes
        // to setImageResource().
        if(iconView!=null){
            if(iconRes!=0){
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconRes);}
            else
                iconView.setVisibility(View.GONE);
        }
    }


    public CustPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
