package com.lannetec.sfksyr.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.m_2;

import com.lannetec.app.R;

/**
 * Category header whose title comes from setCategoryTitle rather than XML.
 */
public class CustPreferenceCategory extends PreferenceCategory {


    TextView titleView;
    String title;

    public CustPreferenceCategory(Context context) {
        super(context);
    }

    /**
     * This only stores the title and makes no N() call, so the new text appears only when T() next
     * runs for this row.
     */
    public void setCategoryTitle(String title){
        this.title=title;
    }

    @Override
    public void T(m_2 holder) {
        super.T(holder);

        titleView = (TextView) holder.a.findViewById(R.id.Cust_preferences_title);

        // A null or empty title writes an empty string, which clears any text set on this view
        // earlier.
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
