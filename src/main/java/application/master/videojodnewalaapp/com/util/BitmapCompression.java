/*
 * Two static image helpers: one picks a power-of-two decode sample size from an image's bounds,
 * and the other rotates the shared FileUtils.bitmap by the angle the media store records for an
 * image.
 */
package application.master.videojodnewalaapp.com.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapCompression {

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubling stops as soon as another halving would drop either side below the request. For
        // a 4000x3000 image and a 1000x1000 request, 2000x1500 passes, giving 2; 1000x750 fails on
        // height, so 2 is returned.
        while ((options.outWidth / (inSampleSize * 2)) >= reqWidth
                && (options.outHeight / (inSampleSize * 2)) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Turns FileUtils.bitmap by the orientation the media store holds for the image.
     */
    public static void adjustImageOrientationUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        int orientation = 0;
        // No cursor or no row leaves the angle at 0, so nothing is rotated.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
            cursor.close();
        }
        if (orientation != 0 && FileUtils.bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // Replaces the shared bitmap with a new rotated one; at 90 or 270 degrees, width and
            // height swap.
            FileUtils.bitmap = Bitmap.createBitmap(FileUtils.bitmap, 0, 0,
                    FileUtils.bitmap.getWidth(), FileUtils.bitmap.getHeight(), matrix, true);
        }
    }
}
