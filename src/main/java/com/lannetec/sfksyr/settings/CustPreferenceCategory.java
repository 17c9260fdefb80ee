/*
 * A preference category header whose text comes from setCategoryTitle() and is written into a
 * custom title view on each bind, in place of the base title handling.
 */
package com.lannetec.sfksyr.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.lannetec.app.R;

public class CustPreferenceCategory extends PreferenceCategory {


    TextView titleView;
    String title;

    public CustPreferenceCategory(Context context) {
        super(context);
    }

    /**
     * This only stores the title and makes no notifyChanged() call, so the new text appears only
     * when onBindViewHolder() next runs for this row.
     */
    public void setCategoryTitle(String title){
        this.title=title;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Looked up again on every bind from the row being bound; if the layout has no such view,
        // the title is not set at all.
        titleView = holder.itemView.findViewById(R.id.Cust_preferences_title);

        // Null and empty titles both give empty text, so an unset title never leaves text from an
        // earlier bind in the view.
        if(titleView!=null){
            if(title!=null && !title.isEmpty()){
                titleView.setText(title);}
            else
                titleView.setText("");
        }

    }


    public CustPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
