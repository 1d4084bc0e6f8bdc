/*
 * Wraps one SharedPreferences file opened in private mode as a typed key-value store for
 * subclasses in this package. Each put method opens an editor, writes one key and saves with
 * apply. Each get reads the value back and returns the caller's default when the key is absent.
 */
package com.online.demo.pref;

import android.content.Context;
import android.content.SharedPreferences;

class BasePrefManager {
    private SharedPreferences sharedPreferences;

    BasePrefManager(Context context, String prefPackageName) {
        sharedPreferences = context.getSharedPreferences(prefPackageName, Context.MODE_PRIVATE);
    }

    /**
     * Leaves sharedPreferences null. On such an instance, put calls land in their catch and only
     * print a stack trace, while get calls throw NullPointerException to the caller.
     */
    BasePrefManager() {

    }


    /**
     * apply() queues the disk write and returns at once, and the new value is visible to the next
     * getString right away. Exceptions are only printed, so the caller cannot tell that a write
     * failed.
     */
    void putString(String key, String data) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, data);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * The parameter is boxed, so a null value throws NullPointerException on unboxing inside the
     * try; the catch swallows it and the key keeps its old value. putLong and putBoolean behave
     * the same way.
     */
    void putInt(String key, Integer data) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt(key, data);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The default is unboxed, so a null defaultValue throws. If the key holds a value of another
     * type, SharedPreferences throws ClassCastException.
     */
    Integer getInt(String key, Integer defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    void putLong(String key, Long data) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putLong(key, data);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Long getLong(String key, Long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    void putBoolean(String key, Boolean data) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean(key, data);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void remove(String key) {
        try {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.remove(key);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Boolean getBoolean(String key, Boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

}
