/*
 * Writes a 300×200 blue PNG to the cache directory, runs CropImageActivity on it and taps its
 * finish button. The test passes when the screen finishes with RESULT_OK and the returned path
 * names a file that decodes to a non-empty square.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.bm.bmcustom.utils.view.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** CropImageActivity, run by its intent: the framed part of the photo is saved and its path returned. */
public class CropImageTest extends AppTestBase {

    @Test
    public void finishSavesTheFramedSquareAndReturnsItsPath() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("path", photo());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        sleep(510); // the double-tap guard reads the real clock
        crop.findViewById(R.id.tvRight).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File saved = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
        assertTrue(saved.exists());
        // Decoding with inJustDecodeBounds reads only the image size, which is enough to check
        // that the crop of the 300×200 photo came out square.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
    }

    /** A 300×200 PNG in a temp file. */
    private static String photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
