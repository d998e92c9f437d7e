/*
 * Queries search.php with a source number and a URL-encoded keyword, then parses the reply's data
 * array into VideoItems in order. There is one wrapper per source, numbered 0 to 3.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Video search through the backend; type is the source as SearchActivity numbers it.
 */
public abstract class VideoSearch {
    public static List<VideoItem> search(int type, String keyword) throws Exception {
        // Blocking network call; the keyword is encoded as UTF-8 so spaces and non-ASCII
        // characters survive in the query string.
        String reply = HttpUtil.fetchText(HttpUtil.apiBaseUrl + "/qsy/search.php?type=" + type + "&wd=" + URLEncoder.encode(keyword, "UTF-8"));
        JSONArray data = new JSONObject(reply).getJSONArray("data");
        List<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            // name and url are required and throw JSONException when absent, while desc and mark
            // fall back to empty strings.
            items.add(new VideoItem(item.getString("name"), item.getString("url"), item.optString("desc"), item.optString("mark")));
        }
        return items;
    }

    public static List<VideoItem> searchTencent(String keyword) throws Exception {
        return search(0, keyword);
    }

    public static List<VideoItem> searchYouku(String keyword) throws Exception {
        return search(1, keyword);
    }

    public static List<VideoItem> searchIqiyi(String keyword) throws Exception {
        return search(2, keyword);
    }

    public static List<VideoItem> searchFeijisu(String keyword) throws Exception {
        return search(3, keyword);
    }
}
