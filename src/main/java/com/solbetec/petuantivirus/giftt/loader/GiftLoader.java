/*
 * Each loadGifts call starts its own thread. The thread reads the whole asset into one string,
 * parses it as a JSON array and builds a Gift from each object's name, image, link and category
 * strings. The result goes straight to the callback on that thread, so callers that touch views
 * must post back to the main thread.
 */
package com.solbetec.petuantivirus.giftt.loader;

import android.content.Context;

import com.solbetec.petuantivirus.giftt.models.Gift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled gift list (assets/gifts.json) on a background thread.
 */
public class GiftLoader {

    private static final String GIFTS_FILE = "gifts.json";

    /**
     * The callback runs on the loader's thread. A missing or broken file gives an empty list.
     */
    public void loadGifts(final Context context, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onGiftsLoaded(readGifts(context));
            }
        }).start();
    }

    private List<Gift> readGifts(Context context) {
        List<Gift> gifts = new ArrayList<>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(GIFTS_FILE)));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null)
                json.append(line);
            in.close();

            JSONArray array = new JSONArray(json.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Each of the four keys must be present, or getString throws and the catch below
                // applies.
                gifts.add(new Gift(item.getString("name"), item.getString("image"), item.getString("link"), item.getString("category")));
            }
        } catch (IOException | JSONException e) {
            // One bad item empties the whole list, so the callback never gets a partial list.
            gifts.clear();
        }
        return gifts;
    }

    public interface LoadCallback {
        void onGiftsLoaded(List<Gift> gifts);
    }
}
