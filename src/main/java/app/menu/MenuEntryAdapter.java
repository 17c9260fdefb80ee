/*
 * Backs a list-style sheet. getView reuses a passed-in row when there is one, else inflates a new
 * one, then rebinds the label, weight, icon and click handler each time, so a reused row carries
 * nothing over. Item ids are just positions.
 */
package app.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannetec.app.R;

import app.ui.DebouncedClickListener;

import java.util.List;

/**
 * List rows of an option sheet. The entry whose label equals selected is shown in bold.
 */
public class MenuEntryAdapter extends BaseAdapter {

    final Context context;
    final List<MenuEntry> items;
    /**
     * Compared with equals against each raw label; a null value bolds no row.
     */
    final String selected;
    final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MenuEntryAdapter(Context context, List<MenuEntry> items, String selected, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuEntry getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.menu_entry_row, parent, false);
        }
        MenuEntry entry = getItem(position);
        TextView textView = view.findViewById(R.id.menu_text);
        ImageView iconView = view.findViewById(R.id.menu_icon);
        // Labels pass through Html.fromHtml, but the bold check compares the raw string:
        // "<b>A</b>" matches only a selected value of "<b>A</b>".
        textView.setText(Html.fromHtml(entry.getValue()));
        textView.setTypeface(null, entry.getValue().equals(selected) ? Typeface.BOLD : Typeface.NORMAL);
        if (entry.getIconRes() != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(entry.getIconRes());
        } else {
            iconView.setVisibility(View.GONE);
        }
        // A new listener replaces the old one on a reused row, so a tap reports the position bound
        // last.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        });
        return view;
    }
}
