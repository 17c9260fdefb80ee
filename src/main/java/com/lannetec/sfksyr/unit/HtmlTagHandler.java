/*
 * Html.fromHtml calls this once when a tag opens and once when it closes, and it edits the output
 * buffer in place at its current end. List tags are handled right away, while strike-type tags
 * need the opening offset to survive until the matching close.
 */
package com.lannetec.sfksyr.unit;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Adds the tags Html.fromHtml leaves out: list items become bullet lines, and
 * strike/s/del text is struck through.
 */
public class HtmlTagHandler implements Html.TagHandler {
    /**
     * Holds one start offset at a time, so each opening strike, s or del tag overwrites the
     * previous one.
     */
    private int strikeStart;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                // The newline is added only when some text exists and does not already end a line,
                // so the first item and back-to-back items get no blank line.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                output.append("• ");
            } else {
                output.append("\n");
            }
        } else if (tag.equalsIgnoreCase("strike") || tag.equalsIgnoreCase("s") || tag.equalsIgnoreCase("del")) {
            if (opening) {
                strikeStart = output.length();
            } else if (strikeStart < output.length()) {
                output.setSpan(new StrikethroughSpan(), strikeStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
