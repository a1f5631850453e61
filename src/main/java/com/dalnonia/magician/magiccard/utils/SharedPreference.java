/*
 * Stores app settings in one private SharedPreferences file, with typed getters and setters for
 * three string keys and three boolean keys. Each write opens a new editor and commits it before
 * returning, and reads fall back to an empty string or false when a key is missing.
 */
package com.dalnonia.magician.magiccard.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    public static final String PREFS_NAME = "MAGIC_PREFS";

    public static final String TYPE_RESULT = "type_result";
    public static final String NUMBER_SWIPE = "number_swipe";
    public static final String NUMBER_SHAKE = "number_shake";
    public static final String REMOVE_ADS = "remove_ads";
    public static final String BUY_SWIPE = "buy_swipe";
    public static final String BUY_SHAKE = "buy_shake";


    private SharedPreferences settings;
    /**
     * Reused by every write, each of which replaces it with a fresh editor from settings.edit().
     */
    private SharedPreferences.Editor editor;

    public SharedPreference(Context context) {
        super();
        // MODE_PRIVATE keeps the file readable only by this app.
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getTypeResult() {
        return getStringValue(TYPE_RESULT);
    }

    public void setTypeResult(String type) {
        saveString(TYPE_RESULT, type);
    }

    public String getNumberSwipe() {
        return getStringValue(NUMBER_SWIPE);
    }

    public void setNumberSwipe(String number) {
        saveString(NUMBER_SWIPE, number);
    }

    public String getNumberShake() {
        return getStringValue(NUMBER_SHAKE);
    }

    public void setNumberShake(String number) {
        saveString(NUMBER_SHAKE, number);
    }

    public boolean getRemoveAds() {
        return getBooleanValue(REMOVE_ADS);
    }

    public void setRemoveAds(boolean value) {
        saveBoolean(REMOVE_ADS, value);
    }

    public boolean getBuySwipe() {
        return getBooleanValue(BUY_SWIPE);
    }

    public void setBuySwipe(boolean value) {
        saveBoolean(BUY_SWIPE, value);
    }

    public boolean getBuyShake() {
        return getBooleanValue(BUY_SHAKE);
    }

    public void setBuyShake(boolean value) {
        saveBoolean(BUY_SHAKE, value);
    }

    private void saveString(String key, String value) {
        editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    private String getStringValue(String key) {
        // A missing key reads as an empty string, so callers cannot tell an unset value from a
        // stored empty one.
        return settings.getString(key, "");
    }

    private void saveBoolean(String key, boolean value) {
        editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private boolean getBooleanValue(String key) {
        // A missing key reads as false, so before anything is saved ads are shown and neither
        // swipe nor shake counts as bought.
        return settings.getBoolean(key, false);
    }

    private void saveInt(String key, int value) {
        editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private int getIntValue(String key) {
        return settings.getInt(key, 0);
    }

    /**
     * Accepts any key; after removal the matching getter returns its default again.
     */
    public void removeValue(String key) {
        editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }
}
