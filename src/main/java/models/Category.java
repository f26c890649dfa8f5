/*
 * Mutable data holder with no checks: each field starts null and its getter returns whatever was
 * last set, so type is not limited to the two values named.
 */
package models;

/**
 * A live ("live") or movie ("vod") category of the API.
 */
public class Category {
    private String id;
    private String name;
    private String image;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
