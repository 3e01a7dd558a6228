/*
 * Text utilities for displayed content: trim strips leading and trailing whitespace, trimSpannable
 * strips only line breaks, carriage returns and zero-width spaces while keeping spans, and
 * applyLinks turns web addresses in a TextView's text into clickable link spans. All three are
 * static and share no state.
 */
package com.dordarix.android.helper;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentHelper {
    /**
     * Returns a subsequence between the first and last characters for which Character.isWhitespace
     * is false, so "  a b  " becomes "a b" and an all-whitespace input becomes empty.
     */
    public static CharSequence trim(CharSequence s) {
        int start = 0;
        int end = s.length();

        while (start < end && Character.isWhitespace(s.charAt(start)))
            start++;

        while (end > start && Character.isWhitespace(s.charAt(end - 1)))
            end--;

        return s.subSequence(start, end);
    }

    /**
     * Modifies the given builder in place and returns it; plain spaces stay, since only the
     * characters accepted by trimChar are removed.
     */
    public static SpannableStringBuilder trimSpannable(SpannableStringBuilder spannable) {
        Preconditions.checkNotNull(spannable);

        int trimStart = 0;
        int trimEnd = 0;

        String text = spannable.toString();

        int len = text.length();
        while (len > trimStart && trimChar(text.charAt(trimStart))) {
            trimStart++;
        }

        while (len > trimEnd && trimChar(text.charAt(len - trimEnd - 1))) {
            trimEnd++;
        }

        // The tail is deleted first so trimStart still points at the right offset; for "\n\nab\r"
        // (len 5, trimStart 2, trimEnd 1) this leaves "\n\nab".
        spannable = spannable.delete(len - trimEnd, len);
        // When every character was trimmed, both counters equal len and the first delete already
        // emptied the builder, so this guard skips a second delete past the end.
        if (spannable.length() > trimStart) {
            spannable = spannable.delete(0, trimStart);
        }
        return spannable;
    }

    /**
     * Line breaks, carriage returns and zero-width spaces are trimmed.
     */
    private static boolean trimChar(char c) {
        return c == '\n' || c == '\r' || c == '\u200B';
    }

    public static void applyLinks(TextView tv) {
        CharSequence text = tv.getText();

        SpannableStringBuilder sp = SpannableStringBuilder.valueOf(text);
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher =  pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String stringUrl = matcher.group(0);
            // An address written without a scheme gets http://, so the link has a target to open.
            if (!stringUrl.matches("(?is)[a-z][a-z0-9+.-]*://.*")) {
                stringUrl = "http://" + stringUrl;
            }
            // The span covers the matched range of the unchanged text, so only formatting is
            // added, and text typed at either edge is not pulled into the link.
            sp.setSpan(new URLSpan(stringUrl), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tv.setText(sp, TextView.BufferType.SPANNABLE);
    }
}
