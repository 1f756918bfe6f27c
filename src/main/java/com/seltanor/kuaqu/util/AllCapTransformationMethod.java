package com.seltanor.kuaqu.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the letters of a field in upper case (an ID number's x as X); the text itself is kept as
 * typed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
