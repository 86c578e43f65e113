package com.zenvafen.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists of strings in a preferences file, one JSON array per key.
 */
public class ListDataSave {
    private final SharedPreferences preferences;

    public ListDataSave(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public void setDataList(String tag, List<String> dataList) {
        // Replaces the whole list under the tag; apply writes it to disk in the background.
        preferences.edit().putString(tag, new Gson().toJson(dataList)).apply();
    }

    /**
     * The saved list, empty when none is saved. Its toString() is the saved JSON array, which
     * callers parse.
     */
    public List<String> getDataList(String tag) {
        // A missing tag reads as an empty JSON array, giving an empty list.
        List<String> saved = new Gson().fromJson(preferences.getString(tag, "[]"), new TypeToken<List<String>>() {
        }.getType());
        // A copy, so changes to it are not stored until they are passed to setDataList.
        return new ArrayList<String>(saved) {
            @Override
            public String toString() {
                // Gson writes an anonymous class as null, so a plain copy is written.
                return new Gson().toJson(new ArrayList<String>(this));
            }
        };
    }
}
