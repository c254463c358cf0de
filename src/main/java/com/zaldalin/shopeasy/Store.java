package com.zaldalin.shopeasy;

/**
 * A store; image is the file name of its icon on the server.
 */
public class Store {
    int id;
    String name;
    String image;

    public Store() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
}
