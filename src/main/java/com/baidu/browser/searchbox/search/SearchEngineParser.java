package com.baidu.browser.searchbox.search;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a list of search engines, as the server sends it and the bundled lists hold it:
 * {"version": "...", "list": [{"type", "title", "url", "pattern", "icon", "icon_url", "id"}]}.
 * The query is appended to an engine's url; pattern matches that engine's result pages.
 */
final class SearchEngineParser {

    private SearchEngineParser() {
    }

    /**
     * The engines of the list, or null when it can't be read or holds none. A list from the
     * server also sets the version now loaded.
     */
    static ArrayList<SearchEngine> parse(String json, boolean fromServer) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray list = root.getJSONArray("list");
            ArrayList<SearchEngine> engines = new ArrayList<SearchEngine>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                engines.add(new SearchEngine((byte) item.optInt("type"), item.getString("title"),
                        item.getString("url"), item.optString("pattern"), item.optString("icon"),
                        item.optString("icon_url"), (byte) item.optInt("id", i)));
            }
            if (engines.isEmpty()) {
                return null;
            }
            if (fromServer) {
                SearchEngineManager.engineState.version = root.optString("version");
            }
            return engines;
        } catch (JSONException e) {
            return null;
        }
    }
}
