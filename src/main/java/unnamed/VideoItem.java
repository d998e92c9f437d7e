/*
 * Immutable holder of four strings for one search hit; only name and url have getters, while desc
 * and mark are read as public fields.
 */
package unnamed;

/**
 * One search result.
 */
public final class VideoItem {
    public final String name;
    public final String url;
    public final String desc;
    public final String mark;

    public VideoItem(String name, String url, String desc, String mark) {
        this.name = name;
        this.url = url;
        this.desc = desc;
        this.mark = mark;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
