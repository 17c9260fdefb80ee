package com.lannetec.sfksyr.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.preference.SwitchPreference;
import androidx.preference.PreferenceViewHolder;

import com.lannetec.app.R;

import app.ui.OnSwitchChangedListener;

/**
 * Switch row whose SwitchCust is set from the checked field, with its own title and summary text.
 */
public class CustSwitchPreference extends SwitchPreference {


    TextView titleView,summaryView;
    SwitchCust switchView;

    String title,summary;
    boolean checked;
    OnSwitchChangedListener toggleListener;

    public CustSwitchPreference(Context context) {
        super(context);
    }


    /**
     * Keeps checked in step with the view, so a later bind shows the state the user chose. Passes
     * the SwitchCust to toggleListener, not the CompoundButton it received.
     */
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        checked = isChecked;

        if (toggleListener != null) {
            toggleListener.onSwitchChanged(switchView, isChecked);
        }
    }



    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        titleView = holder.itemView.findViewById(R.id.Cust_preferences_title);
        summaryView = holder.itemView.findViewById(R.id.Cust_preferences_summary);
        switchView = holder.itemView.findViewById(R.id.cust_Preferences_switch);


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

        if(switchView!=null){
            switchView.setVisibility(View.VISIBLE);
            // The listener left on the view by an earlier bind (a recycled row may have served
            // another switch) is cleared before setChecked, so it can't fire for that row.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(checked);

            switchView.setOnCheckedChangeListener((compoundButton, b) -> onSwitchChanged(compoundButton,b));
        }


    }

    /**
     * Any exception from notifyChanged() is printed and swallowed, so the caller carries on with
     * checked already stored.
     */
    public void setCheckedState(boolean checked){
        this.checked=checked;
        try {
            this.notifyChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnToggleListener(OnSwitchChangedListener listener) {
        toggleListener = listener;
    }

    /**
     * Title, summary and checked are stored together so that a single notifyChanged() call sees all
     * three.
     */
    public void setData(String title, String summary, boolean checked){
        this.title=title;
        this.summary=summary;
        this.checked=checked;
        try {
            this.notifyChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CustSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
