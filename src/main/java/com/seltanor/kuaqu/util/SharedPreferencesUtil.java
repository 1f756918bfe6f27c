/*
 * Every method opens the same private preferences file. Writes use apply, which updates memory at
 * once and writes to disk later.
 */
package com.seltanor.kuaqu.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "kuaqu";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string rather than null.
        return sp(context).getString(key, "");
    }

    public static void putSet(Context context, String key, Set<String> value) {
        // The set is copied so later edits to the caller's set do not reach the store; a null set
        // throws here.
        sp(context).edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    public static Set<String> getSet(Context context, String key) {
        Set<String> set = sp(context).getStringSet(key, null);
        // Unlike getString, a missing key gives null; a found set is copied before it is returned.
        return set == null ? null : new HashSet<>(set);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
