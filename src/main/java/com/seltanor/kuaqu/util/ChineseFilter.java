package com.seltanor.kuaqu.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only Chinese characters (and the name dot ·) into a name field; anything else typed or
 * pasted is dropped.
 */
public class ChineseFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || c == '·') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
