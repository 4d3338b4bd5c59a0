/*
 * Wraps one private SharedPreferences file. It picks the typed setter from the runtime type of the
 * value and reads values back with typed getters that take defaults.
 */
package com.galrivia.translatecnen.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file, "data" throughout the app. put stores a value under its own type.
 */
public class SharedPreferencesHelper {
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /** Stores a Boolean, Integer, Long or Float as such, anything else as its String. */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // A null value lands here and is stored as the string "null". Reading a key with a
            // getter of a different type than it was stored with throws ClassCastException.
            editor.putString(key, String.valueOf(object));
        }
        // apply makes the value visible to getters at once and saves it to disk in the background.
        editor.apply();
    }

    public void putInt(String key, int value) {
        // The int is boxed to an Integer, so put stores it with putInt.
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }
}
