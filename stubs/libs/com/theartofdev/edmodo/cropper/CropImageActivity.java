// Stand-in for Android-Image-Cropper's crop screen (CropImageActivity): shows the picture and, on
// its "Crop" button, writes the centred square of it as a JPEG to the output uri (file or content
// uri, through the ContentResolver) and returns RESULT_OK with that uri (CropImage.getActivityResult
// reads it). A picture that cannot be read or written, or back, returns RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    /** Uri extras: the picture to crop and where the crop goes. */
    public static final String EXTRA_SOURCE_URI = "com.theartofdev.edmodo.cropper.standin.SOURCE";
    public static final String EXTRA_OUTPUT_URI = "com.theartofdev.edmodo.cropper.standin.OUTPUT";
    /** int extras: background colour and button text colour (0: default). */
    public static final String EXTRA_BACKGROUND_COLOR = "com.theartofdev.edmodo.cropper.standin.BACKGROUND_COLOR";
    public static final String EXTRA_MENU_ICON_COLOR = "com.theartofdev.edmodo.cropper.standin.MENU_ICON_COLOR";
    /** Uri extra of the RESULT_OK intent: the written crop. */
    public static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.standin.RESULT";
    /** View tag of the crop button. */
    public static final String TAG_CROP = "crop_image_crop";
    static final int NO_COLOR = 0;
    private static final String TAG = "CropImageActivity";

    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE_URI);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + source, e);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int backgroundColor = getIntent().getIntExtra(EXTRA_BACKGROUND_COLOR, NO_COLOR);
        if (backgroundColor != NO_COLOR) {
            root.setBackgroundColor(backgroundColor);
        }

        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(picture);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button crop = new Button(this);
        crop.setTag(TAG_CROP);
        crop.setText("Crop");
        int menuIconColor = getIntent().getIntExtra(EXTRA_MENU_ICON_COLOR, NO_COLOR);
        if (menuIconColor != NO_COLOR) {
            crop.setTextColor(menuIconColor);
        }
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropAndReturn();
            }
        });
        root.addView(crop);

        setContentView(root);
    }

    private void cropAndReturn() {
        Uri output = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_URI, output));
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + output, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
