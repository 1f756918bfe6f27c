/* Small replacement for the photo library's TImage: the local file path of a taken or picked photo. */
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
