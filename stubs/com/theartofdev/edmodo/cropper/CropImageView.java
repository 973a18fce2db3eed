/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper), which is not
 * usable in this build. In the library it is the cropping view; here it only holds the option
 * values the project passes to CropImage.activity(). The stand-in shows no crop window, so they
 * change nothing.
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
