/* Small replacement for the photo library's TResult: the outcome of one take/pick; getImage() is null for a failure. */
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
