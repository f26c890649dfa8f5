package models;

/**
 * One playable stream of a live channel: its address, the token id that an .m3u8 address needs, the user agent
 * and the image shown while it plays.
 */
public class ChannelStream {
    private String id;
    private String name;
    private String url;
    private String token;
    private String agent;
    private String imageUrl;

    public ChannelStream(String id, String name, String url, String token, String agent) {
        this(id, name, url, token, agent, null);
    }

    public ChannelStream(String id, String name, String url, String token, String agent, String imageUrl) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.token = token;
        this.agent = agent;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getAgent() {
        return agent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
