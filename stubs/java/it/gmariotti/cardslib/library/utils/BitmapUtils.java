// Stand-in for the cardslib library (BitmapUtils), own code written from its callers (not served by a registry).
package it.gmariotti.cardslib.library.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /** Writes the bitmap as a PNG file on external storage; null if it can't be written. */
    public static File createFileFromBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "card_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static Intent createIntentFromImage(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }
}
