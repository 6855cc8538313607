/*
 * An immutable pair of image address and display name, set once in the constructor and only read
 * afterwards.
 */
package com.sysavex.b2c.API.Models;

/** One tile of a course or category grid: its image address (may be null) and its name. */
public class ImageModel {
    private final String imageUrl;
    private final String name;

    public ImageModel(String imageUrl, String name) {
        this.imageUrl = imageUrl;
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
