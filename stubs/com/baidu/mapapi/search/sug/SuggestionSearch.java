/* Stand-in for the Baidu search SDK's SuggestionSearch: the place-suggestion server cannot be had
 * here, so requests are answered from a small made-up place list shipped next to this class
 * (places.txt: name, address, city, lat, lng, tab-separated). A place matches when its city equals
 * the requested city and its name or address contains the (non-empty) keyword; when none matches,
 * the result holds no list (null), as the real server's does. The answer comes on the main
 * thread, as from the real server. */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private static List<String[]> places;

    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final OnGetSuggestionResultListener answerTo = listener;
        final SuggestionResult result = new SuggestionResult(search(option.city, option.keyword));
        if (answerTo == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answerTo.onGetSuggestionResult(result);
            }
        });
    }

    /** A destroyed search answers no more requests. */
    public void destroy() {
        listener = null;
    }

    private static List<SuggestionResult.SuggestionInfo> search(String city, String keyword) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) {
            return found;
        }
        for (String[] place : places()) {
            String name = place[0];
            String address = place[1];
            if (place[2].equals(city) && (name.contains(keyword) || address.contains(keyword))) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = name;
                info.address = address;
                info.city = place[2];
                info.pt = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
                found.add(info);
            }
        }
        return found.isEmpty() ? null : found;
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            places = loadPlaces();
        }
        return places;
    }

    private static List<String[]> loadPlaces() {
        List<String[]> loaded = new ArrayList<>();
        InputStream in = SuggestionSearch.class.getResourceAsStream("places.txt");
        if (in == null) {
            throw new IllegalStateException("places.txt is missing from the class path");
        }
        try (BufferedReader reader =
                new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                if (fields.length == 5) {
                    loaded.add(fields);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read places.txt", e);
        }
        return loaded;
    }
}
