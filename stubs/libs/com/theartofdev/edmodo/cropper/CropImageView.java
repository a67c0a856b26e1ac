// Stand-in for Android-Image-Cropper's CropImageView, only its Guidelines setting (the stand-in's
// crop screen draws no guidelines whatever is chosen).
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        OFF
    }

    private CropImageView() {
    }
}
