// Stand-in for Android-Image-Cropper's CropImage: CropImage.activity(uri)...start(activity) starts
// the stand-in's crop screen (CropImageActivity) for result with CROP_IMAGE_ACTIVITY_REQUEST_CODE;
// getActivityResult reads the uri of the cropped picture from its RESULT_OK intent.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result of the crop screen, or null for an intent without one (e.g. cancel). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || !data.hasExtra(CropImageActivity.EXTRA_RESULT_URI)) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(CropImageActivity.EXTRA_RESULT_URI));
    }

    public static class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** Where the cropped picture was written (the output uri). */
        public Uri getUri() {
            return uri;
        }
    }

    /**
     * The crop is always the centred square, so the aspect-ratio, rotation and zoom switches
     * change nothing.
     */
    public static class ActivityBuilder {

        private final Uri source;
        private Uri output;
        private int backgroundColor = CropImageActivity.NO_COLOR;
        private int menuIconColor = CropImageActivity.NO_COLOR;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            return this;
        }

        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            return this;
        }

        public ActivityBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            this.menuIconColor = color;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri output) {
            this.output = output;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CropImageActivity.EXTRA_SOURCE_URI, source);
            intent.putExtra(CropImageActivity.EXTRA_OUTPUT_URI, output);
            intent.putExtra(CropImageActivity.EXTRA_BACKGROUND_COLOR, backgroundColor);
            intent.putExtra(CropImageActivity.EXTRA_MENU_ICON_COLOR, menuIconColor);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
