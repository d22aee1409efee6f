/*
 * Stand-in for the Android Image Cropper's activity (see CropImage): it decodes the image, crops the
 * centred square, writes it as a PNG in the cache folder and returns that file's Uri.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new FileNotFoundException("Not an image: " + source);
            }
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            File cropped = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(cropped)) {
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        // The activity finishes as soon as it is created and never shows a screen. This differs
        // from the library's activity, which shows an interactive crop view and waits for the user
        // to adjust and confirm the crop.
        finish();
    }
}
