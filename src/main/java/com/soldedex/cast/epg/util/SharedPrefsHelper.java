/*
 * Stores lists as a JSON array string under a key in one private SharedPreferences file, and reads
 * them back element by element with Gson.
 */
package com.soldedex.cast.epg.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsHelper {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SharedPrefsHelper(Context context, String file) {
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public <T> void saveList(String key, List<T> list) {
        if (list != null) {
            Gson gson = new Gson();

            String json = gson.toJson(list);

            // clear() wipes every key in the file before the write, so only the list just saved
            // remains, and commit writes synchronously; a null list leaves the file untouched.
            editor.clear();
            editor.putString(key, json);
            editor.commit();
        }
    }

    public <T> List<T> loadList(String key, Class<T> clazz) {
        List<T> lists = new ArrayList<T>();

        String json = prefs.getString(key, null);

        if (json != null) {
            Gson gson = new Gson();

            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArr = jsonParser.parse(json).getAsJsonArray();

            // Each element is parsed with clazz because the generic type is erased; a missing key
            // yields an empty list.
            for (JsonElement element : jsonArr) {
                lists.add(gson.fromJson(element, clazz));
            }
        }

        return lists;
    }
}
