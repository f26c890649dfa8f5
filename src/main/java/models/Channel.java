/*
 * Mutable data holder for one movie whose getters return exactly what was set; DataManager fills
 * it from the video table, mapping category_type to categoryType and decoding stream_url into
 * streams.
 */
package models;

import java.util.List;

/**
 * A movie: its title, category, language tag and streams.
 */
public class Channel {
    private String id;
    private String title;
    private String category;
    private String thumbnail;
    private String tag;
    private String categoryType;
    /**
     * Stored, not computed: setStreams does not update it, so whoever sets streams must set this
     * too, as DataManager does from whether the list is non-null and non-empty.
     */
    private boolean hasStreams;
    /**
     * May be null when no streams were stored.
     */
    private List<StreamLink> streams;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public boolean hasStreams() {
        return hasStreams;
    }

    public void setHasStreams(boolean hasStreams) {
        this.hasStreams = hasStreams;
    }

    public List<StreamLink> getStreams() {
        return streams;
    }

    public void setStreams(List<StreamLink> streams) {
        this.streams = streams;
    }
}
