/*
 * Mutable data holder for one live channel; DataManager fills it from the channel table, putting
 * the category column into name and category_type into type, and decoding stream_url into streams.
 */
package models;

import java.util.List;

/**
 * A live channel: its title, the name of its category shown under it, and its streams.
 */
public class ChannelCategory {
    private String id;
    private String title;
    /**
     * Holds the category's name, not the channel's own; the channel's label is title.
     */
    private String name;
    private String thumbnail;
    private String type;
    /**
     * Kept apart from streams and not refreshed by setStreams, so both must be set together.
     */
    private boolean hasStreams;
    private List<ChannelStream> streams;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean hasStreams() {
        return hasStreams;
    }

    public void setHasStreams(boolean hasStreams) {
        this.hasStreams = hasStreams;
    }

    public List<ChannelStream> getStreams() {
        return streams;
    }

    public void setStreams(List<ChannelStream> streams) {
        this.streams = streams;
    }
}
