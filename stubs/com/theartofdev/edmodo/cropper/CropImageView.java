/*
 * Stand-in for the Android Image Cropper's view options (see CropImage); the stand-in always crops
 * the centred square, whatever is asked.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        OVAL
    }
}
