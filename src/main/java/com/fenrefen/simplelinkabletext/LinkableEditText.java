/*
 * An EditText that feeds each edit to a helper held in o. A watcher added at construction routes
 * before-edit and after-edit events into this class, and afterTextChanged passes the new text to o
 * through k and then f. All three text callbacks are relayed to an optional listener set through
 * c. Links given to a accumulate in n and are passed to o, and getFoundLinks returns o.h().
 */
package com.fenrefen.simplelinkabletext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class LinkableEditText extends EditText implements TextWatcher {
    private List<b_2> n = new ArrayList<>();
    private c_2 o;
    private LinkableEditText.a p;

    public interface a {
        void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2);
        void onTextChanged(CharSequence charSequence, int i, int i1, int i2);
        void afterTextChanged(Editable editable);
    }

    public LinkableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        b();
    }

    /**
     * The class is itself a TextWatcher, so this anonymous watcher only forwards. Its
     * onTextChanged stays empty because the override below already receives that call from
     * TextView, and forwarding it as well would reach the listener twice.
     */
    private void b() {

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LinkableEditText.this.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextView's own onTextChanged hook already forwards this change.
            }

            @Override
            public void afterTextChanged(Editable s) {
                LinkableEditText.this.afterTextChanged(s);
            }
        });

        // LinkMovementMethod lets clickable spans in the text respond to taps.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.o = new c_2(c_2.a.EDIT_TEXT);
    }

    public LinkableEditText a(List<b_2> links) {
        // Appends rather than replaces, and each call hands the whole accumulated list to o.
        this.n.addAll(links);
        this.o.j(this.n);
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.o.k(s);
        this.o.f();
        if (this.p != null) {
            this.p.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (this.p != null) {
            this.p.beforeTextChanged(s, start, count, after);
        }
    }

    public LinkableEditText c(a listener) {
        this.p = listener;
        return this;
    }

    public List<b_2> getFoundLinks() {
        return this.o.h();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (this.p != null) {
            this.p.onTextChanged(s, start, before, count);
        }
    }
}
